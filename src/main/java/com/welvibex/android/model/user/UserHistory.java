/*
 * Cached watch history: a list of history items with a total, a timestamp and an expiration time.
 */
package com.welvibex.android.model.user;

import com.welvibex.android.model.browse.HistoryItem;

import java.util.ArrayList;

public class UserHistory {

	private int total;
	private ArrayList<HistoryItem> history;
	private long timestamp;
	/**
	 * Starts at 0 until set.
	 */
	private long expirationTime = 0;

	/**
	 * Resets total and empties the existing list in place, so any caller holding that list
	 * reference sees it emptied. A null history stays null, and timestamp and expirationTime are
	 * left as they were.
	 */
	public void clear() {
		total = 0;
		if (null != history) {
			history.clear();
		}
	}

	public long getExpirationTime() {
		return expirationTime;
	}

	public ArrayList<HistoryItem> getHistory() {
		return history;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getTotal() {
		return total;
	}

	public void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
	}

	public void setHistory(ArrayList<HistoryItem> history) {
		this.history = history;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
