/*
 * Decodes a compact, trie-encoded public suffix string into an immutable map from suffix name to
 * PublicSuffixType. parse walks the whole text and calls the recursive parseSegment with a fresh
 * deque for each top-level entry. parseSegment reads one label up to a control character and
 * pushes it onto the deque. Whenever that character marks an entry, it records the joined deque.
 */
package app.publicsuffix;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Queues;
import com.google.thirdparty.publicsuffix.PublicSuffixType;

import java.util.ArrayDeque;

public abstract class PublicSuffixParser {
    public static final Joiner joiner = Joiner.on("");

    public static int parseSegment(ArrayDeque<StringBuilder> arrayDeque, String str, int i, ImmutableMap.Builder<String, PublicSuffixType> builder) {
        int length = str.length();
        int i2 = i;
        char c = 0;
        while (true) {
            if (i2 >= length) {
                break;
            }
            char charAt2 = str.charAt(i2);
            if (charAt2 == '&' || charAt2 == '?' || charAt2 == '!' || charAt2 == ':' || charAt2 == ',') {
                c = charAt2;
                break;
            }
            i2++;
        }
        // push adds at the head and the join iterates from the head, so the newest, deepest label
        // comes first in the joined key.
        arrayDeque.push(new StringBuilder(str.subSequence(i, i2)).reverse());
        if (c == '!' || c == '?' || c == ':' || c == ',') {
            String join = joiner.join(arrayDeque);
            if (join.length() > 0) {
                builder.put(join, PublicSuffixType.fromCode(c));
            }
        }
        int i3 = i2 + 1;
        // A '?' or ',' closes a node that has no children. Any other terminator, or the end of the
        // text, means child segments follow until a '?' or ',' closes this level.
        if (!(c == '?' || c == ',')) {
            while (i3 < length) {
                i3 += parseSegment(arrayDeque, str, i3, builder);
                char charAt3 = str.charAt(i3);
                if (charAt3 == '?' || charAt3 == ',') {
                    i3++;
                    break;
                }
            }
        }
        arrayDeque.pop();
        // The return value counts every character consumed, terminators included, so the caller
        // can advance its index by exactly this amount.
        return i3 - i;
    }

    public static ImmutableMap<String, PublicSuffixType> parse(String publicSuffixListText) {
        ImmutableMap.Builder<String, PublicSuffixType> builder = ImmutableMap.builder();
        int length = publicSuffixListText.length();
        int i = 0;
        while (i < length) {
            i += parseSegment(Queues.newArrayDeque(), publicSuffixListText, i, builder);
        }
        return builder.buildOrThrow();
    }
}
