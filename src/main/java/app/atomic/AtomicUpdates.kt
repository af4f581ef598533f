/*
 * Adds compare-and-exchange to each atomic type by retrying get and compareAndSet until the value
 * read differs from expectedValue or the swap succeeds. Each function returns the value it saw, so
 * the result equals expectedValue only when newValue was stored. Callers can compare the result
 * with expectedValue to tell which case happened.
 */
package app.atomic

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicIntegerArray
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicLongArray
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.atomic.AtomicReferenceArray

@SinceKotlin("2.1")
public inline fun AtomicInteger.compareAndExchangeInt(expectedValue: Int, newValue: Int): Int {
    // The loop is needed because compareAndSet fails if another thread writes between get and
    // compareAndSet, and the next pass then reads that newer value.
    while (true) {
        val current = get()
        // Example: with value 5, expected 5 and new 7, the call stores 7 and returns 5. If another
        // thread stores 6 first, the retry reads 6 and returns 6 without storing anything.
        if (expectedValue != current) return current
        if (compareAndSet(expectedValue, newValue)) return expectedValue
    }
}

@SinceKotlin("2.1")
public inline fun AtomicIntegerArray.compareAndExchangeIntArray(index: Int, expectedValue: Int, newValue: Int): Int {
    while (true) {
        val current = get(index)
        if (expectedValue != current) return current
        if (compareAndSet(index, expectedValue, newValue)) return expectedValue
    }
}

@SinceKotlin("2.1")
public inline fun AtomicLong.compareAndExchangeLong(expectedValue: Long, newValue: Long): Long {
    while (true) {
        val current = get()
        if (expectedValue != current) return current
        if (compareAndSet(expectedValue, newValue)) return expectedValue
    }
}

@SinceKotlin("2.1")
public inline fun AtomicLongArray.compareAndExchangeLongArray(index: Int, expectedValue: Long, newValue: Long): Long {
    while (true) {
        val current = get(index)
        if (expectedValue != current) return current
        if (compareAndSet(index, expectedValue, newValue)) return expectedValue
    }
}

@SinceKotlin("2.1")
public inline fun <T> AtomicReference<T>.compareAndExchangeReference(expectedValue: T, newValue: T): T {
    while (true) {
        val current = get()
        // Compared by identity, as compareAndSet does.
        if (expectedValue !== current) return current
        if (compareAndSet(expectedValue, newValue)) return expectedValue
    }
}

@SinceKotlin("2.1")
public inline fun <T> AtomicReferenceArray<T>.compareAndExchangeReferenceArray(index: Int, expectedValue: T, newValue: T): T {
    while (true) {
        val current = get(index)
        // Compared by identity, as compareAndSet does.
        if (expectedValue !== current) return current
        if (compareAndSet(index, expectedValue, newValue)) return expectedValue
    }
}

@SinceKotlin("2.1")
public inline fun AtomicBoolean.compareAndExchangeBoolean(expectedValue: Boolean, newValue: Boolean): Boolean {
    while (true) {
        val current = get()
        // A Boolean has only two values, so a mismatch always returns the negation of
        // expectedValue.
        if (expectedValue != current) return current
        if (compareAndSet(expectedValue, newValue)) return expectedValue
    }
}
