/*
 * Holds a list of recommended videos with a total, a timestamp and an expiration time.
 */
package com.welvibex.android.model.user;

import java.util.List;

public class Recommendations {
	private List<RecommendedVideo> recommendation;
	private int total;
	private long timestamp;
	/**
	 * Starts at 0 until setExpirationTime is called.
	 */
	private long expirationTime = 0;

	public long getExpirationTime() {
		return expirationTime;
	}

	public List<RecommendedVideo> getRecommendation() {
		return recommendation;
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

	/**
	 * Keeps the caller's list reference, so later changes to that list show up here.
	 */
	public void setRecommendation(List<RecommendedVideo> recomendation) {
		this.recommendation = recomendation;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
