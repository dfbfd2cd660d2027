/*
 * Builds the AdApi client with 15 s to connect, 30 s to read, and Gson converting request bodies
 * and JSON responses; each call to create builds a new OkHttpClient.
 */
package api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object AdApiFactory {

    fun create(): AdApi {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        // Every call passes a full URL (@Url), so the base URL is never used.
        return Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AdApi::class.java)
    }
}
