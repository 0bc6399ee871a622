/*
 * Robolectric tests of the history and favourites screens, HistoryAdapter on its own, and the
 * history and favourite DAOs. Each test first calls TestSupport.appStarted, which closes and
 * clears the database singleton, so only the rows a test seeds through saveHistory or query are
 * present. The screens load and save on background work, so every check goes through waitFor,
 * which idles the main looper and polls. Database reads and writes run through query, off the main
 * thread.
 */
package com.Welnofen.speechtotext.typebyvoice

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import co.norvifen.recyclermasterkotlin.model.HistoryListHandlingModel
import com.Welnofen.speechtotext.typebyvoice.TestSupport.query
import com.Welnofen.speechtotext.typebyvoice.TestSupport.row
import com.Welnofen.speechtotext.typebyvoice.TestSupport.waitFor
import com.Welnofen.speechtotext.typebyvoice.adapter.HistoryAdapter
import com.Welnofen.speechtotext.typebyvoice.roomDb.entities.FavouriteModel
import com.Welnofen.speechtotext.typebyvoice.roomDb.entities.HistoryModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HistoryFavouritesTest {
    @Before
    fun start() = TestSupport.appStarted()

    /**
     * Inserts the texts in argument order with a null id, so Room assigns the ids; each row is
     * unstarred ("0") and its totext is the text plus "-es", e.g. "two" gives "two-es".
     */
    private fun saveHistory(vararg texts: String) = query { db ->
        texts.forEach { db.HistoryDao().insert(HistoryModel(null, "English", "Spanish", it, "$it-es", "0")) }
    }

    /**
     * Gives the resource id that the star drawable on the row's deleteitem view was created from,
     * which is how the test tells a filled star from an empty one.
     */
    private fun starOf(row: View) = shadowOf(row.findViewById<ImageView>(R.id.deleteitem).drawable).createdFromResId

    @Test
    fun historyListsNewestFirstStarsAFavouriteAndDeletesTheSelectedRowsTwice() {
        // Inserted one, two, three, so "three" is the newest and the screen must list it first.
        saveHistory("one", "two", "three")
        val activity = Robolectric.buildActivity(ActivityHistory::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.historyrecycle)
        waitFor { list.adapter?.itemCount == 3 }
        assertEquals("three", row(list, 0).findViewById<TextView>(R.id.fromtext).text.toString())

        // Starring the newest row must add a favourite whose favid is that history row's id, and
        // set the row's isfav to "1".
        row(list, 0).findViewById<ImageView>(R.id.deleteitem).performClick()
        waitFor { query { it.FavouriteDao().allFav }.isNotEmpty() }
        // HistoryDao.getAll is read newest first here, as it is again in the waitFor on isfav
        // below.
        val newest = query { it.HistoryDao().getAll() }.first()
        assertEquals(newest.id, query { it.FavouriteDao().allFav }.single().favid)
        waitFor { query { it.HistoryDao().getAll() }.first().isfav == "1" }
        assertEquals(R.drawable.ic_star, starOf(row(list, 0)))
        assertEquals(R.drawable.ic_unfilledstar, starOf(row(list, 1)))

        // The long click selects "three", the taps select "two" and "three" and then deselect
        // "three". Deleting should therefore leave only "one"... see the next comment, which
        // corrects this trace.
        row(list, 0).performLongClick()
        // Tracing the taps: the long click selects row 0 ("three"), this tap selects row 1
        // ("two"), and the two taps on row 2 ("one") select and then deselect it, so deletion
        // leaves only "one".
        row(list, 1).performClick()
        row(list, 2).performClick()
        row(list, 2).performClick()
        shadowOf(activity).clickMenuItem(R.id.deleteselected)
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals(listOf("one"), query { it.HistoryDao().getAll() }.map { it.fromtext })
        // a second round selects afresh
        row(list, 0).performLongClick()
        shadowOf(activity).clickMenuItem(R.id.deleteselected)
        waitFor { list.adapter?.itemCount == 0 }
        assertEquals(0, query { it.HistoryDao().getAll() }.size)
    }

    @Test
    fun favouritesRemoveOneResettingItsHistoryRowThenClearAll() {
        saveHistory("one", "two")
        // Stars every history row and adds its favourite in getAll order, newest first: "two" goes
        // in first, then "one".
        query { db ->
            db.HistoryDao().getAll().forEach {
                db.HistoryDao().update("1", it.id)
                db.FavouriteDao().insert(FavouriteModel(null, it.id, it.fromlanguage, it.tolanguage, it.fromtext, it.totext))
            }
        }
        val activity = Robolectric.buildActivity(ActivityFavourite::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.favrecycle)
        val placeholder = activity.findViewById<ConstraintLayout>(R.id.favitemsplaceholder)
        waitFor { list.adapter?.itemCount == 2 }
        // favourites were added newest history first, and are listed newest favourite first
        assertEquals("one", row(list, 0).findViewById<TextView>(R.id.tolanguage).text.toString())

        // Unstarring "one" must drop its favourite and reset that history row's isfav to "0",
        // while "two" keeps "1".
        row(list, 0).findViewById<ImageView>(R.id.favstartimg).performClick()
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals(mapOf("one" to "0", "two" to "1"), query { db -> db.HistoryDao().getAll().associate { it.fromtext to it.isfav } })

        // Delete-all asks for confirmation in an AlertDialog, and only the positive button goes
        // ahead.
        shadowOf(activity).clickMenuItem(R.id.context_deleteall)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // An empty favourites list must show the placeholder, hide the list, and reset isfav on
        // every history row.
        waitFor { placeholder.visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
        assertEquals(0, query { it.FavouriteDao().allFav }.size)
        assertEquals(listOf("0", "0"), query { db -> db.HistoryDao().getAll().map { it.isfav } })
        TestSupport.assertUpOpensHome(activity)
    }

    @Test
    fun emptyFavouritesShowThePlaceholder() {
        // Nothing is seeded, so the screen opens with no favourites.
        val activity = Robolectric.buildActivity(ActivityFavourite::class.java).setup().get()
        waitFor { activity.findViewById<ConstraintLayout>(R.id.favitemsplaceholder).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<RecyclerView>(R.id.favrecycle).visibility)
    }

    @Test
    fun adapterSelectionAndFavouriteToggles() {
        // A single row whose dbid is 7, passed straight to the adapter with no database behind it.
        val rows = mutableListOf(HistoryListHandlingModel(7, "English", "Spanish", "a", "b", "0", false, false))
        val calls = mutableListOf<String>()
        val adapter = HistoryAdapter(rows, RuntimeEnvironment.getApplication())
        adapter.setfavlistener(object : HistoryAdapter.OnItemHistoryClickListener {
            override fun addToFav(addfavmodel: HistoryListHandlingModel) { calls += "add ${addfavmodel.dbid}" }
            override fun onUpdate(changefavid: String, dbid: Long) { calls += "update $changefavid $dbid" }
        })
        // toggleSelection must flip both the model's selected flag and the adapter's selectedItems
        // entry; a second toggle clears both.
        adapter.toggleSelection(0)
        assertTrue(rows[0].selected && adapter.selectedItems.get(0))
        adapter.toggleSelection(0)
        assertFalse(rows[0].selected || adapter.selectedItems.get(0))

        // A bare RecyclerView with a LinearLayoutManager, so that row can lay it out and bind the
        // adapter's row.
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        list.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(list.context)
        list.adapter = adapter
        // The first tap on an unstarred row reports onUpdate("1", 7) and then addToFav. The second
        // tap reports only onUpdate("0", 7), with no removal callback.
        row(list, 0).findViewById<ImageView>(R.id.deleteitem).performClick()
        row(list, 0).findViewById<ImageView>(R.id.deleteitem).performClick()
        assertEquals(listOf("update 1 7", "add 7", "update 0 7"), calls)
    }

    @Test
    fun daoUpdatesAndDeletesTouchOnlyTheirRow() {
        saveHistory("one", "two")
        val ids = query { db -> db.HistoryDao().getAll().map { it.id!! } }
        query { db ->
            db.HistoryDao().update("1", ids[0])
            db.HistoryDao().deleteById(ids[1])
            // These favids point at no history row, and the DAO must accept that.
            db.FavouriteDao().insert(FavouriteModel(null, 5, "English", "Spanish", "x", "y"))
            db.FavouriteDao().insert(FavouriteModel(null, 6, "English", "Spanish", "z", "w"))
            // allFav lists the newest favourite first, so this deletes favid 6 and leaves only 5.
            db.FavouriteDao().deleteById(db.FavouriteDao().allFav.first().id!!)
        }
        assertEquals(listOf(ids[0] to "1"), query { db -> db.HistoryDao().getAll().map { it.id to it.isfav } })
        assertEquals(listOf(5L), query { db -> db.FavouriteDao().allFav.map { it.favid } })
    }
}
