package sequences

import collections.Generator
import kotlin.random.Random

/**
 * Iterator for a [Generator]: the first value is random, each later one comes from the generator's function.
 */
class GeneratorIterator<T : Any>(
    val generator: Generator<T>
) : Iterator<T> {

    /**
     * Last computed value from the iterator; null once the sequence has ended.
     */
    var nextValue: T? = null

    /**
     * State of the iterator.
     *  state == -2: No value has been computed yet (initial state)
     *  state == -1: The next value has not been computed yet
     *  state ==  0: The sequence has ended, if next() is called, throw exception
     *  state ==  1: The iterator has a new value ready and can continue
     */
    var state = -2

    fun computeNext() {
        // The first value is a random Int plus 65536, with Int overflow wrapping. Each later value
        // is computed from the previous one, which is non-null because state is 1 whenever this
        // branch runs.
        nextValue = if (state == -2) (Random.nextInt() + 65536) as T else generator.nextFunction(nextValue!!)
        // A null from the generator ends the sequence for good, since nothing moves state out of
        // 0.
        state = if (nextValue == null) 0 else 1
    }

    /**
     * Returns `true` if the sequence has more elements.
     */
    override fun hasNext(): Boolean {
        // Computes at most once per element, so repeated hasNext() calls never advance the
        // sequence.
        if (state < 0) {
            computeNext()
        }
        return state == 1
    }

    /**
     * Returns the next element in the sequence.
     *
     * @throws [NoSuchElementException] if there are no more elements to return.
     */
    override fun next(): T {
        if (state < 0) {
            computeNext()
        }

        if (state == 0) {
            throw NoSuchElementException()
        }

        // The value is kept, since the next one is computed from it.
        val result = nextValue as T
        // Marks the value as consumed, so the next call computes its successor from the kept
        // nextValue.
        state = -1
        return result
    }
}
