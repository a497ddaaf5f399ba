package app.data.request;

/**
 * The pixel sizes of the source buttons under a clip on Top Picks (button, its label row and the
 * ring's stroke), read once from the resources and kept on the activity.
 */
public final class SourceButtonDimensions {
    public final float buttonWidth;
    public final float buttonHeight;
    public final float labelHeight;
    public final float labelTextSize;
    public final float buttonStroke;

    public SourceButtonDimensions(float buttonWidth, float buttonHeight, float labelHeight,
                                  float labelTextSize, float buttonStroke) {
        this.buttonWidth = buttonWidth;
        this.buttonHeight = buttonHeight;
        this.labelHeight = labelHeight;
        this.labelTextSize = labelTextSize;
        this.buttonStroke = buttonStroke;
    }
}
