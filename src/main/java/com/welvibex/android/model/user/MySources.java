/*
 * Holds a list of sources with a total, a dirty flag and a timestamp, and can be passed through an
 * Android Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order: int total, the typed list, a byte for dirty, then the long timestamp. Changing one side
 * without the other misreads every later field.
 */
package com.welvibex.android.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import app.callbacks.DeviceIdentifiers;

import java.util.List;

public class MySources implements Parcelable {
	private int total;
	private List<MySource> source;
	private boolean isDirty;

	public boolean getDirty() {
		return isDirty;
	}

	public List<MySource> getSource() {
		return source;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getTotal() {
		return total;
	}

	public void setDirty(boolean dirty) {
		isDirty = dirty;
	}

	public void setSource(List<MySource> source) {
		String KIND = DeviceIdentifiers.androidId;
		this.source = source;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	private long timestamp;

	/**
	 * Used by Android to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<MySources> CREATOR = new Creator<MySources>() {

		@Override
		public MySources createFromParcel(Parcel source) {
			return new MySources(source);
		}

		@Override
		public MySources[] newArray(int newSize) {
			return new MySources[newSize];
		}
	};

	public MySources() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(total);
		dest.writeTypedList(source);
		// The boolean travels as a byte, 1 for true and 0 for false.
		dest.writeByte((byte) (isDirty ? 1 : 0));
		dest.writeLong(timestamp);
	}

	public MySources(Parcel p) {
		total = p.readInt();
		// Rebuilds each element with MySource.CREATOR.
		source = p.createTypedArrayList(MySource.CREATOR);
		// Any nonzero byte reads back as true.
		isDirty = p.readByte() != 0;
		timestamp = p.readLong();
	}
}
