/*
 * Records one history entry that points at either a movie or a show, with an action, a date, an
 * optional episode, a source number and a cached image URL. The video id, name and type helpers
 * use the movie when it is set and otherwise fall back to the show, so one of the two must be
 * non-null for the id and name helpers.
 */
package com.welvibex.android.model.browse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.user.HistoryEpisode;

import app.ads2.CachedImageUrlHolder;

public class HistoryItem extends ObjectWithId implements CachedImageUrlHolder {
	private String action;
	private String cachedImageUrl;
	private String date;
	private HistoryEpisode episode;
	private ObjectWithId movie;
	private ObjectWithId show;
	private long source;

	@Override
	public boolean equals(final Object object) {
		// Two items are equal when their ids match, whatever their other fields hold.
		return object instanceof HistoryItem
				&& ((HistoryItem) object).getId() == getId();
	}

	public String getAction() {
		return action;
	}

	@Override
	public String getCachedImageUrl() {
		return cachedImageUrl;
	}

	public String getDate() {
		return date;
	}

	public HistoryEpisode getEpisode() {
		return episode;
	}

	public ObjectWithId getMovie() {
		return movie;
	}

	public ObjectWithId getShow() {
		return show;
	}

	public long getSource() {
		return source;
	}

	@JsonIgnore
	public long getVideoId() {
		if (movie != null) {
			return movie.getId();
		}
		else {
			// If both movie and show are null, this throws NullPointerException.
			return show.getId();
		}
	}

	@JsonIgnore
	public String getVideoName() {
		if (movie != null) {
			return movie.getName();
		}
		else {
			return show.getName();
		}
	}

	@JsonIgnore
	public Video.VideoType getVideoType() {
		// Uses the same movie-first check as the id and name helpers, so the three always agree.
		return (movie != null ? Video.VideoType.movie : Video.VideoType.tv);
	}

	public void setAction(final String action) {
		this.action = action;
	}

	@Override
	public void setCachedImageUrl(final String cachedImageUrl) {
		this.cachedImageUrl = cachedImageUrl;
	}

	public void setDate(final String date) {
		this.date = date;
	}

	public void setEpisode(final HistoryEpisode episode) {
		this.episode = episode;
	}

	public void setMovie(final ObjectWithId movie) {
		this.movie = movie;
	}

	public void setShow(final ObjectWithId show) {
		this.show = show;
	}

	public void setSource(final long source) {
		this.source = source;
	}
}
