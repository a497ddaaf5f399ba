/*
 * Jackson serializes each ad placement as its lowercase placement string.
 */
package com.welvibex.android.model.chromecast

import com.fasterxml.jackson.annotation.JsonValue

enum class AdPlacement(@JsonValue val placement: String) {
    PREROLL("preroll"),
    MIDROLL("midroll"),
    POSTROLL("postroll")
}
