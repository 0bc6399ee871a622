package com.selmeren.voicetyping.translator.speech.stt.tts.apiRequests

import com.selmeren.voicetyping.translator.speech.stt.tts.dictionary.DictionaryModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiInterface {
    /**
     * Asks the Retrofit base URL itself. The word is sent as the define query parameter.
     */
    @GET(".")
    fun getDefinition(@Query("define") word: String): Call<List<DictionaryModel>>
}
