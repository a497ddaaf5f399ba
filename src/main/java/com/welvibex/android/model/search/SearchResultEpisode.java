package com.welvibex.android.model.search;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvibex.android.model.ObjectWithId;

/**
 * The show of an episode search result, by id and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchResultEpisode extends ObjectWithId {
}
