package com.welvibex.android.model.browse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * Unknown JSON fields are skipped. total is stored as received and is not checked against the
 * list's size.
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Episodes {
	private ArrayList<Episode> episode;
	private int total;

	/**
	 * @return the episode
	 */
	public ArrayList<Episode> getEpisode() {
		return episode;
	}

	/**
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * @param episode the episode to set
	 */
	public void setEpisode(final ArrayList<Episode> episode) {
		this.episode = episode;
	}

	/**
	 * @param total the total to set
	 */
	public void setTotal(final int total) {
		this.total = total;
	}

}
