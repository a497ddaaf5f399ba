package com.welvibex.android.model.movie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvibex.android.model.ObjectWithId;

/**
 * A review of a movie, by id and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Review extends ObjectWithId {
}
