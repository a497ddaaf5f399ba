package app.cells;

/**
 * The part of a string that one drawn line holds: characters start to end, the drawn width, and
 * whether the text went on past the line (truncated) and the line ends with an ellipsis.
 */
public final class TextRange {
    public int start;
    public int end;
    public boolean truncated;
    public boolean ellipsized;
    public float lineWidth = -1f;
}
