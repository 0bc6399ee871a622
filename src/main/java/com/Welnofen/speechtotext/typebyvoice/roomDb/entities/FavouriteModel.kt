/*
 * Maps one row of the favouritedata table, holding a language pair and the two texts.
 */
package com.Welnofen.speechtotext.typebyvoice.roomDb.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "favouritedata"
)
data class FavouriteModel(

    @PrimaryKey(autoGenerate = true)
    var id: Long?,
    var favid : Long?,
    var fromlanguage: String,
    var tolanguage: String,
    var fromtext: String,
    var totext: String
)
