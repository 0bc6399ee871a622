/*
 * Stores the app's small preferences in one private SharedPreferences file: the selected positions
 * for translation, conversation and OCR, plus three cycling click counters. Each setter writes
 * with commit(), so the value is on disk before it returns, and each getter falls back to a fixed
 * default when the key was never written.
 */
package com.Welnofen.speechtotext.typebyvoice.model

import android.content.Context
import android.content.SharedPreferences

class Utilities(context : Context)  {
    /**
     * Opened once per Utilities instance; every accessor below reads or writes through this same
     * file.
     */
    val sharedPref: SharedPreferences =
        context.getSharedPreferences(Constants.appdata, Context.MODE_PRIVATE)



    fun setFromLanguagePosition(previousposition : Int) {
        val editor = sharedPref.edit()
        editor.putInt(Constants.frompreviousposition, previousposition)
            .commit()
    }

    /**
     * Returns 14 until setFromLanguagePosition has stored a value.
     */
    fun getFromLanguagePosition(): Int{
        return sharedPref.getInt(
            Constants.frompreviousposition,
            14
        )
    }

    fun setToLanguagePosition(previousposition : Int) {
        val editor = sharedPref.edit()
        editor.putInt(Constants.topreviousposition, previousposition)
            .commit()
    }

    fun getToLanguagePosition(): Int{
        return sharedPref.getInt(
            Constants.topreviousposition,
            14
        )
    }

    fun setConversationInputLanguagePosition(previousposition : Int) {
        val editor = sharedPref.edit()
        editor.putInt(Constants.frompreviouspositionconversation, previousposition)
            .commit()
    }

    /**
     * The conversation input defaults to 2, while the other language positions default to 14.
     */
    fun getConversationInputLanguagePosition(): Int{
        return sharedPref.getInt(
            Constants.frompreviouspositionconversation,
            2
        )
    }

    fun setConversationOutputLanguagePosition(previousposition : Int) {
        val editor = sharedPref.edit()
        editor.putInt(Constants.topreviouspositionconversation, previousposition)
            .commit()
    }

    fun getConversationOutputLanguagePosition(): Int{
        return sharedPref.getInt(
            Constants.topreviouspositionconversation,
            14
        )
    }

    /**
     * Cycles the stored count through 0, 1, 2 and back: at 2 it resets to 0, otherwise it adds
     * one. For example, starting from a missing key it reads 0 and stores 1, and a call when 2 is
     * stored stores 0. The read and the write are separate steps, so overlapping callers can
     * overwrite each other's increment.
     */
    fun setcount() {
        val count=getcount()
        val editor = sharedPref.edit()
        if (getcount()==2) {
            editor.putInt(Constants.addclickcount, 0)
                .commit()
        }else {
            editor.putInt(Constants.addclickcount,count+1)
                .commit()
        }

    }

    fun getcount(): Int {
        return sharedPref.getInt(Constants.addclickcount, 0)
    }


    /**
     * Wraps at 1 instead of 2, so the stored value just alternates between 0 and 1 on each call.
     */
    fun setcounter2() {
        val count=getcounter2()
        val editor = sharedPref.edit()
        if (getcounter2()==1) {
            editor.putInt(Constants.addclickcount2, 0)
                .commit()
        } else {
            editor.putInt(Constants.addclickcount2, count + 1)
                .commit()
        }
    }

    fun getcounter2(): Int {

        return sharedPref.getInt(Constants.addclickcount2, 0)

    }
    /**
     * Cycles like setcount, through 0, 1, 2 and back to 0.
     */
    fun setcounter3() {
        val count=getcounter3()
        val editor = sharedPref.edit()
        if (getcounter3()==2) {
            editor.putInt(Constants.addclickcount3, 0)
                .commit()
        } else {
            editor.putInt(Constants.addclickcount3, count + 1)
                .commit()
        }
    }

    fun getcounter3(): Int {
        return sharedPref.getInt(Constants.addclickcount3, 0)
    }

    /**
     * Reads false when the key is missing.
     */
    fun getIsOcrUsedFirstTime(): Boolean {
        return sharedPref.getBoolean(Constants.isocrused, false)
    }

    fun setOcrSpinnerPosition(ocrspinnerposition : Int) {
        val editor = sharedPref.edit()
        editor.putInt(Constants.ocrspinnerposition, ocrspinnerposition).commit()
    }
    fun getOcrSpinnerPosition(): Int{
        // Returns 2 until setOcrSpinnerPosition has stored a value.
        return sharedPref.getInt(Constants.ocrspinnerposition,2)
    }


}
