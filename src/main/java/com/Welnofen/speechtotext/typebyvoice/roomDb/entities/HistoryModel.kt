/*
 * Room entity for table historydata: one translation pair with both languages, and a string
 * favourite marker stored in column favouritegroup.
 */
package com.Welnofen.speechtotext.typebyvoice.roomDb.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "historydata")
data class HistoryModel(
    @PrimaryKey(autoGenerate = true)
    var id:Long?,
    var fromlanguage:String,
    var tolanguage:String,
    var fromtext:String,
    var totext:String,
    @ColumnInfo(name = "favouritegroup")
    var isfav:String

)
