/*
 * Routes a tap on a browse item to the matching screen or player and reports it to analytics
 * first. onItemClicked is the entry point: it dispatches on the runtime type of the item, and for
 * videos on the video type, to playClip, openMovie, openShow, or inline live-stream and episode
 * handling. Each path sends one event through sendAnalyticsEvent before navigating. openMovie and
 * openShow share one pattern: an optional Amplitude event, then a fragment from
 * BrowseFragmentFactory, then either a poster transition or a plain fragment push.
 */
package app.browse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;

import app.strings.StringHelper;

import app.ads.PlayerIntentFactory;
import app.ads2.AnalyticsTracker;
import app.ads2.BrowseSelectionListener;
import app.ads2.CustomTabsHelper;
import app.ads2.VideoUtils;
import app.callbacks.DeviceIdentifiers;
import app.config.DataManager;
import app.data.request.SourceButtonHandler;
import app.data.request.SourceLauncher;
import app.filter2.FilterManagerHolder;
import app.filter2.SourceFilter;
import app.ui2.PlayerFragment;

import com.bumptech.glide.f_2;
import com.google.common.collect.j7_2;
import com.google.firebase.concurrent.q_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.HistoryItem;
import com.welvibex.android.model.browse.LiveStreamBrowse;
import com.welvibex.android.model.browse.LiveStreamSource;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.clip.Clip;
import com.welvibex.android.model.favorite.Favorite;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.BrowseCell;

import app.text.TextUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.Random;

public abstract class BrowseClickHelper {

    /**
     * Builds the positional index from n2: null gives 0, and any other value is shifted by one, so
     * 4 becomes 5. When s3 is non-null, the call sends (s2, s4, s3) and s is ignored. When s3 is
     * null, it sends (s, s2, s4), where s may itself be null. s4 must be non-null on every path.
     */
    public static final void sendAnalyticsEvent(final int n, final String s, final String s2, final String s4, final String s3, final Integer n2) {
        if (s == null) {
            if (s3 == null) {
                Objects.requireNonNull(s4);
                int intValue;
                if (n2 != null) {
                    intValue = n2;
                    intValue = intValue + 1;
                }
                else {
                    intValue = 0;
                }
                AnalyticsTracker.sendGaEvent(q_2.g(n), null, s2, s4, intValue);
            }
            else {
                Objects.requireNonNull(s4);
                int intValue2;
                if (n2 != null) {
                    intValue2 = n2;
                    intValue2 = intValue2 + 1;
                }
                else {
                    intValue2 = 0;
                }
                AnalyticsTracker.sendGaEvent(q_2.g(n), s2, s4, s3, intValue2);
            }
        }
        else if (s3 == null) {
            Objects.requireNonNull(s4);
            int intValue3;
            if (n2 != null) {
                intValue3 = n2;
                intValue3 = intValue3 + 1;
            }
            else {
                intValue3 = 0;
            }
            AnalyticsTracker.sendGaEvent(q_2.g(n), s, s2, s4, intValue3);
        }
        else {
            Objects.requireNonNull(s4);
            int intValue4;
            if (n2 != null) {
                intValue4 = n2;
                intValue4 = intValue4 + 1;
            }
            else {
                intValue4 = 0;
            }
            AnalyticsTracker.sendGaEvent(q_2.g(n), s2, s4, s3, intValue4);
        }
    }

