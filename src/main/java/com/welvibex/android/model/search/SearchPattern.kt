/*
 * Wraps raw search input and derives a cleaned form by turning ?, /, # and % into spaces and
 * trimming both ends, so two patterns can be compared by their cleaned text.
 */
package com.welvibex.android.model.search

class SearchPattern(val rawText: String) {

    private fun cleanupSearchPattern(pattern: String): String {
        var cleanPattern = pattern.replace("?", " ").replace("/", " ").replace("#", " ").replace("%", " ")

        // Trim leading and trailing whitespace/control characters
        var last = cleanPattern.length - 1
        var first = 0
        var endRemoved = false

        while (first <= last) {
            // The loop moves first forward past characters at or below a space, then moves last
            // back, so " a?b/ " becomes " a b  " and then "a b". Blank input leaves first past
            // last, which gives an empty string.
            val value = cleanPattern[if (endRemoved) last else first].compareTo(' ') <= 0
            if (!endRemoved) {
                if (value) {
                    first++
                } else {
                    endRemoved = true
                }
            } else if (value) {
                last--
            } else {
                break
            }
        }
        return cleanPattern.subSequence(first, last + 1).toString()
    }

    fun getCleanedText() = cleanupSearchPattern(rawText)

    /**
     * Returns false for null; otherwise "a?" and "a" match, because both clean to "a".
     */
    fun cleanEquals(searchPattern: SearchPattern?): Boolean {
        if (searchPattern == null) return false
        return getCleanedText() == searchPattern.getCleanedText()
    }
}
