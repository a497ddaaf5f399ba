package app.ui2;

/**
 * A screen over which the activity's floating controls (the Roku remote button and its coach mark)
 * are shown (FragmentHostActivity.updateRokuCoachmark).
 */
public interface NavigationAware {
}
