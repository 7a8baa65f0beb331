/*
 * Packs sixteen different suspend bodies into one SuspendLambda class, choosing the body by kind
 * and keeping one captured object per instance. invoke builds a fresh copy through create, which
 * casts capture back to the type its kind expects, then runs that copy with a successful Unit
 * result. The first argument passed to invoke is cast but never stored. invokeSuspend is a small
 * state machine keyed on label: 0 is a first run, 1 (and also 2 for kind 8) is a resume after
 * suspension, and any other value throws. Kind 7 never suspends and uses label as an index instead
 * of a step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import io.invertase.googlemobileads.ReactNativeGoogleMobileAdsNativeAdView
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Thrown when label holds a step the current body does not expect.
 */
private const val RESUME_BEFORE_INVOKE = "call to 'resume' before 'invoke' with coroutine"

/**
 * Suspend lambda whose body is selected by [kind]. For kind 7, [label] also carries the target index.
 */
class SuspendTaskLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Selects the body in create, invoke and invokeSuspend. Values outside 0–14 fall to the last
     * branch, which expects an nr0 capture and gives the copy kind 15.
     */
    @JvmField
    val kind: Int

    /**
     * The single object the body works on. Its runtime type must match what create and
     * invokeSuspend cast to for this kind, or a ClassCastException follows.
     */
    @JvmField
    val capture: Any?

    @JvmField
    var label: Int = 0

    /**
     * Used only for kind 7. The index is stored in label, so invokeSuspend reads it as the target
     * position rather than as a step counter.
     */
    constructor(state: jj2, index: Int, continuation: Continuation<Any?>?) : super(2, continuation) {
        kind = 7
        capture = state
        label = index
    }

    /**
     * label starts at 0 here, so a kind 7 instance built this way targets index 0.
     */
    constructor(capture: Any?, continuation: Continuation<Any?>?, kind: Int) : super(2, continuation) {
        this.kind = kind
        this.capture = capture
    }

    /**
     * Copies this lambda for a new run bound to completion, and ignores value. Each branch casts
     * capture to its kind's type, so a mismatched capture fails here before any body runs. Kind 7
     * passes the current label, which is the index, into the copy. For example, a lambda with kind
     * 7 and label 4 yields a copy that also targets index 4.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val created = when (kind) {
            0 -> SuspendTaskLambda(capture as pp, continuation, 0)
            1 -> SuspendTaskLambda(capture as CoroutineWorker, continuation, 1)
            2 -> SuspendTaskLambda(capture as in1, continuation, 2)
            3 -> SuspendTaskLambda(capture as ap, continuation, 3)
            4 -> SuspendTaskLambda(capture as av1, continuation, 4)
            5 -> SuspendTaskLambda(capture as rf, continuation, 5)
            6 -> SuspendTaskLambda(capture as ca2, continuation, 6)
            7 -> SuspendTaskLambda(capture as jj2, label, continuation)
            8 -> SuspendTaskLambda(capture as au2, continuation, 8)
            9 -> SuspendTaskLambda(capture as jx2, continuation, 9)
            10 -> SuspendTaskLambda(capture as Context, continuation, 10)
            11 -> SuspendTaskLambda(capture as ReactNativeGoogleMobileAdsNativeAdView, continuation, 11)
            12 -> SuspendTaskLambda(capture as od0, continuation, 12)
            13 -> SuspendTaskLambda(capture as Function1<*, *>, continuation, 13)
            14 -> SuspendTaskLambda(capture as m15, continuation, 14)
            else -> SuspendTaskLambda(capture as nr0, continuation, 15)
        }
        return created as Continuation<Unit>
    }

    /**
     * Every branch casts p1, binds a fresh copy to continuation p2 and starts it at label 0. Kind
     * 7 casts p1 to wg4 and every other kind casts it to hp0. Null passes either cast, but a
     * non-null value of another type throws before any work is done, even though create drops the
     * value.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> return (create(p1 as hp0?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
            1 -> return (create(p1 as hp0?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
            2 -> return (create(p1 as hp0?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
            3 -> return (create(p1 as hp0?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
            4 -> return (create(p1 as hp0?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
            5 -> return (create(p1 as hp0?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
            6 -> return (create(p1 as hp0?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
            7 -> return (create(p1 as wg4?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
            8 -> return (create(p1 as hp0?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
            9 -> return (create(p1 as hp0?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
            10 -> return (create(p1 as hp0?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
            11 -> return (create(p1 as hp0?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
            12 -> return (create(p1 as hp0?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
            13 -> return (create(p1 as hp0?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
            14 -> return (create(p1 as hp0?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
            else -> return (create(p1 as hp0?, p2 as Continuation<*>) as SuspendTaskLambda).invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * invoke calls this first with Result.success(Unit), and the coroutine machinery calls it
     * again with the outcome of whatever call suspended. A COROUTINE_SUSPENDED return always comes
     * after label has been set, so the next call enters the matching resume branch.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                val owner = this.capture as pp
                if (label == 0) {
                    result.throwOnFailure()
                    // Builds the upstream flow and the transform block from owner before combining
                    // them.
                    val upstream = iq4.q(b0(owner, 5))
                    val transformBlock = c0(owner, null, 8)
                    // Reads nl1.a, which initializes nl1.
                    nl1.a
                    val merged = ml1(transformBlock, null)
                    // Combines merged with upstream into one flow. Collecting it with lp(owner) is
                    // the only suspension point, so label 1 means collection has ended.
                    val flow: j70 = o70(merged, upstream, EmptyCoroutineContext, -2, o00.SUSPEND)
                    val collector = lp(owner)
                    // Must be set before collect, because a suspended collect re-enters this
                    // method and reads label to find the resume branch.
                    label = 1
                    if (flow.collect(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    throw IllegalStateException(RESUME_BEFORE_INVOKE)
                } else {
                    result.throwOnFailure()
                }
                return Unit
            }
            // Runs the worker's doWork and hands its outcome to worker.future: h receives a value
            // and i receives any error thrown inside the try.
            1 -> {
                val worker = this.capture as CoroutineWorker
                val firstRun = label == 0
                if (!firstRun && label != 1) {
                    throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                if (firstRun) {
                    // This check sits outside the try, so a failed initial result is thrown to the
                    // caller instead of being passed to future.i.
                    result.throwOnFailure()
                }
                try {
                    val value: Any?
                    if (firstRun) {
                        label = 1
                        // doWork is a suspend function, and calling it through this cast passes
                        // this as its continuation. A suspended doWork later resumes here with
                        // label 1 and its value in result.
                        value = (CoroutineWorker::doWork as (CoroutineWorker, Continuation<Any?>) -> Any?)(worker, this)
                        if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    } else {
                        // getOrThrow rethrows a failed resume into the catch, so future.i receives
                        // that error.
                        value = result.getOrThrow()
                    }
                    // A value that is not an sp2 throws ClassCastException inside the try, which
                    // future.i also receives.
                    worker.future.h(value as sp2)
                } catch (t: Throwable) {
                    worker.future.i(t)
                }
                return Unit
            }
            2 -> {
                if (label == 0) { // first
                    result.throwOnFailure()
                    val target = this.capture as in1
                    label = 1
                    // The only suspending call. It either finishes at once, or the later resume
                    // reaches the label 1 branch below.
                    if (a53.Z(target, null, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    throw IllegalStateException(RESUME_BEFORE_INVOKE)
                } else {
                    result.throwOnFailure()
                }
                return Unit
            }
            3 -> {
                if (label == 0) { // first
                    result.throwOnFailure()
                    val target = this.capture as ap
                    label = 1
                    // Same single-step pattern: target.b runs once, and a resume only checks for
                    // failure.
                    if (target.b(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    throw IllegalStateException(RESUME_BEFORE_INVOKE)
                } else {
                    result.throwOnFailure()
                }
                return Unit
            }
            4 -> {
                if (label == 0) {
                    result.throwOnFailure()
                    val owner = this.capture as av1
                    // km runs outside the try, so a failure there propagates instead of being
                    // logged.
                    val session = km(owner.b)
                    try {
                        label = 1
                        // An error from av1.a, whether thrown at once or delivered on resume, is
                        // logged and not rethrown. The method then returns the value of Log.e
                        // instead of Unit.
                        if (av1.a(owner, session, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    } catch (error: Throwable) {
                        return Log.e("GlanceRemoteViewService", "Error when trying to start session for list items", error)
                    }
                } else if (label != 1) {
                    throw IllegalStateException(RESUME_BEFORE_INVOKE)
                } else {
                    try {
                        result.throwOnFailure()
                    } catch (error: Throwable) {
                        return Log.e("GlanceRemoteViewService", "Error when trying to start session for list items", error)
                    }
                }
                return Unit
            }
            5 -> {
                if (label == 0) { // first
                    result.throwOnFailure()
                    val action = this.capture as rf
                    label = 1
                    // action receives this as its continuation and is invoked exactly once per
                    // run.
                    if (action.invoke(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    throw IllegalStateException(RESUME_BEFORE_INVOKE)
                } else {
                    result.throwOnFailure()
                }
                return Unit
            }
            6 -> {
                if (label == 0) { // first
                    result.throwOnFailure()
                    val target = this.capture as ca2
                    label = 1
                    // Same pattern as kind 3, with target.a as the single suspending call.
                    if (target.a(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    throw IllegalStateException(RESUME_BEFORE_INVOKE)
                } else {
                    result.throwOnFailure()
                }
                return Unit
            }
            // Never suspends. position (state.b) is moved to index with offset 0, and state.k.d()
            // runs first only when the current values differ. For example, index 3 with position
            // at 3 and 0 skips d(), while position at 3 and 5, or at 2 and 0, calls it.
            7 -> {
                result.throwOnFailure()
                val state = this.capture as jj2
                val index = label
                val position = state.b

                if (position.b.l() != index || position.c.l() != 0) {
                    state.k.d()
                }

                position.a(index, 0)
                // Cleared after every move, whether or not d() ran.
                position.e = null

                // If state.h is set, it must be a bg2, and g() runs after the move.
                val listener = state.h
                if (listener != null) {
                    (listener as bg2).g()
                }
                return Unit
            }
            // Loops without a normal exit. label 1 means waiting in s00.G on owner.k, and label 2
            // means waiting on the call made through s03.a(context). The method leaves only by
            // suspending or by a call throwing.
            8 -> {
                val owner = this.capture as au2
                if (label != 1) {
                    // Resuming from the s03.a call repeats the in-loop steps that follow it: d()
                    // on owner.f, then waiting on owner.k, then re-entering the loop.
                    if (label == 2) {
                        result.throwOnFailure()
                        val current = owner.f
                        if (current != null) {
                            (current as el3).d()
                        }
                    } else if (label == 0) {
                        result.throwOnFailure()
                    } else {
                        throw IllegalStateException(RESUME_BEFORE_INVOKE)
                    }
                    // When owner.k is null, the waiting step is skipped and control goes straight
                    // into the loop.
                    val source = owner.k
                    if (source != null) {
                        label = 1
                        if (s00.G(source, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                } else {
                    result.throwOnFailure()
                }
                while (true) {
                    if (owner.f != null) {
                        val value = gg2.s
                        label = 2
                        // label 2 routes a resume to the branch above, which re-checks owner.f and
                        // calls d() before moving on.
                        if (s03.a(context).h(xb1(7, value), this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        // Reads owner.f again instead of reusing the check above.
                        val current = owner.f
                        if (current != null) {
                            (current as el3).d()
                        }
                    }
                    val source = owner.k
                    if (source != null) {
                        label = 1
                        if (s00.G(source, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                }
            }
            // Returns delegate.c's result directly: COROUTINE_SUSPENDED if it suspends, otherwise
            // its value. On resume, getOrThrow yields that value or rethrows its failure.
            9 -> {
                if (label == 0) {
                    result.throwOnFailure()
                    val delegate = (this.capture as jx2).a
                    label = 1
                    return delegate.c(this)
                } else if (label != 1) {
                    throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return result.getOrThrow()
            }
            10 -> {
                if (label == 0) { // first
                    result.throwOnFailure()
                    // A new lu1 is built from the Context on every first run, and its a call is
                    // the single suspension point.
                    val task = lu1(this.capture as Context)
                    label = 1
                    if (task.a(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    throw IllegalStateException(RESUME_BEFORE_INVOKE)
                } else {
                    result.throwOnFailure()
                }
                return Unit
            }
            11 -> {
                val view = this.capture as ReactNativeGoogleMobileAdsNativeAdView
                if (label == 0) {
                    result.throwOnFailure()
                    label = 1
                    // The view is touched only after fy0.a(100L, ...) has completed, whether it
                    // finished at once or on resume.
                    if (fy0.a(100L, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    throw IllegalStateException(RESUME_BEFORE_INVOKE)
                } else {
                    result.throwOnFailure()
                }
                // If nativeAd is null, the view keeps its current contents, but the relayout below
                // still happens.
                view.nativeAd?.let { nativeAd -> view.nativeAdView.setNativeAd(nativeAd) }
                // This forces a relayout to occur after the native ad view has had its contents changed.
                view.nativeAdView.rootView.requestLayout()

                return Unit
            }
            12 -> {
                if (label == 0) {
                    result.throwOnFailure()
                    val target = this.capture as od0
                    label = 1
                    // Same direct-return pattern as kind 9, with target.l supplying the value.
                    return target.l(this)
                } else if (label != 1) {
                    throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                return result.getOrThrow()
            }
            13 -> {
                if (label == 0) {
                    result.throwOnFailure()
                    label = 1
                    if (fy0.a(16L, this) === COROUTINE_SUSPENDED) { // we delay for a short time
                        return COROUTINE_SUSPENDED
                    }
                } else if (label != 1) {
                    throw IllegalStateException(RESUME_BEFORE_INVOKE)
                } else {
                    result.throwOnFailure()
                }
                // Returns whatever the captured function returns for the current
                // System.nanoTime(), not Unit, and that value ends the run.
                return (capture as Function1<Any?, Any?>).invoke(System.nanoTime()) // we invoke
            }
            14 -> {
                if (label == 0) {
                    result.throwOnFailure()
                    val holder = this.capture as m15
                    val block = holder.c
                    label = 1
                    // holder.c receives holder itself as its first argument and this as its
                    // continuation.
                    if (block.invoke(holder, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    throw IllegalStateException(RESUME_BEFORE_INVOKE)
                } else {
                    result.throwOnFailure()
                }
                return Unit
            }
            else -> {
                // Serves kind 15 and any kind outside 0–14, all of which create builds with an nr0
                // capture.
                if (label == 0) { // first
                    result.throwOnFailure()
                    val target = this.capture as nr0
                    label = 1
                    // mr0 is built fresh from target on each first run and passed to ip0.d, the
                    // single suspending call.
                    if (ip0.d(mr0(target, null, 0), this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else if (label != 1) {
                    throw IllegalStateException(RESUME_BEFORE_INVOKE)
                } else {
                    result.throwOnFailure()
                }
                return Unit
            }
        }
    }
}
