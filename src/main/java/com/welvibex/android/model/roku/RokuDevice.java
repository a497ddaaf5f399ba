/*
 * Represents one Roku device and controls it over HTTP. Each remote action becomes a POST to the
 * device's location plus a path such as "keypress/Back". fireRokuUrl sends the POST on an
 * AsyncTask and reports the result on the UI thread through an optional RokuCallback.
 * deeplinkToRoku runs a RokuAppsQueryTask and branches on the URL it returns: an install URL leads
 * to a subscription screen or an install dialog, and a launch URL leads to the remote screen,
 * possibly after a notice. openRokuRemote saves the active device in LocalPrefsHolder before
 * pushing RokuRemoteFragment.
 */
package com.welvibex.android.model.roku;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.data.request.SourceLauncher;
import app.data.request.SourcePlayerBase;
import app.image2.ImageCache;
import app.roku.RokuCallback;
import app.roku.RokuRemoteFragment;
import app.ui2.FragmentHostActivity;
import app.ui2.SubscribeFragment;
import app.ads2.AnalyticsTracker;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class RokuDevice {

	/**
	 * Button codes that pressButtonOnRoku translates into key names; dpadPressOnRoku only
	 * understands the four arrow codes.
	 */
	public static final int  ROKU_REMOTE_SELECT_COMMAND      = 1;
	public static final int  ROKU_REMOTE_BACK_COMMAND        = 2;
	public static final int  ROKU_REMOTE_BACKSPACE_COMMAND   = 3;
	public static final int  ROKU_REMOTE_HOME_COMMAND        = 4;
	public static final int  ROKU_REMOTE_REPLAY_COMMAND      = 5;
	public static final int  ROKU_REMOTE_STAR_COMMAND        = 6;
	public static final int  ROKU_REMOTE_REWIND_COMMAND      = 7;
	public static final int  ROKU_REMOTE_PLAY_PAUSE_COMMAND  = 8;
	public static final int  ROKU_REMOTE_FASTFORWARD_COMMAND = 9;
	public static final int  ROKU_REMOTE_LEFT_COMMAND        = 10;
	public static final int  ROKU_REMOTE_RIGHT_COMMAND       = 11;
	public static final int  ROKU_REMOTE_UP_COMMAND          = 12;
	public static final int  ROKU_REMOTE_DOWN_COMMAND        = 13;
	public static final int  ROKU_REMOTE_ENTER_COMMAND       = 14;
	/**
	 * These select the keydown or keyup path in dpadPressOnRoku and are not button codes;
	 * pressButtonOnRoku has no case for them.
	 */
	public static final  int  ROKU_KEY_DOWN                   = 15;
	public static final  int  ROKU_KEY_UP                     = 16;
	/**
	 * Bundle key for the device location, used both in the subscribe screen arguments and in the
	 * remote screen arguments.
	 */
	public static final  String ROKU_LOCATION                   = "roku_location";
	/**
	 * Put in the remote screen's arguments only when openRokuRemote receives a Source, which in
	 * this class happens only from onAddChannelClicked.
	 */
	public static final  String INSTALL_SOURCE_ID               = "install_source_id";

	/**
	 * Outcome of one fireRokuUrl request; timeout covers SocketTimeoutException and
	 * ConnectException and goes to onTimeOut instead of onError.
	 */
	public enum RokuResult {
		success,
		failure,
		timeout
	}

	/**
	 * Not assigned anywhere in this class.
	 */
	public  String id;
	private String userDeviceName;
	private String modelName;
	private String deviceId;
	private int iconId;
	/**
	 * Base URL of the device; request paths are appended with no separator, so it must end with a
	 * slash.
	 */
	private String location;
	/**
	 * Not set by the constructor, so it stays null until setReadableName; it is passed on as the
	 * device name to the remote and subscribe screens.
	 */
	private String readableName;

	public RokuDevice(@NonNull String userDeviceName,
					  @NonNull String modelName,
					  @NonNull String deviceId,
					  int iconId,
					  @NonNull String location) {
		this.userDeviceName = userDeviceName;
		this.modelName = modelName;
		this.deviceId = deviceId;
		this.iconId = iconId;
		this.location = location;
	}

	public String getUserDeviceName() {
		return userDeviceName;
	}

	public String getModelName() {
		return modelName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getIconId() {
		return iconId;
	}

	public String getLocation() {
		return location;
	}

	public String getReadableName() {
		return readableName;
	}

	public void setUserDeviceName(String userDeviceName) {
		this.userDeviceName = userDeviceName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setReadableName(String readableName) {
		this.readableName = readableName;
	}

	/**
	 * Nothing happens until the query task finishes; the listener below then decides between the
	 * install flow and the launch flow from the returned URL.
	 */
	public void deeplinkToRoku(final MainActivity theActivity, final Source theSource, final String theDeeplinkURL){
		//listener for the apps query on the roku device
		RokuAppsQueryTask.QueryListener listener = new RokuAppsQueryTask.QueryListener() {
			@Override
			public void onQuerySuccess(@NonNull String successUrl) {
				//this is the install url
				if(successUrl.contains("/launch/11?")) {

					// The subscribe screen is shown only when the overlay flag is exactly 1 and a
					// subscription dialog exists; otherwise the install dialog is used directly.
					if (theSource.getShow_signup_overlay() == 1 && theSource.getSubscription_dialog() != null) {
						SourcePlayerBase sourcePlayerBase = SourceLauncher.getSourceHandler(theSource);
						sourcePlayerBase.setOrigin("Roku");
						final FragmentHostActivity hostActivity = theActivity;
						String rokuLocation = getLocation();
						String rokuDeviceId = getDeviceId();
						String rokuDeviceName = getReadableName();
						SubscribeFragment subscribeFragment = new SubscribeFragment();
						Bundle bundle = new Bundle();
						bundle.putLong("sourceid", sourcePlayerBase.sourceId);
						bundle.putString("title", sourcePlayerBase.title);
						String origin = sourcePlayerBase.origin;
						bundle.putString("origin", origin == null ? "unknown" : origin);
						bundle.putString("roku_install_url", successUrl);
						bundle.putString(ROKU_LOCATION, rokuLocation);
						bundle.putString("roku_device_id", rokuDeviceId);
						bundle.putString("roku_device_name", rokuDeviceName);
						subscribeFragment.setArguments(bundle);
						hostActivity.showMainScreen(subscribeFragment);
					} else {
						RokuDevice.dialogInstallRokuChannel(theActivity, theSource, successUrl, getLocation(), getDeviceId(), getReadableName());
					}
				// This is the launch url
				}else if (successUrl.contains("/launch")) {
					AnalyticsTracker.sendGaEvent("Roku", null,
							"Deeplink", theSource.getName(), 0);
					// An empty deeplink URL goes through the not-supported notice, which opens the
					// remote itself once confirmed or when suppressed.
					if (theDeeplinkURL.isEmpty()) {
						RokuDevice.showDeeplinkNotSupportedDialog(RokuDevice.this, theActivity, theSource.getRoku_id(), theSource.getName());
					} else {
						RokuDevice.openRokuRemote(theActivity, getLocation(), getDeviceId(), getReadableName(), null);
					}
					// The launch URL is still POSTed in both branches, with no callback, so its
					// failures and timeouts are ignored.
					fireRokuUrlSilently(successUrl);
				}

			}

			@Override
			public void onQueryError(@NonNull String errorCode) {
				// showDialogRokuError picks the not-found wording only when errorCode equals
				// "404".
				RokuDevice.showRokuError(theActivity, errorCode);
			}};
		//start the async task for getting the query for the channel
		RokuAppsQueryTask queryTask = new RokuAppsQueryTask(getLocation(), theSource, theDeeplinkURL, listener);
		queryTask.execute();
	}

	static void onRokuErrorOkClicked(DialogInterface dialog, int which){
		dialog.dismiss();
	}

	static void onRokuErrorDismissClicked(DialogInterface dialog, int which){
		dialog.dismiss();
	}

	/**
	 * Writes the checkbox state under the same key format that dialogRokuDeeplinkNotSupported
	 * reads; leaving it unchecked stores false, so the notice keeps appearing.
	 */
	static void onDeeplinkAlertConfirmed(RokuDevice roku, String rokuId, CheckBox checkbox, MainActivity mainActivity, DialogInterface dialog, int which){
		ImageCache prefsHolder = LocalPrefsHolder.instance;
		boolean dontShowAgain = checkbox.isChecked();
		prefsHolder.putPrefBoolean(String.format("roku alert source: %s", rokuId), dontShowAgain);
		openRokuRemote(mainActivity, roku.getLocation(), roku.getDeviceId(), roku.getReadableName(), null);
	}

	public static void showDeeplinkNotSupportedDialog(RokuDevice theRokuDevice, MainActivity theActivity, String sourceRokuId, String theSourceName) {
		theRokuDevice.dialogRokuDeeplinkNotSupported(theActivity, sourceRokuId, theSourceName);
	}

	/**
	 * Sends Backspace first, then POSTs the install URL. The dialog appears only if that request
	 * ends in success. Cancel leads to analytics and a Back press, and Add Channel leads to a
	 * Select press and the remote screen.
	 */
	public static void dialogInstallRokuChannel(final MainActivity theActivity, final Source theSource, String theAppLink, final String theLocation, final String theRokuId, final String theRokuName) {
		RokuDevice.pressButtonOnRoku(ROKU_REMOTE_BACKSPACE_COMMAND, theLocation, null);

		RokuDevice.fireRokuUrl(theAppLink, new RokuCallback() {
			@Override
			public void onSuccess() {
				AnalyticsTracker.sendGaEvent("Roku", null, "Install Dialog Loaded", theSource.getName(), 0);
				AlertDialog.Builder builder = new AlertDialog.Builder(theActivity, R.style.ThemeAlertDialog)
						.setTitle(theActivity.getString(R.string.roku_dialog_install_app_title))
						.setMessage(theActivity.getString(R.string.roku_dialog_install_app_message, theSource.getName()));

				builder.setPositiveButton("Add Channel", (dialog, which) -> onAddChannelClicked(theSource, theLocation, theActivity, theRokuId, theRokuName, dialog, which));
				// cancel() rather than dismiss() makes the cancel listener below run, so the Back
				// press is sent for the button as well as for back or outside taps.
				builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
				builder.setOnCancelListener(dialog ->  {
					AnalyticsTracker.sendGaEvent("Roku", null, "Install Dialog Cancelled", theSource.getName(), 0);
					RokuDevice.pressButtonOnRoku(ROKU_REMOTE_BACK_COMMAND, theLocation, null);
				});
				AlertDialog installDialog = builder.create();
				installDialog.show();
			}

			@Override
			public void onError(final int theResponseCode, @Nullable final String errorString) {
				AlertDialog.Builder builder = new AlertDialog.Builder(theActivity, R.style.ThemeAlertDialog)
						.setTitle(theActivity.getString(R.string.error));
				if (errorString != null) {
					builder.setMessage(errorString);
				} else {
					// errorString is set only for non-200/202 replies that reached the status
					// check. A 404 comes through FileNotFoundException with errorString null and
					// shows channel-not-found. Other exceptions leave the code at 0 and show the
					// generic message.
					int stringId = theResponseCode == 404 ? R.string.roku_channel_not_found : R.string.something_wrong;
					builder.setMessage(theActivity.getString(stringId));
				}

				builder.setNegativeButton(R.string.cancel, null)
						.setCancelable(true)
						.create()
						.show();

				AnalyticsTracker.sendGaEvent("Roku", null, "Install Dialog Error Thrown with response code: " + theResponseCode, theSource.getName(), 0);
				FirebaseCrashlytics.getInstance().recordException(new Exception("Roku Error: Install Dialog Thrown with Error Code: " + theResponseCode));
			}
		});
	}

	/**
	 * Shows the notice unless this source's preference exists and is true; the remote opens only
	 * after OK or when the notice is suppressed.
	 */
	private void dialogRokuDeeplinkNotSupported(final MainActivity theActivity, String sourceRokuId, String sourceName) {
		ImageCache preferences = LocalPrefsHolder.instance;
		String deeplinkMessagePrefsKey = String.format("roku alert source: %s", sourceRokuId);
		// Example: stored false gives !(true && false) = true, so the notice shows; stored true
		// gives false and skips it.
		boolean showDeeplinkAlert = !(preferences.hasPref(deeplinkMessagePrefsKey) && preferences.getPrefBoolean(deeplinkMessagePrefsKey, false));

		if (showDeeplinkAlert){
			View customView = theActivity.getLayoutInflater().inflate(R.layout.source_alert, null);
			TextView messageView = customView.findViewById(R.id.message);
			final CheckBox checkbox = customView.findViewById(R.id.checkbox);
			messageView.setText(theActivity.getString(R.string.roku_deeplink_not_supported_message, sourceName));
			checkbox.setText(theActivity.getString(R.string.roku_dont_show_source_alert, sourceName));

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(theActivity, R.style.ThemeAlertDialog)
					.setTitle(R.string.deep_linking_not_supported)
					.setView(customView)
					.setPositiveButton("OK", (dialog, which) -> onDeeplinkAlertConfirmed(this, sourceRokuId, checkbox, theActivity, dialog, which));

			dialogBuilder.show();

		} else {
			openRokuRemote(theActivity, getLocation(), getDeviceId(), getReadableName(), null);
		}
	}

	/**
	 * Unknown button codes leave direction empty and send a URL ending in "keydown/" or "keyup/";
	 * a rokuKey other than 15 or 16 sends nothing.
	 */
	public static void dpadPressOnRoku(int theRokuButton, String theLocation, int rokuKey, RokuCallback callback){
		String direction = "";
		switch (theRokuButton) {
			case ROKU_REMOTE_UP_COMMAND:
				direction = "Up";
				break;
			case ROKU_REMOTE_RIGHT_COMMAND:
				direction = "Right";
				break;
			case ROKU_REMOTE_DOWN_COMMAND:
				direction = "Down";
				break;
			case ROKU_REMOTE_LEFT_COMMAND:
				direction = "Left";
				break;
			default:
				break;
		}
		if (rokuKey == ROKU_KEY_DOWN){
			String mRokuRemoteUrlDPAD = theLocation + "keydown/" + direction;
			RokuDevice.fireRokuUrl(mRokuRemoteUrlDPAD, callback);
		}
		else if (rokuKey == ROKU_KEY_UP){
			String mRokuRemoteUrlDPAD = theLocation + "keyup/" + direction;
			RokuDevice.fireRokuUrl(mRokuRemoteUrlDPAD, callback);
		}
	}

	public static void fireRokuUrlSilently(String theUrl) {
		fireRokuUrl(theUrl, null);
	}

	public static void showRokuError(MainActivity theActivity, String theError){
		showDialogRokuError(theActivity, theError);
	}

	/**
	 * Each call starts its own AsyncTask. responseCode and errorMessage are written in
	 * doInBackground and read in onPostExecute.
	 */
	private static void fireRokuUrl(final String theFullRokuUrl, final RokuCallback listener) {
		new AsyncTask<String, Void, RokuResult>() {
			private int responseCode;
			@Nullable
			String errorMessage;

			@Override
			@NonNull
			public RokuResult doInBackground(String... urls) {
				HttpURLConnection urlConnection = null;
				try {
					URL url = new URL(urls[0]);
					try {
						urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
						// POST with output enabled but no body written; only the path carries the
						// command.
						urlConnection.setRequestMethod("POST");

						urlConnection.setDoOutput(true);
						// Exceeding 3000 ms on connect or read raises SocketTimeoutException and
						// yields timeout.
						urlConnection.setConnectTimeout(3000);
						urlConnection.setReadTimeout(3000);
						// send the connection: this is important
						urlConnection.getInputStream();

						responseCode = urlConnection.getResponseCode();
						// Only 200 and 202 count as success; any other body from the error stream
						// is joined without newlines into errorMessage.
						if (responseCode != 200 && responseCode != 202) {
							InputStream errStream = urlConnection.getErrorStream();
							BufferedReader br = new BufferedReader(new InputStreamReader(errStream));
							errorMessage = "";
							StringBuilder sb = new StringBuilder();
							String line;
							while ((line = br.readLine()) != null) {
								sb.append(line);
							}
							errorMessage = sb.toString();
							return RokuResult.failure;
						}

						return RokuResult.success;

					} catch (SocketTimeoutException | ConnectException e) {
						return RokuResult.timeout;
					} catch (FileNotFoundException e) {
						// 404 from the roku API
						responseCode = 404;
						return RokuResult.failure;
					} catch (Exception e) {
						return RokuResult.failure;
					} finally {
						if (urlConnection != null) {
							urlConnection.disconnect();
						}
					}
				} catch (Exception e) {
					return RokuResult.failure;
				}
			}

			@Override
			public void onPostExecute(@NonNull RokuResult result) {
				switch (result) {
					case success:
						// A null listener makes the request fire-and-forget in every outcome.
						if (listener != null) {
							listener.onSuccess();
						}
						break;
					case failure:
						if (listener != null) {
							listener.onError(responseCode, errorMessage);
						}
						break;
					case timeout:
						// Timeouts on keyup requests are dropped so a release is never reported;
						// every other URL reports timeouts.
						if (!theFullRokuUrl.contains("keyup")) {
							if (listener != null) {
								listener.onTimeOut();
							}
						}
						break;
				}
			}
		}.execute(theFullRokuUrl);
	}

	/**
	 * Stores the device id, name and location as the active Roku before pushing the fragment; a
	 * null Source omits INSTALL_SOURCE_ID.
	 */
	public static void openRokuRemote(MainActivity theActivity, String theLocation, String theDeviceId, String theDeviceName, Source theSource){
		Fragment fragment = new RokuRemoteFragment();
		Bundle bundle = new Bundle();
		bundle.putString(ROKU_LOCATION, theLocation);

		LocalPrefsHolder.instance.putPrefString("current_active_roku_id", theDeviceId);
		LocalPrefsHolder.instance.putPrefString("current_active_roku_name", theDeviceName);
		LocalPrefsHolder.instance.putPrefString("current_active_roku_location", theLocation);

		if (theSource != null) {
			bundle.putLong(INSTALL_SOURCE_ID, theSource.getId());
		}

		fragment.setArguments(bundle);

		theActivity.pushFragment(fragment);
	}

	/**
	 * Presses Select on the device, then opens the remote with the Source so it receives
	 * INSTALL_SOURCE_ID.
	 */
	private static void onAddChannelClicked(Source theSource, String theLocation, MainActivity theActivity, String theRokuDeviceId, String theRokuDeviceName, DialogInterface dialog, int which) {
		AnalyticsTracker.sendGaEvent("Roku", null, "App Installed", theSource.getName(), 0);
		RokuDevice.pressButtonOnRoku(ROKU_REMOTE_SELECT_COMMAND, theLocation, null);

		RokuDevice.openRokuRemote(theActivity, theLocation, theRokuDeviceId, theRokuDeviceName, theSource);
	}

	/**
	 * A code with no case here, such as 15, leaves key empty and posts to "keypress/". STAR maps
	 * to "Info" and PLAY_PAUSE to "Play".
	 */
	public static void pressButtonOnRoku(int theRokuButton, String theLocation, RokuCallback callback){
		String key = "";
		switch (theRokuButton) {
			case ROKU_REMOTE_BACK_COMMAND:
				key = "Back";
				break;
			case ROKU_REMOTE_SELECT_COMMAND:
				key = "Select";
				break;
			case ROKU_REMOTE_UP_COMMAND:
				key = "Up";
				break;
			case ROKU_REMOTE_RIGHT_COMMAND:
				key = "Right";
				break;
			case ROKU_REMOTE_DOWN_COMMAND:
				key = "Down";
				break;
			case ROKU_REMOTE_LEFT_COMMAND:
				key = "Left";
				break;
			case ROKU_REMOTE_PLAY_PAUSE_COMMAND:
				key = "Play";
				break;
			case ROKU_REMOTE_REWIND_COMMAND:
				key = "Rev";
				break;
			case ROKU_REMOTE_FASTFORWARD_COMMAND:
				key = "Fwd";
				break;
			case ROKU_REMOTE_REPLAY_COMMAND:
				key = "InstantReplay";
				break;
			case ROKU_REMOTE_HOME_COMMAND:
				key = "Home";
				break;
			case ROKU_REMOTE_STAR_COMMAND:
				key = "Info";
				break;
			case ROKU_REMOTE_ENTER_COMMAND:
				key = "Enter";
				break;
			case ROKU_REMOTE_BACKSPACE_COMMAND:
				key = "Backspace";
				break;
		}
		String mRokuRemoteUrl = theLocation + "keypress/" + key;
		RokuDevice.fireRokuUrl(mRokuRemoteUrl, callback);
	}

	/**
	 * Example: "a" posts to the location plus "keypress/Lit_a".
	 */
	public static void pressKeyboardButtonOnRoku(String theCharacter, String theLocation, RokuCallback callback){
		String finalKey = "Lit_" + theCharacter;
		String mRokuRemoteUrl = theLocation + "keypress/" + finalKey;
		RokuDevice.fireRokuUrl(mRokuRemoteUrl, callback);
	}

	/**
	 * The 404 branch applies only when theError is exactly "404"; any other value gets the
	 * unknown-error title and message.
	 */
	private static void showDialogRokuError(Activity theActivity, String theError){
		AlertDialog.Builder builder = new AlertDialog.Builder(theActivity, R.style.Dialog);


		if (theError.equals("404")){
			builder.setTitle(theActivity.getString(R.string.roku_dialog_404_error_title));
			builder.setMessage(theActivity.getString(R.string.roku_dialog_404_error_message));
			builder.setPositiveButton("OK", (dialog, which) -> onRokuErrorOkClicked(dialog, which));
		}
		else {
			builder.setTitle(theActivity.getString(R.string.roku_dialog_unknown_error_title));
			builder.setMessage(theActivity.getString(R.string.roku_dialog_unknown_error_message));
			builder.setPositiveButton("OK", (dialog, which) -> onRokuErrorDismissClicked(dialog, which));
		}

		AlertDialog houstonDialog = builder.create();
		houstonDialog.show();
	}
}
