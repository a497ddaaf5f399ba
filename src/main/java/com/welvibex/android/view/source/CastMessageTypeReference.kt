/*
 * Subclassing TypeReference keeps CastMessage as the generic type Jackson reads when
 * deserializing.
 */
package com.welvibex.android.view.source

import com.fasterxml.jackson.core.type.TypeReference
import com.welvibex.android.model.chromecast.CastMessage

class CastMessageTypeReference : TypeReference<CastMessage>()
