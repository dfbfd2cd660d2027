/*
 * Retrofit interface whose suspend calls run inside a coroutine, while postSpeedTestResult returns
 * a Call that the caller executes or enqueues.
 */
package api

import app.ads.AdPriority
import model.AdEvent
import model.VersionInfo
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The app's server API. Every call takes the full URL, which comes from the native library.
 */
interface AdApi {

    @GET
    suspend fun getAdPriority(@Url url: String): AdPriorityResponse

    @POST
    suspend fun sendAdEvent(@Url url: String, @Body event: AdEvent): ResponseBody

    /**
     * Each map entry becomes one form field of the POST body.
     */
    @FormUrlEncoded
    @POST
    fun postSpeedTestResult(@Url url: String, @FieldMap fields: Map<String, String>): Call<ResponseBody>

    @GET
    suspend fun checkVersion(@Url url: String): VersionInfo?
}

/** The ad configuration's envelope: the server's status code and the configuration. */
data class AdPriorityResponse(val code: Int, val body: AdPriority?)
