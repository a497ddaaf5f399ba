package com.welvibex.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.welvibex.android.Application;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.source.EmbeddedSourceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.callbacks.DeviceIdentifiers;
import app.ui.listeners.MovieDetailFragment;
import panel.SourcePanelHolder;

/**
 * Riverlight, a source the app plays itself, on a movie's detail opens the in-app player:
 * ExoPlayer is given the catalogue's stream URL for the movie and asks the server for it, and the
 * IMA ads loader gets the source's pre-roll tag with the device id. Play services report no Cast
 * device here, so playback stays local.
 */
public class EmbeddedPlayerTest extends PlayerTestBase {

    @Test
    public void embeddedSourcePlaysTheStreamWithItsPreRollAd() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        MovieDetailFragment detail = openMovie(activity);
        ViewGroup rows = (ViewGroup) detail.getSourcesPanel().sourcesPanels;
        waitUntil("the source rows", () -> {
            runFrames(activity, 16);
            return rows.getChildCount() > 0;
        });
        for (int i = 0; i < rows.getChildCount(); i++) {
            SourcePanelHolder row = (SourcePanelHolder) rows.getChildAt(i).getTag();
            if (row.panelContent.item.kind.getId() == 101) row.clickableArea.performClick();
        }
        Intent[] started = new Intent[1];
        waitUntil("the player's start", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        EmbeddedSourceActivity player = Robolectric.buildActivity(EmbeddedSourceActivity.class, started[0]).setup().get();

        // Riverlight's links in the catalogue: {base}/watch/101/{type}/{id}/video and {base}/ads/vast/101.
        MediaItem.LocalConfiguration item = player.player.getCurrentMediaItem().localConfiguration;
        assertEquals(server.getBaseUrl() + "watch/101/movie/" + MOVIE_ID + "/video", item.uri.toString());
        Uri adTag = item.adsConfiguration.adTagUri;
        assertEquals(server.getBaseUrl() + "ads/vast/101?device_id=" + DeviceIdentifiers.getDeviceId(2), adTag.toString());
        ImaAdsLoader ads = Application.instance.adsLoader;
        assertSame(player.player, ads.player);
        waitUntil("the pre-roll request", () -> ads.adTagDataSpecs.values().stream().anyMatch(spec -> spec.uri.equals(adTag)));
        waitUntil("the player's request for the stream", () -> server.requestLog().contains("GET watch/101/movie/" + MOVIE_ID + "/video"));
        assertTrue(player.player.getPlayWhenReady());
        assertEquals("Undertow Radio", player.getSupportActionBar().getTitle().toString());
        assertNull(player.castObjects);
        assertEquals(View.GONE, player.binding.remoteControls.getVisibility());
    }
}
