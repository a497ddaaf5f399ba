/*
 * Routes a click to the Top Picks fragment's movies or shows handler, chosen by the type fixed at
 * construction. The target must be a TopPicksFragment, because it is cast before each call.
 */
package app.toppicks;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

    public final SectionListener target;
    public final int type;

    public ActionClickListener(SectionListener target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // 0 opens movies, anything else opens shows
        switch (type) {
            case 0:
                ((TopPicksFragment) target).onMoviesClicked();
                break;
            default:
                ((TopPicksFragment) target).onShowsClicked();
                break;
        }
    }

}
