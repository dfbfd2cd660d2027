package app.flow

import kotlin.coroutines.coroutineContext

abstract class AbstractFlow<T : Any> : Flow<T> {
    /**
     * Emits the values of this flow into the given [collector].
     * Called from [collect] with a [SafeCollector] that is released afterwards.
     */
    abstract suspend fun collectImpl(collector: FlowCollector<T>)

    final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            collectImpl(safeCollector)
        } finally {
            safeCollector.release()
        }
    }
}
