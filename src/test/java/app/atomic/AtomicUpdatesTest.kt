/*
 * Checks compareAndExchange on atomics. Each call returns the value it found, whether or not the
 * swap happens, and writes the new value only when the current value matches the expected one.
 */
package app.atomic

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class AtomicUpdatesTest {
    @Test
    fun exchangeReturnsTheOldValueAndSetsOnlyOnMatch() {
        val number = AtomicInteger(1)
        assertEquals(1, number.compareAndExchangeInt(2, 5))
        assertEquals(1, number.get())
        assertEquals(1, number.compareAndExchangeInt(1, 5))
        assertEquals(5, number.get())
    }

    @Test
    fun referencesAreComparedByIdentity() {
        val first = StringBuilder("a").toString()
        val equalCopy = StringBuilder("a").toString()
        val reference = AtomicReference(first)
        // The two strings are equal but are distinct objects, so this exchange fails and the
        // original stays; only passing the very object held makes the swap happen.
        assertSame(first, reference.compareAndExchangeReference(equalCopy, "b"))
        assertSame(first, reference.get())
        assertSame(first, reference.compareAndExchangeReference(first, "b"))
        assertEquals("b", reference.get())
    }
}
