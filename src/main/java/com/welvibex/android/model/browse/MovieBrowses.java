/*
 * Holds a page of MovieBrowse items together with a total count.
 */
package com.welvibex.android.model.browse;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class MovieBrowses {
	private ArrayList<MovieBrowse> movie;
	private int total;

	public MovieBrowses() {
	}

	public ArrayList<MovieBrowse> getMovie() {
		return movie;
	}

	public int getTotal() {
		return total;
	}

	public void setMovie(final ArrayList<MovieBrowse> movie) {
		this.movie = movie;
	}

	public void setTotal(final int total) {
		this.total = total;
	}

	/**
	 * The string argument is ignored. This constructor only starts the list empty, while the
	 * no-argument one leaves it null.
	 */
	public MovieBrowses(final String string) {
		movie = new ArrayList<>();
	}
}
