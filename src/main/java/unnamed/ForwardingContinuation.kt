/*
 * Holds the state of a suspended call to transform.b. When resumed, it stores the incoming value
 * in result, flags label, and calls transform.b again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation that stores the resumed result and re-enters [nq3.b].
 */
class ForwardingContinuation(
    @JvmField val transform: nq3,
    resultContinuation: ContinuationImpl?,
) : ContinuationImpl(resultContinuation) {
    @JvmField
    var savedSource: nq3? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the top bit while keeping the step bits below it.
        label = label or 0x80000000.toInt()
        return transform.b(this)
    }
}
