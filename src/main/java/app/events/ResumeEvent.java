package app.events;

/**
 * Tells the premium intro to go on to the next intro step.
 */
public final class ResumeEvent {
}
