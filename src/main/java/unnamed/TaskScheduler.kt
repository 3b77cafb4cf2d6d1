/*
 * Runs queued tasks in first-in, first-out order from a growable ring buffer and tracks two kinds
 * of references in a single packed counter. Task references count in units of 2^32 and plain
 * references in units of 1, so two task references plus one plain reference give 8589934593. When
 * releaseRef brings the count to zero after a plain reference has been added, shutdown is called.
 */
package unnamed

abstract class TaskScheduler : BaseLoop() {
    var taskQueue: TaskQueue<Task<*>>? = null
    var refCount: Long = 0
    var shutdownPending = false

    open fun shutdown() {
        // do nothing
    }

    fun releaseRef(fromTask: Boolean) {
        refCount -= refUnit(fromTask)
        if (refCount > 0) {
            return
        }

        if (shutdownPending) {
            shutdown()
        }
    }

    fun enqueueTask(task: Task<*>) {
        val queue = taskQueue ?: TaskQueue<Task<*>>().also { taskQueue = it }
        val elements = queue.elements
        elements[queue.tail] = task
        // The mask wraps the index and assumes the element array's length is a power of two.
        queue.tail = (queue.tail + 1) and (elements.size - 1)
        if (queue.tail == queue.head) {
            // Ring buffer is full: double it and unwrap the contents so they start at index 0
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            // For example, with size 8 and head 3, slots 3–7 move to 0–4, slots 0–2 move to 5–7,
            // and head becomes 0 and tail becomes 8.
            elements.copyInto(newElements, startIndex = queue.head)
            queue.elements.copyInto(newElements, destinationOffset = queue.elements.size - queue.head, endIndex = queue.head)
            queue.elements = newElements
            queue.head = 0
            queue.tail = size
        }
    }

    fun addRef(fromTask: Boolean) {
        refCount += refUnit(fromTask)

        if (!fromTask) {
            shutdownPending = true
        }
    }

    /**
     * True while at least one task reference is held.
     */
    fun isExclusiveUse(): Boolean = refCount >= refUnit(fromTask = true)

    fun runNextTask(): Boolean {
        val queue = taskQueue ?: return false
        val head = queue.head
        val task: Task<*> = if (head == queue.tail) {
            null
        } else {
            val elements = queue.elements
            val first = elements[head]
            // Clearing the slot drops the queue's reference to the task that was taken.
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
            first as Task<*>
        } ?: return false
        task.run()
        return true
    }

    // References with fromTask set are counted in the upper 32 bits of refCount
    fun refUnit(fromTask: Boolean): Long = if (fromTask) 0x100000000L else 1L
}
