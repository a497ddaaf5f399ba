package app.events;

/**
 * Posted when a browse section page is selected.
 */
public final class SectionSelectedEvent {
    public final String sectionName;

    public SectionSelectedEvent(String sectionName) {
        this.sectionName = sectionName;
    }
}
