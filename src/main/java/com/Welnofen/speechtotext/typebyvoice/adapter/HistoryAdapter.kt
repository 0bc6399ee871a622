/*
 * Shows saved speech-to-text history rows in a RecyclerView, each with source and target text,
 * flag icons looked up from the language codes, and a favourite star. Selection state lives in two
 * places that toggleSelection keeps in step: the selectedItems position map and each model's
 * selected flag. deleteHistories reads the model flag. Every bind reads selectedItems to decide
 * whether rows animate, and short taps are passed on only while it is non-empty. Star taps change
 * the model in place and report through addtofavlistener, so setfavlistener must be called before
 * any star is tapped.
 */
package com.Welnofen.speechtotext.typebyvoice.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.norvifen.recyclermasterkotlin.model.HistoryListHandlingModel

import com.Welnofen.speechtotext.typebyvoice.R
import com.Welnofen.speechtotext.typebyvoice.roomDb.AppDatabase

import java.util.Locale

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class HistoryAdapter(val historylists : MutableList<HistoryListHandlingModel> , var context: Context) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    /**
     * Position last passed to toggleSelection, or -1 for none; it is cleared once that row is
     * rebound or after a deletion.
     */
    private var currentSelectedPos = -1
    var onItemClick: ((position : Int)->Unit)? = null
    var onItemLongClick: ((position : Int)->Unit)?  = null
    /**
     * Keys are adapter positions; a non-zero size means a selection is in progress.
     */
    val selectedItems = SparseBooleanArray()
    var addtofavlistener : OnItemHistoryClickListener?= null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.historyitem , parent , false)
        return HistoryViewHolder(view)
    }
    inner class HistoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView){


        fun bind(history: HistoryListHandlingModel){
            itemView.findViewById<TextView>(R.id.fromtext).text = history.fromtext
            itemView.findViewById<TextView>(R.id.totext).text = history.totext
            // Unread entries are drawn bold in both text fields, read ones normal.
            itemView.findViewById<TextView>(R.id.fromtext).setTypeface(Typeface.DEFAULT, if (history.unread) Typeface.BOLD else Typeface.NORMAL )
            itemView.findViewById<TextView>(R.id.totext).setTypeface(Typeface.DEFAULT, if (history.unread) Typeface.BOLD else Typeface.NORMAL )

            val resources: Resources = context.resources
            // The flag drawable is found by name from the lowercased language code, so "EN" looks
            // up drawable "en"; getIdentifier returns 0 when no drawable has that name.
            // Locale.ENGLISH keeps the lowercasing independent of the device locale.
            val fromresourceId: Int = resources.getIdentifier(history.fromlang.lowercase(Locale.ENGLISH), "drawable",
                context.packageName)

            val toresourceId: Int = resources.getIdentifier(history.tolang.lowercase(Locale.ENGLISH), "drawable",
                context.packageName)
            itemView.findViewById<ImageView>(R.id.inputflag).setImageResource(fromresourceId)
            itemView.findViewById<ImageView>(R.id.outputflag).setImageResource(toresourceId)

            // isfav is a string flag; only "1" shows the filled star, and any other value shows
            // the outline.
            itemView.findViewById<ImageView>(R.id.deleteitem).setImageResource(if (history.isfav =="1") R.drawable.ic_star else R.drawable.ic_unfilledstar)


            // The background is set on every bind so a recycled view never keeps another row's
            // highlight.
            if (history.selected) {
                val shape = GradientDrawable()
                shape.setShape(GradientDrawable.RECTANGLE)
                shape.cornerRadius = 32f
                shape.setColor(Color.rgb(232, 240, 253))
                itemView.background = shape
            } else {
                val shape = GradientDrawable()
                shape.setShape(GradientDrawable.RECTANGLE)
                shape.cornerRadius = 32f
                shape.setColor(Color.WHITE)
                itemView.background = shape
            }
            // While any row is selected, every bound row plays the flip, but only selected rows
            // end up showing the check mark.
            if (selectedItems.size() != 0)
                animate(itemView.findViewById<TextView>(R.id.fromtext), history)

            // Tapping the star flips isfav on the model and persists it through onUpdate with
            // dbid. Only the change to favourite also calls addToFav. Both the listener and dbid
            // are force-unwrapped and throw if null.
            itemView.findViewById<ImageView>(R.id.deleteitem).setOnClickListener {
                if (history.isfav =="0"){
                    animateButton(itemView.findViewById<ImageView>(R.id.deleteitem))
                    history.isfav ="1"
                    addtofavlistener!!.onUpdate(history.isfav, history.dbid!!)
                    addtofavlistener!!.addToFav(history)
                    itemView.findViewById<ImageView>(R.id.deleteitem).setImageResource(R.drawable.ic_star)

                }else{
                    history.isfav ="0"
                    animateButton(itemView.findViewById<ImageView>(R.id.deleteitem))
                    addtofavlistener!!.onUpdate(history.isfav, history.dbid!!)
                    itemView.findViewById<ImageView>(R.id.deleteitem).setImageResource(R.drawable.ic_unfilledstar)
                }
            }
        }
    }
    fun setfavlistener(historyitemlistener: OnItemHistoryClickListener){
        addtofavlistener = historyitemlistener
    }
    override fun getItemCount(): Int {
        return historylists.size
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(historylists[position])
        // The lambdas capture the position from bind time. A short tap is forwarded only while
        // something is selected.
        holder.itemView.setOnClickListener{
            if (selectedItems.size() != 0) {
                onItemClick?.invoke(position)
            }
        }
        // Long taps are always forwarded, and returning true consumes them so no short click
        // follows.
        holder.itemView.setOnLongClickListener{
            onItemLongClick?.invoke(position)
            true
        }
        // The toggled row has now been redrawn, so the marker is dropped.
        if (currentSelectedPos == position) {
            currentSelectedPos = -1
        }
    }
    /**
     * Calling it twice with the same position, for example 3, first adds key 3 and sets selected,
     * then removes the key and clears the flag.
     */
    fun toggleSelection(position : Int ){
        currentSelectedPos = position
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position)
            historylists[position].selected= false
        }
        else {
            selectedItems.put(position, true)
            historylists[position].selected= true
        }
        notifyItemChanged(position)

    }

    // function to delete selected item from list
    fun deleteHistories() {
        // The selected entries are copied before the background work, so later toggles do not
        // change what gets deleted.
        val list = historylists.filter { it ->
            it.selected
        }
        // Database deletes run off the main thread by dbid; a null dbid throws inside the
        // background block.
        doAsync {
            val db = AppDatabase.getInstance(context)
            for (history in list){
                db.HistoryDao().deleteById(history.dbid!!)
            }

            // List and view changes happen back on the UI thread. The whole set is refreshed
            // because removals shift every later position. Clearing selectedItems keeps its
            // position keys from pointing at the wrong rows.
            uiThread {
                historylists.removeAll(list)
                notifyDataSetChanged()
                currentSelectedPos = -1
                selectedItems.clear()
            }
        }
    }


    // flips the text horizontally and shows a check mark on selected items
    private fun animate(view: TextView , historyListHandlingModel: HistoryListHandlingModel) {
        // Two 200 ms scaleX animations squeeze the text to zero width and then widen it again.
        val oa1: ObjectAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f)
        val oa2: ObjectAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f)
        oa1.setInterpolator(DecelerateInterpolator())
        oa2.setInterpolator(AccelerateDecelerateInterpolator())
        oa1.setDuration(200)
        oa2.setDuration(200)
        oa1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (historyListHandlingModel.selected)
                    // The text is swapped at the midpoint, while the view has zero width, so the
                    // change is never seen.
                    view.text = "\u2713"
                oa2.start()
            }
        })
        oa1.start()
    }
    /**
     * Callbacks for star taps; onUpdate receives the new flag ("1" or "0") with the entry's
     * database id.
     */
    interface OnItemHistoryClickListener{
        fun addToFav(addfavmodel: HistoryListHandlingModel)
        fun onUpdate(changefavid: String , dbid : Long)
    }
    fun animateButton(imageView: ImageView) {
        // The bounce animation resource is loaded and its duration overridden to one second. A
        // Bounce interpolator built from 0.2 and 20.0 replaces the resource's own interpolator
        // before the animation starts.
        val buttonAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce)
        buttonAnimation.duration = 1000
        buttonAnimation.setInterpolator(Bounce(0.2, 20.0))
        imageView.startAnimation(buttonAnimation)
        buttonAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
    }



}
