/*
 * Handles the episode request started by DeepLinkRouter: on success it opens the show detail
 * screen positioned at that episode, and a failed request is ignored.
 */
package app.ui2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.api.show.EpisodeResponse;
import com.welvibex.android.model.show.EpisodeFull;
import com.welvibex.android.view.MainActivity;
import app.filter2.FilterManagerHolder;
import app.seasons.ShowDetailFragment;
import app.lib.task.ApiCallback;

public final class EpisodeResponseCallback extends ApiCallback {

    public final MainActivity activity;
    public final long episodeId;

    public EpisodeResponseCallback(MainActivity activity, long episodeId) {
        this.activity = activity;
        this.episodeId = episodeId;
    }

    @Override
    public final void onRequestFailure(Throwable t) {
    }

    @Override
    public final void onRequestSuccess(Object o) {
        EpisodeResponse episodeResponse = (EpisodeResponse) o;
        // A response that arrives while the activity is not resumed is dropped, not queued.
        if (activity.resumed) {
            try {
                // The view group is reset so the show opens without earlier filter selections.
                FilterManagerHolder.instance.disableFilters("__TVShow_View_Group__");

                EpisodeFull episode = episodeResponse.getResponse();
                long showId = episode.getShow().getId();

                // A season such as "3" gives start index 3. A non-numeric season is recorded to
                // Crashlytics and -1 is passed instead.
                int startIndex = -1;

                try {
                    startIndex = Integer.parseInt(episode.getSeason());
                } catch (NumberFormatException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                activity.pushFragment(
                        ShowDetailFragment.newInstance(
                                episode.getShow().getName(),
                                showId,
                                startIndex,
                                episodeId
                        )
                );
            } catch (Exception e) {
                // Any other exception, for example a null show in the response, falls back to tab
                // 1.
                DeepLinks.showTab(activity, 1);
            }
        }
    }

}
