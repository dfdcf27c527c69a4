package b4

/** Told the deadline, in wall-clock milliseconds, of each rest timer that is scheduled. */
fun interface i_2 {
    operator fun invoke(deadlineMs: Long)
}
