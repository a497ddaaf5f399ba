/*
 * A featured Video with a headline and a show id, and unknown JSON properties are ignored when it
 * is read.
 */
package com.welvibex.android.model.browse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Featured extends Video {
	private String headline;
	private int show_id;

	public String getHeadline() {
		return headline;
	}

	public int getShow_id() {
		return show_id;
	}

	@Override
	public VideoType getVideoType() {
		// Any type other than movie, including a null type, is reported as tv.
		return getType() == Type.movie ? VideoType.movie : VideoType.tv;
	}

	public void setHeadline(final String headline) {
		this.headline = headline;
	}

	public void setShow_id(final int show_id) {
		this.show_id = show_id;
	}
}
