/*
 * An option whose label is one of several choices: a temporary selectedIndex, when set, wins over
 * defaultIndex, and getLabel here never reads the label passed to Option.
 */
package app.popup;

public final class DynamicOption extends Option {
    public int defaultIndex;
    public final String[] choices;
    public Integer selectedIndex = null;

    public DynamicOption(String[] choices, int id, int defaultIndex) {
        super(id, "");
        this.choices = choices;
        this.defaultIndex = defaultIndex;
    }

    @Override
    public final String getLabel() {
        if (selectedIndex != null) {
            return choices[selectedIndex];
        }
        return choices[defaultIndex];
    }
}
