package me.lorlador.free.widget

import android.content.Context

/**
 * Per-instance station overrides chosen in the widget picker, kept in widget_shared under the
 * widget kind ("tide" or "current") and the app widget id. An id of 0 means no override: the
 * instance follows the global station.
 */
object WidgetOverridePreferences {
    private const val PREFS_NAME = "widget_shared"

    private fun key(kind: String, appWidgetId: Int, field: String) = "widget_override_${kind}_${appWidgetId}_$field"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getOverrideId(context: Context, kind: String, appWidgetId: Int): Int =
        prefs(context).getInt(key(kind, appWidgetId, "id"), 0)

    fun getOverrideName(context: Context, kind: String, appWidgetId: Int): String? =
        prefs(context).getString(key(kind, appWidgetId, "name"), null)

    fun setOverride(context: Context, kind: String, appWidgetId: Int, stationId: Int, name: String, timezone: String?) {
        prefs(context).edit()
            .putInt(key(kind, appWidgetId, "id"), stationId)
            .putString(key(kind, appWidgetId, "name"), name)
            .putString(key(kind, appWidgetId, "timezone"), timezone)
            .commit()
    }

    fun clearOverride(context: Context, kind: String, appWidgetId: Int) {
        prefs(context).edit()
            .remove(key(kind, appWidgetId, "id"))
            .remove(key(kind, appWidgetId, "name"))
            .remove(key(kind, appWidgetId, "timezone"))
            .commit()
    }

    fun hasBeenConfigured(context: Context, kind: String, appWidgetId: Int): Boolean =
        prefs(context).getBoolean(key(kind, appWidgetId, "configured"), false)

    fun markConfigured(context: Context, kind: String, appWidgetId: Int) {
        prefs(context).edit().putBoolean(key(kind, appWidgetId, "configured"), true).commit()
    }
}
