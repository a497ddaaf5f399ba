/*
 * Wraps a list of next-episode history entries with a watched-episode count.
 */
package com.welvibex.android.model.user;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class HistoryNextEpisodes {

	private int total;
	private ArrayList<HistoryNextEpisode> history;

	public ArrayList<HistoryNextEpisode> getHistory() {
		return history;
	}

	/**
	 * Both getter and setter bind total to a JSON key containing spaces rather than the field
	 * name.
	 */
	@JsonProperty("total number of watched episodes")
	public int getTotal() {
		return total;
	}

	public void setHistory(ArrayList<HistoryNextEpisode> history) {
		this.history = history;
	}

	/** total number of watched episodes */
	@JsonProperty("total number of watched episodes")
	public void setTotal(int total) {
		this.total = total;
	}
}
