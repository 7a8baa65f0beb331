/*
 * Runs one of many zero-argument actions chosen by an integer descriptor, casting the stored
 * receiver to the type that branch expects and returning that branch's result. A caller pairs a
 * receiver with a descriptor once and invokes it later, so work such as lazy initialization,
 * opening or compiling against a database, DAO creation or a reflective class check runs only on
 * invocation. A receiver of the wrong type for its descriptor makes the cast throw
 * ClassCastException, and any descriptor outside 0 to 26 falls through to the final branch.
 * Branches whose work is only a side effect return Unit.
 */
package unnamed

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper

import com.facebook.react.devsupport.DevSupportManagerBase
import com.facebook.react.modules.appearance.AppearanceModule
import com.facebook.react.uimanager.events.PointerEvent
import com.google.firebase.sessions.ProcessDataManagerImpl
import com.google.firebase.sessions.UuidGenerator
import com.swmansion.gesturehandler.core.GestureHandlerOrchestrator
import com.swmansion.gesturehandler.core.NativeViewGestureHandler
import com.swmansion.rnscreens.Screen
import com.swmansion.rnscreens.gamma.modals.formsheet.FormSheetDialogManager
import com.swmansion.rnscreens.gamma.modals.formsheet.FormSheetPresentationManager
import com.swmansion.rnscreens.gamma.stack.header.StackHeaderCoordinatorLayout

import java.io.File
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.math.BigInteger
import java.util.Objects
import java.util.concurrent.Callable

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass
import kotlin.time.AbstractLongTimeSource

import me.lorlador.free.MainApplication
import me.lorlador.free.SharedLocationStorageModule

import org.asyncstorage.legacy_storage.StorageDb_Impl
import org.asyncstorage.shared_storage.database.StorageDatabase_Impl

