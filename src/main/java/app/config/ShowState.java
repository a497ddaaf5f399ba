/*
 * Holds the mutable state of one show load, shared by ShowLoader and ShowRequestCallback. It keeps
 * the loaded data and cached copies, and for each of the three requests its pending call, its
 * error and its published event.
 */
package app.config;

import app.lib.call.ApiCall;

import com.welvibex.android.model.browse.Sections;
import com.welvibex.android.model.show.Show;
import com.welvibex.android.model.show.ShowSeasons;

public final class ShowState {
  public Sections sections;
  public ShowSeasons seasons;
  public Show show;
  public Show cachedShow;
  public String showKey;
  public long lastUpdated;
  public Integer latestSeason; // Requested season number; null requests the latest season
  
  public ApiCall showCall;
  public Throwable showError;
  /**
   * A non-null event field means that outcome needs no further post.
   */
  public Object showEvent;
  
  public ApiCall relatedCall;
  public Throwable relatedError;
  public Object relatedEvent;
  
  public ApiCall seasonsCall;
  public Throwable seasonsError;
  public Object seasonsEvent;
  
  public int sortOrder;
  public String playStorePackage;

  public ShowState(String key) {
    this.showKey = key;
  }
}
