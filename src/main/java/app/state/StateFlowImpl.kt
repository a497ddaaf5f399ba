package app.state

import app.internal.AbstractSharedFlow
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.k_2

class StateFlowImpl<T>(
    initialState: Any // T | k_2.b_2 as the null marker
) : AbstractSharedFlow<StateFlowSlot>(), MutableStateFlow<T>, CancellableFlow<T> {
    private val _state = atomic(initialState) // T | k_2.b_2 as the null marker

    @JvmField
    var sequence = 0 // serializes updates, value update is in process when sequence is odd

    @Suppress("UNCHECKED_CAST")
    public override var value: T
        get() {
            val state = _state.value
            return (if (state === k_2.b_2) null else state) as T
        }
        set(value) { updateState(value ?: k_2.b_2) }

    /**
     * Sequence is odd while a notification loop runs. A concurrent update stores its value and
     * adds 2, so the running loop sees a changed sequence and notifies slots again. Example: 0
     * becomes 1, a second update makes it 3, the loop rereads 3, notifies again, then sets 4.
     */
    private fun updateState(newState: Any) {
        var curSequence: Int
        var curSlots: Array<StateFlowSlot?>?
        synchronized(this) {
            val oldState = _state.value
            if (oldState == newState) return // Don't do anything if value is not changing
            _state.value = newState
            curSequence = sequence
            if (curSequence and 1 != 0) { // update is in progress, the running update loop picks up the new value
                sequence = curSequence + 2
                return
            }
            curSequence++ // make it odd
            sequence = curSequence
            curSlots = slots
        }
        // Release update lock at this point

        while (true) {
            // Slots are made pending outside the lock, so updaters are never blocked while slots
            // are notified.
            curSlots?.forEach { it?.makePending() }
            synchronized(this) {
                if (sequence == curSequence) { // check if all updates were completed and exit from the loop
                    sequence = curSequence + 1 // make it even again
                    return
                }
                curSequence = sequence // read latest sequence
                curSlots = slots
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        val slot = allocateSlot()
        try {
            val collectorJob = coroutineContext[Job]
            // Stored states are never null, since null is held as k_2.b_2, so null here only means
            // nothing was emitted yet.
            var lastState: Any? = null // nothing emitted yet
            while (true) {
                // Use the most recent state so that stale values are conflated
                val newState = _state.value
                // Checked before every emission so a cancelled collector stops even while values
                // keep changing.
                collectorJob?.ensureActive()
                // Don't emit the same value twice in a row
                if (lastState == null || lastState != newState) {
                    collector.emit((if (newState === k_2.b_2) null else newState) as T)
                    // update lastState only after emission is successful
                    lastState = newState
                }
                // Parks this coroutine when no pending state for emission is available
                if (!slot.takePending()) {
                    slot.awaitPending()
                }
            }
        } finally {
            // Runs on cancellation or a failing emit as well, so the slot is always returned.
            freeSlot(slot)
        }
    }

    public override suspend fun emit(value: T) {
        this.value = value
    }

    override fun createSlot(): StateFlowSlot = StateFlowSlot()
    override fun createSlotArray(size: Int): Array<StateFlowSlot?> = arrayOfNulls(size)
}
