/*
 * Robolectric tests that build real objects, drive them through the platform or the component
 * runtime, and check results the caller can see. They cover parcel round trips, a main-looper
 * handler whose posts can be taken back, coroutine dispatchers built on each qualifier's executor,
 * unlinking in a linked list and a name pattern. Each test sets up its own objects and does not
 * depend on the others.
 */
package app

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Binder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import app.coroutines.LinkedListNode
import app.coroutines.ServiceProviders
import app.executor.ExecutorComponentFactory
import app.ipc.ActivityResult
import app.ipc.IntentSenderRequest
import app.looper.HandlerDispatcherFactory
import app.looper.HandlerFactory
import app.text.SafeNameFilter
import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRuntime
import com.google.firebase.components.Dependency
import com.google.firebase.components.Qualified
import kotlinx.coroutines.CoroutineDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class LibraryHelpersTest {
    /**
     * Writes to a parcel and rewinds it before reading, because reading starts at the current
     * position.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // Checks that the creator read exactly what was written; reading too few or too many
        // fields fails here.
        return creator.createFromParcel(parcel).also { assertEquals(parcel.dataSize(), parcel.dataPosition()) }
    }

    @Test
    fun parcelsReadBackWhatTheyWrite() {
        val result = roundTrip(ActivityResult(Intent("done").putExtra("n", 3), Activity.RESULT_OK), ActivityResult.CREATOR)
        assertEquals(listOf(Activity.RESULT_OK, "done", 3), listOf(result.resultCode, result.data!!.action, result.data!!.getIntExtra("n", 0)))
        // A null data intent has to come back null, which exercises the path with no intent.
        val empty = roundTrip(ActivityResult(null, 7), ActivityResult.CREATOR)
        assertEquals(7, empty.resultCode)
        assertNull(empty.data)

        // An IntentSender over a bare Binder is enough here, because the sender that comes back is
        // only compared for equality.
        val sender = IntentSender(Binder())
        val request = roundTrip(IntentSenderRequest(sender, Intent("fill"), 4, 2), IntentSenderRequest.CREATOR)
        assertEquals(listOf(sender, "fill", 4, 2), listOf(request.sender, request.fillInIntent!!.action, request.flagsMask, request.flagsValues))
        // A null fill-in intent has to come back null.
        assertNull(roundTrip(IntentSenderRequest(sender, null, 0, 0), IntentSenderRequest.CREATOR).fillInIntent)
        // newArray has to return a typed array rather than an Object array.
        assertEquals(IntentSenderRequest::class.java, IntentSenderRequest.CREATOR.newArray(2).javaClass.componentType)
    }

    @Test
    fun mainLooperHandlerRunsBlocksAndTakesBackOnesNotRun() {
        // Expects exactly one registered service and casts it to the main-looper factory; single
        // fails if there are none or several.
        val wrapper = (ServiceProviders.services.single() as HandlerDispatcherFactory).createDispatcher()
        assertEquals(Looper.getMainLooper(), wrapper.handler.looper)
        val ran = mutableListOf<String>()
        wrapper.postDelayed({ ran += "kept" }, 100)
        val cancel = wrapper.postDelayed({ ran += "taken back" }, 200)
        // Calling the returned handle with null takes back the second block before it is due.
        cancel(null)
        // Idling one second of virtual time runs every block due by then, so both would run if
        // neither had been taken back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("kept"), ran)

        // Messages sent through the asynchronous handler come out flagged as asynchronous.
        val handler = HandlerFactory.createAsyncHandler(Looper.getMainLooper())
        val message = handler.obtainMessage()
        handler.sendMessage(message)
        assertTrue(message.isAsynchronous)
    }

    @Test
    fun eachExecutorFactoryDispatchesOnItsQualifiersExecutor() {
        val ran = mutableListOf<String>()
        // One executor factory per qualifier; each dispatcher should run its blocks through the
        // executor of its own qualifier.
        val factories = mapOf(Blocking::class.java to ExecutorComponentFactory.blockingExecutorFactory,
            Lightweight::class.java to ExecutorComponentFactory.lightweightExecutorFactory,
            UiThread::class.java to ExecutorComponentFactory.uiExecutorFactory, Background::class.java to ExecutorComponentFactory.backgroundExecutorFactory)
        // Runnable::run is a direct executor, so everything runs on the test thread in call order.
        val runtime = ComponentRuntime.builder(Runnable::run).apply {
            for ((qualifier, factory) in factories) {
                // Each executor logs its qualifier's simple name before running the block, so the
                // log shows which executor ran which block.
                addComponent(Component.of(Executor { block -> ran += qualifier.simpleName; block.run() }, Qualified(qualifier, Executor::class.java)))
                // The dispatcher component requires the Executor under the same qualifier, and the
                // factory under test builds the dispatcher from it.
                addComponent(Component.builder(Qualified(qualifier, CoroutineDispatcher::class.java))
                    .add(Dependency.required(Qualified(qualifier, Executor::class.java))).factory(factory).build())
            }
        }.build()
        for (qualifier in factories.keys) {
            runtime.get(Qualified(qualifier, CoroutineDispatcher::class.java)).dispatch(EmptyCoroutineContext) { ran += "block" }
        }
        // mapOf keeps insertion order, so the expected log follows the map: a name, then its
        // block, for each qualifier.
        assertEquals(listOf("Blocking", "block", "Lightweight", "block", "UiThread", "block", "Background", "block"), ran)
    }

    /**
     * A minimal node whose removed state the test sets by hand before it calls remove.
     */
    private class Node(prev: Node?, val name: String) : LinkedListNode(prev) {
        var removed = false

        override fun isRemoved() = removed
    }

    @Test
    fun removedNodesAreUnlinkedBetweenTheirLiveNeighbours() {
        val nodes = mutableListOf(Node(null, "a"))
        // Builds a, b, c, d, e by appending each node after the current tail; every addNext onto
        // the tail has to succeed.
        for (name in listOf("b", "c", "d", "e")) {
            val node = Node(nodes.last(), name)
            assertTrue(nodes.last().addNext(node))
            nodes += node
        }
        // addNext returns false for a node that already has a next, here a followed by b.
        assertFalse(nodes[0].addNext(nodes[2]))
        // Follows the next links from a node and joins the names to spell the list.
        fun walk(from: LinkedListNode?): String = generateSequence(from) { it.next }.joinToString("") { (it as Node).name }
        // Marks the node removed, then unlinks it.
        fun remove(i: Int) = nodes[i].apply { removed = true }.remove()
        remove(1)
        remove(2)
        // After b and c are removed, a links straight to d.
        assertEquals("ade", walk(nodes[0]))
        remove(0)
        remove(4)
        // After a and e are removed, walking from d still reaches e, so the removed tail stays
        // linked.
        assertEquals("de", walk(nodes[3]))
    }

    @Test
    fun safeNameFilterAcceptsOnlyShortLettersDigitsSlashAndUnderscore() {
        val pattern = SafeNameFilter().pattern
        // The empty name and a name of exactly 100 characters both match, so there is no minimum
        // length and the limit of 100 is inclusive.
        for (name in listOf("", "Leg_day/2", "x".repeat(100))) assertTrue(name, pattern.matcher(name).matches())
        // 101 characters, a space, a hyphen and a non-ASCII letter are each rejected.
        for (name in listOf("x".repeat(101), "leg day", "leg-day", "bänk")) assertFalse(name, pattern.matcher(name).matches())
    }
}
