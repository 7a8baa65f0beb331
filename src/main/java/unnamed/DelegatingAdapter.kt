/*
 * Adapts one untyped delegate to many callback, driver and collection interfaces: each method
 * casts delegate to the one type it needs and forwards the work, so a call only succeeds when the
 * delegate matches that method. The constructors pick the delegate. State lives only in the
 * delegate, such as the pointer map kept between convertPointerEvents calls or the maps behind the
 * put and remove methods.
 */
package unnamed

import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowInsetsController
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.platform.AndroidComposeView
import androidx.profileinstaller.ProfileInstallReceiver
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.navigationrail.NavigationRailView
import java.util.function.Predicate
import kotlin.jvm.functions.Function1
import kotlin.math.abs
import kotlin.text.StringsKt

class DelegatingAdapter(
  @JvmField var delegate: Any?
) : InsetsPaddingListener,
  ImageResultCallback,
  ProfileDiagnosticsCallback,
  ProfileResultCallback,
  VelocityAnimation,
  SqlDriver,
  SqlQuery,
  ViewCommand,
  EnabledState,
  OnCompleteListener<Any?> {

  /**
   * Codes 5, 9, 13, 14, 16 and 27 each build a fixed container or task; any other code builds a
   * helper with argument 25, chosen by whether the API level is at least 28.
   */
  constructor(i: Int) : this(
    when (i) {
      5 -> LongSparseMap(null)
      9 -> LockedMap(16)
      13 -> LinkedHashSet<Any?>()
      14 -> {
        val emptyGroup = ScatterMapDefaults.emptyGroup
        ObjectScatterMap()
      }
      16 -> SizedPool(28)
      27 -> PendingTask()
      else -> if (Build.VERSION.SDK_INT >= 28) Api28Helper(25) else LegacyHelper(25)
    }
  )

  /**
   * The coefficient scales with density: density 2.0 gives 2.0 * 386.0878 * 160 * 0.84, about
   * 103780.4.
   */
  constructor(density: ScreenDensity) : this(run {
    val friction = FlingDefaults.friction
    val physics = FlingPhysics()
    physics.friction = friction
    val screenDensity = density.getDensity()
    val gravity = PhysicsConstants.gravity
    physics.coefficient = screenDensity * 386.0878f * 160.0f * 0.84f
    physics
  })

  constructor(helper: DatabaseOpenHelper) : this(helper as Any)

  /**
   * From API 30 the delegate is an insets controller holding the view; below that it is a further
   * adapter wrapping the view.
   */
  constructor(view: View) : this(
    if (Build.VERSION.SDK_INT >= 30) {
      val controller = InsetsControllerImpl(view)
      controller.view = view
      controller
    } else {
      DelegatingAdapter(view as Any)
    }
  )

  constructor(controller: WindowInsetsController) : this(run {
    val impl = InsetsControllerImpl(null)
    impl.controller = controller
    impl
  })

  constructor() : this(null as Any?)

  override fun getSql(): String =
    (delegate as RoomQuery).sql

  override suspend fun animateWithVelocity(scope: FlingScope,
      distance: Float,
      velocity: Float,
      function: Function1<Any?, Unit>): AnimationResult {
    // The target has the size of distance and the sign of velocity: distance -100 with velocity 50
    // gives 100, and velocity 0 gives 0.
    val initialState = AnimationFactory.createState(28, 0.0f, velocity)
    return DecayAnimator.animate(scope,
        abs(distance) * Math.signum(velocity),
        distance,
        initialState, (delegate as DecaySpec), function) as AnimationResult
  }

  override fun bindArgs(r: ProgramBinder) {
    val query = (delegate as RoomQuery)
    val length = query.argTypes.size
    // Binding positions equal array indexes and start at 1, so entry 0 of argTypes is never bound;
    // type codes outside 1 to 5 bind nothing.
    for (i in 1 until length) {
      when (query.argTypes[i]) {
        1 -> r.bindLong(i, query.longArgs[i])
        2 -> r.bindDouble(query.doubleArgs[i], i)
        3 -> r.bindString(i, query.stringArgs[i]!!)
        4 -> r.bindBlob(i, query.blobArgs[i]!!)
        5 -> r.bindNull(i)
      }
    }
  }

  /**
   * A null image is passed on at once with the same flags and no result; otherwise the image is
   * transcoded into a pooled buffer and delivered as a new image, with start, success and failure
   * reported to the listener.
   */
  override fun transcodeImage(sa: EncodedImageData?, i: Int) {
    val transformingConsumer = (delegate as TransformingConsumer)
    val consumer = transformingConsumer.consumer
    if (sa == null) {
      (consumer as BaseImageConsumer).onNewResult(i, null)
    } else {
      val transcoderFactory = transformingConsumer.transcoderFactory
      sa.parseMetadataIfNeeded()
      val transcoder = transcoderFactory.createImageTranscoder(sa.imageFormat, transformingConsumer.resizingEnabled)!!
      val producerContext = transformingConsumer.producerContext
      val baseContext = (producerContext as BaseProducerContext)
      val listener = baseContext.listener
      val str = "ResizeAndRotateProducer"
      listener.onProducerStart(producerContext, str)
      val request = baseContext.imageRequest
      val bytePool = (transformingConsumer.producer.bufferFactory.pool as BytePool)
      val outputStream = PooledOutputStream(bytePool,
          bytePool.bucketSizes[0])
      var extraMap: ExtraInfoMap? = null
      try {
        val rotationOptions = request.getRotationOptions()
        val resizeOptions = request.getResizeOptions()
        sa.parseMetadataIfNeeded()
        val transcodeResult = transcoder.transcode(sa, outputStream, rotationOptions, resizeOptions, sa.colorSpace)
        // Status 2 becomes an exception so the outer catch reports it like any other transcode
        // failure.
        if (transcodeResult.status == 2) throw RuntimeException("Error while transcoding the image")
        extraMap = transformingConsumer.getExtraMap(sa,
                request.getResizeOptions(),
                transcodeResult,
                transcoder.getIdentifier())
        val byteRef =
            CloseableRef.of(outputStream.toByteBuffer())
        // If building or delivering the new image throws, the buffer reference is closed here
        // before rethrowing; on success it is closed after delivery.
        try {
          val result = EncodedImageData(byteRef)
          result.imageFormat = transcodeResult.outputFormat as ImageFormatDescriptor
          try {
            result.parseMetadata()
            listener.onProducerFinishWithSuccess(producerContext, str, extraMap)
            // Any status but 1 adds bit 16 to the flags: flags 1 with status 0 become 17.
            val statusLocal = if (transcodeResult.status == 1) i else i or 16
            (consumer as BaseImageConsumer).onNewResult(statusLocal, result)
          } finally {
            result.close()
          }
        } catch (th: Throwable) {
          CloseableRef.closeSafely(byteRef)
          throw th
        }
        byteRef.close()
      } catch (th: Exception) {
        listener.onProducerFinishWithFailure(producerContext, str, th, extraMap)
        // The consumer hears of the failure only when bit 0 of the flags is set; the listener
        // hears of it every time.
        if ((i and 1) == 1) (consumer as BaseImageConsumer).onFailure(th)
      } finally {
        outputStream.close()
      }
    }
  }

  /**
   * A configured name must match the request, directly or after StringsKt.c0 on both; with no
   * configured name only ":memory:" is accepted, and any other request fails and returns null.
   */
  override fun openDatabase(str: String): SqlConnection? {
    val openHelper = (delegate as DatabaseOpenHelper)
    val databaseName = openHelper.getDatabaseName()
    if (databaseName != null) {
      if (databaseName != str && StringsKt.c0(databaseName) !=
          StringsKt.c0(str)) throw IllegalArgumentException(
          "This driver is configured to open a database named '${openHelper.getDatabaseName()}' but '$str' was requested.")
    } else if (str != ":memory:") {
      Fallback.fail("This driver is configured to open an in-memory database but a file-based named '$str' was requested.")
      return null
    }
    return HelperConnection(openHelper.getDatabase())
  }

  /**
   * A view the behavior refuses is left untouched and false is returned; with width 300, direction
   * 0 and left-to-right layout, the view moves by +300.
   */
  override fun perform(view: View): Boolean {
    val behavior = (delegate as SwipeDismissBehavior<*>)
    val canDismiss = behavior.canSwipeDismissView(view)
    var isRtl = false
    if (canDismiss) {
      if (view.getLayoutDirection() == 1) {
        isRtl = true
      }
      val direction = behavior.swipeDirection
      // Move the view off screen toward the side it is dismissed to
      val offset = if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.getWidth() else view.getWidth()
      val animatorMap = ViewHelper.animatorMap
      view.offsetLeftAndRight(offset)
      view.setAlpha(0.0f)
      // The owner hears of the dismissal, as after a swipe.
      behavior.listener?.onDismiss(view)
      return true
    }
    return false
  }

  fun lookupCache(): EntrySnapshot? {
    val entryRef = (delegate as CacheEntryRef)
    val cache = (entryRef.cache as EntryCache)
    // Marking the entry active and reading it share the cache's lock, so other code synchronized
    // on the cache cannot run between the two steps.
    val entry = synchronized(cache) {
      entryRef.setActive(true)
      cache.get((entryRef.keyHolder as CacheKey).value)
    }
    return if (entry != null) EntrySnapshot(entry) else null
  }

  /**
   * Codes 6, 7 and 8 are logged as errors with o as the throwable, all others at debug level, code
   * 9 and unknown codes with an empty message.
   */
  override fun onResult(i: Int, o: Any?) {
    val name = when (i) {
      1 -> "RESULT_INSTALL_SUCCESS"
      2 -> "RESULT_ALREADY_INSTALLED"
      3 -> "RESULT_UNSUPPORTED_ART_VERSION"
      4 -> "RESULT_NOT_WRITABLE"
      5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
      6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
      7 -> "RESULT_IO_EXCEPTION"
      8 -> "RESULT_PARSE_EXCEPTION"
      10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
      11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
      else -> ""
    }
    if (i == 6 || i == 7 || i == 8) {
      Log.e(
          "ProfileInstaller",
          name,
          o as Throwable?
      )
    } else {
      Log.d("ProfileInstaller", name)
    }
    (delegate as ProfileInstallReceiver).setResultCode(i)
  }

  override fun isEnabled(): Boolean = true
  fun hideKeyboard() {
    val view = (delegate as View?)
    if (view != null) {
      (view.getContext().getSystemService("input_method") as InputMethodManager)
          .hideSoftInputFromWindow(view.getWindowToken(), 0)
    }
  }

  /**
   * The delegate map persists across calls: ids still down keep their screen position, released
   * ids are removed. A pointer seen for the first time reports its own uptime and position as
   * previous values and previous down as false.
   */
  fun convertPointerEvents(hz: LockedMap, view: AndroidComposeView): PointerEventBatch {
    var previous: PreviousPointerData?
    var previousUptime: Long
    var previousPosition: Long
    var previousDown: Boolean
    val previousData = (delegate as LongSparseMap)
    val changes = LongSparseMap((hz.first as List<*>).size)
    val pointers = hz.first as List<*>
    val size = pointers.size
    for (i in 0 until size) {
      val pointer = pointers[i] as RawPointerData
      val id = pointer.id
      previous = previousData.get(id) as PreviousPointerData?
      if (previous == null) {
        previousUptime = pointer.uptime
        previousPosition = pointer.position
        previousDown = false
      } else {
        previousUptime = previous.uptime
        previousDown = previous.down
        previousPosition = view.screenToLocal_MK_Hz9U(previous.positionOnScreen)
      }
      changes.put(pointer.id,
          PointerChange(pointer.id,
              pointer.uptime,
              pointer.position,
              pointer.down,
              pointer.pressure,
              previousUptime,
              previousPosition,
              previousDown,
              pointer.type,
              pointer.historical,
              pointer.scrollDelta,
              pointer.originalPosition))
      if (pointer.down) {
        previousData.put(id,
            PreviousPointerData(pointer.uptime,
                pointer.positionOnScreen,
                pointer.down))
      } else {
        previousData.remove(id)
      }
    }
    return PointerEventBatch(changes,
        hz)
  }

  /**
   * Returns the value previously stored under i, or null, touching the map only while holding
   * lockedMap.first.
   */
  fun putItem(i: Int, o: Any?): Any? {
    val lockedMap = (delegate as LockedMap)
    synchronized(lockedMap.first) {
      return (lockedMap.second as HashMap<Any?, Any?>).put(i, o)
    }
  }

  /**
   * An exception takes precedence over cancellation; a cancelled task with no exception cancels
   * the continuation with a null cause.
   */
  override fun onComplete(task: Task<Any?>) {
    val continuation = (delegate as TaskContinuation)
    val exception = task.getException()
    if (exception == null) {
      if (task.isCanceled()) {
        continuation.cancel(null)
      } else {
        continuation.resumeWith(Result.success(task.getResult()))
      }
    } else {
      continuation.resumeWith(Result.failure(exception))
    }
  }

  /**
   * A key holds one value as it is; a second distinct value turns the entry into a ValueSet of
   * both, and adding the same instance again changes nothing.
   */
  fun putValue(key: Any?, value: Any?) {
    val scatterMap = (delegate as ObjectScatterMap)
    // A negative index means the key is absent and its bitwise inverse is the free slot: index -5
    // writes slot 4.
    val index: Int = scatterMap.findInsertIndex(key)
    val absent = index < 0
    val existing = if (absent) null else scatterMap.values.get(index)
    var stored = value
    if (existing != null) {
      if (existing is ValueSet) {
        existing.add(value)
        stored = existing
      } else if (existing !== value) {
        val valueSet = ValueSet()
        valueSet.add(existing)
        valueSet.add(value)
        stored = valueSet
      } else {
        stored = existing
      }
    }
    if (absent) {
      val inv = index.inv()
      scatterMap.keys.set(inv, key)
      scatterMap.values.set(inv, stored)
      return
    }
    scatterMap.values.set(index, stored)
  }

  override fun logCompressedProfile() {
    Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
  }

  /**
   * Placeholders with null for each name the source did not return follow the loaded items in
   * request order; a repeated name gets only one, since the later check finds the earlier
   * placeholder.
   */
  suspend fun mergeMissingItems(list: ArrayList<String>): List<NamedItem> {
    var items = (delegate as ItemSource).load(list) as List<NamedItem>
    for (name in list) {
      if (!items.any({ item -> item.name == name })) items = items.plus(NamedItem(
          name,
          null))
    }
    return items
  }

  /**
   * Adds to padding in place, then applies it; the end value never changes here. Start takes the
   * larger of the system and cutout inset on that side, the right side in right-to-left layouts.
   */
  override fun applyWindowInsets(view: View, insets: WindowInsetsData, padding: PaddingState): WindowInsetsData {
    val systemInsets = insets.impl.getInsets(519)
    val cutoutInsets = insets.impl.getInsets(128)
    val navigationRailView = (delegate as NavigationRailView)
    if (navigationRailView.shouldApplyWindowInsetPadding(navigationRailView.paddingTopSystemWindowInsets)) padding.top += systemInsets.top
    if (navigationRailView.shouldApplyWindowInsetPadding(navigationRailView.paddingBottomSystemWindowInsets)) padding.bottom += systemInsets.bottom
    if (navigationRailView.shouldApplyWindowInsetPadding(navigationRailView.paddingStartSystemWindowInsets)) {
      if (ViewLayoutUtils.isRtl(view)) {
        padding.start += maxOf(systemInsets.right, cutoutInsets.right)
      } else {
        padding.start += maxOf(systemInsets.left, cutoutInsets.left)
      }
    }
    view.setPaddingRelative(padding.start,
        padding.top,
        padding.end,
        padding.bottom)
    return insets
  }

  /**
   * A lone value is removed only if it equals value; a set loses value, and its key goes once the
   * set is empty. Returns whether anything was removed.
   */
  fun removeValue(key: Any?, value: Any?): Boolean {
    val scatterMap = (delegate as ObjectScatterMap)
    val existing = scatterMap.get(key)
    if (existing == null) return false
    if (existing !is ValueSet) {
      if (existing != value) return false
      scatterMap.remove(key)
      return true
    }
    val valueSet = existing
    val removed = valueSet.remove(value)
    if (removed && valueSet.isEmpty()) scatterMap.remove(key)
    return removed
  }

  /**
   * Reading, testing and removing share one lock, so no other locked call changes the entry
   * between test and removal; returns null when nothing is stored or the predicate rejects it.
   */
  fun removeMatching(i: Int, predicate: Predicate<Any?>): Any? {
    val lockedMap = (delegate as LockedMap)
    val removed: Any?
    synchronized(lockedMap.first) {
      val o = (lockedMap.second as HashMap<Any?, Any?>).get(i)
      if (o == null || !predicate.test(o)) return null
      removed = (lockedMap.second as HashMap<Any?, Any?>).remove(i)
    }
    return removed
  }

  /**
   * Sets lose o, and their slot is cleared once empty; a lone value is cleared only if it is the
   * same instance. Fewer than two metadata words means no scan.
   */
  fun removeByValue(o: Any?) {
    val scatterMap = (delegate as ObjectScatterMap)
    val arr = scatterMap.metadata
    val layoutCount = arr.size - 2
    if (layoutCount < 0) return
    var i = 0
    while (true) {
      val j = arr[i]
      // Only scan groups that hold at least one full slot
      if (((j.inv() shl 7) and j and -9187201950435737472L) !=
              -9187201950435737472L) {
        // Groups before the last scan 8 slots and the last scans 7, since the shifted term is 1
        // only when i equals layoutCount: with 4 metadata words, groups 0 and 1 scan 8 and group 2
        // scans 7.
        val min = 8 - ((i - layoutCount).inv() ushr 31)
        var j2 = j
        for (i2 in 0..<min) {
          val z: Boolean
          // A metadata byte below 128 marks a full slot, whose index is the group number times 8
          // plus the byte position.
          if ((j2 and 255L) < 128L) {
            val idx = (i shl 3) + i2
            val reset = scatterMap.keys.get(idx)
            val last = scatterMap.values.get(idx)
            z = if (last is ValueSet) {
              val valueSet = last
              valueSet.remove(o)
              valueSet.isEmpty()
            } else last === o
            if (z) scatterMap.removeValueAt(idx)
          }
          j2 = j2 shr 8
        }
        if (min != 8) return
      }
      if (i != layoutCount) {
        i++
      } else {
        return
      }
    }
  }

  /**
   * Only the first completion sets the error, marking the task complete, waking waiters and
   * flushing listeners under the lock; any later call reaches the illegal-state report instead.
   */
  fun setException(e: Exception) {
    val pendingTask = (delegate as PendingTask)
    synchronized(pendingTask.lock) {
      if (!pendingTask.complete) {
        pendingTask.complete = true
        pendingTask.exception = e
        (pendingTask.lock as Object).notifyAll()
        pendingTask.flushListeners()
        return
      }
    }
    ErrorHelper.reportIllegalState("Cannot set the error on a completed task.")
  }

  /**
   * Text editors and views in edit mode take focus themselves; otherwise the window's focused
   * view, or failing that the content view, is used, and the runnable is posted only if it has
   * window focus.
   */
  fun requestInputFocus() {
    val view = delegate as View?
    if (view != null) {
      val findFocus: View? = if (view.isInEditMode() || view.onCheckIsTextEditor()) {
        view.requestFocus()
        view
      } else {
        view.getRootView().findFocus()
      }
      val findViewById = findFocus ?: view.getRootView().findViewById<View>(android.R.id.content)
      if (findViewById != null && findViewById.hasWindowFocus()) findViewById.post(
          SwitchRunnable(2,
              findViewById))
    }
  }
}
