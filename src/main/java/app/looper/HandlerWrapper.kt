/*
 * Wraps a Handler so that delayed blocks can be posted and later taken back through the
 * CancelRunnableHandler each post returns.
 */
package app.looper

import android.os.Handler

/** Posts blocks to [handler]'s looper; [invokeImmediately] records whether a caller already on it may run a block in place. */
internal class HandlerWrapper(
    val handler: Handler,
    val invokeImmediately: Boolean,
) {
    /** Posts [block] to run after [delayMillis]; the returned handler takes it back if it has not run. */
    fun postDelayed(block: Runnable, delayMillis: Long): CancelRunnableHandler {
        // The delay counts from now on the looper's uptime clock.
        handler.postDelayed(block, delayMillis)
        return CancelRunnableHandler(this, block)
    }
}
