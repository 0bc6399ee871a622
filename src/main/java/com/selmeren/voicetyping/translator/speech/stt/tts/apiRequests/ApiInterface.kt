package com.selmeren.voicetyping.translator.speech.stt.tts.apiRequests

import com.selmeren.voicetyping.translator.speech.stt.tts.dictionary.DictionaryModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiInterface {
    /**
     * An absolute URL here overrides the Retrofit base URL. The word is sent as the define query
     * parameter.
     */
    @GET("https://googledictionaryapi.eu-gb.mybluemix.net/")
    fun getDictation(@Query("define") word: String): Call<List<DictionaryModel>>
}
