/*
 * Turns one of four qualified Executor components from a Firebase ComponentContainer into a
 * coroutine dispatcher. The integer kind picks which qualifier is looked up, and the companion
 * holds one shared factory per kind, so callers can register those instead of building new ones.
 */
package app.executor

import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified

import java.util.concurrent.Executor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/** Wraps the qualified [Executor] selected by [kind] in a [CoroutineDispatcher]. */
class ExecutorComponentFactory(@JvmField val kind: Int) :
  ComponentFactory<CoroutineDispatcher> {
  /**
   * The executor is resolved again on every call and is not cached. Any kind outside 0..2 falls
   * through to the Background executor, so both 3 and 7 yield a Background dispatcher.
   */
  override fun create(container: ComponentContainer): CoroutineDispatcher =
    when (kind) {
      0 ->
        container.get(Qualified(Blocking::class.java, Executor::class.java))
          .asCoroutineDispatcher()
      1 ->
        container.get(Qualified(Lightweight::class.java, Executor::class.java))
          .asCoroutineDispatcher()
      2 ->
        container.get(Qualified(UiThread::class.java, Executor::class.java))
          .asCoroutineDispatcher()
      else ->
        container.get(Qualified(Background::class.java, Executor::class.java))
          .asCoroutineDispatcher()
    }

  companion object {
    @JvmField val blockingExecutorFactory: ExecutorComponentFactory = ExecutorComponentFactory(0)

    @JvmField
    val lightweightExecutorFactory: ExecutorComponentFactory = ExecutorComponentFactory(1)

    @JvmField val uiExecutorFactory: ExecutorComponentFactory = ExecutorComponentFactory(2)

    @JvmField
    val backgroundExecutorFactory: ExecutorComponentFactory = ExecutorComponentFactory(3)
  }
}
