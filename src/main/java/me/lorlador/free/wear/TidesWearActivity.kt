/*
 * Hosts the Wear Compose UI and holds two observable flags that WearApp reads: ambient mode and
 * whether to open the current tab. onCreate attaches ambient support, schedules periodic refresh,
 * reads the launch intent and sets the content; onNewIntent and the ambient callback later write
 * the same state objects, so the UI updates without recreating the activity.
 */
package me.lorlador.free.wear

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.wear.ambient.AmbientModeSupport
import me.lorlador.free.wear.tile.PeriodicRefreshScheduler

class TidesWearActivity : FragmentActivity(), AmbientModeSupport.AmbientCallbackProvider {
    companion object {
        /**
         * Boolean intent extra; when true, the UI is asked to open the current tab, and when
         * absent it is read as false.
         */
        const val EXTRA_OPEN_CURRENT = "open_current"
    }

    /**
     * The State objects themselves go to WearApp, so writes here trigger recomposition.
     */
    private var isAmbientState = mutableStateOf(false)
    private var openCurrentTabState = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Best-effort ambient attach. If it fails the ambient state stays
        // false and the app keeps running.
        try {
            val controller = AmbientModeSupport.attach(this)
            isAmbientState.value = controller.isAmbient
        } catch (e: Exception) {
            Log.w("TidesWear", "AmbientModeSupport.attach failed", e)
        }
        PeriodicRefreshScheduler.ensureScheduled(this)
        openCurrentTabState.value = intent.getBooleanExtra(EXTRA_OPEN_CURRENT, false)
        setContent {
            WearApp(
                isAmbientState,
                openCurrentTabState,
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this newest intent instead of the launch
        // one.
        setIntent(intent)
        openCurrentTabState.value = intent.getBooleanExtra(EXTRA_OPEN_CURRENT, false)
    }

    override fun getAmbientCallback(): AmbientModeSupport.AmbientCallback =
        object : AmbientModeSupport.AmbientCallback() {
            override fun onEnterAmbient(ambientDetails: Bundle) {
                isAmbientState.value = true
            }

            override fun onExitAmbient() {
                isAmbientState.value = false
            }
        }
}
