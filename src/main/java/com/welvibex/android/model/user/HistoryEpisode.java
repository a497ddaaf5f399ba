/*
 * A watched-history TV episode record: a Video fixed to the episode type that adds season and
 * episode numbers, the owning show, a watched flag, a watch date and a non-negative air date.
 */
package com.welvibex.android.model.user;

import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.Video;

public class HistoryEpisode extends Video {

	private int season;
	private int episode;
	private ObjectWithId show;
	private boolean watched;
	private int watch_date;
	private long air_date;

	public HistoryEpisode() {
		super();
		// Every instance starts with type episode, whether made by hand or by a deserializer using
		// the no-arg constructor.
		setType(Type.episode);
	}

	public long getAir_date() {
		return air_date;
	}

	@Override
	public String getCellName() {
		// Requires show to be set; with show null this throws a NullPointerException. Example:
		// show "Lost", episode name "Pilot" gives "Lost - Pilot".
		return show.getName() + " - " + getName();
	}

	public int getEpisode() {
		return episode;
	}

	public int getSeason() {
		return season;
	}

	public ObjectWithId getShow() {
		return show;
	}

	@Override
	public VideoType getVideoType() {
		return VideoType.tv;
	}

	public int getWatch_date() {
		return watch_date;
	}

	public boolean isWatched() {
		return watched;
	}

	public void setAir_date(long air_date) {
		// Negative values are clamped, so -5 is stored as 0.
		if (air_date < 0) {
			air_date = 0;
		}

		this.air_date = air_date;
	}

	public void setEpisode(int episode) {
		this.episode = episode;
	}

	public void setSeason(int season) {
		this.season = season;
	}

	public void setShow(ObjectWithId show) {
		this.show = show;
	}

	public void setWatch_date(int watch_date) {
		this.watch_date = watch_date;
	}

	public void setWatched(boolean watched) {
		this.watched = watched;
	}

}
