/*
 * A dialog for a movie or an episode whose main button does one of two things, depending on
 * whether a next video exists. The constructor builds the view and registers a DismissAction with
 * code 0 on the platform. The overridden setOnDismissListener only stores the caller's listener,
 * so DismissAction resets the owner's PlayerFragment first and forwards to that listener
 * afterwards. setVideoInfo fills in the title, texts, button actions and backdrop image, and
 * records hasNextVideo, which is read on dismissal together with committed.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.media.q_2;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.viewbinding.ViewBindings;

import app.ads2.ImageLoader;
import app.ads2.ImageRequestState;
import app.ads2.ImageType;
import com.google.android.gms.iid.i_2;
import com.welvibex.android.Application;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.widgets.PosterSmallView;
import com.welvibex.androidapp.R;

public final class MarkWatchedDialog extends AppCompatDialog {
    public final q_2 binding;
    /**
     * Read by DismissAction: while false, dismissal passes hasNextVideo to the owner's o method.
     */
    public boolean committed;
    public boolean hasNextVideo;
    /**
     * Holds the caller's listener instead of the platform; DismissAction calls it last.
     */
    public DialogInterface.OnDismissListener onDismissListener;
    /**
     * May be null, in which case DismissAction skips the owner call and the PlayerFragment reset.
     */
    public final i_2 owner;

    public MarkWatchedDialog(Context context, i_2 owner) {
        super(context, R.style.AppCompatDialogStyle);
        View view = getLayoutInflater().inflate(R.layout.dialog_markwatched, null, false);
        // missingId is set ahead of each lookup, so a missing view stops the chain and the
        // exception names that first missing ID.
        int missingId = R.id.backdrop;
        PosterSmallView backdrop = (PosterSmallView) ViewBindings.findChildViewById(view, R.id.backdrop);
        if (backdrop != null) {
            missingId = com.facebook.login.R.id.cancel_button;
            Button cancelButton = (Button) ViewBindings.findChildViewById(view, com.facebook.login.R.id.cancel_button);
            if (cancelButton != null) {
                missingId = R.id.descriptionView;
                TextView descriptionView = (TextView) ViewBindings.findChildViewById(view, R.id.descriptionView);
                if (descriptionView != null) {
                    missingId = R.id.episodeTitle;
                    TextView episodeTitle = (TextView) ViewBindings.findChildViewById(view, R.id.episodeTitle);
                    if (episodeTitle != null) {
                        missingId = R.id.mark_button;
                        Button markButton = (Button) ViewBindings.findChildViewById(view, R.id.mark_button);
                        if (markButton != null) {
                            missingId = R.id.video_info;
                            LinearLayout videoInfo = (LinearLayout) ViewBindings.findChildViewById(view, R.id.video_info);
                            if (videoInfo != null) {
                                missingId = R.id.videoTitle;
                                TextView videoTitle = (TextView) ViewBindings.findChildViewById(view, R.id.videoTitle);
                                if (videoTitle != null) {
                                    this.binding = new q_2((LinearLayout) view, backdrop, cancelButton, descriptionView,
                                            episodeTitle, markButton, videoInfo, videoTitle, 2);
                                    setContentView(this.binding.a());
                                    this.owner = owner;
                                    ((Button) this.binding.d).setOnClickListener(new WatchNextDialogClickListener(this, 1));
                                    // super is used because this class's own setOnDismissListener
                                    // only stores the listener; keeping DismissAction on the
                                    // platform is what makes it run on dismissal.
                                    super.setOnDismissListener(new DismissAction(this, 0));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * videoType tv gets the did_watch_episode title, and every other type gets did_watch_movie.
     */
    public final void setVideoInfo(boolean hasNextVideo, Video.VideoType videoType, String title, String description, long showId, long episodeId) {
        if (Video.VideoType.tv == videoType) {
            setTitle(Application.instance.getResources().getString(R.string.did_watch_episode));
        } else {
            setTitle(Application.instance.getResources().getString(R.string.did_watch_movie));
        }
        // Stored here so that dismissal sees the same value the button text and action were chosen
        // by.
        this.hasNextVideo = hasNextVideo;
        q_2 binding = this.binding;
        if (hasNextVideo) {
            ((TextView) binding.e).setText(Application.instance.getString(R.string.watch_next_video));
            WatchNextDialogClickListener listener = new WatchNextDialogClickListener(this, 0);
            ((Button) binding.g).setOnClickListener(listener);
            ((Button) binding.g).setText(Application.instance.getString(R.string.watch_next_episode_b));
        } else {
            ((TextView) binding.e).setText(Application.instance.getString(R.string.mark_as_watched_p));
            // Without a next video, the same listener goes on the button and on the LinearLayout
            // in binding.h, so tapping either one runs the same action with videoType.
            com.google.android.material.snackbar.a_2 listener2 = new com.google.android.material.snackbar.a_2(1, this, videoType);
            ((Button) binding.g).setOnClickListener(listener2);
            ((Button) binding.g).setText(Application.instance.getString(R.string.mark_as_watched_b));
            ((LinearLayout) binding.h).setOnClickListener(listener2);
        }
        // The title is set in both branches. A null description hides its view, while a non-null
        // one, even an empty one, is shown.
        if (description != null) {
            ((TextView) binding.i).setText(title);
            ((TextView) binding.f).setText(description);
            ((TextView) binding.f).setVisibility(View.VISIBLE);
        } else {
            ((TextView) binding.i).setText(title);
            ((TextView) binding.f).setVisibility(View.GONE);
        }
        ((PosterSmallView) binding.c).setRoundedCorners(true);
        ImageLoader loader = new ImageLoader();
        ImageRequestState requestState = loader.state;
        // For tv, setRequestIds gets episodeId first and the episode image type is used. Other
        // types pass showId with -1L and the backdrop type, each with its own drawable as
        // resourceId.
        if (Video.VideoType.tv == videoType) {
            loader.resourceId = R.drawable.backdrop_tv;
            loader.setRequestIds(episodeId, showId);
            requestState.imageType = ImageType.episode;
        } else {
            loader.resourceId = R.drawable.backdrop_movie;
            loader.setRequestIds(showId, -1L);
            requestState.imageType = ImageType.backdrop;
        }
        loader.cacheHolder = null;
        requestState.videoType = videoType;
        loader.imageView = (PosterSmallView) binding.c;
        // getDimension returns a float, which is cut down to whole pixels here.
        requestState.defaultWidth = (int) getContext().getResources().getDimension(R.dimen.episode_thumbnail_width);
        loader.load();
    }

    @Override
    public final void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
