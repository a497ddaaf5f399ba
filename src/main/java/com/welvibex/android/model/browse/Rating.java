/*
 * Holds three rating values as strings, kept exactly as they are given, with no parsing or
 * validation.
 */
package com.welvibex.android.model.browse;

@SuppressWarnings("unused")
public class Rating {
	/**
	 * Because these are stored as text, any number formatting is left to the caller.
	 */
	private String imdb_count;
	private String imdb_rating;
	private String metascore;

	public String getImdb_count() {
		return imdb_count;
	}

	public String getImdb_rating() {
		return imdb_rating;
	}

	public String getMetascore() {
		return metascore;
	}

	public void setImdb_count(final String imdb_count) {
		this.imdb_count = imdb_count;
	}

	public void setImdb_rating(final String imdb_rating) {
		this.imdb_rating = imdb_rating;
	}

	public void setMetascore(final String metascore) {
		this.metascore = metascore;
	}
}
