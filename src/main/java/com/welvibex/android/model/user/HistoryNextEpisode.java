/*
 * Pairs a watched episode with the next one to watch for the same show. setShow pushes the show
 * into whichever episodes are already present, and setEpisode and setNext_episode copy an already
 * set show into the incoming episode, so both calling orders leave all three sharing the show. The
 * two episode setters also force the watched flag: true for the past episode, false for the next
 * one. setShow also builds a display title from a string resource plus the show name.
 */
package com.welvibex.android.model.user;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvibex.android.Application;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.Video;
import com.welvibex.androidapp.R;

public class HistoryNextEpisode extends Video {

	private long date;
	private String action;
	private HistoryEpisode episode;
	/**
	 * Derived in setShow, so it is neither read from nor written to JSON.
	 */
	@JsonIgnore
	private String tpTitle;
	private HistoryEpisode next_episode;
	private ObjectWithId show;

	public HistoryNextEpisode() {
		super();
		setType(Type.episode);
	}

	public String getAction() {
		return action;
	}

	public long getDate() {
		return date;
	}

	public HistoryEpisode getEpisode() {
		return episode;
	}

	public HistoryEpisode getNext_episode() {
		return next_episode;
	}

	public ObjectWithId getShow() {
		return show;
	}

	@Override
	public int getVideoCount() {
		// Fixed at 2, matching the two episode fields this record holds.
		return 2;
	}

	@Override
	public VideoType getVideoType() {
		return null;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setEpisode(HistoryEpisode episode) {
		// The episode argument must be non-null, since it is changed before being stored.
		if (null != show) {
			episode.setShow(show);
		}
		episode.setWatched(true);
		this.episode = episode;
	}

	public void setNext_episode(HistoryEpisode next_episode) {
		if (null != show) {
			next_episode.setShow(show);
		}
		next_episode.setWatched(false);

		this.next_episode = next_episode;
	}

	public void setShow(ObjectWithId show) {
		this.show = show;

		if (null != episode) {
			episode.setShow(show);
		}

		if (null != next_episode) {
			next_episode.setShow(show);
		}

		// Needs show non-null and Application.instance set up. Example: resource text "Next
		// episode:" and show "Lost" give "Next episode: Lost".
		tpTitle =
				Application.instance.getResources().getString(
						R.string.next_episode_title)
						+ " " + show.getName();
	}

	@JsonIgnore
	public String getTpTitle() {
		return tpTitle;
	}

}
