package fa;

/**
 * The options of a w7.ResponseParser. enabled turns on the check that the text is a whole page
 * (an HTML page ends with its closing html tag); verbose keeps the line breaks of the text;
 * lenient keeps the text read before a read error instead of failing with it.
 */
public final class ParserConfig {
    public boolean enabled = true;
    public boolean verbose;
    public boolean lenient;
}
