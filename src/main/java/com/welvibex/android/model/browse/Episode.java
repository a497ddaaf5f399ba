/*
 * Models one TV episode as a Video whose type is set to episode when it is built and whose video
 * type is always tv. Setting the first-aired string also stores a formatted copy from
 * DateFormatter, and Jackson skips that copy, so it exists only once the setter has run. The
 * display name joins the show name and the episode name.
 */
package com.welvibex.android.model.browse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvibex.android.model.show.EpisodeShow;

import app.callbacks.DeviceIdentifiers;

import java.util.List;

import app.ads2.DateFormatter;

public class Episode extends Video {
	private int episode;
	private String first_aired;
	@JsonIgnore
	private String first_aired_formatted;
	private String runtime;
	private int season;
	private EpisodeShow show;
	private List<Source> source;
	private int watched;

	public Episode() {
		setType(Type.episode);
	}

	@Override
	public String getCellName() {
		// Throws NullPointerException if no show has been set.
		return getShow().getName() + " - " + getName();
	}

	public int getEpisode() {
		return episode;
	}

	public String getFirst_aired() {
		return first_aired;
	}

	@JsonIgnore
	public String getFirst_aired_formatted() {
		return first_aired_formatted;
	}

	@JsonIgnore
	public String getRuntime() {
		return runtime;
	}

	public int getSeason() {
		return season;
	}

	public EpisodeShow getShow() {
		return show;
	}

	@JsonIgnore
	public List<Source> getSource() {
		return source;
	}

	@JsonIgnore
	@Override
	public VideoType getVideoType() {
		return VideoType.tv;
	}

	public int getWatched() {
		return watched;
	}

	public void setEpisode(final int episode) {
		this.episode = episode;
	}

	public void setFirst_aired(final String first_aired) {
		this.first_aired = first_aired;
		// Keeps the formatted date in step with the raw one, and each call overwrites both.
		this.first_aired_formatted = DateFormatter.formatAirDate(first_aired);
	}

	public void setRuntime(final String runtime) {
		this.runtime = runtime;
	}

	public void setSeason(final int season) {
		this.season = season;
	}

	public void setShow(final EpisodeShow show) {
		this.show = show;
	}

	public void setSource(List<Source> source) {
		// The static field is read but its value is not used.
		String androidId = DeviceIdentifiers.androidId;
		this.source = source;
	}

	public void setWatched(final int watched) {
		this.watched = watched;
	}
}
