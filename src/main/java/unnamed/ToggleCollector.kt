/*
 * Launches a store update with the given delay, then awaits flow.tryAwaitRelease() and launches a
 * release task with its result, both in scope.
 */
package unnamed

class ToggleCollector(
  val scope: TaskScope,
  val store: InteractionStore,
  val callback: PressHandler
) {
  suspend fun collect(flow: PressScope, delay: Long) {
    Launcher.launch(scope,
        null,
        null,
        StoreUpdateTask(store,
            delay,
            callback,
            null,
            1),
        3)
    Launcher.launch(scope,
        null,
        null,
        ReleaseTask(store, flow.tryAwaitRelease() as Boolean, callback, null),
        3)
  }
}
