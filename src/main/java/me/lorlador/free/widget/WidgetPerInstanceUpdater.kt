/*
 * Refreshes every placed tide and current widget by giving each instance its own station, fetching
 * data and writing that instance's Glance state before redrawing it. The free-tier paths collect
 * instances per class and tally them in the refresh ledger. They then fetch each distinct
 * effective station once and write one of four states per instance: locked, no-station, data or
 * error. Global station, premium flag and units come from the "widget_shared" SharedPreferences,
 * and per-instance overrides come from WidgetOverridePreferences keyed by app widget id. Each
 * refresh function returns the earliest next-event timestamp among the instances written with
 * data, or null.
 */
package me.lorlador.free.widget

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import me.lorlador.free.R
import me.lorlador.free.ledger.ExtensionActivityLedger
import me.lorlador.free.ledger.ExtensionLedgerStore
import org.json.JSONArray
import org.json.JSONObject

/**
 * Refreshes tide and current widgets one placed instance at a time, so each
 * instance can follow its own station override.
 */
object WidgetPerInstanceUpdater {
    // Per-widget-class provider lists.
    private val tideWidgetClasses: List<Class<out GlanceAppWidget>> = listOf(
        TideWidgetSmall::class.java,
        TideWidgetTall::class.java,
        TideWidgetWide::class.java
    )
    /**
     * Iterated by refreshAllCurrentInstances; a class listed here also needs a branch in
     * newCurrentWidget, otherwise the loop skips all of its instances.
     */
    private val currentWidgetClasses: List<Class<out GlanceAppWidget>> = listOf(
        CurrentWidgetSmall::class.java,
        CurrentWidgetTall::class.java,
        CurrentWidgetWide::class.java
    )
    /**
     * Only the premium tide refresh reads this list, and it does not go through newTideWidget; it
     * builds a PremiumTideWidget directly when updating.
     */
    private val premiumTideClasses: List<Class<out GlanceAppWidget>> = listOf(
        PremiumTideWidget::class.java
    )
    /**
     * Read only by updateOverriddenPremiumCurrentInstances, which updates through a new
     * PremiumCurrentWidget rather than a shared instance.
     */
    private val premiumCurrentClasses: List<Class<out GlanceAppWidget>> = listOf(
        PremiumCurrentWidget::class.java
    )

    /**
     * Return the instance's override station name, or the "open app" label.
     */
    private fun cachedCurrentName(context: Context, appWidgetId: Int): String =
        WidgetOverridePreferences.getOverrideName(context, "current", appWidgetId)
            ?: context.getString(R.string.widget_open_app_current)

    /**
     * Tide counterpart of cachedCurrentName: the stored override name under the "tide" kind, or
     * the generic open-app label when no name is stored.
     */
    private fun cachedTideName(context: Context, appWidgetId: Int): String =
        WidgetOverridePreferences.getOverrideName(context, "tide", appWidgetId)
            ?: context.getString(R.string.widget_open_app)

    /**
     * Map a widget instance to its size family for the refresh ledger.
     */
    internal fun ledgerFamily(widget: GlanceAppWidget): String = when (widget) {
        is TideWidgetSmall, is CurrentWidgetSmall -> ExtensionActivityLedger.FAMILY_SMALL
        is TideWidgetTall, is CurrentWidgetTall -> ExtensionActivityLedger.FAMILY_TALL
        is TideWidgetWide, is CurrentWidgetWide -> ExtensionActivityLedger.FAMILY_WIDE
        else -> ExtensionActivityLedger.FAMILY_UNKNOWN
    }

    /**
     * Returns one widget object per class, and refreshAllCurrentInstances shares it across every
     * instance of that class. A class without a branch here yields null and is skipped.
     */
    private fun newCurrentWidget(cls: Class<out GlanceAppWidget>): GlanceAppWidget? = when (cls) {
        CurrentWidgetSmall::class.java -> CurrentWidgetSmall()
        CurrentWidgetTall::class.java -> CurrentWidgetTall()
        CurrentWidgetWide::class.java -> CurrentWidgetWide()
        else -> null
    }

