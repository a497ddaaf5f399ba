/*
 * Four visibility outcomes; ordinals run in declaration order from HIDDEN at 0 to DROP at 3.
 */
package builtins;

public enum Visibility {

    HIDDEN,
    VISIBLE,
    NOT_CONSIDERED,
    DROP;
}
