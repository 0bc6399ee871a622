/*
 * Loads every history row from the Room database on a background thread and wraps each one in a
 * HistoryListHandlingModel with selection off. The rows are then handed to a HistoryAdapter on the
 * UI thread. The adapter calls back into addToFav and onUpdate, which write to the favourite and
 * history tables off the main thread. The placeholder text replaces the list when the loaded rows
 * are empty. This is checked once after loading and again on each full data change.
 */
package com.Welnofen.speechtotext.typebyvoice

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.norvifen.recyclermasterkotlin.model.HistoryListHandlingModel

import com.Welnofen.speechtotext.typebyvoice.adapter.HistoryAdapter
import com.Welnofen.speechtotext.typebyvoice.extensions.interstitialAdsEven
import com.Welnofen.speechtotext.typebyvoice.extensions.showBanner
import com.Welnofen.speechtotext.typebyvoice.extensions.startNewActivity
import com.Welnofen.speechtotext.typebyvoice.roomDb.AppDatabase
import com.Welnofen.speechtotext.typebyvoice.roomDb.entities.FavouriteModel

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Lists the saved translations, newest first. The star adds a favourite; a long press selects a
 * row, and while any row is selected a click toggles it too; the menu deletes the selected rows.
 */
class ActivityHistory : AppCompatActivity(), HistoryAdapter.OnItemHistoryClickListener {

    /**
     * Null until the UI-thread block in populateHistory runs, so the delete item does nothing
     * before the rows have loaded.
     */
    private var historyadapter: HistoryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        interstitialAdsEven(this)
        findViewById<RecyclerView>(R.id.historyrecycle).layoutManager = LinearLayoutManager(this)
        populateHistory()
        showBanner(this, findViewById<FrameLayout>(R.id.historyadview))
    }

    private fun populateHistory() {
        doAsync {
            val rows = AppDatabase.getInstance(applicationContext).HistoryDao().getAll().map {
                // isfav is a string, and a row counts as a favourite only when it is exactly "1":
                // "0" or "" give false. The final false starts every row unselected.
                HistoryListHandlingModel(it.id, it.fromlanguage, it.tolanguage, it.fromtext, it.totext,
                    it.isfav, it.isfav == "1", false)
            }.toMutableList()
            uiThread {
                val adapter = HistoryAdapter(rows, this@ActivityHistory)
                adapter.setfavlistener(this@ActivityHistory)
                adapter.onItemLongClick = { adapter.toggleSelection(it) }
                adapter.onItemClick = { adapter.toggleSelection(it) }
                adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    // Only onChanged is overridden, so range notifications such as
                    // notifyItemRemoved do not refresh the placeholder.
                    override fun onChanged() = showPlaceholder(rows.isEmpty())
                })
                historyadapter = adapter
                findViewById<RecyclerView>(R.id.historyrecycle).adapter = adapter
                // Called directly as well, because registering an observer does not fire onChanged
                // for the data already present.
                showPlaceholder(rows.isEmpty())
            }
        }
    }

    private fun showPlaceholder(empty: Boolean) {
        findViewById<TextView>(R.id.historyplaceholder).visibility = if (empty) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.historyrecycle).visibility = if (empty) View.GONE else View.VISIBLE
    }

    override fun addToFav(addfavmodel: HistoryListHandlingModel) {
        doAsync {
            // Nothing waits for this insert, and the list is not reloaded afterwards.
            AppDatabase.getInstance(applicationContext).FavouriteDao().insert(
                FavouriteModel(null, addfavmodel.dbid, addfavmodel.fromlang, addfavmodel.tolang,
                    addfavmodel.fromtext, addfavmodel.totext)
            )
        }
    }

    override fun onUpdate(changefavid: String, dbid: Long) {
        doAsync {
            // changefavid is the new isfav string for history row dbid, in the same form
            // populateHistory reads back.
            AppDatabase.getInstance(applicationContext).HistoryDao().update(changefavid, dbid)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_history, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.deleteselected) {
            // Before loading finishes, historyadapter is null, so the item is still consumed but
            // nothing is deleted.
            historyadapter?.deleteHistories()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up and Back both go through startNewActivity to MainActivity instead of the default
        // finish.
        startNewActivity<MainActivity>()
        return true
    }

    override fun onBackPressed() = startNewActivity<MainActivity>()
}
