package com.welvibex.android.api

/**
 * Response that carries no data.
 */
class EmptyResponse : APIResponse() {
    /**
     * This type has no payload field, so the data is always null.
     */
    override fun getData(): Any? {
        return null
    }
}
