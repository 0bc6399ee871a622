/*
 * Reads and changes rows of the historydata table, either as whole entities or through
 * single-column SQL by id.
 */
package com.Welnofen.speechtotext.typebyvoice.roomDb.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.Welnofen.speechtotext.typebyvoice.roomDb.entities.HistoryModel

@Dao
interface HistoryDao {
    /**
     * Returns newest first by descending id.
     */
    @Query("SELECT * FROM historydata order by id DESC")
    fun getAll(): List<HistoryModel>

    @Insert
    fun insert(historydata: HistoryModel)

    @Delete
    fun deletebymodel(historyDeleteModel: HistoryModel)

    /**
     * Overwrites every column of the row whose primary key matches the entity's id.
     */
    @Update
    fun updatehistory(updatehistorydata: HistoryModel)

    /**
     * Changes only favouritegroup. A null id matches no row, because id = NULL is never true in
     * SQL.
     */
    @Query("UPDATE historydata SET favouritegroup=:changefav WHERE id = :id")
    fun update(changefav: String?, id: Long?)

    @Query("DELETE FROM historydata WHERE id = :dbitemid")
    fun deleteById(dbitemid: Long)

    @Query("DELETE FROM historydata")
    fun deleteAll()
}
