package app.ads2;

import com.welvibex.android.view.MainActivity;

/**
 * The list a tapped title was opened from while its poster flies to the detail screen
 * (MainActivity.startPosterTransition): told when the transition starts and when it is over, so
 * it can keep its place and take taps again.
 */
public interface BrowseSelectionListener {

    void onTransitionStarted(MainActivity activity);

    void onTransitionFinished();
}
