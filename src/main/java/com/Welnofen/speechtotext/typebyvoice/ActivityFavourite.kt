/*
 * Shows the favourites saved in the Room database as a vertical list, and shows a placeholder
 * layout instead when there are none. Loading and both kinds of deletion run on a background
 * thread with Anko doAsync, then switch to uiThread to change the adapter and view visibility.
 * Each deletion also calls HistoryDao().update with "0" and the favourite's favid, so history rows
 * follow the favourites table. Up and back navigation both open MainActivity and finish this
 * screen.
 */
package com.Welnofen.speechtotext.typebyvoice

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.Welnofen.speechtotext.typebyvoice.extensions.interstitialAdsEven
import com.Welnofen.speechtotext.typebyvoice.extensions.showBanner
import com.Welnofen.speechtotext.typebyvoice.extensions.showToast
import com.Welnofen.speechtotext.typebyvoice.roomDb.AppDatabase
import com.Welnofen.speechtotext.typebyvoice.roomDb.entities.FavouriteModel
import com.selmeren.voicetyping.translator.speech.stt.tts.adapters.FavouriteAdapter
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ActivityFavourite : AppCompatActivity(), FavouriteAdapter.OnItemFavouriteClickListener {

    /**
     * Null until the background load in populateFavData has finished; removeallfavourite checks
     * for null and shows a toast in that case.
     */
    private var itemslistfavourite: MutableList<FavouriteModel>? = null
    private var favouriteadapter: FavouriteAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favourite)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        interstitialAdsEven(this)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.favrecycle).layoutManager = linearLayoutManager
        populateFavData()

        showBanner(this, findViewById<FrameLayout>(R.id.favaddview))

    }

    /**
     * Reads every favourite off the main thread, then on the UI thread shows either the filled
     * list or the placeholder.
     */
    private fun populateFavData() {

        doAsync {
            itemslistfavourite = AppDatabase.getInstance(applicationContext).FavouriteDao().allFav
            uiThread {
                // An empty result hides the RecyclerView and shows favitemsplaceholder, so the
                // screen is never just blank.
                if (itemslistfavourite!!.isNotEmpty())
                {

                    findViewById<ConstraintLayout>(R.id.favitemsplaceholder).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.favrecycle).visibility = View.VISIBLE

                    // The adapter receives the same list instance held in itemslistfavourite. Its
                    // click listener is set after the adapter is attached, so onDelete can be
                    // called back.
                    favouriteadapter = FavouriteAdapter(this@ActivityFavourite, itemslistfavourite!!)
                    findViewById<RecyclerView>(R.id.favrecycle).adapter = favouriteadapter
                    favouriteadapter!!.setOnItemClickListener(this@ActivityFavourite)
                    favouriteadapter!!.notifyDataSetChanged()

                }
                else{
                    findViewById<RecyclerView>(R.id.favrecycle).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.favitemsplaceholder).visibility = View.VISIBLE

                }

            }

        }

    }

    /**
     * Deletes the row and resets its history entry in the background. Then, on the UI thread, it
     * removes the item at the given position from the adapter and shows the placeholder when
     * itemslistfavourite has size 0.
     */
    override fun onDelete(deleteviewmodel: FavouriteModel, position: Int) {


        doAsync {
            val db = AppDatabase.getInstance(applicationContext)

            db.FavouriteDao().deletebymodel(deleteviewmodel)

            // The same favid identifies the history entry, which is set back to "0" once the
            // favourite is gone.
            db.HistoryDao().update("0", deleteviewmodel.favid)

            uiThread {

                if (favouriteadapter != null) {
                    // Looks the model up by position first, then removes it by value.
                    favouriteadapter!!.removeItem(favouriteadapter!!.getItemAt(position))
                    favouriteadapter?.notifyDataSetChanged()
                }

                if (itemslistfavourite!!.size == 0) {
                    findViewById<RecyclerView>(R.id.favrecycle).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.favitemsplaceholder).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main_conversation, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.context_deleteall) {
            removeallfavourite()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun removeallfavourite() {

        // The dialog opens only when a loaded list has entries; otherwise the "Nothing to be
        // clear" toast is shown.
        if (itemslistfavourite != null && itemslistfavourite!!.isNotEmpty()) {

            val alrtdialog = AlertDialog.Builder(this)
            alrtdialog.setTitle("Clear Favourites")
            alrtdialog.setIcon(R.mipmap.ic_launcher)
            alrtdialog.setMessage("Do you want to clear all favourites?")

            alrtdialog.setPositiveButton("YES") { dialog: DialogInterface?, id: Int ->

                doAsync {

                    val db = AppDatabase.getInstance(applicationContext)
                        // History entries are reset before deleteAll, because once deleteAll has
                        // run, allFav has nothing left to iterate.
                        db.FavouriteDao().allFav.forEach {
                            db.HistoryDao().update("0", it.favid)
                        }


                    db.FavouriteDao().deleteAll()
                    uiThread {
                        // The in-memory list is cleared and a fresh adapter is attached to it, so
                        // the UI matches the emptied table without a reload.
                        itemslistfavourite!!.clear()
                        favouriteadapter = FavouriteAdapter(this@ActivityFavourite, itemslistfavourite!!)
                        findViewById<RecyclerView>(R.id.favrecycle).adapter = favouriteadapter
                        favouriteadapter!!.notifyDataSetChanged()
                        findViewById<RecyclerView>(R.id.favrecycle).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.favitemsplaceholder).visibility = View.VISIBLE
                    }
                }
            }

            alrtdialog.setNegativeButton("No") { dialog: DialogInterface, id: Int ->
                dialog.dismiss()
            }

            val alert = alrtdialog.create()
            alert.show()
        } else {
            showToast(this, "Nothing to be clear")
        }

    }

    /**
     * Starts MainActivity and finishes this screen instead of relying on the back stack;
     * onBackPressed does the same.
     */
    override fun onSupportNavigateUp(): Boolean {
        startActivity(Intent(this@ActivityFavourite, MainActivity::class.java))
        finish()
        return true
    }

    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

}
