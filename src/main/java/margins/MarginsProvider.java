package margins;

/**
 * Gives the horizontal margins that a row keeps clear, e.g. of the system gesture areas at the
 * screen edges. Rows apply them as their left and right padding.
 */
public interface MarginsProvider {
    int getLeftMargin();

    int getRightMargin();
}
