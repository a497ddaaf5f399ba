/*
 * Default RecyclerView item animations, with removals set to 125 ms and moves set to 375 ms.
 */
package app.toppicks;

import androidx.recyclerview.widget.DefaultItemAnimator;

public final class TopPicksItemAnimator extends DefaultItemAnimator {

    @Override
    public final long getRemoveDuration() {
        return 125;
    }

    @Override
    public final long getMoveDuration() {
        return 375;
    }

}
