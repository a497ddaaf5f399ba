/*
 * Identifies one watched episode by show id, season number and episode id, and can travel between
 * Android components as a Parcelable. The fields are final and are set either directly or by
 * reading a Parcel in the same order that writeToParcel writes them.
 */
package com.welvibex.android.model.show;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class WatchedEpisode implements Parcelable {

  public final long showId;
  public final int seasonNumber;
  public final long episodeId;

  public WatchedEpisode(long showId, int seasonNumber, long episodeId) {
    this.showId = showId;
    this.seasonNumber = seasonNumber;
    this.episodeId = episodeId;
  }

  /**
   * Prints only the episode id, so episode 7 of season 2 gives "7".
   */
  @NonNull
  @Override
  public String toString() {
    return String.valueOf(episodeId);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The order long, int, long must match the reads in the Parcel constructor, or fields come back
   * mixed up.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.showId);
    dest.writeInt(this.seasonNumber);
    dest.writeLong(this.episodeId);
  }

  public WatchedEpisode(Parcel in) {
    this.showId = in.readLong();
    this.seasonNumber = in.readInt();
    this.episodeId = in.readLong();
  }

  public static final Parcelable.Creator<WatchedEpisode> CREATOR =
      new Parcelable.Creator<WatchedEpisode>() {
        @Override
        public WatchedEpisode createFromParcel(Parcel source) {
          return new WatchedEpisode(source);
        }

        @Override
        public WatchedEpisode[] newArray(int size) {
          return new WatchedEpisode[size];
        }
      };
}
