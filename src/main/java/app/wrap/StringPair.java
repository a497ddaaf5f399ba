/*
 * Copies a TokenPair's primary and secondary into a pair of final strings, casting each to String.
 */
package app.wrap;

import app.tokens.TokenPair;

public final class StringPair
{
    public final String key;
    public final String value;

    public StringPair(TokenPair tokenPair) {
        this.key = (String) tokenPair.primary;
        this.value = (String) tokenPair.secondary;
    }

    public final String getValue() {
        return this.value;
    }
}
