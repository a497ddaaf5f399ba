/*
 * A recommended TV show, a Video whose video type is always tv, with a description, an episode
 * count, a genre list and a premiere date. The favorited flag is stored as a boolean but is read
 * and written as the strings "1" and "0". Unknown JSON properties are ignored.
 */
package com.welvibex.android.model.browse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvibex.android.model.user.RecommendedVideo;

import java.util.List;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendedShow extends Video implements RecommendedVideo {
	private String description;
	private int episodes_available;
	private boolean favorited;
	private List<String> genre;
	private String premiere_date;

	public String getDescription() {
		return description;
	}

	public int getEpisodes_available() {
		return episodes_available;
	}

	public String getFavorited() {
		return favorited ? "1" : "0";
	}

	public List<String> getGenre() {
		return genre;
	}

	public String getPremiere_date() {
		return premiere_date;
	}

	@Override
	public VideoType getVideoType() {
		return VideoType.tv;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @param episodes_available the episodes_available to set
	 */
	public void setEpisodes_available(final int episodes_available) {
		this.episodes_available = episodes_available;
	}

	public void setFavorited(final String favorited) {
		// Only the exact string "1" counts as favorited, so "true" or "0" give false. A null
		// argument throws NullPointerException.
		this.favorited = favorited.equals("1");
	}

	/**
	 * @param genre the genre to set
	 */
	public void setGenre(final List<String> genre) {
		this.genre = genre;
	}

	/**
	 * @param premiere_date the premiere_date to set
	 */
	public void setPremiere_date(final String premiere_date) {
		this.premiere_date = premiere_date;
	}
}
