/*
 * Taps the first cell of the Top Picks "Live Channels" row, takes the intent MainActivity starts,
 * and builds the in-app player from it. The player's media item must point at the stub server's
 * stream path for that channel and carry no ads configuration. The stream must actually be
 * requested, and the live mark must show while the controls are hidden.
 */
package com.welvibex.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.MediaItem;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.source.EmbeddedSourceActivity;
import com.welvibex.android.view.widgets.LiveStreamCell;
import com.welvibex.androidapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.toppicks.BaseSectionHolder;

/**
 * A live channel tapped on Top Picks plays in the in-app player: the channel's HLS video URL from
 * the catalogue, without ads or a seek bar, with the live mark shown.
 */
public class LiveStreamPlayerTest extends PlayerTestBase {

    @Test
    public void liveChannelPlaysItsStreamLive() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        BaseSectionHolder row = (BaseSectionHolder) topPicksRow(activity, "Live Channels");
        // Each child of the row's container carries its LiveStreamCell as its tag; the first one
        // is tapped.
        LiveStreamCell cell = (LiveStreamCell) row.container.getChildAt(0).getTag();
        cell.performClick();
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps it
        // from the call that finds it.
        waitUntil("the player's start", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The shadow only records the start, so the player activity is built from that intent
        // here.
        EmbeddedSourceActivity player = Robolectric.buildActivity(EmbeddedSourceActivity.class, started[0]).setup().get();

        MediaItem.LocalConfiguration item = player.player.getCurrentMediaItem().localConfiguration;
        assertEquals(server.getBaseUrl() + "stream/" + cell.liveStream.getId() + "/video", item.uri.toString());
        // A null adsConfiguration means no ad tag is attached to the live item.
        assertNull(item.adsConfiguration);
        waitUntil("the player's request for the stream", () -> server.requestLog().contains("GET stream/" + cell.liveStream.getId() + "/video"));
        assertEquals(View.VISIBLE, player.findViewById(R.id.liveTextView).getVisibility());
        // The controls wrapper holds the seek bar, so GONE here means no seeking on a live stream.
        assertEquals(View.GONE, player.findViewById(R.id.player_controls_wrapper).getVisibility());
    }
}
