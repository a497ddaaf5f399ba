/*
 * Holds one episode's details under snake_case property names, and keeps a formatted air date
 * alongside the raw one. The formatted value is never read from the input; only setAir_date fills
 * it. The two stay in step as long as the raw date is set through that setter.
 */
package com.welvibex.android.model.myfeed;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.Source;

import app.callbacks.DeviceIdentifiers;

import java.util.List;

import app.ads2.DateFormatter;
import app.ads2.CachedImageUrlHolder;

@SuppressWarnings( "WeakerAccess" )
public class ActivityEpisode extends ObjectWithId implements CachedImageUrlHolder
{
	/**
	 * Raw air date as received; setAir_date keeps its formatted copy in first_aired_formatted.
	 */
	private String air_date;
	private String cachedImageUrl;
	private String description;
	private String duration;
	private int    episode_number;

	/**
	 * Excluded from mapping in both directions, and stays null until setAir_date runs.
	 */
	@JsonIgnore
	private String first_aired_formatted;

	private int          season_number;
	private List<Source> source;
	private String       url;
	private int          watched;

	public String getAir_date()
	{
		return air_date;
	}

	@Override
	public String getCachedImageUrl()
	{
		return cachedImageUrl;
	}

	public String getDescription()
	{
		return description;
	}

	public String getDuration()
	{
		return duration;
	}

	public int getEpisode_number()
	{
		return episode_number;
	}

	@JsonIgnore
	public String getFirst_aired_formatted()
	{
		return first_aired_formatted;
	}

	public int getSeason_number()
	{
		return season_number;
	}

	public List<Source> getSource()
	{
		return source;
	}

	public String getUrl()
	{
		return url;
	}

	public int getWatched()
	{
		return watched;
	}

	public void setAir_date( String air_date )
	{
		this.air_date = air_date;
		// Recomputed on every call, so a new raw date always replaces the formatted one. What a
		// null or unparseable date yields depends on DateFormatter.
		this.first_aired_formatted = DateFormatter.formatAirDate( air_date );
	}

	@Override
	public void setCachedImageUrl( String cachedImageUrl )
	{
		this.cachedImageUrl = cachedImageUrl;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	public void setDuration( String duration )
	{
		this.duration = duration;
	}

	public void setEpisode_number( int episode_number )
	{
		this.episode_number = episode_number;
	}

	public void setSeason_number( int season_number )
	{
		this.season_number = season_number;
	}

	@SuppressWarnings( "unused" )
	public void setSource( List<Source> source )
	{
		final String androidId = DeviceIdentifiers.androidId;
		this.source = source;
	}

	public void setUrl( String url )
	{
		this.url = url;
	}

	public void setWatched( int watched )
	{
		this.watched = watched;
	}
}
