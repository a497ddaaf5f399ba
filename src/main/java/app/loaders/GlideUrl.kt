/*
 * Wraps an image address, given as a URL or a string, as a Glide Key for caching. The cache key is
 * the original string, or the URL's text when built from a URL. That key drives the disk-cache
 * digest, equals, hashCode and toString. toUrl separately percent-encodes the address and caches
 * both the encoded string and the parsed URL, so later calls reuse them. Headers are always the
 * default set.
 */
package app.loaders

import android.net.Uri
import android.text.TextUtils
import com.bumptech.glide.load.Key
import java.net.MalformedURLException
import java.net.URL
import java.security.MessageDigest

class GlideUrl : Key {

    var stringUrl: String? = null
    var parsedUrl: URL? = null
    @Volatile
    var cacheKeyBytes: ByteArray? = null
    /**
     * Zero marks a hash that has not been computed yet; a real hash of zero is recomputed on every
     * call.
     */
    var hashCode: Int = 0
    val originalUrl: URL?
    val originalString: String?
    val headers: Headers

    constructor(url: URL) {
        val defaultHeaders = Headers.DEFAULT
        originalUrl = url
        originalString = null
        headers = defaultHeaders
    }

    constructor(url: String?) {
        val defaultHeaders = Headers.DEFAULT
        originalUrl = null
        // Because empty strings are rejected here and the URL constructor sets originalUrl,
        // getCacheKey always has one non-null source for its !!.
        if (TextUtils.isEmpty(url)) {
            throw IllegalArgumentException("Must not be null or empty")
        }
        originalString = url
        headers = defaultHeaders
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {

        // Local variable to capitalize on Kotlin smartcast.
        var localCacheKeyBytes = cacheKeyBytes
        if (localCacheKeyBytes == null) {
            // The bytes are computed once and reused; concurrent first calls may each compute
            // them, producing equal bytes.
            cacheKeyBytes = getCacheKey().toByteArray(Key.CHARSET)
            localCacheKeyBytes = cacheKeyBytes
        }
        messageDigest.update(localCacheKeyBytes!!)
    }

    fun getCacheKey(): String {
        return originalString ?: originalUrl!!.toString()
    }


    @Throws(MalformedURLException::class)
    fun toUrl(): URL {
        if (parsedUrl == null) {
            if (TextUtils.isEmpty(stringUrl)) {
                var unsafeStringUrl = originalString
                if (TextUtils.isEmpty(unsafeStringUrl)) {
                    unsafeStringUrl = originalUrl!!.toString()
                }
                // Characters listed in ALLOWED_URI_CHARS, including %, are kept, so an existing
                // %20 stays as it is while a literal space becomes %20.
                stringUrl = Uri.encode(unsafeStringUrl, ALLOWED_URI_CHARS)
            }
            parsedUrl = URL(stringUrl)
        }
        return parsedUrl!!
    }


    /**
     * Two instances with the same key but different headers are not equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is GlideUrl &&
                getCacheKey() == other.getCacheKey() &&
                headers == other.headers
    }

    override fun hashCode(): Int {
        if (hashCode == 0) {
            hashCode = getCacheKey().hashCode()
            hashCode = (hashCode * 31) + headers.hashCode()
        }
        return hashCode
    }

    override fun toString(): String {
        return getCacheKey()
    }

    companion object {
        private const val ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%;$"
    }
}
