/*
 * Lets the user choose which tide or current station one home-screen widget shows, then saves the
 * choice and schedules a one-time widget refresh. onCreate derives the widget id and station kind
 * from the launching intent and the widget's provider class. A widget never configured before is
 * marked configured and committed in auto mode without showing any UI. Otherwise the list starts
 * with an Auto row followed by local payload entries, and typing swaps in debounced search results
 * from a background scope, falling back to substring filtering of the payload. Picking a row
 * writes or clears the override and ends in commitAndFinish, which records a ledger entry,
 * enqueues the matching worker and returns RESULT_OK.
 */
package me.lorlador.free

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.lorlador.free.ledger.ExtensionActivityLedger
import me.lorlador.free.ledger.ExtensionLedgerStore
import me.lorlador.free.widget.CurrentWidgetUpdateWorker
import me.lorlador.free.widget.PremiumWidgetUpdateWorker
import me.lorlador.free.widget.StationByIdFetcher
import me.lorlador.free.widget.TideWidgetUpdateWorker
import me.lorlador.free.widget.WidgetAlgoliaSearch
import me.lorlador.free.widget.WidgetOverridePreferences
import me.lorlador.free.widget.WidgetPickerPayload

/**
 * Station picker for a single home-screen widget. Stores a per-widget station override in
 * SharedPreferences, then enqueues an immediate worker refresh.
 */
class WidgetConfigureActivity : AppCompatActivity() {

    /**
     * Stays INVALID_APPWIDGET_ID until onCreate reads the intent extra; every preference key and
     * the result intent use it.
     */
    private var appWidgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * Either "tide" or "current"; it picks the preference keys, payload loader, search call,
     * fetcher and worker throughout the class.
     */
    private var stationKind: String = "tide"
    /**
     * Checked again in commitAndFinish, where a name containing "Premium" selects the premium
     * worker regardless of stationKind.
     */
    private var providerClassName: String = ""

    private lateinit var recycler: RecyclerView
    private lateinit var searchInput: EditText
    private lateinit var emptyText: TextView
    /**
     * Built before onCreate; its callback routes every row tap, Auto or not, into onRowSelected.
     */
    val adapter = PickerAdapter { row -> onRowSelected(row) }
    /**
     * Holds only the latest debounced search, so a new keystroke can cancel the one still waiting
     * or running.
     */
    private var searchJob: Job? = null
    /**
     * SupervisorJob keeps a failed search or fetch from cancelling the scope's other children; the
     * scope itself is cancelled in onDestroy.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Search waits this long after the last edit; typing "bos" quickly cancels the jobs for "b"
     * and "bo" while they sleep, so only "bos" is queried.
     */
    private val searchDebounceMs = 250L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set first so any early finish, including the cancel button or the back gesture, reports
        // cancellation to the widget host; only commitAndFinish replaces it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED)

