/*
 * Asks a Roku device over its HTTP interface for its installed apps, then builds a launch URL for
 * the given source. doInBackground makes the request, parses the reply and stores either an error
 * text or the URL. onPostExecute then passes exactly one of these to the listener on the UI
 * thread.
 */
package com.welvibex.android.model.roku;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.welvibex.android.model.configuration.Source;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class RokuAppsQueryTask extends AsyncTask<Void, Void, Void>
{
	public interface QueryListener
	{
		void onQueryError( @NonNull String queryError );

		void onQuerySuccess( @NonNull String deviceUrl );
	}

	private static final String UNKNOWN_ERROR = "Unknown error";

	@NonNull
	final private String        location,
			rokuUrl;
	@NonNull
	final private QueryListener queryListener;
	@NonNull
	final private Source        source;

	private String queryError, queryResult;

	public RokuAppsQueryTask( @NonNull String location, @NonNull Source source, @NonNull String rokuUrl, @NonNull QueryListener queryListener )
	{
		this.location = location;
		this.source = source;
		this.rokuUrl = rokuUrl;
		this.queryListener = queryListener;
	}

	@Override
	public Void doInBackground( Void... params )
	{
		HttpURLConnection httpConnection = null;
		try
		{
			// location must end with a slash, because paths are appended to it directly.
			httpConnection = ( HttpURLConnection ) FirebasePerfUrlConnection.instrument( ( new URL( location + "query/apps" ) ).openConnection() );
			// Connecting and reading each wait at most three seconds, so an unreachable device
			// fails quickly into the catch.
			httpConnection.setConnectTimeout( 3000 );
			httpConnection.setReadTimeout( 3000 );
			httpConnection.setRequestMethod( "GET" );
			httpConnection.setDoInput( true );
			httpConnection.connect();

			final int responseCode = httpConnection.getResponseCode();
			if( responseCode != HttpURLConnection.HTTP_OK )
			{
				queryError = "HTTP Error: " + responseCode;
				return null;
			}

			final InputStream inputStream = httpConnection.getInputStream();
			final Serializer serializer = new Persister();
			final RokuDeviceApps deviceApps = serializer.read( RokuDeviceApps.class, inputStream );

			boolean appInstalled = false;
			// The first app whose id equals the source's Roku id ends the scan. A null Roku id on
			// the source throws here and ends as the unknown error.
			for( int i = 0; i < deviceApps.getProperties().size(); i++ )
			{
				RokuDeviceApp deviceApp = deviceApps.getProperties().get( i );
				if( source.getRoku_id().equals( deviceApp.getId() ) )
				{
					appInstalled = true;
					break;
				}
			}

			final String launcElmPrefix = location + "launch/";
			if( appInstalled )
			{
				// An empty rokuUrl launches the app with no query. Otherwise rokuUrl goes after
				// "?": id 123 with "contentId=9" gives launch/123?contentId=9.
				if( rokuUrl.isEmpty() )
				{
					queryResult = launcElmPrefix + source.getRoku_id();
				}
				else
				{
					queryResult = launcElmPrefix + source.getRoku_id() + "?" + rokuUrl;
				}
			}
			else
			{
				// When the app is missing, the launch targets app 11 and passes the source's Roku
				// id as contentid.
				queryResult = launcElmPrefix + "11?contentid=" + source.getRoku_id();
			}
		}
		catch( Exception e )
		{
			FirebaseCrashlytics.getInstance().recordException( e );
			// Any failure, XML parsing included, reports this generic text, and the exception
			// itself goes to Crashlytics.
			queryError = UNKNOWN_ERROR;
		}
		finally
		{
			if( httpConnection != null )
			{
				httpConnection.disconnect();
			}
		}

		return null;
	}

	@Override
	public void onPostExecute( Void param )
	{
		if( queryError != null )
		{
			queryListener.onQueryError( queryError );
		}
		else
		{
			queryListener.onQuerySuccess( queryResult );
		}
	}
}
