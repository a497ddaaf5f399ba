package com.welvibex.android.model.myfeed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvibex.android.model.ObjectWithId;

/**
 * The show an activity belongs to, by id and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityShow extends ObjectWithId {
}
