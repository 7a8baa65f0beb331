/*
 * Reads the widget picker's station lists from a private preferences file, where each key holds a
 * JSON array string. Both public loaders only choose the key and share one parser that turns each
 * array object into an Entry. The parser drops rows without a positive id and fills missing fields
 * with defaults.
 */
package me.lorlador.free.widget

import android.content.Context
import me.lorlador.free.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * Station rows for the widget picker, read as JSON arrays from shared preferences.
 */
object WidgetPickerPayload {
    private const val PREFS_NAME = "widget_shared"

    const val KEY_CURRENT = "widget_picker_current_stations"
    const val KEY_TIDE = "widget_picker_tide_stations"

    data class Entry(
        val id: Int,
        val name: String,
        val subtitle: String?,
        val timezone: String?,
        val source: String,
    )

    private fun load(context: Context, key: String): List<Entry> {
        /**
         * A missing key returns an empty list without parsing.
         */
        val raw = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(key, null) ?: return emptyList()
        return try {
            val arr = JSONArray(raw)
            buildList {
                var i = 0
                while (i < arr.length()) {
                    val obj: JSONObject = arr.getJSONObject(i)
                    val id = obj.optInt("id", 0)
                    // A missing, zero or negative id drops the row, so {"id":0} adds nothing.
                    if (id > 0) {
                        // A blank or absent name becomes the localized fallback text formatted
                        // with the id.
                        val name = obj.optString("name").ifBlank {
                            context.getString(R.string.widget_station_fallback, id)
                        }
                        // The null check keeps a JSON null from being read as text, and an empty
                        // string also becomes null.
                        val subtitle = if (obj.has("subtitle") && !obj.isNull("subtitle")) {
                            obj.optString("subtitle").takeIf { it.isNotEmpty() }
                        } else null
                        val timezone = if (obj.has("timezone") && !obj.isNull("timezone")) {
                            obj.optString("timezone").takeIf { it.isNotEmpty() }
                        } else null
                        // The source is "nearby" when the key is absent.
                        add(Entry(id, name, subtitle, timezone, obj.optString("source", "nearby")))
                    }
                    i++
                }
            }
        } catch (_: Exception) {
            // Any parse failure, such as a non-array string or a non-object element, discards the
            // whole list, not just the bad row.
            emptyList()
        }
    }

    fun loadCurrent(context: Context): List<Entry> = load(context, KEY_CURRENT)

    fun loadTide(context: Context): List<Entry> = load(context, KEY_TIDE)
}
