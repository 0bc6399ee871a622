/*
 * Shows ConversationModel rows in a RecyclerView, each with its frommsg and tomsg texts and a flag
 * image for each language. getItemViewType hands the model's viewtype to onCreateViewHolder, which
 * inflates conversation_item_right for 0 and conversation_item_left for any other value.
 * onBindViewHolder then passes the model at the bound position to the holder's setdata.
 */
package com.Welnofen.speechtotext.typebyvoice.adapter

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.Welnofen.speechtotext.typebyvoice.R
import com.Welnofen.speechtotext.typebyvoice.roomDb.entities.ConversationModel

import java.util.Locale

/**
 * The adapter reads the passed list directly, so changes to it appear only after the adapter is
 * notified.
 */
class ConversationAdapter
    (val context: Context, private val conversationlist: MutableList<ConversationModel> ) :
    RecyclerView.Adapter<ConversationAdapter.Myviewholder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Myviewholder {
        val inflater = LayoutInflater.from(parent.context)
        val myview: View
        val myviewholder: Myviewholder
        when (viewType) {
            0 -> {
                myview = inflater.inflate(R.layout.conversation_item_right, parent, false)
                myviewholder = Myviewholder(myview)
            }
            1 -> {
                myview = inflater.inflate(R.layout.conversation_item_left, parent, false)
                myviewholder = Myviewholder(myview)
            }
            else -> {
                myview = inflater.inflate(R.layout.conversation_item_left, parent, false)
                myviewholder = Myviewholder(myview)
            }
        }
        return myviewholder
    }

    override fun onBindViewHolder(holder: Myviewholder, position: Int) {
        holder.setdata(conversationlist[position])
    }

    // Separate view types keep right and left holders apart when recycling, so a row is never
    // bound to a view of the other layout.
    override fun getItemViewType(position: Int): Int {
        return conversationlist[position].viewtype
    }

    override fun getItemCount(): Int {
        return conversationlist.size
    }

    inner class Myviewholder(
        private val myview: View
    ) : RecyclerView.ViewHolder(myview) {

        /**
         * Runs on each bind, so a recycled view gets its texts and flags overwritten instead of
         * keeping an earlier row's values.
         */
        fun setdata(chatmodel: ConversationModel) {
            myview.findViewById<TextView>(R.id.inputMessageTextView).movementMethod =
                ScrollingMovementMethod()
            myview.findViewById<TextView>(R.id.outputmessageTextView).movementMethod =
                ScrollingMovementMethod()


            myview.findViewById<TextView>(R.id.inputMessageTextView).text = chatmodel.frommsg
            myview.findViewById<TextView>(R.id.outputmessageTextView).text =
                chatmodel.tomsg

            // Flag drawables are named after the lower-cased language
            val resourceId: Int = context.resources.getIdentifier(
                chatmodel.fromlanguage.lowercase(Locale.ENGLISH), "drawable",
                context.packageName
            )
            // getIdentifier returns 0 when no drawable has that name; for example, tolanguage
            // "English" looks up the drawable "english".
            val outputid: Int = context.resources.getIdentifier(
                chatmodel.tolanguage.lowercase(Locale.ENGLISH), "drawable",
                context.packageName
            )
            myview.findViewById<ImageView>(R.id.chatinputflag).setImageResource(resourceId)
            myview.findViewById<ImageView>(R.id.chatoutputflag).setImageResource(outputid)
        }

    }

}
