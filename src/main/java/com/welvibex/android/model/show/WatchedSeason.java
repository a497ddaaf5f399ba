/*
 * Identifies a watched season by show id and season number, and can travel between Android
 * components as a Parcelable; the Parcel constructor reads fields in the order that writeToParcel
 * writes them.
 */
package com.welvibex.android.model.show;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class WatchedSeason implements Parcelable {

  public final long showId;
  public final int seasonNumber;

  public WatchedSeason(long showId, int seasonNumber) {
    this.showId = showId;
    this.seasonNumber = seasonNumber;
  }

  /**
   * For season 3 of show 42 this returns "3 of 42".
   */
  @NonNull
  @Override
  public String toString() {
    return seasonNumber + " of " + showId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes long then int; the Parcel constructor must read them in the same order.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.showId);
    dest.writeInt(this.seasonNumber);
  }

  public WatchedSeason(Parcel in) {
    this.showId = in.readLong();
    this.seasonNumber = in.readInt();
  }

  public static final Parcelable.Creator<WatchedSeason> CREATOR =
      new Parcelable.Creator<WatchedSeason>() {
        @Override
        public WatchedSeason createFromParcel(Parcel source) {
          return new WatchedSeason(source);
        }

        @Override
        public WatchedSeason[] newArray(int size) {
          return new WatchedSeason[size];
        }
      };
}
