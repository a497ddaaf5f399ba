/*
 * Models a feed entry that extends Video with an optional episode and show, and uses them to
 * derive its type when the base type is absent. Only episode entries are handled: name and video
 * type come from the episode, and other kinds throw.
 */
package com.welvibex.android.model.myfeed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvibex.android.model.browse.Video;

@SuppressWarnings( "WeakerAccess" )
@JsonIgnoreProperties( ignoreUnknown = true )
public class Activity extends Video
{
	private ActivityEpisode episode;
	private ActivityShow    show;

	/**
	 * The name comes from the episode, and entries without one throw; getName shares this
	 * behaviour.
	 */
	@Override
	public String getCellName()
	{
		if( getEpisode() != null )
		{
			return getEpisode().getName();
		}
		else
		{
			throw new RuntimeException( String.format( "Not implemented yet: %s", this ) );
		}
	}

	@Nullable
	public ActivityEpisode getEpisode()
	{
		return episode;
	}

	@Override
	public String getName()
	{
		return getCellName();
	}

	@Nullable
	public ActivityShow getShow()
	{
		return show;
	}

	/**
	 * Falls back on the nested objects only when the base type is null. An episode wins over a
	 * show, and with neither the result stays null.
	 */
	@Override
	public Type getType()
	{
		Type type = super.getType();

		if( type == null )
		{
			if( episode != null )
			{
				type = Type.episode;
			}
			else if( show != null )
			{
				type = Type.show;
			}
		}

		return type;
	}

	/**
	 * Throws for exactly the entries that isSupported rejects, since both rest on isTvEpisode.
	 */
	@Override
	public VideoType getVideoType()
	{
		if( !isTvEpisode() )
		{
			throw new RuntimeException( String.format( "Not implemented yet: %s", this ) );
		}
		else
		{
			return VideoType.tv;
		}
	}

	public boolean isSupported()
	{
		return isTvEpisode();
	}

	/**
	 * True when the type is episode or an episode object is present, even if the base type names
	 * something else.
	 */
	public boolean isTvEpisode()
	{
		return getType() == Type.episode || episode != null;
	}

	@SuppressWarnings( "unused" )
	public void setEpisode( ActivityEpisode episode )
	{
		this.episode = episode;
	}

	@SuppressWarnings( "unused" )
	public void setShow( ActivityShow show )
	{
		this.show = show;
	}

	@SuppressWarnings( "NullableProblems" )
	@NonNull
	@Override
	public String toString()
	{
		return String.format( "Activity{show=%s, episode=%s, super=%s}", show, episode, super.toString() );
	}
}
