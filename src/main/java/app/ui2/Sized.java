/*
 * Declares one method, size2, which returns an int.
 */
package app.ui2;

public interface Sized {
    int size2();
}
