package com.welvibex.android.model.favorite;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvibex.android.model.ObjectWithId;

/**
 * A movie or show the favorites update reports, by id and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FavoriteReportItem extends ObjectWithId {
}
