/*
 * Holds a watched count and a list of history items for Jackson to bind to and from JSON.
 */
package com.welvibex.android.model.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvibex.android.model.browse.HistoryItem;

import java.util.List;

public class PosterHistory {

  private int total;
  private List<HistoryItem> history;

  /**
   * The same key is on the getter and the setter, so the count uses this name both when written
   * and when read.
   */
  @JsonProperty("Total number of watched movies")
  public int getTotal() {
    return total;
  }

  @JsonProperty("Total number of watched movies")
  public void setTotal(int total) {
    this.total = total;
  }

  public List<HistoryItem> getHistory() {
    return this.history;
  }

  public void setHistory(List<HistoryItem> history) {
    this.history = history;
  }
}
