/*
 * Marker type for polymorphic JSON recommendations, whose concrete class Jackson picks from the
 * type property.
 */
package com.welvibex.android.model.user;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.welvibex.android.model.browse.RecommendedMovie;
import com.welvibex.android.model.browse.RecommendedShow;

/**
 * A "type" of "movie" maps to RecommendedMovie and "show" to RecommendedShow; visible=true keeps
 * the type value available to the subtype as well.
 */
@JsonSubTypes({
	@JsonSubTypes.Type(value = RecommendedMovie.class, name = "movie"),
	@JsonSubTypes.Type(value = RecommendedShow.class, name = "show"),
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type", visible = true)
public interface RecommendedVideo {

}
