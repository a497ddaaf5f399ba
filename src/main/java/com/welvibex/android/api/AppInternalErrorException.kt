/*
 * Exception that wraps a possibly null cause under one fixed message.
 */
package com.welvibex.android.api

class AppInternalErrorException(e: Exception?) : Exception("Observer internal error", e)
