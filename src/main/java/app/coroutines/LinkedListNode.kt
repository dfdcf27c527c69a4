package app.coroutines

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Doubly linked list node. Removal is marked by isRemoved, and unlinking is lock-free through the
 * prev and next field updaters.
 */
internal abstract class LinkedListNode(
    @Volatile private var `_prev$volatile`: Any?,
) {
    @Volatile private var `_next$volatile`: Any? = null

    /** The node after this one, or null at the tail. */
    val next: LinkedListNode? get() = NEXT_UPDATER.get(this) as? LinkedListNode

    /** Links [node] after this one if this node has no next yet; [node] should have this one as prev. */
    fun addNext(node: LinkedListNode): Boolean = NEXT_UPDATER.compareAndSet(this, null, node)

    fun remove() {
        // A node with no next is the tail and is never unlinked here.
        if (NEXT_UPDATER.get(this) as? LinkedListNode == null) return

        while (true) {
            var prevNode = PREV_UPDATER.get(this) as? LinkedListNode
            // Find first un-removed preceding
            while (prevNode != null) {
                if (prevNode.isRemoved()) {
                    // continue moving backwards
                    prevNode = PREV_UPDATER.get(prevNode) as? LinkedListNode
                } else {
                    break
                }
            }
            // Find live next
            var nextNode = (NEXT_UPDATER.get(this) as? LinkedListNode)!!
            while (true) {
                if (nextNode.isRemoved()) {
                    // continue moving forward
                    val next2 = NEXT_UPDATER.get(nextNode) as? LinkedListNode
                    // A removed node with no successor ends the scan, and nextNode stays on it.
                    nextNode = next2 ?: break
                } else {
                    break
                }
            }

            // Try unlink
            while (true) {
                // 1 - Point next's prev at the live preceding node, unless it has none.
                val oldPrev = PREV_UPDATER.get(nextNode)
                val newPrev = if (oldPrev == null) null else prevNode
                // Retry until the CAS succeeds against concurrent changes to nextNode's prev.
                if (PREV_UPDATER.compareAndSet(nextNode, oldPrev, newPrev)) {
                    break
                }
            }

            // 2 - Link preceding to point to next
            if (prevNode != null) {
                // Plain write, not CAS. The checks below rerun the unlink if either neighbour was
                // removed meanwhile.
                NEXT_UPDATER.set(prevNode, nextNode)
            }

            // 3 - Return if unlinked successfully, else retry
            if (nextNode.isRemoved() && NEXT_UPDATER.get(nextNode) as? LinkedListNode != null) {
                // A removed, non-tail nextNode means the neighbours may have shifted, so scan
                // again.
                continue
            }
            if (prevNode != null && prevNode.isRemoved()) {
                continue
            }
            return
        }
    }

    abstract fun isRemoved(): Boolean

    companion object {
        private val NEXT_UPDATER: AtomicReferenceFieldUpdater<LinkedListNode, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(LinkedListNode::class.java, Any::class.java, "_next\$volatile")

        private val PREV_UPDATER: AtomicReferenceFieldUpdater<LinkedListNode, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(LinkedListNode::class.java, Any::class.java, "_prev\$volatile")
    }
}
