/*
 * A movie Video with clips and a comma-separated genre string. Setting the genres also splits them
 * into a list that Jackson skips, and null fields are left out when the object is written to JSON.
 */
package com.welvibex.android.model.browse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.welvibex.android.model.clip.Clip;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MovieBrowse extends Video {
	private List<Clip> clips;
	private String genres;
	@JsonIgnore
	private List<String> genresList;

	public MovieBrowse() {
		setType(Type.movie);
	}

	public List<Clip> getClips() {
		return clips;
	}

	public String getGenres() {
		return genres;
	}

	public List<String> getGenresList() {
		return genresList;
	}

	@Override
	public Type getType() {
		return Type.movie;
	}

	@Override
	public VideoType getVideoType() {
		return VideoType.movie;
	}

	public void setClips(final List<Clip> clips) {
		this.clips = clips;
	}

	public void setGenres(final String genres) {
		this.genres = genres;
		// Splits on commas and the whitespace around them, so "Drama , Comedy" gives [Drama,
		// Comedy]. A null argument throws NullPointerException, and the list has a fixed size.
		genresList = Arrays.asList(genres.split("\\s*,\\s*"));
	}
}
