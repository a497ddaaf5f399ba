package a0;

/** String building shared by the cache file paths. */
public final class d {

    private d() {
    }

    /** Appends the two parts to the builder and returns its text. */
    public static String p(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
