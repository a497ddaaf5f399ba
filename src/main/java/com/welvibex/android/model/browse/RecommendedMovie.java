package com.welvibex.android.model.browse;

import com.welvibex.android.model.user.RecommendedVideo;

import java.util.List;

/**
 * genre is a list set directly. It is separate from the comma-split genresList inherited from
 * MovieBrowse.
 */
@SuppressWarnings("unused")
public class RecommendedMovie extends MovieBrowse implements RecommendedVideo {
	private int clips_available;
	private String description;
	private boolean favorited;
	private List<String> genre;
	private String mpaa_rating;
	private Rating rating;
	private String release_date;

	public int getClips_available() {
		return clips_available;
	}

	public String getDescription() {
		return description;
	}

	public String getFavorited() {
		// Stored as a boolean but exposed as "1" or "0", so a value other than "1" reads back as
		// "0".
		return favorited ? "1" : "0";
	}

	public List<String> getGenre() {
		return genre;
	}

	public String getMpaa_rating() {
		return mpaa_rating;
	}

	public Rating getRating() {
		return rating;
	}

	public String getRelease_date() {
		return release_date;
	}

	/**
	 * @param clips_available the clips_available to set
	 */
	public void setClips_available(final int clips_available) {
		this.clips_available = clips_available;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	public void setFavorited(final String favorited) {
		// favorited must be non-null. Only exactly "1" means true, so "true" or " 1" read as
		// false.
		this.favorited = favorited.equals("1");
	}

	/**
	 * @param genre the genre to set
	 */
	public void setGenre(final List<String> genre) {
		this.genre = genre;
	}

	/**
	 * @param mpaa_rating the mpaa_rating to set
	 */
	public void setMpaa_rating(final String mpaa_rating) {
		this.mpaa_rating = mpaa_rating;
	}

	/**
	 * @param rating the rating to set
	 */
	public void setRating(final Rating rating) {
		this.rating = rating;
	}

	/**
	 * @param release_date the release_date to set
	 */
	public void setRelease_date(final String release_date) {
		this.release_date = release_date;
	}

}
