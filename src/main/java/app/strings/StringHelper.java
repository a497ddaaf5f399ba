/*
 * Joins parts into text, either as a String built with + or as a StringBuilder the caller can keep
 * appending to. The methods that take a builder append to that same builder and return its whole
 * text, so the builder keeps what they added. Several methods give the same result under different
 * names.
 */
package app.strings;

/**
 * Builds the messages, labels and keys of the app from their parts. Every part is appended with
 * StringBuilder.append, so null parts read "null".
 */
public final class StringHelper {

    /**
     * With no parts the loop in builder does nothing and the result is "".
     */
    public static String concat(Object... parts) {
        return builder(parts).toString();
    }

    public static StringBuilder builder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /**
     * new StringBuilder(String) throws NullPointerException for a null start, unlike append, which
     * writes "null".
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * The same rule applies here: a null first throws NullPointerException, while a null second is
     * appended as "null".
     */
    public static StringBuilder startBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder joinToBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder joinThreeToBuilder(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /**
     * + turns a null operand into "null", so concatPair(null, "x") gives "nullx".
     */
    public static String concatPair(String first, String second) {
        return first + second;
    }

    public static String concatTriple(String first, String second, String third) {
        return first + second + third;
    }

    public static String joinThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * e.g. concatInt("row", 3) gives "row3".
     */
    public static String concatInt(String prefix, int number) {
        return prefix + number;
    }

    /**
     * The caller's builder keeps value and tail after the call, so a second call on the same
     * builder returns the earlier text as well.
     */
    public static String appendAndBuild(StringBuilder builder, Object value, String tail) {
        return builder.append(value).append(tail).toString();
    }

    public static String appendTail(StringBuilder builder, Object value, String tail) {
        return builder.append(value).append(tail).toString();
    }

    public static String appendTwoAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String buildMessage(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String append(String text, String addition) {
        return text + addition;
    }

    /**
     * Appends the value and then the separator, so the next value can follow directly.
     */
    public static String appendWithSeparator(String text, String value, String separator) {
        // e.g. appendWithSeparator("a,", "b", ",") gives "a,b,".
        return text + value + separator;
    }

    /**
     * Puts the value after a prefix that opens a ** (bold) marker, and closes the marker.
     */
    public static String format(String prefix, String value) {
        // e.g. format("Because you liked **", "X") gives "Because you liked **X**".
        return prefix + value + "**";
    }
}
