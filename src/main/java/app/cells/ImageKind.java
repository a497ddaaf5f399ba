package app.cells;

/**
 * What a cell's image view shows: nothing yet, the placeholder drawable, or the loaded poster.
 * Only a loaded poster is handed on to a detail screen for its poster transition.
 */
public enum ImageKind {
    none,
    placeholder,
    poster
}
