package sequences

/**
 * The sequence RegexSplitIterator walks (the stdlib keeps its DelimitedRangesSequence private):
 * the input and the function that finds the next delimiter match (index, length) from an index.
 */
class DelimitedRanges(
    val input: CharSequence,
    val getNextMatch: CharSequence.(currentIndex: Int) -> Pair<Int, Int>?
)
