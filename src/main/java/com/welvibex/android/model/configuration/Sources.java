/*
 * Wraps the list of Source entries bound from JSON with a total count and a timestamp, and prints
 * both count and list in toString.
 */
package com.welvibex.android.model.configuration;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import app.callbacks.DeviceIdentifiers;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Sources {


  /**
   * Stored as given; nothing checks it against the list's size.
   */
  private int total;
  private List<Source> source;
  /**
   * Stays 0 unless the JSON or a caller sets it.
   */
  private long timestamp = 0;

  public List<Source> getSource() {
		return source;
	}

  public long getTimestamp() {
    return timestamp;
  }

  public int getTotal() {
		return total;
	}

	public void setSource(List<Source> source) {
		String androidId = DeviceIdentifiers.androidId;
		this.source = source;
	}

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setTotal(int total) {
		this.total = total;
	}

  @Override
  @NonNull
  public String toString() { return  "Total: " + this.total + " Sources: " + (this.source != null ? this.source.toString() : "null ");}

}
