/*
 * Shows saved translation pairs in a RecyclerView, with one favouriteitem row for each
 * FavouriteModel in the backing mutable list. Binding fills in both texts and picks two flag
 * images by looking up drawables named after each language in lowercase. Tapping a row's star
 * plays a bounce animation and passes the item and its position to the registered
 * OnItemFavouriteClickListener. The host then does the delete against the same list through
 * removeItem.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.Welnofen.speechtotext.typebyvoice.R
import com.Welnofen.speechtotext.typebyvoice.adapter.Bounce
import com.Welnofen.speechtotext.typebyvoice.roomDb.entities.FavouriteModel

import java.util.Locale

class FavouriteAdapter(var context: Context, var list: MutableList<FavouriteModel>) :
    RecyclerView.Adapter<FavouriteAdapter.Myviewholder>() {


    /**
     * Must be registered through setOnItemClickListener before any star is tapped, since the click
     * handler dereferences it with !!.
     */
    private var onItemClickListener: OnItemFavouriteClickListener? = null


    fun setOnItemClickListener(onItemClickListener: OnItemFavouriteClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Myviewholder {

        val view =
            LayoutInflater.from(context).inflate(R.layout.favouriteitem, parent, false)
        return Myviewholder(view)
    }

    override fun onBindViewHolder(holder: Myviewholder, position: Int) {
        val favmodel=list[position]
        holder.setdata(favmodel)
        holder.myview.findViewById<ImageView>(R.id.favstartimg)
            .setOnClickListener {
                animateButton(holder.myview.findViewById(R.id.favstartimg))
                // The position is the one captured at bind time, so after earlier rows are removed
                // without a rebind it can differ from the item's current index.
                onItemClickListener!!.onDelete(favmodel, position)
            }

    }

    fun getItemAt(pos: Int): FavouriteModel {
        return list[pos]
    }

    /**
     * Only removes the first equal entry from the list; the RecyclerView is not notified here, so
     * the caller has to signal the change.
     */
    fun removeItem(favmodel: FavouriteModel){
        list.remove(favmodel)
         }


    private fun animateButton(imageView: ImageView) {
        // Load the animation from the XML file
        val animation = AnimationUtils.loadAnimation(context, R.anim.bounce)
        // Overrides any duration set in the bounce XML, giving 1000 ms per run.
        animation.duration = 1000
        animation.interpolator = Bounce(0.2, 20.0)
        // Start the animation
        imageView.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
            }

        })
    }

    override fun getItemCount(): Int {

        return list.size
    }

    inner class Myviewholder (var myview: View) : RecyclerView.ViewHolder(myview) {

        fun setdata(favmodel: FavouriteModel) {


            myview.findViewById<TextView>(R.id.tolanguage).text = favmodel.fromtext
            myview
                .findViewById<TextView>(R.id.transtext).text = favmodel.totext
            val resources = context.resources
            // The resource name is the language lowercased with the English locale, so "French"
            // looks up drawable "french"; getIdentifier returns 0 when no such drawable exists.
            val inputId = resources.getIdentifier(
                favmodel.fromlanguage.lowercase(Locale.ENGLISH), "drawable", context.packageName

            )
            val outputId = resources.getIdentifier(
                favmodel.tolanguage.lowercase(Locale.ENGLISH), "drawable", context.packageName
            )


            myview.findViewById<ImageView>(R.id.inputflag).setImageResource(inputId)
            myview.findViewById<ImageView>(R.id.outputflag).setImageResource(outputId)



        }
    }


    /**
     * Host callback for a star tap, given the tapped item and its bound position so the host can
     * delete it.
     */
    interface OnItemFavouriteClickListener {


        fun onDelete(deleteviewmodel: FavouriteModel, position: Int)

    }



}
