package collections

/**
 * The sequence GeneratorIterator walks (the stdlib keeps its GeneratorSequence private): the
 * function that computes each value from the previous one, null ending the sequence.
 */
class Generator<T : Any>(val nextFunction: (T) -> T?)
