/*
 * Runs one deferred action chosen by kind against the target passed in at construction. Most kinds
 * cast target to a specific class and hand it to a static method of that class. A few do the work
 * inline: settling a side sheet, detaching a view from its parent, flushing queued text-input
 * commands, and submitting pending work to an executor. The cast in each branch fixes the type the
 * target must have for that kind, so a mismatched pair fails with a ClassCastException when run.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.compose.material.ripple.RippleHostView

import com.facebook.react.devsupport.RedBoxDialogSurfaceDelegate
import com.facebook.react.fabric.ViewTransitionSnapshotManager
import com.facebook.react.fabric.mounting.SurfaceMountingManager
import com.facebook.react.packagerconnection.ReconnectingWebSocket
import com.facebook.react.runtime.ReactSurfaceImpl
import com.facebook.react.uimanager.ViewManagerRegistry
import com.google.android.material.search.SearchBar
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.revenuecat.purchases.react.ui.views.WrappedCustomerCenterView
import com.revenuecat.purchases.react.ui.views.WrappedPaywallComposeView
import com.revenuecat.purchases.simulatedstore.SimulatedStoreBillingWrapper
import com.revenuecat.purchases.ui.revenuecatui.components.webview.`PaywallWebViewStartUp$requestStartUp$1`
import com.swmansion.gesturehandler.core.TapGestureHandler
import com.swmansion.reanimated.Utils
import com.swmansion.rnscreens.ScreenContainer
import com.swmansion.rnscreens.ScreenFragmentWrapper
import com.swmansion.rnscreens.ScreenStack
import com.swmansion.rnscreens.gamma.stack.host.StackContainer
import com.swmansion.rnscreens.gamma.stack.host.StackHost
import com.swmansion.rnscreens.gamma.tabs.host.TabsHostLayoutCoordinator

import io.invertase.googlemobileads.ReactNativeGoogleMobileAdsMediaView
import io.invertase.googlemobileads.ReactNativeGoogleMobileAdsNativeAdView

/**
 * Every kind from 28 upward falls through to the last branch and is treated as a
 * WrappedPaywallComposeView target.
 */
class DispatchRunnable3(
    val target: Any?,
    val kind: Int,
) : Runnable {
    final override fun run() {
        when (kind) {
        0 -> ReactNativeGoogleMobileAdsMediaView.a(target as ReactNativeGoogleMobileAdsMediaView)
        1 -> ReactNativeGoogleMobileAdsNativeAdView.a(target as ReactNativeGoogleMobileAdsNativeAdView)
        2 -> ReactSurfaceImpl.a(target as ReactSurfaceImpl)
        3 -> ReconnectingWebSocket.a(target as ReconnectingWebSocket)
        4 -> RedBoxDialogSurfaceDelegate.b(target as RedBoxDialogSurfaceDelegate)
        5 -> RippleHostView.a(target as RippleHostView)
        6 -> ScreenContainer.a(target as ScreenContainer)
        7 -> ScreenStack.g(target as ScreenFragmentWrapper)
        8 -> SearchBar.a(target as SearchBar)
        9 -> {
            val tracker = target as SheetSettleTracker
            // posted is cleared before any settling, so a settleTo call made during this run sees
            // the tracker as no longer posted.
            tracker.posted = false
            val behavior = tracker.behavior as SideSheetBehavior<*>
            val dragHelper = behavior.i
            // While the drag helper still reports settling in progress, the tracker continues
            // toward targetState. Otherwise, when behavior.h equals 2, targetState is applied
            // directly. In any other case nothing happens.
            if (dragHelper != null && dragHelper.continueSettling()) {
                tracker.settleTo(tracker.targetState)
            } else if (behavior.h == 2) {
                behavior.b(tracker.targetState)
            }
        }
        10 -> SimulatedStoreBillingWrapper.a(target as SimulatedStoreBillingWrapper)
        11 -> StackContainer.a(target as StackContainer)
        12 -> StackHost.a(target as StackHost)
        13 -> SurfaceMountingManager.b(target as SurfaceMountingManager)
        14 -> {
            val view = (target as ViewWrapper).view
            val parent = view.parent
            // Only a view whose parent is a ViewGroup is detached; a view with no parent or
            // another parent type is left as is.
            if (parent is ViewGroup) {
                parent.removeView(view)
            }
        }
        15 -> TabsHostLayoutCoordinator.b(target as TabsHostLayoutCoordinator)
        16 -> TapGestureHandler.b(target as TapGestureHandler)
        17 -> TextInputLayout.a(target as TextInputLayout)
        18 -> {
            val session = target as TextInputSession
            val controller = session.controller
            session.pendingFlush = null
            // Both flags stay null until a command sets them, and later commands override earlier
            // ones. For example, StartInput then HideKeyboard ends with restart true and show
            // false. StopInput then ShowKeyboard keeps show false, because the show request comes
            // after a stop.
            var restartInput: Boolean? = null
            var showKeyboard: Boolean? = null
            val commands = session.pendingCommands
            val size = commands.size
            if (size > 0) {
                val content = commands.content
                var index = 0
                do {
                    val command = content[index] as InputCommand
                    when (command) {
                        InputCommand.StartInput -> {
                            restartInput = true
                            showKeyboard = true
                        }
                        InputCommand.StopInput -> {
                            restartInput = false
                            showKeyboard = false
                        }
                        InputCommand.ShowKeyboard, InputCommand.HideKeyboard -> {
                            // Keyboard requests after a stop are ignored
                            if (restartInput != false) {
                                showKeyboard = command == InputCommand.ShowKeyboard
                            }
                        }
                        else -> {}
                    }
                } while (++index < size)
            }
            // The queue is emptied after folding and before acting, so the commands just folded
            // are not folded again by a later flush.
            commands.clear()
            // On a start, input is restarted before the keyboard is shown.
            if (restartInput == true) {
                ((controller.imeManager as Lazy<*>).value as InputMethodManager).restartInput(controller.view as View)
            }
            // A null value means no command touched the keyboard, so neither show nor hide is
            // called.
            val show = showKeyboard
            if (show != null) {
                if (show) {
                    ((controller.keyboardHelper as SharedController).inner as SharedController).showSoftInput()
                } else {
                    ((controller.keyboardHelper as SharedController).inner as SharedController).hideSoftInput()
                }
            }
            // On a stop, the keyboard is hidden first and input is restarted afterwards, the
            // reverse of the start order.
            if (restartInput == false) {
                ((controller.imeManager as Lazy<*>).value as InputMethodManager).restartInput(controller.view as View)
            }
        }
        19 -> UserMetadata.a(target as UserMetadata)
        20 -> Utils.a(target as Array<Runnable>)
        21 -> ViewManagerRegistry.a(target as RegistryTarget)
        22 -> ViewManagerRegistry.f(target as RegistryTarget)
        23 -> ViewManagerRegistry.c(target as RegistryCallback)
        24 -> ViewTransitionSnapshotManager.b(target as ViewTransitionSnapshotManager)
        // A new StartUpResult is delivered to the callback each time this kind runs.
        25 -> (target as `PaywallWebViewStartUp$requestStartUp$1`).onResult(StartUpResult())
        26 -> {
            // The work is not run on this thread; it is wrapped in a PendingWorkStep and submitted
            // to its executor.
            val work = target as PendingWork
            (work.executor as WorkExecutor).submit(PendingWorkStep(work))
        }
        27 -> WrappedCustomerCenterView.b(target as WrappedCustomerCenterView)
        else -> WrappedPaywallComposeView.b(target as WrappedPaywallComposeView)
        }
    }
}
