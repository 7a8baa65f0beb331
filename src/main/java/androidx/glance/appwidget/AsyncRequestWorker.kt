package androidx.glance.appwidget

import Q1.d_2
import R1.b_2
import S5.J_2
import S5.b0_2
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import androidx.glance.appwidget.action.ActionCallbackBroadcastReceiver
import androidx.glance.appwidget.action.k_2
import androidx.work.CoroutineWorker
import androidx.work.G_2
import androidx.work.WorkerParameters
import androidx.work.e_2
import androidx.work.g_2
import androidx.work.j_2
import androidx.work.s_2
import androidx.work.w_2
import java.util.concurrent.TimeUnit
import kotlin.collections.toIntArray
import kotlinx.coroutines.coroutineScope

internal class AsyncRequestWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {
    override val coroutineContext: J_2 = b0_2.c()

    /**
     * The request is decoded once, when the worker is built, from the input that enqueue stores
     * under inputKey.
     */
    private val request = b_2.k0(params.d().i(inputKey))

    override suspend fun doWork(): s_2.a_2 {
        coroutineScope {
            // Each branch returns, so only the first matching request kind is handled.
            if (request.i0()) {
                val update = request.c0()
                val runner = createInstance(update.Y()) ?: return@coroutineScope
                runner.doUpdate(this, applicationContext, update.W().toIntArray())
                return@coroutineScope
            }

            if (request.d0()) {
                val delete = request.Y()
                val runner = createInstance(delete.Y()) ?: return@coroutineScope
                runner.doDelete(this, applicationContext, delete.W().toIntArray())
                return@coroutineScope
            }

            if (request.e0()) {
                val lambdaRequest = request.Z()
                val runner = createInstance(lambdaRequest.Y()) ?: return@coroutineScope
                runner.doLambda(
                    this, applicationContext, lambdaRequest.W(), lambdaRequest.V())
                return@coroutineScope
            }

            if (request.h0()) {
                val callback = request.b0()
                k_2.a(
                    applicationContext,
                    callback.X(),
                    c_2(callback.W()),
                    bytesToParameters(callback.V().t()),
                )
                return@coroutineScope
            }

            if (request.f0()) {
                E_2(applicationContext).f()
                return@coroutineScope
            }

            if (request.g0()) {
                val update = request.a0()
                val runner = createInstance(update.Y()) ?: return@coroutineScope
                runner.doOptionsChanged(
                    this,
                    applicationContext,
                    update.V(),
                    bytesToBundle(update.W().t())
                )
                return@coroutineScope
            }

            // Unhandled request, still reported as success.
        }
        // Success is reported even when a runner was missing or the kind was unhandled, so such
        // requests are never retried.
        return s_2.a_2.c()
    }

    /**
     * Helpers to enqueue a request and run it asynchronously.
     */
    companion object {
        private const val inputKey = "request"

        /**
         * Create a new [K_2] instance of type [klass].
         */
        private fun createInstance(klass: String): K_2? {
            // Throws if the class is missing or has no no-argument constructor; a class that is
            // not a K_2 gives null, and the caller then drops the request.
            val instance = Class.forName(klass).getDeclaredConstructor().newInstance()
            return instance as? K_2
        }

        private fun scheduleUpdates(workManager: G_2) {
            val enqueueRequest = w_2.a_2(AsyncRequestWorker::class.java)
                .k(3650, TimeUnit.DAYS)
                .i(e_2.a_2().d(true).a())
                .b()
            // With KEEP, a job already under this unique name is left in place, so repeated
            // enqueue calls keep a single long-lived job. 3650 days is about ten years.
            workManager.e(
                "updateRequestWorkerKeepEnabled",
                j_2.KEEP,
                enqueueRequest,
            )
        }

        /**
         * Enqueue the given request to be asynchronously run.
         */
        fun enqueue(context: Context, request: b_2) {
            val workManager = G_2.g(context)
            val oneTimeRequest = w_2.a_2(AsyncRequestWorker::class.java).apply {
                l(g_2.a_2().f(inputKey, request.f()).a())
            }.b()
            workManager.b(oneTimeRequest)
            // Runs on every enqueue; thanks to KEEP this only re-registers the long-lived job when
            // none exists.
            scheduleUpdates(workManager)
        }

        /**
         * Parse the given [bytes] into a [d_2].
         */
        fun bytesToParameters(bytes: ByteArray): d_2 {
            return ActionCallbackBroadcastReceiver.a(
                bytesToBundle(bytes)
            )
        }

        /**
         * Parse the given bytes into a [Bundle].
         */
        fun bytesToBundle(bytes: ByteArray): Bundle {
            val parcel = Parcel.obtain()
            // Expects bytes produced by bundleToBytes.
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the position at the end of the data; without this rewind the
            // Bundle would be read from the end.
            parcel.setDataPosition(0)
            val bundle = Bundle.CREATOR.createFromParcel(parcel)
            // The parcel goes back to the pool here and must not be touched afterwards.
            parcel.recycle()
            return bundle
        }

        /**
         * Serialize [d_2] to a byte array.
         */
        fun parametersToBytes(parameters: d_2): ByteArray {
            val params = t1.d_2.a(
                 "ActionCallbackBroadcastReceiver:parameters" to
                     t1.d_2.a(
                         *parameters.a().map { (key, value) ->
                             Pair(key.a(), value)
                         }.toTypedArray()
                     )
            )
            return bundleToBytes(params)
        }

        /**
         * Serialize a [Bundle] to a byte array.
         */
        fun bundleToBytes(bundle: Bundle): ByteArray {
            val parcel = Parcel.obtain()
            bundle.writeToParcel(parcel, 0)
            val bytes = parcel.marshall()
            parcel.recycle()
            return bytes
        }
    }
}
