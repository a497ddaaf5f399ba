/*
 * Names six character classes as plain enum constants.
 */
package app.text;

public enum CharClass {
    UPPER,
    LOWER,
    MIXED,
    DIGIT,
    PUNCT,
    BINARY
}
