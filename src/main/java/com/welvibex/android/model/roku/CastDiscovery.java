/*
 * Tracks cast targets in static state: Roku devices found by a background discovery task, and
 * Chromecast routes read on demand from MediaRouter. queryRokuDevicesAsync starts at most one
 * RokuDiscoveryTask, seeded with the last raw results. Its listener stores the results, clears the
 * task reference so a new query can start, and posts a RokuDiscoveryEvent. getCachedRokuDevices
 * returns the stored list only when the Roku setting is "1" and the device is on Wi-Fi.
 */
package com.welvibex.android.model.roku;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.mediarouter.media.MediaRouter;

import com.welvibex.android.model.chromecast.ChromecastDeviceInfo;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.androidapp.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.discovery.RokuDiscoveryEvent;

import app.config.DataManager;
import app.ads2.AnalyticsTracker;
import app.ads2.NetworkStateHelper;

public class CastDiscovery
{
	private static final RokuDiscoveryTask.DiscoveryListener discoveryListener                = new RokuDiscoveryTask.DiscoveryListener()
	{
		@Override
		public void onDiscoveryCanceled()
		{
			clearRokuDiscoveryTask();
		}

		@Override
		public void onDiscoveryCompleted( @NonNull ArrayList<RokuDevice> foundDevices )
		{
			if( foundDevices.size() > 0 )
			{
				// The raw list is kept apart, without the local entry added below, because the
				// next discovery task is seeded with it.
				setRokuDevicesCurrent( foundDevices );

				setRokuDevices( new ArrayList<RokuDevice>() );	// Clear this so we can add the device to it
				getRokuDevices().addAll( foundDevices );
				// Index 0 holds a placeholder for the phone itself, so the stored list is one
				// longer than the number of devices found.
				final RokuDevice rokuDevice = new RokuDevice( "This Device", "", "", R.drawable.ic_phone_android_black_48dp, "" );
				rokuDevice.setReadableName( "This Device" );
				getRokuDevices().add( 0, rokuDevice );
			}
			else
			{
				// An empty result drops both lists, so getCachedRokuDevices returns null rather
				// than an empty list.
				setRokuDevices( null );
				setRokuDevicesCurrent( null );
			}

			clearRokuDiscoveryTask();
			EventBus.getDefault().post( new RokuDiscoveryEvent( true ) );
		}
	};
	private static       ArrayList<RokuDevice> rokuDevices;
	private static       ArrayList<RokuDevice> rokuDevices_current;
	private static       RokuDiscoveryTask     rokuDiscoveryTask;

	public static ArrayList getRokuDevices()
	{
		return rokuDevices;
	}

	public static void setRokuDevices( ArrayList val )
	{
		rokuDevices = val;
	}

	public static void setRokuDevicesCurrent( ArrayList val )
	{
		rokuDevices_current = val;
	}

	public static void clearRokuDiscoveryTask()
	{
		rokuDiscoveryTask = null;
	}

	public static ArrayList<RokuDevice> getCachedRokuDevices()
	{
		final ABTestSettings abTestSettings = DataManager.getInstance().abTestSettings;
		if( abTestSettings == null || abTestSettings.getRokuEnabled() == null || !abTestSettings.getRokuEnabled().equals( "1" ) || !NetworkStateHelper.onWifi )
		{
			return null;
		}

		return rokuDevices;
	}

	public static ArrayList<ChromecastDeviceInfo> getChromecastDevices( Activity activity )
	{
		final ArrayList<ChromecastDeviceInfo> deviceList = new ArrayList<>();

		final MediaRouter mediaRouter = MediaRouter.getInstance( activity );
		for( MediaRouter.RouteInfo route : mediaRouter.getRoutes() )
		{
			if( !route.supportsControlCategory( "android.media.intent.category.LIVE_VIDEO" ) )
			{
				continue;
			}

			if( route.getId().contains( "CastMediaRouteProviderService:" ) )
			{
				// 30 is the length of the marker text, so the id is everything after it. For
				// example, a route id ending in the marker followed by "abc" gives "abc".
				String deviceId = route.getId().substring( route.getId().indexOf( "CastMediaRouteProviderService:" ) + 30 );
				final ChromecastDeviceInfo deviceInfo = new ChromecastDeviceInfo( route.getName(), deviceId, R.drawable.ic_cast_black_48dp );
				if( deviceInfo.getId() != null )
				{
					deviceList.add( deviceInfo );
				}
			}
		}

		if( deviceList.size() > 0 )
		{
			AnalyticsTracker.sendGaEvent( "Connected Devices", null, "ChromeCast", String.valueOf( deviceList.size() ), 0 );
		}
		return deviceList;
	}

	public static void queryRokuDevicesAsync()
	{
		// Off Wi-Fi the list is cleared without a scan, and the posted event carries whether a
		// list existed before clearing.
		if( !NetworkStateHelper.onWifi )
		{
			boolean haveDevices = rokuDevices != null;
			rokuDevices = null;
			EventBus.getDefault().post( new RokuDiscoveryEvent( haveDevices ) );
			return;
		}

		// A running discovery is left alone. Only the listener resets this reference, on
		// completion or on cancel.
		if( rokuDiscoveryTask != null )
		{
			return;
		}

		rokuDiscoveryTask = new RokuDiscoveryTask( rokuDevices_current, discoveryListener );
		rokuDiscoveryTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
	}
}
