/*
 * Lazily splits the input of a DelimitedRanges into the index ranges that lie between successive
 * matches. findNext works out one range ahead, and nextState records whether one is pending, so
 * hasNext and next may be called in any order.
 */
package regex

import sequences.DelimitedRanges

class RegexSplitIterator(
    val ranges: DelimitedRanges
) : Iterator<IntRange> {
    var nextState = -1 // -1 for unknown, 0 for done, 1 for continue
    var next: IntRange? = null
    var currentStartIndex = 0
    var nextSearchIndex = 0

    init {
        nextSearchIndex = nextSearchIndex.coerceIn(0, ranges.input.length)
        currentStartIndex = nextSearchIndex
        nextSearchIndex = currentStartIndex
    }

    fun findNext() {
        val input = ranges.input
        // Check for end of the input.
        if (nextSearchIndex < 0) {
            nextState = 0
            next = null
            return
        } else if (nextSearchIndex > input.length) {
            // Reached after an empty match at the very end of the input, where the search resumes
            // one past the end; the tail range here is empty.
            next = currentStartIndex..input.length - 1
            nextSearchIndex = -1
            nextState = 1
            return
        }

        val match = ranges.getNextMatch(input, nextSearchIndex)
        if (match == null) {
            // With no further match, the rest of the input from currentStartIndex is the last
            // range, and the -1 search index makes the next call end the iteration.
            next = currentStartIndex..input.length - 1
            nextSearchIndex = -1
        } else {
            val (index, length) = match

            // A match at index 4 of length 2, found while the current piece starts at 0, gives the
            // range 0..3, and the next piece starts at 6.
            next = currentStartIndex..index - 1
            currentStartIndex = index + length
            // Keep finding the next empty match (length == 0) from the next index (+1).
            nextSearchIndex = currentStartIndex + if (length == 0) 1 else 0
        }
        nextState = 1
    }

    override fun next(): IntRange {
        if (nextState == -1)
            findNext()

        if (nextState == 0)
            throw NoSuchElementException()

        val result = next
        next = null
        nextState = -1
        return result as IntRange
    }

    override fun hasNext(): Boolean {
        if (nextState == -1)
            findNext()
        return nextState == 1
    }
}
