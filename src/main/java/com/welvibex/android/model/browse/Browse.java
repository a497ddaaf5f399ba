/*
 * Holds a browse result's sections, taken from Sections, plus two long values, an expiration time
 * that starts at 0 and a timestamp, that callers set and read.
 */
package com.welvibex.android.model.browse;

public class Browse extends Sections {
	private long expirationTime = 0;
	private long timestamp;

	public Browse() {
	}

	public long getExpirationTime() {
		return expirationTime;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
