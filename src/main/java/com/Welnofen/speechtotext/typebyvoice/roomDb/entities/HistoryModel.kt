package com.Welnofen.speechtotext.typebyvoice.roomDb.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Pass a null id on insert so Room assigns one.
 */
@Entity(tableName = "history")
data class HistoryModel(
    @PrimaryKey(autoGenerate = true)
    var id:Long?,
    var fromlanguage:String,
    var tolanguage:String,
    var fromtext:String,
    var totext:String,
    var isfav:String

)
