package dispatch

import java.util.concurrent.Executor

/** Runs blocks on [executor]. */
class ExecutorDispatcher(@JvmField val executor: Executor) {
    fun dispatch(block: Runnable) {
        executor.execute(block)
    }
}
