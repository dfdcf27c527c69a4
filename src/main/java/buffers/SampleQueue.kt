/*
 * Keeps two parallel deques of times and values that always have the same length, so the window
 * can be trimmed by time and measured by value.
 */
package buffers

import kotlin.math.sqrt

/** Time-stamped values in arrival order, for statistics over a sliding window. */
class SampleQueue {
    private val times = ArrayDeque<Long>()
    private val values = ArrayDeque<Double>()

    val size: Int get() = values.size

    fun add(atMs: Long, value: Double) {
        // Both deques grow together; dropBefore relies on their positions lining up.
        times.addLast(atMs)
        values.addLast(value)
    }

    /** Drops the samples taken before [atMs]. */
    fun dropBefore(atMs: Long) {
        // Assumes the times arrive in order, because it stops at the first sample that is not
        // older than atMs.
        while (times.isNotEmpty() && times.first() < atMs) {
            times.removeFirst()
            values.removeFirst()
        }
    }

    /** Population standard deviation of the values held; 0 when empty. */
    fun stdDev(): Double {
        if (values.isEmpty()) return 0.0
        val mean = values.average()
        // Divides by the count, not by the count minus one. For example, values 1 and 3 give mean
        // 2 and a deviation of 1.
        return sqrt(values.sumOf { (it - mean) * (it - mean) } / values.size)
    }
}
