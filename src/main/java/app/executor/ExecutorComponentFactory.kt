package app.executor

import com.getcapacitor.f_2

import dispatch.ExecutorDispatcher

import java.util.concurrent.Executor

import qualifiers.BackgroundQualifier
import qualifiers.BlockingQualifier
import qualifiers.LightweightQualifier
import qualifiers.UiQualifier

import components.ComponentFactory
import components.QualifiedType

/** Wraps the qualified [Executor] selected by [kind] in an [ExecutorDispatcher]. */
class ExecutorComponentFactory(@JvmField val kind: Int) :
  ComponentFactory {
  /**
   * kind selects the qualifier: 0 blocking, 1 lightweight, 2 UI. Any other value, including the 3
   * used by backgroundExecutorFactory, falls through to background. A new kind needs its own
   * branch above else.
   */
  override fun create(container: f_2): Any =
    when (kind) {
      0 ->
        ExecutorDispatcher(
          container.f(QualifiedType(BlockingQualifier::class.java, Executor::class.java)) as Executor)
      1 ->
        ExecutorDispatcher(
          container.f(QualifiedType(LightweightQualifier::class.java, Executor::class.java)) as Executor)
      2 ->
        ExecutorDispatcher(
          container.f(QualifiedType(UiQualifier::class.java, Executor::class.java)) as Executor)
      else ->
        ExecutorDispatcher(
          container.f(QualifiedType(BackgroundQualifier::class.java, Executor::class.java)) as Executor)
    }

  companion object {
    /**
     * Each create call looks the executor up again and wraps it in a new dispatcher. The
     * dispatcher is never reused between calls.
     */
    @JvmField val blockingExecutorFactory: ExecutorComponentFactory = ExecutorComponentFactory(0)

    @JvmField
    val lightweightExecutorFactory: ExecutorComponentFactory = ExecutorComponentFactory(1)

    @JvmField val uiExecutorFactory: ExecutorComponentFactory = ExecutorComponentFactory(2)

    @JvmField
    val backgroundExecutorFactory: ExecutorComponentFactory = ExecutorComponentFactory(3)
  }
}
