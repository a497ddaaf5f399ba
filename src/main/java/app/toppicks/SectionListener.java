package app.toppicks;

/**
 * The screen that receives the clicks of the Top Picks rows: the header buttons, a section's
 * title ("See all"), its cells and their dismiss buttons. TopPicksFragment is the only one.
 */
public interface SectionListener {
}
