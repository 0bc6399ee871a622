/*
 * Builds the Retrofit dictionary client: the first call fixes the base URL, the converter and the
 * timeouts, and every call returns a new ApiInterface proxy over that shared Retrofit.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.apiRequests

import com.Welnofen.speechtotext.typebyvoice.model.Constants
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiRequest {
    companion object {
        private var retrofit: Retrofit? = null
        /** The system property dictionary.url points the app at another service. */
        private val BASE_URL =
            System.getProperty("dictionary.url") ?: Constants.dictionarylink

        fun getClient(baseurl: String): ApiInterface {

            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build()

            // Only the OkHttp client from the first call is kept; clients built on later calls go
            // unused.
            if (retrofit == null) {
                retrofit = Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build()
            }

            return retrofit!!.create(ApiInterface::class.java)

        }
    }
}
