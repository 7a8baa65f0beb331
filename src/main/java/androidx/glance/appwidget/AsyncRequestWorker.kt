/*
 * Runs Glance app widget requests in a WorkManager worker by storing an AsyncRequest proto as
 * bytes in the work input data and decoding it when the work runs. enqueue writes the bytes under
 * one input key, and the constructor parses them back. doWork then acts on the first request kind
 * it finds set, creating the named receiver by reflection where a receiver is needed. The
 * companion also turns ActionParameters and Bundles into parcel bytes and back, so they can travel
 * inside the proto. Each enqueue also makes sure one long-delayed, charging-constrained unique
 * work item stays queued.
 */
package androidx.glance.appwidget

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import androidx.core.os.bundleOf
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallbackBroadcastReceiver
import androidx.glance.appwidget.action.RunCallbackAction
import androidx.glance.appwidget.proto.LayoutProto.AsyncRequest
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import kotlin.collections.toIntArray
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope

internal class AsyncRequestWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {
    /**
     * Work runs on the main dispatcher, so the receiver and callback calls below run on the main
     * thread.
     */
    override val coroutineContext: CoroutineDispatcher = Dispatchers.Main

    /**
     * Parsed once, when the worker is built, from the bytes that enqueue stored under inputKey.
     */
    private val request = AsyncRequest.parseFrom(params.inputData.getByteArray(inputKey))

    override suspend fun doWork(): ListenableWorker.Result {
        // Request kinds are checked in a fixed order and only the first one present is handled,
        // since each branch returns from the scope. The receiver methods are given this scope, so
        // any child coroutines they launch in it finish before doWork returns.
        coroutineScope {
            if (request.hasUpdate()) {
                val update = request.update
                // If the class is not a GlanceAppWidgetReceiver, the request is dropped without
                // running anything, and doWork still reports success.
                val runner = createInstance(update.receiver) ?: return@coroutineScope
                runner.doUpdate(this, applicationContext, update.appWidgetIdsList.toIntArray())
                return@coroutineScope
            }

            if (request.hasDelete()) {
                val delete = request.delete
                val runner = createInstance(delete.receiver) ?: return@coroutineScope
                runner.doDelete(this, applicationContext, delete.appWidgetIdsList.toIntArray())
                return@coroutineScope
            }

            if (request.hasLambda()) {
                val lambdaRequest = request.lambda
                val runner = createInstance(lambdaRequest.receiver) ?: return@coroutineScope
                runner.doLambda(
                    this, applicationContext, lambdaRequest.appWidgetId, lambdaRequest.actionKey)
                return@coroutineScope
            }

            if (request.hasRunCallback()) {
                val callback = request.runCallback
                // The parameters come from a proto byte field that holds the output of
                // parametersToBytes, and bytesToParameters decodes it.
                RunCallbackAction.run(
                    applicationContext,
                    callback.className,
                    AppWidgetId(callback.appWidgetId),
                    bytesToParameters(callback.actionParameters.toByteArray()),
                )
                return@coroutineScope
            }

            if (request.hasMyPackageReplaced()) {
                // This is the only branch that needs no receiver instance.
                GlanceAppWidgetManager(applicationContext).cleanReceivers()
                return@coroutineScope
            }

            if (request.hasOptionsChanged()) {
                val update = request.optionsChanged
                val runner = createInstance(update.receiver) ?: return@coroutineScope
                runner.doOptionsChanged(
                    this,
                    applicationContext,
                    update.appWidgetId,
                    bytesToBundle(update.bundle.toByteArray())
                )
                return@coroutineScope
            }

            // Unhandled request, still reported as success.
        }
        // Success is reported even when a branch drops the request. Exceptions from reflection,
        // parsing or the callbacks propagate out of doWork instead.
        return ListenableWorker.Result.success()
    }

    /**
     * Helpers to enqueue a request and run it asynchronously.
     */
    companion object {
        private const val inputKey = "request"

        /**
         * Create a new [GlanceAppWidgetReceiver] instance of type [klass].
         */
        private fun createInstance(klass: String): GlanceAppWidgetReceiver? {
            // Throws if the class is missing or has no no-argument constructor; a class that is
            // not a GlanceAppWidgetReceiver gives null, and the caller then drops the request.
            val instance = Class.forName(klass).getDeclaredConstructor().newInstance()
            return instance as? GlanceAppWidgetReceiver
        }

        /**
         * The 3650-day delay and the charging constraint keep this item from running in practice.
         * Under KEEP, the first enqueued copy stays, and later calls do nothing while it is
         * pending.
         */
        private fun scheduleUpdates(workManager: WorkManager) {
            val enqueueRequest = OneTimeWorkRequest.Builder(AsyncRequestWorker::class.java)
                .setInitialDelay(3650, TimeUnit.DAYS)
                .setConstraints(Constraints.Builder().setRequiresCharging(true).build())
                .build()
            workManager.enqueueUniqueWork(
                "updateRequestWorkerKeepEnabled",
                ExistingWorkPolicy.KEEP,
                enqueueRequest,
            )
        }

        /**
         * Enqueue the given request to be asynchronously run.
         */
        fun enqueue(context: Context, request: AsyncRequest) {
            val workManager = WorkManager.getInstance(context)
            // The whole proto travels as one byte array, and the worker constructor reads it back
            // under the same key.
            val oneTimeRequest = OneTimeWorkRequest.Builder(AsyncRequestWorker::class.java).apply {
                setInputData(Data.Builder().putByteArray(inputKey, request.toByteArray()).build())
            }.build()
            workManager.enqueue(oneTimeRequest)
            // This runs on every enqueue, but KEEP makes the repeated calls harmless.
            scheduleUpdates(workManager)
        }

        /**
         * Parse the given [bytes] into [ActionParameters].
         */
        fun bytesToParameters(bytes: ByteArray): ActionParameters {
            // This reverses parametersToBytes. It decodes the outer bundle and hands it to
            // getParameterExtras.
            return ActionCallbackBroadcastReceiver.getParameterExtras(
                bytesToBundle(bytes)
            )
        }

        /**
         * Parse the given bytes into a [Bundle].
         */
        fun bytesToBundle(bytes: ByteArray): Bundle {
            val parcel = Parcel.obtain()
            parcel.unmarshall(bytes, 0, bytes.size)
            // After unmarshall the read position is at the end of the data, so it must be reset
            // before the Bundle can be read from the start.
            parcel.setDataPosition(0)
            val bundle = Bundle.CREATOR.createFromParcel(parcel)
            parcel.recycle()
            return bundle
        }

        /**
         * Serialize [ActionParameters] to a byte array.
         */
        fun parametersToBytes(parameters: ActionParameters): ByteArray {
            // Each key is reduced to its name and each value is stored unchanged. For example, a
            // key named "count" with value 3 becomes an inner bundle {count=3} under the fixed
            // outer key. A value type that bundleOf does not support makes it throw.
            val params = bundleOf(
                 "ActionCallbackBroadcastReceiver:parameters" to
                     bundleOf(
                         *parameters.asMap().map { (key, value) ->
                             Pair(key.name, value)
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
            // These raw parcel bytes are meant to be read back only through bytesToBundle.
            val bytes = parcel.marshall()
            parcel.recycle()
            return bytes
        }
    }
}
