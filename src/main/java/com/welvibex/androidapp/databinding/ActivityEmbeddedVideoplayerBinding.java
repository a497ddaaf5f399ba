/*
 * Wraps the inflated activity_embedded_videoplayer layout and holds a typed reference to each of
 * its ten required child views: the local player view, the cast controls, the skip-ad label, the
 * toolbar and the still image. Both inflate methods inflate the layout and pass its root to bind,
 * which looks up every child by id and builds the binding only when all of them are found. Callers
 * that already have an inflated root call bind directly. The fields are final and set once in the
 * private constructor, so a binding always refers to the views of a single inflation.
 */
package com.welvibex.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.welvibex.androidapp.R;

/**
 * View binding of layout activity_embedded_videoplayer (the embedded player with its cast
 * controls).
 */
public final class ActivityEmbeddedVideoplayerBinding implements ViewBinding {
    /**
     * The layout root as cast in bind; getRoot returns it so the caller can hand it to
     * setContentView or add it to a container.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView castDuration;
    @NonNull
    public final ImageView castMute;
    @NonNull
    public final ImageView castPlayPause;
    @NonNull
    public final TextView castPosition;
    @NonNull
    public final DefaultTimeBar castProgress;
    @NonNull
    public final PlayerView localPlayerView;
    @NonNull
    public final ConstraintLayout remoteControls;
    @NonNull
    public final TextView skipAd;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ImageView videoStillImage;

    /**
     * Private so that a binding comes only from bind, which has already checked every argument for
     * null.
     */
    private ActivityEmbeddedVideoplayerBinding(@NonNull FrameLayout rootView, @NonNull TextView castDuration,
                                               @NonNull ImageView castMute, @NonNull ImageView castPlayPause,
                                               @NonNull TextView castPosition, @NonNull DefaultTimeBar castProgress,
                                               @NonNull PlayerView localPlayerView, @NonNull ConstraintLayout remoteControls,
                                               @NonNull TextView skipAd, @NonNull Toolbar toolbar,
                                               @NonNull ImageView videoStillImage) {
        this.rootView = rootView;
        this.castDuration = castDuration;
        this.castMute = castMute;
        this.castPlayPause = castPlayPause;
        this.castPosition = castPosition;
        this.castProgress = castProgress;
        this.localPlayerView = localPlayerView;
        this.remoteControls = remoteControls;
        this.skipAd = skipAd;
        this.toolbar = toolbar;
        this.videoStillImage = videoStillImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEmbeddedVideoplayerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout parameters; the
        // caller attaches the root itself, for example through setContentView(getRoot()).
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEmbeddedVideoplayerBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached (false), so the value returned is the layout's
        // own root and not parent. Attaching, when asked for, is done separately just below.
        View root = inflater.inflate(R.layout.activity_embedded_videoplayer, parent, false);
        // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEmbeddedVideoplayerBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress. When a child is missing, the nesting
        // falls through with that id, and the exception names the first absent view. For example,
        // if cast_mute is absent, id stays R.id.cast_mute and the later lookups never run.
        int id = R.id.cast_duration;
        TextView castDuration = ViewBindings.findChildViewById(rootView, id);
        if (castDuration != null) {
            id = R.id.cast_mute;
            ImageView castMute = ViewBindings.findChildViewById(rootView, id);
            if (castMute != null) {
                id = R.id.cast_play_pause;
                ImageView castPlayPause = ViewBindings.findChildViewById(rootView, id);
                if (castPlayPause != null) {
                    id = R.id.cast_position;
                    TextView castPosition = ViewBindings.findChildViewById(rootView, id);
                    if (castPosition != null) {
                        id = R.id.cast_progress;
                        DefaultTimeBar castProgress = ViewBindings.findChildViewById(rootView, id);
                        if (castProgress != null) {
                            id = R.id.local_player_view;
                            PlayerView localPlayerView = ViewBindings.findChildViewById(rootView, id);
                            if (localPlayerView != null) {
                                id = R.id.remote_controls;
                                ConstraintLayout remoteControls = ViewBindings.findChildViewById(rootView, id);
                                if (remoteControls != null) {
                                    id = R.id.skip_ad;
                                    TextView skipAd = ViewBindings.findChildViewById(rootView, id);
                                    if (skipAd != null) {
                                        id = R.id.toolbar;
                                        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                        if (toolbar != null) {
                                            id = R.id.video_still_image;
                                            ImageView videoStillImage = ViewBindings.findChildViewById(rootView, id);
                                            if (videoStillImage != null) {
                                                // The root must be the layout's FrameLayout; a root
                                                // of any other type fails this cast with a
                                                // ClassCastException.
                                                return new ActivityEmbeddedVideoplayerBinding((FrameLayout) rootView,
                                                        castDuration, castMute, castPlayPause, castPosition, castProgress,
                                                        localPlayerView, remoteControls, skipAd, toolbar, videoStillImage);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the id into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