        // Resolve appWidgetId from the intent.
        appWidgetId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID,
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        // Without a valid id there is no widget to configure, so the activity closes with the
        // canceled result already set.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        val providerInfo: AppWidgetProviderInfo? =
            AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId)
        val className = providerInfo?.provider?.className ?: ""
        providerClassName = className
        // A provider class name containing "Current" selects current mode; everything else,
        // including an empty name when the provider info is missing, falls back to tide.
        stationKind = if (className.contains("Current")) {
            "current"
        } else {
            "tide"
        }

        // Draw under the system bars; [applyWindowInsetsPadding] adds the top inset to the top bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Configuration state is kept per kind and widget id, so the picker UI only appears on
        // later launches for a widget that already exists.
        val isCurrentlyConfigured = WidgetOverridePreferences.hasBeenConfigured(this, stationKind, appWidgetId)
        if (!isCurrentlyConfigured) {
            // First-time configuration: commit auto mode (no override). Do not show UI.
            WidgetOverridePreferences.markConfigured(this, stationKind, appWidgetId)
            commitAndFinish()
            return
        }

        setContentView(R.layout.widget_configure_activity)
        recycler = findViewById(R.id.picker_recycler)
        searchInput = findViewById(R.id.picker_search_input)
        emptyText = findViewById(R.id.picker_empty_text)
        // The top bar gets padding from the status bar inset because the window now draws behind
        // the system bars.
        findViewById<View>(R.id.picker_top_bar).also { topBar ->
            ViewCompat.setOnApplyWindowInsetsListener(topBar) { v, insets ->
                applyWindowInsetsPadding(v, insets)
            }
        }

        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        findViewById<Button>(R.id.picker_cancel_button).setOnClickListener { finish() }

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Only the final text matters; each edit goes through onSearchTextChanged, which
            // handles debouncing and the empty case.
            override fun afterTextChanged(s: Editable?) {
                onSearchTextChanged(s?.toString() ?: "")
            }
        })

        // Fills the list synchronously before any typing, so the Auto row is the first entry
        // shown.
        loadDefaultList()
    }

    /**
     * The pending search and any station fetch of a picked row are cancelled here.
     */
    override fun onDestroy() {
        // A row-metadata coroutine cancelled here never reaches setOverride or commitAndFinish, so
        // the activity result stays canceled.
        searchJob?.cancel()
        ioScope.cancel()
        super.onDestroy()
    }

    /**
     * Builds the Auto row from the shared widget preferences, using id 0 and isAuto true so
     * onRowSelected clears the override instead of saving one.
     */
    private fun autoRow(): PickerRow {
        val prefs = getSharedPreferences("widget_shared", Context.MODE_PRIVATE)
        val isTide = stationKind == "tide"
        val idKey = if (isTide) {
            "resolvedStationId"
        } else {
            "resolvedCurrentStationId"
        }
        // 0 is the default when no station has been resolved, which leaves the Auto row without a
        // subtitle.
        val idx = prefs.getInt(idKey, 0)
        val subtitle =
            if (idx > 0) {
                val perInst = prefs.getString(
                    (if (isTide) "widget_station_name_" else "widget_current_station_name_") + idx,
                    null,
                )
                // Prefers the name stored under the per-station key, e.g. "widget_station_name_42"
                // for tide id 42, and falls back to the kind's unsuffixed name key when that is
                // missing.
                perInst ?: if (isTide) {
                    prefs.getString("widget_station_name", null)
                } else {
                    prefs.getString("widget_current_station_name", null)
                }
            } else {
                null
            }
        return PickerRow(
            id = 0,
            title = getString(R.string.widget_picker_auto_label),
            subtitle = subtitle,
            iconRes = R.drawable.ic_widget_picker_auto,
            timezone = null,
            isAuto = true,
        )
    }

    /**
     * Rebuilds the unfiltered list: Auto row first, then payload entries in payload order, each
     * with a subtitle and icon derived from its source.
     */
    private fun loadDefaultList() {
        val entries = if (stationKind == "tide") {
            WidgetPickerPayload.loadTide(this)
        } else {
            WidgetPickerPayload.loadCurrent(this)
        }
        // Drop the resolved station from the list (it's already represented by the Auto row).
        val resolvedId = resolvedAutoStationId()
        // Capacity counts the Auto row on top of every entry, one more than needed when the
        // resolved station is skipped.
        val rows = ArrayList<PickerRow>(entries.size + 1)
        rows.add(autoRow())
        for (entry in entries) {
            // With no resolved station resolvedId is 0, so only an entry with id 0 would be
            // skipped.
            if (entry.id == resolvedId) continue
            rows.add(
                PickerRow(
                    id = entry.id,
                    title = entry.name,
                    subtitle = entry.subtitle ?: sourceFallback(entry.source),
                    iconRes = iconResFor(entry.source),
                    timezone = entry.timezone,
                    isAuto = false,
                ),
            )
        }
        adapter.submit(rows)
        // The default list always holds the Auto row, so the empty message is hidden.
        emptyText.visibility = View.GONE
    }

    /**
     * Runs on each edit of the search field; a blank or whitespace-only query returns straight to
     * the default list, otherwise the search runs after the debounce delay.
     */
    private fun onSearchTextChanged(query: String) {
        // Cancelled before the empty check so a pending search cannot overwrite the default list
        // that a cleared field restores.
        searchJob?.cancel()
        val trimmed = query.trim()
        if (trimmed.isEmpty()) {
            loadDefaultList()
            return
        }
        // Search runs on the IO dispatcher; list and view updates are switched back to Main below.
        searchJob = ioScope.launch {
            delay(searchDebounceMs)
            val hits = if (stationKind == "tide") {
                WidgetAlgoliaSearch.searchTide(this@WidgetConfigureActivity, trimmed)
            } else {
                WidgetAlgoliaSearch.searchCurrent(this@WidgetConfigureActivity, trimmed)
            }
            withContext(Dispatchers.Main) {
                // Read on the main thread after the search completes, so a station resolved
                // meanwhile is still excluded.
                val resolvedId = resolvedAutoStationId()
                // An empty hit list triggers the local fallback; neither search results nor
                // fallback rows contain the Auto row, so auto mode is only reachable from the
                // default list.
                if (hits.isEmpty()) {
                    // Fall back to filtering the local payload by substring.
                    val payload = if (stationKind == "tide") {
                        WidgetPickerPayload.loadTide(this@WidgetConfigureActivity)
                    } else {
                        WidgetPickerPayload.loadCurrent(this@WidgetConfigureActivity)
                    }
                    // Name matching is a plain, case-sensitive substring test, e.g. "Bay" matches
                    // "Half Moon Bay" but "bay" does not.
                    val filtered = payload
                        .asSequence()
                        .filter { it.id != resolvedId }
                        .filter { it.name.contains(trimmed) }
                        .map { entry ->
                            PickerRow(
                                id = entry.id,
                                title = entry.name,
                                subtitle = entry.subtitle ?: sourceFallback(entry.source),
                                iconRes = iconResFor(entry.source),
                                timezone = entry.timezone,
                                isAuto = false,
                            )
                        }
                        .toList()
                    adapter.submit(filtered)
                    // Only the fallback path can show the empty message; the search path hides it
                    // even when every hit was filtered out.
                    emptyText.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // Search hits all get the search icon and keep their own subtitle and
                    // timezone, which decides whether onRowSelected must fetch metadata.
                    val rows = hits
                        .asSequence()
                        .filter { it.id != resolvedId }
                        .map { hit ->
                            PickerRow(
                                id = hit.id,
                                title = hit.name,
                                subtitle = hit.subtitle,
                                iconRes = R.drawable.ic_widget_picker_search,
                                timezone = hit.timezone,
                                isAuto = false,
                            )
                        }
                        .toList()
                    adapter.submit(rows)
                    emptyText.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Three outcomes: Auto clears the override, a row with a timezone is saved immediately, and a
     * row without one waits for a metadata fetch before saving.
     */
    private fun onRowSelected(row: PickerRow) {
        if (row.isAuto) {
            WidgetOverridePreferences.clearOverride(this, stationKind, appWidgetId)
            commitAndFinish()
            return
        }
        // A row carrying a timezone lets the override be saved at once with no fetch.
        val tz = row.timezone
        if (tz != null) {
            WidgetOverridePreferences.setOverride(
                this,
                stationKind,
                appWidgetId,
                row.id,
                row.title,
                tz,
            )
            commitAndFinish()
            return
        }
        // Rows without a timezone: fetch station metadata, then persist the override either way.
        ioScope.launch {
            // Runs on IO; the activity stays open until the fetch returns and the main-thread
            // block commits.
            val meta = if (stationKind == "tide") {
                StationByIdFetcher.fetchTide(row.id)
            } else {
                StationByIdFetcher.fetchCurrent(row.id)
            }
            withContext(Dispatchers.Main) {
                // If the fetch yields nothing, the row's title is kept and the timezone is saved
                // as null.
                val resolvedName = meta?.name ?: row.title
                WidgetOverridePreferences.setOverride(
                    this@WidgetConfigureActivity,
                    stationKind,
                    appWidgetId,
                    row.id,
                    resolvedName,
                    meta?.timezone,
                )
                commitAndFinish()
            }
        }
    }

    /**
     * Every successful path ends here, including first-time auto mode from onCreate;
     * markConfigured runs again so later launches show the picker.
     */
    private fun commitAndFinish() {
        WidgetOverridePreferences.markConfigured(this, stationKind, appWidgetId)
        // Content is chosen from stationKind alone, while the family is always recorded as
        // unknown.
        ExtensionLedgerStore.record(
            this,
            ExtensionActivityLedger.ACTIVITY_WIDGET_CONFIGURE,
            if (stationKind == "current") ExtensionActivityLedger.CONTENT_CURRENT else ExtensionActivityLedger.CONTENT_TIDE,
            ExtensionActivityLedger.FAMILY_UNKNOWN,
        )

        val workManager = WorkManager.getInstance(applicationContext)
        try {
            // Premium providers take precedence: a premium current widget still gets the premium
            // worker, not the current one.
            if (providerClassName.contains("Premium")) {
                val request = OneTimeWorkRequestBuilder<PremiumWidgetUpdateWorker>().build()
                // REPLACE cancels any pending request under the same unique name, so picking twice
                // in quick succession leaves a single immediate refresh queued.
                workManager.enqueueUniqueWork(
                    "premium_widget_immediate",
                    ExistingWorkPolicy.REPLACE,
                    request,
                )
            } else if (stationKind == "current") {
                val request = OneTimeWorkRequestBuilder<CurrentWidgetUpdateWorker>().build()
                workManager.enqueueUniqueWork(
                    "current_widget_immediate_update",
                    ExistingWorkPolicy.REPLACE,
                    request,
                )
            } else {
                val request = OneTimeWorkRequestBuilder<TideWidgetUpdateWorker>().build()
                workManager.enqueueUniqueWork(
                    "tide_widget_immediate_update",
                    ExistingWorkPolicy.REPLACE,
                    request,
                )
            }
        } catch (_: Exception) {
            // Worker scheduling should not block the Activity result.
        }

        // The widget host reads the widget id from the result extras together with RESULT_OK.
        val resultIntent = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Same lookup as in autoRow, returning 0 when nothing has been resolved; used to hide the
     * resolved station from every list.
     */
    private fun resolvedAutoStationId(): Int {
        val prefs = getSharedPreferences("widget_shared", Context.MODE_PRIVATE)
        val key = if (stationKind == "tide") {
            "resolvedStationId"
        } else {
            "resolvedCurrentStationId"
        }
        return prefs.getInt(key, 0)
    }

    /**
     * Unknown sources, including an empty string, get the nearby icon.
     */
    private fun iconResFor(source: String): Int = when (source) {
        "favorite" -> R.drawable.ic_widget_picker_favorite
        "recent" -> R.drawable.ic_widget_picker_recent
        "search" -> R.drawable.ic_widget_picker_search
        "nearby" -> R.drawable.ic_widget_picker_nearby
        else -> R.drawable.ic_widget_picker_nearby
    }

    /**
     * "search" and unknown sources yield an empty string, which the adapter treats like null by
     * hiding the subtitle.
     */
    private fun sourceFallback(source: String): String = when (source) {
        "favorite" -> getString(R.string.widget_picker_source_favorite)
        "recent" -> getString(R.string.widget_picker_source_recent)
        "nearby" -> getString(R.string.widget_picker_source_nearby)
        else -> ""
    }

    /**
     * One list entry; id 0 with isAuto true marks the Auto row, and a null timezone forces a
     * metadata fetch on selection.
     */
    data class PickerRow(
        val id: Int,
        val title: String,
        val subtitle: String?,
        val iconRes: Int,
        val timezone: String?,
        val isAuto: Boolean,
    )

    /**
     * Holds its own list of rows and reports taps through onSelect, leaving all preference writes
     * to the activity.
     */
    class PickerAdapter(
        private val onSelect: (PickerRow) -> Unit,
    ) : RecyclerView.Adapter<PickerAdapter.VH>() {

        private val rows = mutableListOf<PickerRow>()

        /**
         * Replaces the whole list; rows are copied in, so later changes to the caller's list do
         * not affect what is shown.
         */
        fun submit(newRows: List<PickerRow>) {
            rows.clear()
            rows.addAll(newRows)
            // A full refresh rebinds every visible row, since no diffing is done between old and
            // new lists.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.widget_picker_row, parent, false)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val row = rows[position]
            holder.title.text = row.title
            // Null and empty subtitles are both hidden, so such rows collapse to a single line.
            if (row.subtitle != null && row.subtitle.isNotEmpty()) {
                holder.subtitle.visibility = View.VISIBLE
                holder.subtitle.text = row.subtitle
            } else {
                holder.subtitle.visibility = View.GONE
            }
            holder.icon.setImageResource(row.iconRes)
            // The listener captures this row at bind time; recycling rebinds the holder with its
            // new row.
            holder.itemView.setOnClickListener { onSelect(row) }
        }

        /**
         * Looks up the three child views once per inflated row so binding does not search the
         * hierarchy.
         */
        class VH(view: View) : RecyclerView.ViewHolder(view) {
            val icon: ImageView = view.findViewById(R.id.picker_row_icon)
            val title: TextView = view.findViewById(R.id.picker_row_title)
            val subtitle: TextView = view.findViewById(R.id.picker_row_subtitle)
        }
    }

    /**
     * Declared as an extension on the activity so it can read the instance's resources.
     */
    private companion object {
        /**
         * Pads [view] below the [WindowInsetsCompat.Type.statusBars] inset plus a small fixed gap.
         */
        fun WidgetConfigureActivity.applyWindowInsetsPadding(
            view: View,
            insets: WindowInsetsCompat,
        ): WindowInsetsCompat {
            val statusTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Small gap under the status bar.
            val gapPx = (12f * resources.displayMetrics.density).toInt()
            // Example: a 63 px status bar at density 2.75 gives a 33 px gap and 96 px top padding.
            val newTop = statusTop + gapPx
            view.updatePadding(top = newTop)
            // Returns the insets unconsumed so other views still receive them.
            return insets
        }
    }
}
