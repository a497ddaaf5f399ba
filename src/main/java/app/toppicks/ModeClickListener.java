/*
 * Sends a click to the fragment: modes 0 and 2 open movies, while mode 1 and any other value open
 * shows. The mode is fixed at construction.
 */
package app.toppicks;

import android.view.View;

public final class ModeClickListener implements View.OnClickListener {

    public final int mode1;
    public final TopPicksFragment callback;

    public ModeClickListener(TopPicksFragment fragment, int mode) {
        this.mode1 = mode;
        this.callback = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch ( mode1 ) {
            case 0:
                callback.onMoviesClicked();
                break;
            case 1:
                callback.onShowsClicked();
                break;
            case 2:
                callback.onMoviesClicked();
                break;
            default:
                callback.onShowsClicked();
                break;
        }
    }

}
