package kotlinx.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.O00000Oo.O0000o00
import kotlinx.coroutines.internal.O000OO
import kotlinx.coroutines.internal.O00O0Oo

abstract class DispatchedTask<T>(@JvmField var O00000oO: Int) : O0000o00() {

    abstract fun O00000oo(): Continuation<T>

    abstract fun O00000o0(): Any?

    @Suppress("UNCHECKED_CAST")
    open fun <T> O000000o(state: Any?): T = state as T

    open fun O000000o(state: Any?, cause: Throwable) {}

    // Exception carried by an exceptionally completed state, if any
    fun O00000Oo(state: Any?): Throwable? = (state as? O000OO0o)?.O000000o

    /**
     * Resumes the wrapped continuation with the current state, or with the job's
     * cancellation cause when the job is no longer active in a cancellable mode.
     */
    final override fun run() {
        val taskContext = O0000O0o
        var fatalException: Throwable? = null
        try {
            // A delegate that is not an O00OOOo throws here, and that is caught below and reported
            // as fatal.
            val delegate = O00000oo() as O00OOOo<T>
            val continuation = delegate.O00000o
            val context = continuation.context
            val state = O00000o0()
            // The value returned here is handed back in the finally block, so the context is
            // restored even if resuming throws.
            val countOrElement = O00O0Oo.O000000o(context, delegate.O00000Oo_4)
            try {
                val exception = O00000Oo(state)
                // The job is looked up only when O0OOO0.O000000o accepts the mode; otherwise
                // cancellation is not checked.
                val job = if (O0OOO0.O000000o(O00000oO)) context[O0O00o0.O00000Oo_4] else null
                // An exceptional state wins over a cancelled job; only a normal state is replaced
                // by the job's cause, after O000000o(state, cause) is told.
                if (exception == null && job != null && !job.O000000o()) {
                    val cause = job.O0000Oo0()
                    O000000o(state, cause)
                    continuation.resumeWithException(O000OO.O000000o(cause, continuation))
                } else {
                    if (exception != null) continuation.resumeWithException(O000OO.O000000o(exception, continuation))
                    else continuation.resume(O000000o<T>(state))
                }
            } finally {
                O00O0Oo.O00000Oo(context, countOrElement)
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // The task context is completed even when resuming failed, and its own exception is
            // kept so both can be reported together.
            val result = runCatching { taskContext.O000000o() }
            O000000o(fatalException, result.exceptionOrNull())
        }
    }

    /**
     * Reports an exception thrown while running the task, merged with one thrown
     * when completing the task context, as an internal error of the coroutine.
     */
    fun O000000o(
            throwable: Throwable?,
            finallyException: Throwable?
    ) {
        if (throwable == null && finallyException == null) return
        if (throwable != null && finallyException != null) {
            // With both present, the task exception is primary and the completion exception is
            // attached as suppressed.
            throwable.addSuppressed(finallyException)
        }
        // The early return guarantees at least one is non-null, so cause!! cannot throw.
        val cause = throwable ?: finallyException
        val reason = O00O0O0o("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause!!)
        O000o.O000000o(O00000oo().context, reason)
    }
}
