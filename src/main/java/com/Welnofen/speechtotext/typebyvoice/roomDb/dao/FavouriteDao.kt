/*
 * Reads, inserts and removes rows of the favouritedata table.
 */
package com.Welnofen.speechtotext.typebyvoice.roomDb.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.Welnofen.speechtotext.typebyvoice.roomDb.entities.FavouriteModel

@Dao
interface FavouriteDao {

    @get:Query("SELECT * FROM favouritedata order by id DESC")
    val allFav: MutableList<FavouriteModel>

    @Insert
    fun insert(favouritedata: FavouriteModel)

    /**
     * Room matches the row to delete by its primary key id, so the other fields don't need to
     * agree.
     */
    @Delete
    fun deletebymodel(historyDeleteModel: FavouriteModel)

    @Query("DELETE FROM favouritedata")
    fun deleteAll()

    /**
     * Deletes nothing if no row has this id.
     */
    @Query("DELETE FROM favouritedata WHERE id=:favid")
    fun deleteById(favid: Long)

}
