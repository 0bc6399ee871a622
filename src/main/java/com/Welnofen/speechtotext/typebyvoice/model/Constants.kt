/*
 * Holds app-wide keys and values in a companion object, read as Constants.name. Most are string
 * names, such as preference keys for saved spinner positions, click counters and purchase ids. The
 * two var Ints are mutable in-memory state shared by all callers, starting at 0 in each process.
 */
package com.Welnofen.speechtotext.typebyvoice.model

class Constants {


    companion object {
        const val billingkey = "YOUR_BILLING_LICENSE_KEY"
        const val dictionarylink = "https://googledictionaryapi.eu-gb.mybluemix.net/"
        val appdata: String = "languagedata"
        val langcode: String = "getlanguagecode"
        val frompreviousposition: String = "fromposition"
        val topreviousposition: String = "toposition"
        val addclickcount: String = "clickcount"
        val addclickcount2: String = "clickcount2"
        val addclickcount3: String = "clickcount3"
        val userpurchases: String = "purchase"
        val purchaseitemaddremoveid: String = "stu_ad_remove"
        val testpurchaseid: String = "stu_removeads_live"
        val isocrused: String = "usedocr"
        val ocrspinnerposition: String = "ocrspinpos"
        val frompreviouspositionconversation: String = "confromposition"
        val topreviouspositionconversation: String = "contoposition"
        var addaftersplash: Int = 0
        var addafterthreeclicks: Int = 0
    }
}
