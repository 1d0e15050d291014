package com.cydero.app

// Continuation that keeps syncPortal's suspended state and resumes it.
class SyncPortalContinuation(
    val activity: MainActivity,
    completion: kotlin.coroutines.Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    var savedActivity: MainActivity? = null
    var flag0: Boolean = false
    var flag1: Boolean = false
    var label: Int = 0
    var result: Any? = null
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the sign bit marks a resume, so syncPortal reuses this object instead of
        // wrapping a new continuation.
        label = label or Int.MIN_VALUE
        // The first argument is always false on resume.
        return activity.syncPortal(false, this)
    }
}