    /**
     * The video must really be a Clip, or the cast throws. The clip's sources are copied before
     * sorting so the clip's own collection keeps its order.
     */
    public static final void playClip(final MainActivity mainActivity, final String str, final BrowseCell browseCell, final int n, final Video video) {
        final Clip clip = (Clip)video;
        final ArrayList list = new ArrayList((Collection)clip.getSource());
        // A clip with no sources does nothing: no playback and no error report.
        if (list.isEmpty() ^ true) {
            final LongSparseArray sourceIndexById = DataManager.getInstance().sourceIndexById;
            // The sort is driven by DataManager's sourceIndexById, and only the first source after
            // sorting is used for playback.
            Collections.sort(list, new j7_2(sourceIndexById, 1));
            final Source source = (Source)list.get(0);
            // If the chosen source is not in SourcesStorageHolder, a non-fatal exception is
            // recorded and playback is skipped.
            if (!SourcesStorageHolder.INSTANCE.hasSourceId(source.getId())) {
                final FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                final long id = clip.getId();
                final long id2 = source.getId();
                final StringBuilder sb = new StringBuilder();
                sb.append("Clip ");
                sb.append(id);
                sb.append(" refers to source ");
                instance.recordException(new IllegalStateException(StringHelper.appendAndBuild(sb, id2, " which is not available")));
                return;
            }
            // A caller prefix becomes part of the title, so "Season 1" with clip "Teaser" gives
            // "Season 1 - Teaser". Without a prefix, the clip's name must be non-null.
            String p;
            if (str != null) {
                p = StringHelper.concatTriple(str, " - ", clip.getName());
            }
            else {
                p = clip.getName();
                Objects.requireNonNull(p);
            }
            // The player handler is built and immediately triggered with the tapped cell, as if
            // its button had been pressed.
            SourceLauncher.createSourcePlayer(mainActivity, source, n, clip.getParent_id(), clip.getType(), p, 0L, null, null, null, null, null, null, null, null).onClick(browseCell);
        }
    }

    /**
     * displayName overrides the default action text. In that case the label gets " Pressed"
     * appended: displayName "Trending" on a movie named "Heat" sends action "Trending" with label
     * "Heat Pressed". Otherwise the action is "Movie Pressed" and the label is just "Heat".
     */
    public static final PlayerFragment openMovie(final MainActivity mainActivity, final BrowseSelectionListener browseSelectionListener, final BrowseCell posterView, final int n, final String s, final ObjectWithId objectWithId, final String displayName, final String s2, final Integer n2, final boolean b) {
        final String action = displayName == null ? "Movie Pressed" : displayName;
        final String displayName2 = VideoUtils.getDisplayName(objectWithId);
        final String label;
        if (displayName != null) {
            label = StringHelper.concatPair(displayName2, " Pressed");
        }
        else {
            label = displayName2;
        }
        sendAnalyticsEvent(n, s, action, label, s2, n2);
        // The Amplitude event is only sent when the caller passes b as true. The GA event above is
        // always sent.
        if (b) {
            AnalyticsTracker.logAmplitudeEvent(q_2.g(n), Collections.singletonMap("type", "movie"));
        }
        final PlayerFragment browseFragment = BrowseFragmentFactory.createBrowseFragment(objectWithId, null);
        // With a poster view, the fragment is shown through the shared poster transition. Without
        // one, it is pushed directly. Either way, the caller gets the created fragment back.
        if (posterView != null) {
            mainActivity.startPosterTransition(browseSelectionListener, posterView, browseFragment);
        }
        else {
            mainActivity.pushFragment(browseFragment);
        }
        return browseFragment;
    }

    /**
     * Follows openMovie's analytics rules with "Show Pressed" as the default action. It also
     * passes a "source" argument to the new fragment.
     */
    public static final PlayerFragment openShow(final MainActivity mainActivity, final BrowseSelectionListener browseSelectionListener, final BrowseCell posterView, final int n, final String s, final ObjectWithId objectWithId, final String value, final String displayName, final String s2, final Integer n2, final boolean b) {
        final String action = displayName == null ? "Show Pressed" : displayName;
        final String displayName2 = VideoUtils.getDisplayName(objectWithId);
        final String label;
        if (displayName != null) {
            label = StringHelper.concatPair(displayName2, " Pressed");
        }
        else {
            label = displayName2;
        }
        sendAnalyticsEvent(n, s, action, label, s2, n2);
        if (b) {
            AnalyticsTracker.logAmplitudeEvent(q_2.g(n), Collections.singletonMap("type", "show"));
        }
        final Bundle bundle = new Bundle();
        // An explicit value is used as-is. Otherwise the TV-show group's source filter is reset
        // and its query value is used. If that filter is missing, the error is recorded and the
        // bundle goes out without a "source" key.
        if (value == null) {
            final SourceFilter sourceFilter = (SourceFilter)FilterManagerHolder.instance.getFilter("__TVShow_View_Group__", "source");
            if (sourceFilter != null) {
                sourceFilter.reset();
                bundle.putString("source", sourceFilter.toQueryValue());
            }
            else {
                FirebaseCrashlytics.getInstance().recordException(new NullPointerException("Source filter not found for __TVShow_View_Group__"));
            }
        }
        else {
            bundle.putString("source", value);
        }
        final PlayerFragment browseFragment = BrowseFragmentFactory.createBrowseFragment(objectWithId, bundle);
        if (posterView != null) {
            mainActivity.startPosterTransition(browseSelectionListener, posterView, browseFragment);
        }
        else {
            mainActivity.pushFragment(browseFragment);
        }
        return browseFragment;
    }

