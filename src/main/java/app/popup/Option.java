/*
 * A popup row with a numeric id and a fixed label; subclasses can override getLabel.
 */
package app.popup;

public class Option {
    public final int id;
    public final String label;

    public Option(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
