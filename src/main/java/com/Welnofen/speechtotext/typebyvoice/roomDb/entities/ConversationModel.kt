/*
 * Maps one row of the conversationdata table, holding a language pair, the two messages and an
 * integer view type.
 */
package com.Welnofen.speechtotext.typebyvoice.roomDb.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "conversationdata"
)
data class ConversationModel(
    @PrimaryKey(autoGenerate = true)
    var id: Long?,
    var fromlanguage: String,
    var tolanguage: String,
    var frommsg: String,
    var tomsg: String,
    var viewtype: Int
)
