/*
 * Declares the Room database for the history, favourite and conversation tables and hands out one
 * shared instance. Callers get the instance through getInstance and then reach each table through
 * its DAO accessor.
 */
package com.Welnofen.speechtotext.typebyvoice.roomDb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.Welnofen.speechtotext.typebyvoice.roomDb.dao.ConversationDao
import com.Welnofen.speechtotext.typebyvoice.roomDb.dao.FavouriteDao
import com.Welnofen.speechtotext.typebyvoice.roomDb.dao.HistoryDao
import com.Welnofen.speechtotext.typebyvoice.roomDb.entities.ConversationModel
import com.Welnofen.speechtotext.typebyvoice.roomDb.entities.FavouriteModel
import com.Welnofen.speechtotext.typebyvoice.roomDb.entities.HistoryModel

@Database(
    entities = [HistoryModel::class, FavouriteModel::class, ConversationModel::class],
    version = 3,
    exportSchema = false
    )
abstract class AppDatabase : RoomDatabase() {
    companion object {
    /**
     * Cached after the first build and reused for the life of the process.
     */
    private var sInstance: AppDatabase? = null

    /**
     * Synchronized on the companion, so two threads can't both see null and build two databases.
     */
    @Synchronized
    fun getInstance(context: Context): AppDatabase {
        if (sInstance == null) {
            sInstance = Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java, "arabictranlatordb"
            ).fallbackToDestructiveMigration()
                .build()
        }
        return sInstance!!
    }
}
    abstract fun HistoryDao(): HistoryDao
    abstract fun FavouriteDao(): FavouriteDao
    abstract fun ConversationDao(): ConversationDao

}
