package com.cydero.app.ui

import kotlinx.coroutines.sync.SemaphoreImpl

/** Releases the held permit once the guarded work completes. */
internal class ReleaseSemaphore(
    private val staleObservationGateField: SemaphoreImpl,
) : Function1<Throwable?, Unit> {

    /**
     * The cause is ignored, so the permit is released on both success and failure.
     */
    override fun invoke(it: Throwable?) {
        staleObservationGateField.release()
    }
}
