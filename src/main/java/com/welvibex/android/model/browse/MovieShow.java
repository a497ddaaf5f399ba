/*
 * A Video that carries an increase count and is reported as tv when its type is show and as movie
 * otherwise.
 */
package com.welvibex.android.model.browse;

@SuppressWarnings("unused")
public class MovieShow extends Video {
	private int increase;

	public int getIncrease() {
		return increase;
	}

	@Override
	public VideoType getVideoType() {
		return (getType() == Type.show) ? VideoType.tv : VideoType.movie;
	}

	public void setIncrease(final int increase) {
		this.increase = increase;
	}
}
