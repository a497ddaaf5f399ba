/*
 * Exception carrying only a caller-supplied message, with no underlying cause attached.
 */
package com.welvibex.android.api

class SourceNotFoundException(message: String) : Exception(message)