    /**
     * Items that are not a Video, HistoryItem or Favorite fall through every branch and are
     * ignored. A Video with a null type, or a type not listed below, throws IllegalStateException.
     */
    public static final void onItemClicked(final MainActivity mainActivity, final BrowseSelectionListener browseSelectionListener, final BrowseCell browseCell, final int n, final String s, final ObjectWithId objectWithId, final String source, final String s2, final String s3, final Integer n2, final boolean b) {
        if (objectWithId instanceof Video) {
            final Video video = (Video)objectWithId;
            final Video.Type type = video.getType();
            if (type == null) {
                throw new IllegalStateException("Unsupported video type: " + type);
            }
            switch (type) {
                case clip:
                case trailer: {
                    playClip(mainActivity, null, browseCell, n, video);
                    break;
                }
                case live_stream: {
                    // Live-stream items must be LiveStreamBrowse instances, and only their first
                    // source entry is used. An empty source list throws from get(0).
                    final LiveStreamBrowse liveStreamBrowse = (LiveStreamBrowse)objectWithId;
                    final LiveStreamSource liveStreamSource = liveStreamBrowse.source.get(0);
                    final Source fakeBrowseSource = liveStreamSource.getFakeBrowseSource();
                    com.welvibex.android.model.configuration.Source source2;
                    // A failed storage lookup is recorded and ends handling for this tap before
                    // any analytics is sent.
                    try {
                        source2 = SourcesStorageHolder.INSTANCE.getSourceById(fakeBrowseSource.getId());
                    }
                    catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        break;
                    }
                    AnalyticsTracker.sendGaEvent("Live Stream", null, StringHelper.concatPair(liveStreamBrowse.getName(), ": Source Button Pressed"), source2.getName(), 0);
                    sendAnalyticsEvent(n, s, "Live Stream Selected", liveStreamBrowse.getName(), null, n2);
                    // The URLs are tried in a fixed order: video_url first (built-in player), then
                    // android_url (source handler), then url (custom tab). The first non-empty one
                    // wins. If all are empty, only the two analytics events above have been sent.
                    if (!TextUtils.isEmpty(liveStreamSource.video_url)) {
                        f_2.x(n, 1, source2);
                        final String video_url = liveStreamSource.video_url;
                        // The session id is created once and substituted into the stream URL
                        if (AnalyticsTracker.sessionId == 0) {
                            // nextInt(Integer.MAX_VALUE) yields 0 to MAX_VALUE - 1. A drawn 0
                            // leaves the id unset, so a new one is drawn on the next live stream.
                            AnalyticsTracker.sessionId = new Random().nextInt(Integer.MAX_VALUE);
                        }
                        final String value = String.valueOf(AnalyticsTracker.sessionId);
                        final String replace = TextUtils2.replace(video_url, "{unique_id}", value);
                        final String deviceId = DeviceIdentifiers.getDeviceId(1);
                        // Both placeholders are replaced before the URL reaches the player, so a
                        // template like ".../live?sid={unique_id}&d={device_id}" becomes a
                        // concrete HLS URL.
                        final String replace2 = TextUtils2.replace(replace, "{device_id}", deviceId);
                        String name;
                        if ((name = liveStreamBrowse.getName()) == null) {
                            name = "";
                        }
                        // The stream is typed as HLS ("application/x-mpegURL"). Cast support is
                        // turned on only when the source's chromecast flag is non-zero.
                        final Intent intent = PlayerIntentFactory.createIntent(mainActivity, 0L, name, Video.Type.live_stream, replace2, "application/x-mpegURL", null, source2.getChromecast() != 0);
                        // AnalyticsTracker.enabled is cleared just before the player activity is
                        // started.
                        AnalyticsTracker.enabled = false;
                        mainActivity.startActivity(intent);
                        break;
                    }
                    if (!TextUtils.isEmpty(liveStreamSource.android_url)) {
                        f_2.x(n, 0, source2);
                        // The player gets a copy of the configuration source with embeddable set
                        // to 0, so the stored source is not changed. The f_2 calls still receive
                        // the original.
                        final com.welvibex.android.model.configuration.Source source3 = new com.welvibex.android.model.configuration.Source(source2);
                        source3.setEmbeddable(0);
                        f_2.z(n, source2);
                        new SourceButtonHandler(mainActivity, fakeBrowseSource, n, liveStreamBrowse.getId(), liveStreamBrowse.getType(), liveStreamBrowse.getName(), 0L, null, null, null, null, null, null, null, null).playSource(source3, false);
                        break;
                    }
                    if (!TextUtils.isEmpty(liveStreamSource.url)) {
                        f_2.x(n, 3, source2);
                        CustomTabsHelper.openUrl(mainActivity, liveStreamSource.url);
                        break;
                    }
                    break;
                }
                case show: {
                    // The caller's source, s2 and s3 map to openShow's value, displayName and s2
                    // parameters, in that order.
                    openShow(mainActivity, browseSelectionListener, browseCell, n, s, objectWithId, source, s2, s3, n2, b);
                    break;
                }
                case episode: {
                    // Episodes always use the fixed action "Episode Pressed" with the episode name
                    // as label. Their fragment is always pushed directly, without a poster
                    // transition, even when a cell is given.
                    sendAnalyticsEvent(n, s, "Episode Pressed", ((Video)objectWithId).getName(), s3, n2);
                    if (b) {
                        AnalyticsTracker.logAmplitudeEvent(q_2.g(n), Collections.singletonMap("type", "show"));
                    }
                    final Bundle bundle = new Bundle();
                    if (source == null) {
                        final SourceFilter sourceFilter = (SourceFilter)FilterManagerHolder.instance.getFilter("__TVShow_View_Group__", "source");
                        if (sourceFilter != null) {
                            sourceFilter.reset();
                            bundle.putString("source", sourceFilter.toQueryValue());
                        }
                        else {
                            FirebaseCrashlytics.getInstance().recordException(new NullPointerException("Source filter not found for __TVShow_View_Group__"));
                        }
                    }
                    else {
                        bundle.putString("source", source);
                    }
                    mainActivity.pushFragment(BrowseFragmentFactory.createBrowseFragment(video, bundle));
                    break;
                }
                case movie: {
                    openMovie(mainActivity, browseSelectionListener, browseCell, n, s, objectWithId, s2, s3, n2, b);
                    break;
                }
                default: {
                    throw new IllegalStateException("Unsupported video type: " + type);
                }
            }
        }
        else if (objectWithId instanceof HistoryItem) {
            // History entries with a movie open as movies. All others open as shows with a null
            // poster view, so the show fragment is always pushed directly.
            if (((HistoryItem)objectWithId).getMovie() != null) {
                openMovie(mainActivity, browseSelectionListener, browseCell, n, s, objectWithId, s2, s3, n2, b);
            }
            else {
                openShow(mainActivity, browseSelectionListener, null, n, s, objectWithId, source, s2, s3, n2, b);
            }
        }
        else if (objectWithId instanceof Favorite) {
            // Favorites open as movies only for the movie video type. Every other type goes
            // through openShow.
            if (((Favorite)objectWithId).getVideoType() == Video.VideoType.movie) {
                openMovie(mainActivity, browseSelectionListener, browseCell, n, s, objectWithId, s2, s3, n2, b);
            }
            else {
                openShow(mainActivity, browseSelectionListener, browseCell, n, s, objectWithId, source, s2, s3, n2, b);
            }
        }
    }
}
