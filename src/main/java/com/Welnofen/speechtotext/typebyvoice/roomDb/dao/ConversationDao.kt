package com.Welnofen.speechtotext.typebyvoice.roomDb.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.Welnofen.speechtotext.typebyvoice.roomDb.entities.ConversationModel

@Dao
interface ConversationDao {
    @Query("SELECT * FROM conversationdata ORDER BY id ASC")
    fun getAllConversation(): List<ConversationModel>

    @Insert
    fun insert(conversationdata: ConversationModel)

    @Query("DELETE FROM conversationdata")
    fun deleteAllConversation()
}
