package app.seasons;

import app.data.request.PlaybackCallback;

/**
 * After playback or a refresh completes, this reloads the activity's data, but only while the
 * fragment is attached and active.
 */
public final class ShowDetailCallback implements PlaybackCallback {

    public final ShowDetailFragment owner;

    public ShowDetailCallback(ShowDetailFragment co) {
        owner = co;
    }

    @Override
    public final void onComplete2() {
        // Refresh the activity's data while the fragment is still active
        ShowDetailFragment fragment = owner;
        if (fragment.isAttachedAndActive())
            fragment.getMainActivity().loadData();
    }
}
