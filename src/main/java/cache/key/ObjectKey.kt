/*
 * Wraps any object as a cache key. Equality and hash code are taken from the wrapped object, and
 * the digest is fed the bytes of its toString in Key.CHARSET.
 */
package cache.key

import java.security.MessageDigest

import k.Key

class ObjectKey(@JvmField val `object`: Any) : Key {
    override fun updateDigest(messageDigest: MessageDigest) {
        messageDigest.update(`object`.toString().toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean {
        if (other is ObjectKey) {
            return `object` == other.`object`
        }
        return false
    }

    override fun hashCode(): Int {
        return `object`.hashCode()
    }

    override fun toString(): String {
        return "ObjectKey{object=" + `object` + '}'
    }
}