public class ThunkDispatcher(
    @JvmField val thisRef: Any,
    @JvmField val descriptor: Int,
) : Function0<Any?> {
    public override operator fun invoke(): Any? {
        return when (descriptor) {
            0 -> {
                val timeSource = this.thisRef as AbstractLongTimeSource
                AbstractLongTimeSource.a(timeSource)
            }
            // Reading the lazy value forces its initializer; the value itself is discarded and
            // Unit is returned.
            1 -> {
                val trigger = thisRef as LazyTrigger
                trigger.lazyValue.getValue()
                Unit
            }
            2 -> {
                val appearanceModule = thisRef as AppearanceModule
                AppearanceModule.b(appearanceModule)
            }
            // ":memory:" is the SQLite name for a database held in memory instead of a file.
            3 -> {
                ((this.thisRef as DatabaseOpener)).open(":memory:")
            }
            4 -> {
                val devSupportManager = this.thisRef as DevSupportManagerBase
                DevSupportManagerBase.p(devSupportManager)
            }
            5 -> {
                val dialogManager = this.thisRef as FormSheetDialogManager
                FormSheetDialogManager.b(dialogManager)
            }
            6 -> {
                val presentationManager = this.thisRef as FormSheetPresentationManager
                FormSheetPresentationManager.a(presentationManager)
            }
            7 -> {
                val settings = this.thisRef as OpenHelperSettings
                val str = settings.name
                val openHelper: SQLiteOpenHelper
                // A named database is placed under noBackupFilesDir only when the settings ask for
                // it; otherwise the name is passed through unchanged, including when it is null.
                if (str != null && settings.useNoBackupDirectory) {
                    val context: Context = settings.context
                    val path = File(Objects.requireNonNull(context.noBackupFilesDir), str)
                    openHelper = DatabaseOpenHelper(
                        settings.context,
                        path.absolutePath,
                        DatabaseRefHolder(16),
                        settings.callback,
                        settings.allowDataLossOnRecovery,
                    )
                } else {
                    openHelper = DatabaseOpenHelper(
                        settings.context,
                        settings.name,
                        DatabaseRefHolder(16),
                        settings.callback,
                        settings.allowDataLossOnRecovery,
                    )
                }
                // Write-ahead logging is set on the helper before it is handed back, so the caller
                // receives it already configured.
                openHelper.setWriteAheadLoggingEnabled(settings.writeAheadLoggingEnabled)
                openHelper
            }
            8 -> {
                val nativeViewGestureHandler = this.thisRef as NativeViewGestureHandler
                GestureHandlerOrchestrator.a(nativeViewGestureHandler)
            }
            9 -> {
                val store = this.thisRef as WidgetStateStore
                var instance: PreferenceStore? = null
                // The lock makes creation happen at most once: a later caller finds dataStore
                // cached and returns it without touching any files.
                synchronized(WidgetStateStore.lock) {
                    val cached = WidgetStateStore.dataStore
                    if (cached == null) {
                        val stateFile = DataStoreFiles.fileFor(store.context, "GlanceAppWidgetManager")
                        var glanceStateFile: File? = null
                        // An existing GlanceAppWidgetManager file is deleted before the delegate
                        // builds the store, and only during the first, uncached creation.
                        if (stateFile.exists()) {
                            glanceStateFile = stateFile
                        }
                        if (glanceStateFile != null) {
                            glanceStateFile.delete()
                        }
                        val componentNameStore =
                            WidgetStateStore.dataStoreDelegate.getValue(store.context, DelegatedProperties.properties[0]) as PreferenceStore
                        WidgetStateStore.dataStore = componentNameStore
                        instance = componentNameStore
                    } else {
                        instance = cached
                    }
                }
                return instance
            }
            10 -> {
                val ticker = this.thisRef as FrameTicker
                // clock() must return a Number; its value is taken as nanoseconds.
                val nanoTime = (ticker.clock() as Number).toLong()
                val deviation = Ref.LongRef()
                val interval = Ref.LongRef()
                // startTime and framesPerSecond are read under ticker.lock so both come from one
                // state; at 60 frames per second the interval is 1000000000 / 60 = 16666666 ns,
                // the integer division dropping the remainder.
                synchronized(ticker.lock) {
                    deviation.element = nanoTime - ticker.startTime
                    interval.element = 1000000000L / ticker.framesPerSecond
                }
                // The deviation, frame interval and sampled time go to a coroutine launched in the
                // ticker's scope, and invoke returns Unit without waiting for it.
                SharedUtils.launch(ticker.scope, null, null, TickerBlock(deviation, interval, ticker, nanoTime, null), 3)
                Unit
            }
            11 -> {
                val database = (this.thisRef as DatabaseWrapper).database
                // A closed database reports true; an open one reports whether a transaction is
                // currently active.
                return if (database.isOpen()) database.inTransaction() else true
            }
            12 -> {
                val application = this.thisRef as MainApplication
                MainApplication.lazyInit(application)
            }
            // Applies the bound target to its stored argument and returns whatever that yields.
            13 -> {
                ((this.thisRef as BoundCall)).target.apply(((this.thisRef as BoundCall)).argument)
            }
            14 -> {
                val pointerEvent = this.thisRef as PointerEvent
                PointerEvent.b(pointerEvent)
            }
            15 -> {
                val serializer = this.thisRef as PolymorphicTypeSerializer
                // Builds a descriptor named kotlinx.serialization.Polymorphic of the open
                // polymorphic kind with an empty DescriptorNode array, then wraps it with the
                // serializer's base class as context.
                val builtDescriptor = DescriptorFactory.build(
                    "kotlinx.serialization.Polymorphic",
                    PolymorphicKinds.openKind,
                    arrayOf<DescriptorNode>(),
                    SwitchLambda(serializer, 12),
                )
                val baseClass: KClass<*> = serializer.baseClass
                ContextDescriptor(builtDescriptor, baseClass)
            }
            16 -> {
                val uuidGenerator = this.thisRef as UuidGenerator
                ProcessDataManagerImpl.c(uuidGenerator)
            }
            17 -> {
                // Any exception thrown by call() propagates out of invoke.
                return ((this.thisRef as Callable<*>)).call()
            }
            18 -> {
                val task = this.thisRef as PendingTask
                task.run()
                Unit
            }
            19 -> {
                val loader = this.thisRef as ExtensionsLoader
                // loadClass and getDeclaredMethod throw when the class or method is absent, so
                // this branch returns false only when getWindowExtensions exists but is not public
                // or returns something other than WindowExtensions.
                val providerClass = loader.classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider")
                var isValid = false
                val getterMethod: Method = providerClass.getDeclaredMethod("getWindowExtensions")
                val extensionsClass = loader.classLoader.loadClass("androidx.window.extensions.WindowExtensions")
                val providerReturnType = getterMethod.returnType
                if (providerReturnType.equals(extensionsClass) && Modifier.isPublic(getterMethod.modifiers)) {
                    isValid = true
                }
                return isValid
            }
            20 -> {
                val screen = this.thisRef as Screen
                Screen.a(screen)
            }
            21 -> {
                val builtDescriptor = this.thisRef as BuiltDescriptor
                // The hash is derived from the descriptor together with its type parameter
                // descriptors.
                SharedUtils.hashCodeOf(builtDescriptor, builtDescriptor.typeParameterDescriptors)
            }
            22 -> {
                val storageModule = this.thisRef as SharedLocationStorageModule
                SharedLocationStorageModule.lazyInit(storageModule)
            }
            23 -> {
                val statement = this.thisRef as SharedStatement
                val str = statement.createQuery()
                val database = statement.database as DatabaseHost
                // Both checks run before the writable database is fetched, so a failing check
                // stops the statement from being compiled.
                database.assertNotMainThread()
                database.assertNotSuspendingTransaction()
                database.openHelper().writableDatabase().compileStatement(str)
            }
            24 -> {
                val headerLayout = this.thisRef as StackHeaderCoordinatorLayout
                StackHeaderCoordinatorLayout.a(headerLayout)
            }
            25 -> {
                val database = this.thisRef as StorageDatabase_Impl
                // Each invocation constructs a new DAO over the given database; nothing is cached
                // here.
                StorageDaoImpl(database)
            }
            26 -> {
                val database = this.thisRef as StorageDb_Impl
                // As with branch 25, a fresh DAO is built on every invocation.
                LegacyStorageDaoImpl(database)
            }
            else -> {
                // Joins three longs as high shifted 64 bits, middle shifted 32 bits and low; high
                // = 1, middle = 0, low = 2 gives 2^64 + 2.
                val identifier = this.thisRef as WideIdentifier
                BigInteger.valueOf(identifier.high).shiftLeft(32).or(BigInteger.valueOf(identifier.middle)).shiftLeft(32).or(BigInteger.valueOf(identifier.low))
            }
        }
    }
}
