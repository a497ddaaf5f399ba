package app.filter2;

/**
 * One choice of a filter: the label shown in the pickers and summaries, the value sent in the
 * query, and whether a picker currently has it checked.
 */
public class FilterOption implements Cloneable {
    public String label;
    public String value;
    public boolean selected;

    public FilterOption(String label, String value, boolean selected) {
        this.label = label;
        this.value = value;
        this.selected = selected;
    }

    /**
     * A field-by-field copy, so a picker can check its copies without touching the shared option
     * lists of the filters.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
