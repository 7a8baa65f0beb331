package me.lorlador.free.widget

import android.content.Context
import android.content.res.Configuration
import androidx.datastore.preferences.core.Preferences
import java.net.HttpURLConnection
import java.util.Locale

/**
 * The context the widgets format with: in screenshot mode, one in the screenshot locale (from the
 * instance's state when given, else from widget_shared); otherwise [context] itself.
 */
fun getLocalizedContext(context: Context, prefs: Preferences? = null): Context {
    val shared = context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE)
    val screenshotMode = prefs?.get(TideWidgetPreferences.KEY_SCREENSHOT_MODE)
        ?: shared.getBoolean("widget_screenshot_mode", false)
    val tag = prefs?.get(TideWidgetPreferences.KEY_SCREENSHOT_LOCALE) ?: shared.getString("screenshot_locale", null)
    if (!screenshotMode || tag.isNullOrEmpty()) return context
    val config = Configuration(context.resources.configuration).apply { setLocale(Locale.forLanguageTag(tag)) }
    return context.createConfigurationContext(config)
}

fun localeFromContext(context: Context): Locale = context.resources.configuration.locales[0]

/** Headers the app's data requests carry. */
fun HttpURLConnection.addTnmHeaders(context: Context) {
    setRequestProperty("Accept", "application/json")
    setRequestProperty("Accept-Language", localeFromContext(context).toLanguageTag())
}
