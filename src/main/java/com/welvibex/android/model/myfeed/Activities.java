/*
 * Holds a list of Activity entries and an integer total, both set and read through plain
 * accessors.
 */
package com.welvibex.android.model.myfeed;

import java.util.ArrayList;

public class Activities
{
	private ArrayList<Activity> activities;
	private int                 total;

	public Activities()
	{
	}

	public ArrayList<Activity> getActivities()
	{
		return activities;
	}

	public int getTotal()
	{
		return total;
	}

	public void setActivities( ArrayList<Activity> activities )
	{
		this.activities = activities;
	}

	public void setTotal( int total )
	{
		this.total = total;
	}

	/**
	 * Unlike the no-argument constructor, which leaves the list null, this one starts with an
	 * empty list and ignores its argument.
	 */
	@SuppressWarnings( "unused" )
	public Activities( String dummyForConst )
	{
		activities = new ArrayList<>();
	}
}
