/*
 * A completion callback that ignores the cause and removes the runnable from the wrapped handler's
 * queue.
 */
package app.looper

internal class CancelRunnableHandler(
    private val handlerContext: HandlerWrapper,
    private val block: Runnable,
) : (Throwable?) -> Unit {
    override operator fun invoke(cause: Throwable?) {
        handlerContext.handler.removeCallbacks(block)
    }
}
