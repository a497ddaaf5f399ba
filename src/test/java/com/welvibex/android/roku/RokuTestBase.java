package com.welvibex.android.roku;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.welvibex.android.AppTestBase;
import com.welvibex.android.Application;
import com.welvibex.android.model.roku.CastDiscovery;
import com.welvibex.android.model.roku.SSDPClient;
import com.welvibex.android.view.MainActivity;
import com.welvibex.stub.roku.RokuSsdpResponder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.androidapp.R;
import com.welvibex.stub.server.BackendServer;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import app.ui.listeners.MovieDetailFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Roku tests: the stand-in Roku answers the app's discovery search on this machine (its ECP calls
 * go to the stand-in server), and the phone is on a Wi-Fi network, as the remote needs.
 */
abstract class RokuTestBase extends AppTestBase {

    static RokuSsdpResponder roku;

    @BeforeClass
    public static void startRoku() throws Exception {
        roku = new RokuSsdpResponder(server.getBaseUrl());
        System.setProperty(SSDPClient.DISCOVERY_ADDRESS_PROPERTY, "127.0.0.1:" + roku.start(0));
    }

    @AfterClass
    public static void stopRoku() {
        roku.stop();
        System.clearProperty(SSDPClient.DISCOVERY_ADDRESS_PROPERTY);
    }

    /** The system reports a Wi-Fi network with internet to the app's network callbacks. */
    static void joinWifi() {
        ConnectivityManager manager = (ConnectivityManager) Application.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(7);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(network, capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) callback.onAvailable(network);
    }

    /** Starts the app on Wi-Fi and waits until its discovery has found the stand-in Roku and the remote button shows. */
    static MainActivity launchWithRoku() {
        skipOnboarding();
        joinWifi();
        MainActivity activity = launchMainActivity().get();
        waitUntil("the Roku found", () -> CastDiscovery.getCachedRokuDevices() != null);
        waitUntil("the remote button", () -> activity.binding.floatingButton.isShown());
        return activity;
    }

    /**
     * Taps the first movie on Top Picks that the source offers, and waits for its page's source
     * rows; returns the page.
     */
    static MovieDetailFragment openMovieOn(MainActivity activity, long sourceId) throws Exception {
        Set<Long> movies = new HashSet<>();
        for (JsonNode movie : new ObjectMapper().readTree(new File(BackendServer.CATALOGUE_PATH)).path("movies")) {
            for (JsonNode source : movie.path("sources")) if (source.path("id").asLong() == sourceId) movies.add(movie.path("id").asLong());
        }
        waitUntil("a movie of source " + sourceId + " on Top Picks", () -> movieCell(activity.getWindow().getDecorView(), movies) != null);
        movieCell(activity.getWindow().getDecorView(), movies).performClick();
        MovieDetailFragment detail = waitForTop(activity, MovieDetailFragment.class);
        waitUntil("the movie's sources", () -> detail.movieData != null && ((ViewGroup) detail.getSourcesPanel().sourcesPanels).getChildCount() > 0);
        return detail;
    }

    static BrowseCell movieCell(View view, Set<Long> movies) {
        if (view instanceof BrowseCell && ((BrowseCell) view).video instanceof Video && movies.contains(((Video) ((BrowseCell) view).video).getId())) return (BrowseCell) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BrowseCell cell = movieCell(((ViewGroup) view).getChildAt(i), movies);
            if (cell != null) return cell;
        }
        return null;
    }

    /** In the open "Watch with ... on" dialog, picks the Roku of that name. */
    static void chooseDevice(String name) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView label = list.getAdapter().getView(i, null, list).findViewById(R.id.roku_text);
            if (label.getText().toString().equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no device " + name + " to choose");
    }

    /** Whether the Roku stand-in has been sent this ECP request ("POST keypress/Home"). */
    static boolean rokuGot(String request) {
        return server.requestLog().contains(request);
    }
}
