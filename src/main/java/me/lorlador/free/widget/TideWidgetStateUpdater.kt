package me.lorlador.free.widget

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState

/**
 * Coordinates updating Glance widget state AND triggering the visual refresh.
 *
 * Besides writing the state, widget.update(context, glanceId) is called for each instance,
 * so callers don't have to do both steps.
 */
object TideWidgetStateUpdater {

    /**
     * Each size variant gets its own Widget subclass. Each variant's registered widget IDs
     * are rendered with the matching subclass.
     */
    private val widgetClasses = listOf(
        TideWidget::class.java,
        TideWidgetSmall::class.java,
        TideWidgetTall::class.java,
        TideWidgetWide::class.java,
    )

    /**
     * Update every registered widget of every size variant with the same state.
     */
    suspend fun updateAllWidgetInstances(
        context: Context,
        updateState: suspend (MutablePreferences) -> Unit,
    ) {
        // Screenshot settings are read once, before the loop, so every instance of every variant
        // gets the same values.
        val sharedPrefs = context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE)
        val screenshotModeEnabled = sharedPrefs.getBoolean("widget_screenshot_mode", false)
        val screenshotLocale = sharedPrefs.getString("screenshot_locale", null) ?: ""

        val glanceAppWidgetManager = GlanceAppWidgetManager(context)
        widgetClasses.forEach { widgetClass ->
            try {
                val glanceIds = glanceAppWidgetManager.getGlanceIds(widgetClass)
                // This mapping must list the same classes as widgetClasses; any class not matched
                // here is skipped with no error.
                val widget: GlanceAppWidget = when (widgetClass) {
                    TideWidget::class.java -> TideWidget()
                    TideWidgetSmall::class.java -> TideWidgetSmall()
                    TideWidgetTall::class.java -> TideWidgetTall()
                    TideWidgetWide::class.java -> TideWidgetWide()
                    else -> return@forEach
                }
                glanceIds.forEach { glanceId ->
                    try {
                        updateAppWidgetState(context, glanceId) { prefs ->
                            prefs[TideWidgetPreferences.KEY_SCREENSHOT_MODE] = screenshotModeEnabled
                            prefs[TideWidgetPreferences.KEY_SCREENSHOT_LOCALE] = screenshotLocale
                            // The caller's block runs after the screenshot keys are set, so it can
                            // overwrite them.
                            updateState(prefs)
                        }
                        // The render runs only after the state write finishes, so it reads the new
                        // values. If the write throws, this instance is not rendered.
                        widget.update(context, glanceId)
                    } catch (e: Exception) {
                        // Skip this instance and keep updating the rest.
                    }
                }
            } catch (e: Exception) {
                // Skip this variant and keep updating the rest.
            }
        }
    }

    /**
     * Update one specific widget instance. Applies screenshot-mode flags, writes the
     * given state, then triggers the render.
     *
     * Prefer [updateAllWidgetInstances] for broadcast-style refreshes.
     */
    suspend fun updateWidgetInstance(
        context: Context,
        glanceId: GlanceId,
        updateState: suspend (MutablePreferences) -> Unit,
    ) {
        try {
            val sharedPrefs = context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE)
            val screenshotModeEnabled = sharedPrefs.getBoolean("widget_screenshot_mode", false)
            val screenshotLocale = sharedPrefs.getString("screenshot_locale", null) ?: ""
            updateAppWidgetState(context, glanceId) { prefs ->
                prefs[TideWidgetPreferences.KEY_SCREENSHOT_MODE] = screenshotModeEnabled
                prefs[TideWidgetPreferences.KEY_SCREENSHOT_LOCALE] = screenshotLocale
                updateState(prefs)
            }
            // The instance is drawn by its own size variant.
            val manager = GlanceAppWidgetManager(context)
            val widget = when (widgetClasses.firstOrNull { glanceId in manager.getGlanceIds(it) }) {
                TideWidgetSmall::class.java -> TideWidgetSmall()
                TideWidgetTall::class.java -> TideWidgetTall()
                TideWidgetWide::class.java -> TideWidgetWide()
                else -> TideWidget()
            }
            widget.update(context, glanceId)
        } catch (e: Exception) {
            // Skip this widget instance.
        }
    }

    /**
     * Copy existing widget data to new widget instances, so new instances don't start
     * with empty state until the next data fetch.
     *
     * Per-instance override-aware: an instance with a station override (overrideId > 0) gets
     * the override's station id and name; otherwise the global station id and name are used.
     * The global timezone is only copied to instances without an override.
     */
    suspend fun copyExistingWidgetDataToNewInstances(
        context: Context,
        newWidgetGlanceIds: List<GlanceId>
    ) {
        // Returning early skips reading preferences and building the widget manager when there is
        // nothing to copy.
        if (newWidgetGlanceIds.isEmpty()) return

        try {
            val sharedPrefs = context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE)

            val globalStationId = sharedPrefs.getInt("resolvedStationId", 0)
            val globalStationName = sharedPrefs.getString("widget_station_name", null)
            val globalStationTzId = sharedPrefs.getString("widget_station_timezone", null)
            val screenshotModeEnabled = sharedPrefs.getBoolean("widget_screenshot_mode", false)
            val screenshotLocale = sharedPrefs.getString("screenshot_locale", null) ?: ""

            val glanceAppWidgetManager = GlanceAppWidgetManager(context)

            newWidgetGlanceIds.forEach { glanceId ->
                val appWidgetId = try {
                    // If the lookup fails, the id becomes 0 and the instance is treated as having
                    // no override.
                    glanceAppWidgetManager.getAppWidgetId(glanceId)
                } catch (e: Exception) { 0 }

                // Is this instance a specific-station override? appWidgetId == 0 means "no real
                // id"; skip override lookup in that case.
                val instanceOverrideId = if (appWidgetId != 0) {
                    WidgetOverridePreferences.getOverrideId(context, "tide", appWidgetId)
                } else 0
                val instanceOverrideName = if (instanceOverrideId > 0 && appWidgetId != 0) {
                    WidgetOverridePreferences.getOverrideName(context, "tide", appWidgetId)
                } else null

                // A positive override wins. For example, override 42 with global 7 gives 42.
                // Otherwise the global id is used, which may be 0.
                val effectiveStationId = if (instanceOverrideId > 0) instanceOverrideId else globalStationId
                // With an override, a null or blank override name leaves the name key unset. The
                // global name is not used as a fallback.
                val effectiveStationName = if (instanceOverrideId > 0) instanceOverrideName else globalStationName

                updateAppWidgetState(context, glanceId) { prefs ->
                    prefs[TideWidgetPreferences.KEY_SCREENSHOT_MODE] = screenshotModeEnabled
                    prefs[TideWidgetPreferences.KEY_SCREENSHOT_LOCALE] = screenshotLocale

                    // An id of 0 means neither source has a station, so the id key is left as it
                    // was.
                    if (effectiveStationId > 0) {
                        prefs[TideWidgetPreferences.KEY_RESOLVED_STATION_ID] = effectiveStationId
                    }
                    if (!effectiveStationName.isNullOrBlank()) {
                        prefs[TideWidgetPreferences.KEY_WIDGET_STATION_NAME] = effectiveStationName
                    }
                    // Override instances never get the global timezone, because it belongs to the
                    // global station.
                    if (instanceOverrideId <= 0 && !globalStationTzId.isNullOrEmpty()) {
                        prefs[TideWidgetPreferences.KEY_WIDGET_STATION_TIMEZONE] = globalStationTzId
                    }

                    // Immediately show loading state rather than flashing empty, based on the
                    // station id actually written for this instance.
                    prefs[TideWidgetPreferences.KEY_WIDGET_IS_UPDATING] = effectiveStationId > 0
                    // Clears any error flag already stored for this instance.
                    prefs[TideWidgetPreferences.KEY_WIDGET_ERROR] = false
                }
            }
        } catch (e: Exception) {
            // Stop copying; remaining instances keep their current state.
        }
    }
}
