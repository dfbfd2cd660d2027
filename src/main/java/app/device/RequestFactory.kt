/*
 * Turns a banner image URL and its headers into a GlideUrl; LazyHeaders adds each map entry, so
 * Glide sends them with the image request.
 */
package app.device

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders

/** Glide requests for banner images. */
object RequestFactory {

    /** The image at url, asked for with the given HTTP headers. */
    fun buildRequest(url: String, headers: Map<String, String>): GlideUrl {
        val builder = LazyHeaders.Builder()
        headers.forEach { (name, value) -> builder.addHeader(name, value) }
        return GlideUrl(url, builder.build())
    }
}
