/*
 * Reads, appends and clears rows of the conversationdata table.
 */
package com.Welnofen.speechtotext.typebyvoice.roomDb.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.Welnofen.speechtotext.typebyvoice.roomDb.entities.ConversationModel

@Dao
interface ConversationDao {
    /**
     * Returns oldest first by id. The builder does not allow main-thread queries, so this must run
     * off the main thread.
     */
    @get:Query("SELECT * FROM conversationdata ORDER BY id ASC")
    val allConversation: MutableList<ConversationModel>

    @Insert
    fun insert(conversationdata: ConversationModel)

    @Query("DELETE FROM conversationdata")
    fun deleteAllConversation()
}
