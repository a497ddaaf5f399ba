package com.welvibex.android.api

import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * Reply of a suspend endpoint: the "meta" envelope that tells success or failure, and the payload
 * that each subclass binds from the "response" key.
 */
abstract class APIResponse {

    var meta: Meta? = null

    /**
     * The payload, or null when none arrived.
     */
    @JsonIgnore
    abstract fun getData(): Any?
}
