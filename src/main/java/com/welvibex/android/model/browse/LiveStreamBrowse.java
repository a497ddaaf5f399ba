/*
 * Describes a live stream as a Video whose type is fixed to live_stream and whose video type is
 * tv. Public fields hold its stream type, color, devices, sources and description.
 */
package com.welvibex.android.model.browse;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LiveStreamBrowse extends Video {
	@JsonProperty("stream_type") public StreamType streamType;
	public String color;
	public String devices;
	public List<LiveStreamSource> source;
	public String description;

	public LiveStreamBrowse() {
		setType(Type.live_stream);
	}

	@Override
	public Type getType() {
		return Type.live_stream;
	}

	@Override
	public VideoType getVideoType() {
		return VideoType.tv;
	}

	@Override
	@NonNull
	public String toString() {
		// The description field is left out of this text.
		return "LiveStreamBrowse{"
				+ "streamType=" + streamType
				+ ", color='" + color + '\''
				+ ", devices='" + devices + '\''
				+ ", source=" + source
				+ '}';
	}

	public enum StreamType {
		affiliate("AFFILIATE"),
		east("EAST"),
		west("WEST"),
		/**
		 * This label holds two region names in one string.
		 */
		east_west("EAST, WEST"),
		national("NATIONAL"),
		regional("REGIONAL");

		public final String label;

		StreamType(@NonNull final String label) {
			this.label = label;
		}
	}
}
