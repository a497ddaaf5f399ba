package com.welvibex.android.api

/**
 * Reply of a call endpoint: the "meta" envelope that tells success or failure, and the payload
 * that each subclass holds under the "response" key.
 */
abstract class APIResponseCB<T> {

    var meta: Meta? = null

    /**
     * The payload, or null when none arrived.
     */
    abstract val response: T?
}
