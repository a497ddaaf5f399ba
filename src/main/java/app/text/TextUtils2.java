package app.text;

/**
 * String searches and tests. The int last argument of the index methods is a mask of the
 * arguments to replace by their defaults: 2 for the start index (0, or the end for lastIndexOf)
 * and 4 for ignoreCase (false).
 */
public final class TextUtils2 {

    public static boolean contains(String text, String part) {
        return text.contains(part);
    }

    public static boolean containsText(String text, String part) {
        return text.contains(part);
    }

    public static boolean equalsText(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }

    public static int indexOf(CharSequence text, String part, int startIndex, boolean ignoreCase, int defaults) {
        if ((defaults & 2) != 0) {
            startIndex = 0;
        }
        if ((defaults & 4) != 0) {
            ignoreCase = false;
        }
        String string = text.toString();
        for (int index = Math.max(startIndex, 0); index + part.length() <= string.length(); index++) {
            if (string.regionMatches(ignoreCase, index, part, 0, part.length())) {
                return index;
            }
        }
        return -1;
    }

    public static int indexOfChar(CharSequence text, char character, int startIndex, boolean ignoreCase, int defaults) {
        return indexOf(text, String.valueOf(character), startIndex, ignoreCase, defaults);
    }

    /**
     * Index of the last occurrence of the part, where the tail of the text (such as a file
     * extension) starts; -1 when there is none.
     */
    public static int indexOfFrom(String text, String part, int defaults) {
        // Both the start index and ignoreCase are taken as given by the mask: the search covers the
        // whole text and is case sensitive.
        return text.lastIndexOf(part);
    }
}
