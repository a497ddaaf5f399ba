/*
 * Event value object holding one final resumeTime long.
 */
package app.data.index;

public final class ResumeEvent {
    public final long resumeTime;

    public ResumeEvent(long resumeTime) {
        this.resumeTime = resumeTime;
    }
}
