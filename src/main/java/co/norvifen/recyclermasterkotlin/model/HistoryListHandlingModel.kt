/*
 * Holds one translation entry: languages, both texts, flags and a selection state.
 */
package co.norvifen.recyclermasterkotlin.model

/**
 * Generated equality covers the mutable isfav and selected too, so changing either alters equals
 * and hashCode.
 */
data class HistoryListHandlingModel(
    val dbid: Long?,
    val fromlang: String,
    val tolang: String,
    val fromtext: String,
    val totext: String,
    var isfav: String,
    val stared: Boolean,
    val unread: Boolean,
    var selected: Boolean = false
)