    /**
     * Same class-to-instance mapping as newCurrentWidget, for the three free tide sizes; any other
     * class gives null and is skipped by the caller.
     */
    private fun newTideWidget(cls: Class<out GlanceAppWidget>): GlanceAppWidget? = when (cls) {
        TideWidgetSmall::class.java -> TideWidgetSmall()
        TideWidgetTall::class.java -> TideWidgetTall()
        TideWidgetWide::class.java -> TideWidgetWide()
        else -> null
    }

    /**
     * Premium flag as mirrored into the shared widget prefs.
     */
    private fun readIsPremium(context: Context): Boolean {
        // A missing key reads as false, so every instance is treated as free-tier until the flag
        // has been mirrored here.
        return context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE)
            .getBoolean("isPremium", false)
    }

    // Effective station of an instance: its override when set, else the global station.
    private fun currentEffectiveId(globalStationId: Int, inst: WidgetInst) =
        if (inst.override > 0) inst.override else globalStationId

    // A free user's instance pinned to a station other than the global one is locked.
    private fun currentIsLockedFree(isPremium: Boolean, globalStationId: Int, inst: WidgetInst) =
        !isPremium && inst.override > 0 && inst.override != globalStationId

    /**
     * Name shown on a locked current instance: the cached override name when pinned, otherwise the
     * global name, or an empty string when no global name is stored.
     */
    private fun currentLockName(context: Context, globalStationName: String?, inst: WidgetInst) =
        if (inst.override > 0) cachedCurrentName(context, inst.appWidgetId) else (globalStationName ?: "")

    /**
     * Same rule as currentEffectiveId: with global 5, an override of 0 gives 5 and an override of
     * 9 gives 9.
     */
    private fun tideEffectiveId(globalStationId: Int, inst: WidgetInst) =
        if (inst.override > 0) inst.override else globalStationId

    /**
     * With global 5 and a free user, an override of 9 is locked, while an override of 5 is not
     * locked, because it matches the global station.
     */
    private fun tideIsLockedFree(isPremium: Boolean, globalStationId: Int, inst: WidgetInst) =
        !isPremium && inst.override > 0 && inst.override != globalStationId

    /**
     * Tide version of currentLockName, using the tide override name and the tide global name
     * passed in by the caller.
     */
    private fun tideLockName(context: Context, globalStationName: String?, inst: WidgetInst) =
        if (inst.override > 0) cachedTideName(context, inst.appWidgetId) else (globalStationName ?: "")

    /**
     * Per-instance write of the current-widget success state, then one update.
     */
    private suspend fun writeCurrentDataPerGlance(
        context: Context,
        glanceId: GlanceId,
        widget: GlanceAppWidget,
        apiResult: CurrentDataFetcher.ApiResult,
        stationId: Int,
    ) {
        // State is written before the update so the redraw reads the new values;
        // writeCurrentDataPrefs does the key-by-key work inside this single state edit.
        updateAppWidgetState(context, glanceId) { prefs ->
            writeCurrentDataPrefs(prefs, stationId, apiResult)
        }
        try { widget.update(context, glanceId) } catch (e: Exception) {
            // Widget host gone or stale glance id; the state is already stored.
        }
    }

    /**
     * Per-instance write of the current-widget error state, then one update.
     */
    private suspend fun writeCurrentError(
        context: Context,
        glanceId: GlanceId,
        widget: GlanceAppWidget,
        stationId: Int,
    ) {
        updateAppWidgetState(context, glanceId) { prefs ->
            writeCurrentErrorPrefs(prefs, stationId)
        }
        // Update failures are ignored; the stored error state is shown the next time the widget
        // renders.
        try { widget.update(context, glanceId) } catch (e: Exception) {}
    }

    /**
     * Populates a single current-event block (next or last) in a preferences
     * transaction. Null event => keys cleared; non-null => velocity flag,
     * max velocity (removed when unknown) and timestamp set.
     */
    internal fun writeCurrentEvent(
        prefs: MutablePreferences,
        event: CurrentDataFetcher.CurrentEventData?,
        isLast: Boolean,
    ) {
        // Each block picks the last-event or next-event key of a pair, so a single body serves
        // both blocks.
        val hasVelKey = if (isLast) CurrentWidgetPreferences.KEY_LAST_CURRENT_HAS_VELOCITY
            else CurrentWidgetPreferences.KEY_NEXT_CURRENT_HAS_VELOCITY
        val maxVelKey = if (isLast) CurrentWidgetPreferences.KEY_LAST_CURRENT_MAX_VELOCITY
            else CurrentWidgetPreferences.KEY_NEXT_CURRENT_MAX_VELOCITY
        val tsKey = if (isLast) CurrentWidgetPreferences.KEY_LAST_CURRENT_TIMESTAMP
            else CurrentWidgetPreferences.KEY_NEXT_CURRENT_TIMESTAMP

        // A null event removes all three keys of the block, leaving no stale flag, velocity or
        // time from an earlier refresh.
        if (event == null) {
            prefs.remove(hasVelKey)
            prefs.remove(maxVelKey)
            prefs.remove(tsKey)
            return
        }

        // The flag is true exactly when a max velocity is stored. The else branch removes the key,
        // so the flag and the key never disagree.
        prefs[hasVelKey] = event.maxVelocity != null
        val maxVel = event.maxVelocity
        if (maxVel != null) {
            prefs[maxVelKey] = maxVel.toFloat()
        } else {
            prefs.remove(maxVelKey)
        }
        // The timestamp is set for every non-null event, including one that has no velocity.
        prefs[tsKey] = event.timestamp
    }

    /**
     * Per-instance write of the current-widget lock state, then one update.
     */
    private suspend fun writeCurrentLockState(
        context: Context,
        glanceId: GlanceId,
        widget: GlanceAppWidget,
        stationId: Int,
        stationName: String,
    ) {
        // The locked station id and name are stored by writeCurrentLockStatePrefs; no fetch result
        // is involved, because locked instances are never fetched.
        updateAppWidgetState(context, glanceId) { prefs ->
            writeCurrentLockStatePrefs(prefs, stationId, stationName)
        }
        try { widget.update(context, glanceId) } catch (e: Exception) {}
    }

    /**
     * Per-instance write of the current-widget no-station state, then one update.
     */
    private suspend fun writeCurrentNoStation(
        context: Context,
        glanceId: GlanceId,
        widget: GlanceAppWidget,
    ) {
        // No station id is passed; writeCurrentNoStationPrefs alone decides what the empty state
        // looks like.
        updateAppWidgetState(context, glanceId) { prefs ->
            writeCurrentNoStationPrefs(prefs)
        }
        try { widget.update(context, glanceId) } catch (e: Exception) {}
    }

    /**
     * Per-instance write of the premium-current widget success state. Each
     * instance may follow a different override station, so the state is
     * written per instance.
     */
    private suspend fun writePremiumCurrentPerGlance(
        context: Context,
        glanceId: GlanceId,
        payload: PremiumDataFetcher.CurrentPayload,
        stationId: Int,
    ) {
        // The whole payload is stored as JSON next to the parsed fields; payloadTs is wall-clock
        // time in whole seconds since the epoch.
        val payloadJson = PremiumDataFetcher.encodeCurrent(payload)
        val payloadTs = System.currentTimeMillis() / 1000L
        updateAppWidgetState(context, glanceId) { prefs ->
            writePremiumCurrentPrefs(prefs, stationId, payload, payloadJson, payloadTs)
        }
        try {
            // A new PremiumCurrentWidget is built for each call; the glance id alone picks which
            // placed instance redraws.
            PremiumCurrentWidget().update(context, glanceId)
        } catch (e: Exception) {
            // Widget host gone or stale glance id; the state is already stored.
        }
    }

    /**
     * Per-instance write of the premium-tide widget success state, same
     * per-instance scope as [writePremiumCurrentPerGlance]. Renders the tide
     * chart for the instance's station before storing the state.
     */
    private suspend fun writePremiumTidePerGlance(
        context: Context,
        glanceId: GlanceId,
        payload: PremiumDataFetcher.TidePayload,
        stationId: Int,
    ) {
        val payloadJson = PremiumDataFetcher.encodeTide(payload)
        val payloadTs = System.currentTimeMillis() / 1000L
        // useMeters defaults to false, so the chart is drawn in feet unless meters were explicitly
        // chosen.
        val useFeet = !context.getSharedPreferences(
            "widget_shared", Context.MODE_PRIVATE
        ).getBoolean("useMeters", false)
        // The file name depends only on the station, so instances pinned to the same station
        // render into the same file, and the last render wins.
        val chartPath = PremiumTideChartRenderer.render(
            context,
            payload,
            useFeet,
            "premium_tide_chart_override_${stationId}.png",
        )
        // The chart path is stored after rendering, so the stored path points to a file that has
        // already been written.
        updateAppWidgetState(context, glanceId) { prefs ->
            writePremiumTidePrefs(prefs, stationId, payload, payloadJson, payloadTs, chartPath)
        }
        try {
            // Any update failure is dropped after the state, chart path included, has been stored.
            PremiumTideWidget().update(context, glanceId)
        } catch (e: Exception) {}
    }

    /**
     * Per-instance write of the tide-widget success state, then one update.
     */
    private suspend fun writeTideDataPerGlance(
        context: Context,
        glanceId: GlanceId,
        widget: GlanceAppWidget,
        apiResult: TideDataFetcher.ApiResult,
        stationId: Int,
    ) {
        // Reaching the data state clears the picker lock, updating and error flags, and sets both
        // the widget name and the picked name from the fetched result.
        updateAppWidgetState(context, glanceId) { prefs ->
            prefs.apply {
                set(TideWidgetPreferences.KEY_IS_PICKER_LOCKED, false)
                set(TideWidgetPreferences.KEY_RESOLVED_STATION_ID, stationId)
                set(TideWidgetPreferences.KEY_WIDGET_STATION_NAME, apiResult.stationName)
                set(TideWidgetPreferences.KEY_PICKED_STATION_NAME, apiResult.stationName)
                set(TideWidgetPreferences.KEY_WIDGET_IS_UPDATING, false)
                set(TideWidgetPreferences.KEY_WIDGET_ERROR, false)
                // A missing timezone removes the key, so a timezone from an earlier station does
                // not linger.
                val tz = apiResult.stationTimezone
                if (tz != null) set(TideWidgetPreferences.KEY_WIDGET_STATION_TIMEZONE, tz)
                else remove(TideWidgetPreferences.KEY_WIDGET_STATION_TIMEZONE)
                // Both event blocks are written inside the same state edit as the flags above, so
                // one redraw sees a consistent set.
                writeTideEvent(prefs, apiResult.lastTide, true)
                writeTideEvent(prefs, apiResult.nextTide, false)
                // An empty list removes the key instead of storing "[]", so a reader sees absence
                // rather than an empty array.
                if (apiResult.followingTides.isNotEmpty()) {
                    val array = JSONArray()
                    for (t in apiResult.followingTides) {
                        array.put(JSONObject().apply {
                            put("high", t.high)
                            put("timestamp", t.timestamp)
                            // Null height and coefficient fields are left out of the object, not
                            // written as JSON null; readers must treat a missing key as unknown.
                            t.heightFt?.let { put("height_ft", it) }
                            t.heightCm?.let { put("height_cm", it) }
                            t.coefficient?.let { put("coefficient", it) }
                        })
                    }
                    set(TideWidgetPreferences.KEY_FOLLOWING_TIDES_JSON, array.toString())
                } else {
                    remove(TideWidgetPreferences.KEY_FOLLOWING_TIDES_JSON)
                }
            }
        }
        try { widget.update(context, glanceId) } catch (e: Exception) {}
    }

    /**
     * Per-instance write of the tide-widget error state, then one update.
     */
    private suspend fun writeTideError(
        context: Context,
        glanceId: GlanceId,
        widget: GlanceAppWidget,
        stationId: Int,
    ) {
        // The error state keeps the cached event keys and only flips the flags.
        updateAppWidgetState(context, glanceId) { prefs ->
            prefs.apply {
                set(TideWidgetPreferences.KEY_WIDGET_IS_UPDATING, false)
                set(TideWidgetPreferences.KEY_WIDGET_ERROR, true)
                // Clear picker lock
                set(TideWidgetPreferences.KEY_IS_PICKER_LOCKED, false)
                // Don't overwrite station ID if already set
                val existingId = prefs[TideWidgetPreferences.KEY_RESOLVED_STATION_ID]
                // An existing non-zero station id is kept; only a missing id or 0 is replaced by
                // the station that failed.
                if (existingId == null || existingId == 0) {
                    set(TideWidgetPreferences.KEY_RESOLVED_STATION_ID, stationId)
                }
            }
        }
        try { widget.update(context, glanceId) } catch (e: Exception) {}
    }

    /**
     * Populates a single tide-event block (next or last) in a preferences
     * transaction. Null event => keys cleared; non-null => high flag and
     * timestamp set, heights and coefficient set or removed when unknown.
     */
    internal fun writeTideEvent(
        prefs: MutablePreferences,
        event: TideEvent?,
        isLast: Boolean,
    ) {
        // Keys are chosen the same way as in writeCurrentEvent: isLast selects the last-tide keys,
        // otherwise the next-tide keys.
        val highKey = if (isLast) TideWidgetPreferences.KEY_LAST_TIDE_HIGH
            else TideWidgetPreferences.KEY_NEXT_TIDE_HIGH
        val tsKey = if (isLast) TideWidgetPreferences.KEY_LAST_TIDE_TIMESTAMP
            else TideWidgetPreferences.KEY_NEXT_TIDE_TIMESTAMP
        val heightFtKey = if (isLast) TideWidgetPreferences.KEY_LAST_TIDE_HEIGHT_FT
            else TideWidgetPreferences.KEY_NEXT_TIDE_HEIGHT_FT
        val heightCmKey = if (isLast) TideWidgetPreferences.KEY_LAST_TIDE_HEIGHT_CM
            else TideWidgetPreferences.KEY_NEXT_TIDE_HEIGHT_CM
        val coefficientKey = if (isLast) TideWidgetPreferences.KEY_LAST_TIDE_COEFFICIENT
            else TideWidgetPreferences.KEY_NEXT_TIDE_COEFFICIENT

        // A null event removes all five keys of the block.
        if (event == null) {
            prefs.remove(highKey)
            prefs.remove(tsKey)
            prefs.remove(heightFtKey)
            prefs.remove(heightCmKey)
            prefs.remove(coefficientKey)
            return
        }

        // High flag and timestamp are always written for a non-null event. Heights are stored as
        // Float, and each one is removed when unknown.
        prefs[highKey] = event.high
        prefs[tsKey] = event.timestamp
        val heightFt = event.heightFt
        if (heightFt != null) {
            prefs[heightFtKey] = heightFt.toFloat()
        } else {
            prefs.remove(heightFtKey)
        }
        val heightCm = event.heightCm
        if (heightCm != null) {
            prefs[heightCmKey] = heightCm.toFloat()
        } else {
            prefs.remove(heightCmKey)
        }
        val coefficient = event.coefficient
        if (coefficient != null) {
            // The early return makes this an if/else: a known coefficient is stored, otherwise it
            // is removed.
            prefs[coefficientKey] = coefficient
            return
        }
        prefs.remove(coefficientKey)
    }

    /**
     * Per-instance write of the tide-widget lock state, then one update.
     */
    private suspend fun writeTideLockState(
        context: Context,
        glanceId: GlanceId,
        widget: GlanceAppWidget,
        stationId: Int,
        stationName: String,
    ) {
        // The station id stored is the instance's override, and the name comes from tideLockName.
        // Event keys are left as they were.
        updateAppWidgetState(context, glanceId) { prefs ->
            prefs.apply {
                set(TideWidgetPreferences.KEY_RESOLVED_STATION_ID, stationId)
                set(TideWidgetPreferences.KEY_PICKED_STATION_NAME, stationName)
                set(TideWidgetPreferences.KEY_IS_PICKER_LOCKED, true)
                set(TideWidgetPreferences.KEY_WIDGET_IS_UPDATING, false)
                set(TideWidgetPreferences.KEY_WIDGET_ERROR, false)
            }
        }
        try { widget.update(context, glanceId) } catch (e: Exception) {}
    }

    /**
     * Per-instance write of the tide-widget no-station state, then one update.
     */
    private suspend fun writeTideNoStation(
        context: Context,
        glanceId: GlanceId,
        widget: GlanceAppWidget,
    ) {
        // Station id 0 marks no station. Name, timezone, the high and timestamp keys of both
        // events, and the following-tides list are removed.
        updateAppWidgetState(context, glanceId) { prefs ->
            prefs.apply {
                set(TideWidgetPreferences.KEY_RESOLVED_STATION_ID, 0)
                remove(TideWidgetPreferences.KEY_WIDGET_STATION_NAME)
                remove(TideWidgetPreferences.KEY_WIDGET_STATION_TIMEZONE)
                set(TideWidgetPreferences.KEY_WIDGET_IS_UPDATING, false)
                set(TideWidgetPreferences.KEY_WIDGET_ERROR, false)
                set(TideWidgetPreferences.KEY_IS_PICKER_LOCKED, false)
                remove(TideWidgetPreferences.KEY_LAST_TIDE_HIGH)
                remove(TideWidgetPreferences.KEY_LAST_TIDE_TIMESTAMP)
                remove(TideWidgetPreferences.KEY_NEXT_TIDE_HIGH)
                remove(TideWidgetPreferences.KEY_NEXT_TIDE_TIMESTAMP)
                remove(TideWidgetPreferences.KEY_FOLLOWING_TIDES_JSON)
            }
        }
        // Update errors are ignored, as in the other state writers.
        try { widget.update(context, glanceId) } catch (e: Exception) {}
    }

    /**
     * Refreshes every free-tier Current instance on the device. Each instance
     * resolves its own override (0 = follow the global station, >0 = pinned).
     * Returns the earliest next-current timestamp across the refreshed
     * instances, or null when there is none.
     */
    suspend fun refreshAllCurrentInstances(context: Context): Long? {
        // A missing global id reads as 0, which effectiveId treats as no station for instances
        // without an override.
        val prefs = context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE)
        val globalStationId = prefs.getInt("resolvedCurrentStationId", 0)
        val globalStationName = prefs.getString("widget_current_station_name", null)
        val isPremium = readIsPremium(context)

        val gm = GlanceAppWidgetManager(context)
        val activeInstances = ArrayList<WidgetInst>()
        for (cls in currentWidgetClasses) {
            val widget = newCurrentWidget(cls) ?: continue
            // A class whose ids cannot be listed gives an empty list, so its instances are skipped
            // instead of aborting the whole refresh.
            val ids: List<GlanceId> = try { gm.getGlanceIds(cls) } catch (e: Exception) { emptyList() }
            for (gid in ids) {
                // An app widget id that cannot be resolved becomes 0 and is skipped, since
                // overrides and cached names are keyed by it.
                val awId = try { gm.getAppWidgetId(gid) } catch (e: Exception) { 0 }
                if (awId == 0) continue
                val override = WidgetOverridePreferences.getOverrideId(context, "current", awId)
                activeInstances.add(WidgetInst(widget, gid, awId, override))
            }
        }

        // The return comes before the ledger tally, so nothing is recorded when no instance is
        // placed.
        if (activeInstances.isEmpty()) return null

        // Tally one refresh per placed instance, grouped by size family.
        ExtensionLedgerStore.recordWidgetRefreshes(
            context, ExtensionActivityLedger.CONTENT_CURRENT,
            activeInstances.groupingBy { ledgerFamily(it.widget) }.eachCount(),
        )

        // Holds the smallest next-current timestamp seen. Only instances that reach the data state
        // contribute.
        var minTs: Long? = null

        // Fetch each unique station once. Locked instances skip the fetch entirely.
        val stationsToFetch = activeInstances
            .filter { !currentIsLockedFree(isPremium, globalStationId, it) }
            .map { currentEffectiveId(globalStationId, it) }
            .filter { it > 0 }
            .toSet()
        // A null result is stored too, so every fetched station has an entry and a failed fetch
        // reaches the error branch below.
        val fetchResults = HashMap<Int, CurrentDataFetcher.ApiResult?>()
        for (sid in stationsToFetch) {
            // Fetches run one after another in this suspend function; a slow station delays the
            // writes for every instance.
            fetchResults[sid] = CurrentDataFetcher.fetchCurrentData(context, sid)
        }

        // The second pass writes each instance separately. Lock is checked first, then an
        // effective id of 0 or below, then the fetch result.
        for (inst in activeInstances) {
            val effectiveId = currentEffectiveId(globalStationId, inst)
            if (currentIsLockedFree(isPremium, globalStationId, inst)) {
                val name = currentLockName(context, globalStationName, inst)
                // The lock state stores the override itself, which differs from the global station
                // whenever this branch is taken.
                writeCurrentLockState(context, inst.gid, inst.widget, inst.override, name)
            } else if (effectiveId <= 0) {
                writeCurrentNoStation(context, inst.gid, inst.widget)
            } else {
                val apiResult = fetchResults[effectiveId]
                if (apiResult != null) {
                    writeCurrentDataPerGlance(context, inst.gid, inst.widget, apiResult, effectiveId)
                    // Example: two instances showing next currents at 1200 and 900 give minTs 900.
                    // An instance whose next current is null leaves minTs unchanged.
                    apiResult.nextCurrent?.timestamp?.let { ts ->
                        if (minTs == null || ts < minTs) minTs = ts
                    }
                } else {
                    // This instance gets the error state even if another instance with the same
                    // station was also refreshed in this pass.
                    writeCurrentError(context, inst.gid, inst.widget, effectiveId)
                }
            }
        }

        // Null when every instance ended in the lock, no-station or error state, or when no data
        // instance had a next current.
        return minTs
    }

    /**
     * Refreshes every free-tier Tide instance on the device. Each instance
     * resolves its own override (0 = follow the global station, >0 = pinned).
     * Returns the earliest next-tide timestamp across the refreshed
     * instances, or null when there is none.
     */
    suspend fun refreshAllTideInstances(context: Context): Long? {
        // Tide counterpart of refreshAllCurrentInstances, reading the tide global keys
        // "resolvedStationId" and "widget_station_name".
        val prefs = context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE)
        val globalStationId = prefs.getInt("resolvedStationId", 0)
        val globalStationName = prefs.getString("widget_station_name", null)
        val isPremium = readIsPremium(context)

        val gm = GlanceAppWidgetManager(context)
        val activeInstances = ArrayList<WidgetInst>()
        for (cls in tideWidgetClasses) {
            val widget = newTideWidget(cls) ?: continue
            // Ids that cannot be listed or resolved are skipped exactly as on the current path.
            val ids: List<GlanceId> = try { gm.getGlanceIds(cls) } catch (e: Exception) { emptyList() }
            for (gid in ids) {
                val awId = try { gm.getAppWidgetId(gid) } catch (e: Exception) { 0 }
                if (awId == 0) continue
                val override = WidgetOverridePreferences.getOverrideId(context, "tide", awId)
                activeInstances.add(WidgetInst(widget, gid, awId, override))
            }
        }

        // Returns before the ledger tally when no tide instance is placed.
        if (activeInstances.isEmpty()) return null

        // Tally one refresh per placed instance, grouped by size family.
        ExtensionLedgerStore.recordWidgetRefreshes(
            context, ExtensionActivityLedger.CONTENT_TIDE,
            activeInstances.groupingBy { ledgerFamily(it.widget) }.eachCount(),
        )

        var minTs: Long? = null

        // Locked instances are excluded and ids of 0 or below dropped, so each distinct positive
        // station is fetched once.
        val stationsToFetch = activeInstances
            .filter { !tideIsLockedFree(isPremium, globalStationId, it) }
            .map { tideEffectiveId(globalStationId, it) }
            .filter { it > 0 }
            .toSet()
        val fetchResults = HashMap<Int, TideDataFetcher.ApiResult?>()
        for (sid in stationsToFetch) {
            fetchResults[sid] = TideDataFetcher.fetchTideData(context, sid)
        }

        // Same three-way choice per instance as the current path: lock, no-station, then data or
        // error.
        for (inst in activeInstances) {
            val effectiveId = tideEffectiveId(globalStationId, inst)
            if (tideIsLockedFree(isPremium, globalStationId, inst)) {
                val name = tideLockName(context, globalStationName, inst)
                writeTideLockState(context, inst.gid, inst.widget, inst.override, name)
            } else if (effectiveId <= 0) {
                writeTideNoStation(context, inst.gid, inst.widget)
            } else {
                val apiResult = fetchResults[effectiveId]
                if (apiResult != null) {
                    writeTideDataPerGlance(context, inst.gid, inst.widget, apiResult, effectiveId)
                    // Keeps the earliest next-tide timestamp among instances written with data.
                    apiResult.nextTide?.timestamp?.let { ts ->
                        if (minTs == null || ts < minTs) minTs = ts
                    }
                } else {
                    writeTideError(context, inst.gid, inst.widget, effectiveId)
                }
            }
        }

        // Null when no instance produced a next tide.
        return minTs
    }

    /**
     * Refresh ONLY the premium-current instances that are station-overridden.
     */
    suspend fun updateOverriddenPremiumCurrentInstances(context: Context): Long? {
        // Without the premium flag the function returns null and leaves every premium instance as
        // it is.
        if (!readIsPremium(context)) return null

        val gm = GlanceAppWidgetManager(context)
        var minTs: Long? = null
        for (cls in premiumCurrentClasses) {
            // Only the single premium current class is scanned; ids that cannot be listed or
            // resolved are skipped.
            val ids: List<GlanceId> = try { gm.getGlanceIds(cls) } catch (e: Exception) { emptyList() }
            for (gid in ids) {
                val awId = try { gm.getAppWidgetId(gid) } catch (e: Exception) { 0 }
                if (awId == 0) continue
                val override = WidgetOverridePreferences.getOverrideId(context, "current", awId)
                // Instances with override 0 are not touched here. Each overridden instance
                // triggers its own fetch, so two instances pinned to one station fetch it twice.
                if (override > 0) {
                    val payload = PremiumDataFetcher.fetchCurrent(context, override)
                    // A null payload writes nothing, so the instance keeps its earlier state, and
                    // it adds no timestamp.
                    if (payload != null) {
                        writePremiumCurrentPerGlance(context, gid, payload, override)
                        payload.nextCurrent?.timestamp?.let { ts ->
                            if (minTs == null || ts < minTs) minTs = ts
                        }
                    }
                }
            }
        }
        // Earliest next-current timestamp across the overridden instances that were written, or
        // null.
        return minTs
    }

    /**
     * Refresh ONLY the premium-tide instances that are station-overridden.
     */
    suspend fun updateOverriddenPremiumTideInstances(context: Context): Long? {
        // Returns null at once for non-premium users, before any glance id is looked up.
        if (!readIsPremium(context)) return null

        val gm = GlanceAppWidgetManager(context)
        var minTs: Long? = null
        for (cls in premiumTideClasses) {
            val ids: List<GlanceId> = try { gm.getGlanceIds(cls) } catch (e: Exception) { emptyList() }
            for (gid in ids) {
                val awId = try { gm.getAppWidgetId(gid) } catch (e: Exception) { 0 }
                if (awId == 0) continue
                // Overrides are read under the "tide" kind; only values above 0 lead to a fetch.
                val override = WidgetOverridePreferences.getOverrideId(context, "tide", awId)
                if (override > 0) {
                    val payload = PremiumDataFetcher.fetchTide(context, override)
                    if (payload != null) {
                        // Renders the chart and stores the state for this one instance; a null
                        // payload skips both.
                        writePremiumTidePerGlance(context, gid, payload, override)
                        payload.nextTide?.timestamp?.let { ts ->
                            if (minTs == null || ts < minTs) minTs = ts
                        }
                    }
                }
            }
        }
        // Earliest next-tide timestamp among the written overridden instances, or null.
        return minTs
    }

    /** One placed widget instance with its glance id, app widget id and station override. */
    data class WidgetInst(
        val widget: GlanceAppWidget,
        val gid: GlanceId,
        val appWidgetId: Int,
        val override: Int,
    )
}
