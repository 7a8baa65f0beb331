package me.lorlador.free

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

import me.lorlador.free.widget.CurrentWidgetUpdateWorker
import me.lorlador.free.widget.PremiumWidgetUpdateWorker
import me.lorlador.free.widget.TideWidgetUpdateWorker

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

class MainActivity : ReactActivity() {

  /**
   * Returns true if any one of the three checks passes.
   */
  private fun isTablet(): Boolean {
    // First try the resource approach
    val resourceCheck = try {
      val portraitOnlyId = resources.getIdentifier("portrait_only", "bool", packageName)
      // portrait_only set to false marks a tablet. A missing resource (id 0) gives false and
      // leaves the decision to the other checks.
      portraitOnlyId != 0 && resources.getBoolean(portraitOnlyId) == false
    } catch (e: Exception) {
      Log.w("MainActivity", "Error reading portrait_only resource", e)
      false
    }

    // Fallback: check configuration layout size (large or xlarge → tablet)
    val configCheck = (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    // Additional heuristic: smallestScreenWidthDp ≥ 600
    val widthCheck = resources.configuration.smallestScreenWidthDp >= 600

    val isTablet = resourceCheck || configCheck || widthCheck
    
    Log.d(
      "MainActivity",
      "Tablet detection: resource=$resourceCheck, config=$configCheck, width=$widthCheck (${resources.configuration.smallestScreenWidthDp}dp), final=$isTablet"
    )

    return isTablet
  }

  private fun setOrientationBasedOnDevice() {
    // Tablets may rotate freely; everything else is locked to portrait.
    val newOrientation = if (isTablet()) {
      ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    } else {
      ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    
    // Only change if different from current
    if (requestedOrientation != newOrientation) {
      Log.d("MainActivity", "Setting orientation to $newOrientation")
      // Assigning this can cause a configuration change that calls back here; the equality check
      // stops the same value from being set again.
      requestedOrientation = newOrientation
    }
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "LorlaDorMeApp"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate {
    val mainComponentName = getMainComponentName()
    if (mainComponentName == null || mainComponentName.isBlank()) {
      Log.e("MainActivity", "mainComponentName is null or blank, using default")
      return DefaultReactActivityDelegate(
        this,
        "LorlaDorMeApp",
        DefaultNewArchitectureEntryPoint.fabricEnabled
      )
    }
    return DefaultReactActivityDelegate(
        this,
        mainComponentName,
        DefaultNewArchitectureEntryPoint.fabricEnabled)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Re-check orientation when configuration changes (e.g., fold/unfold, rotation)
    setOrientationBasedOnDevice()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Set orientation based on device type
    setOrientationBasedOnDevice()

    // Detect screenshot mode
    val widgetPrefs = getSharedPreferences("widget_shared", MODE_PRIVATE)
    // "1" and "true" both turn screenshot mode on. ScreenshotBridgeModule applies the same rule,
    // so the two must stay in sync.
    if (intent?.getStringExtra("SCREENSHOT_MODE") == "1" || intent?.getStringExtra("SCREENSHOT_MODE") == "true") {
      val locale = intent?.getStringExtra("SCREENSHOT_LOCALE")
      // commit() writes synchronously, so the flag is stored before the requests below are
      // enqueued.
      widgetPrefs.edit()
        .putBoolean("widget_screenshot_mode", true)
        .putString("screenshot_locale", locale ?: "")
        .commit()
      
      // If in screenshot mode, trigger immediate widget updates
      // All three requests are built the same way, one per widget worker class, each marked with
      // its own string.
      val tideWorkRequest = OneTimeWorkRequest.Builder(TideWidgetUpdateWorker::class.java)
        .addTag("tide_widget_screenshot").build()
      val currentWorkRequest = OneTimeWorkRequest.Builder(CurrentWidgetUpdateWorker::class.java)
        .addTag("current_widget_screenshot").build()
      val premiumWorkRequest = OneTimeWorkRequest.Builder(PremiumWidgetUpdateWorker::class.java)
        .addTag("premium_widget_screenshot").build()
      
      // Use REPLACE policy for the immediate updates
      WorkManager.getInstance(this).enqueueUniqueWork(
        "tide_widget_immediate",
        ExistingWorkPolicy.REPLACE,
        tideWorkRequest
      )
      WorkManager.getInstance(this).enqueueUniqueWork(
        "current_widget_immediate",
        ExistingWorkPolicy.REPLACE,
        currentWorkRequest
      )
      WorkManager.getInstance(this).enqueueUniqueWork(
        "premium_widget_immediate",
        ExistingWorkPolicy.REPLACE,
        premiumWorkRequest
      )
    } else if (intent?.action == Intent.ACTION_MAIN) {
      // For normal launcher starts, turn screenshot mode off
      widgetPrefs.edit().putBoolean("widget_screenshot_mode", false).apply()
    }

    // Passing null instead of savedInstanceState makes a recreated activity start without its
    // saved state.
    super.onCreate(null)
    // Runs after the view is attached, so the orientation check is repeated once the window is in
    // place.
    window.decorView.post {
      setOrientationBasedOnDevice()
    }
  }

  override fun onDestroy() {
    // Exceptions thrown during teardown are logged and swallowed instead of propagating.
    try {
      super.onDestroy()
    } catch (e: Exception) {
      Log.e("MainActivity", "Error during onDestroy", e)
    }
  }

  override fun onResume() {
    super.onResume()
    // Re-check orientation on resume (device might have been rotated/folded while away)
    setOrientationBasedOnDevice()
  }

}
