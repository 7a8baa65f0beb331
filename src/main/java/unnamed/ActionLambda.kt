/*
 * Holds two behaviours chosen by kind. Kind 0 sweeps an open-addressed table of keys and recorded
 * tokens. It acts only when the scope's token equals index and the table is the scope's current
 * instances. Every entry recorded under a different token is removed, along with the scope's
 * registration for that key in the composition's observations and derived-state tracking. Any
 * other kind places a PlaceableItem shifted by the scroll value clamped to [0, index]. The shift
 * goes on x when not reversed and on y when reversed, and motionFramePlacement is raised only for
 * the placement call.
 */
package unnamed

class ActionLambda(
    val state: Any?,
    val index: Int,
    val payload: Any?,
    val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
        0 -> {
            val table = payload as ObjectIntTable
            val scope = state as ObservationScope
            if (scope.token == index && table == scope.instances && p1 is CompositionState) {
                // Walk the occupied slots, eight per metadata word, and drop entries recorded with another token
                val metadata = table.metadata
                val lastGroup = metadata.size - 2
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var word = metadata[group]
                        // The mask test skips a group only when every one of its eight bytes has
                        // its high bit set by the test, which means no byte below 128 and so no
                        // occupied slot. Other groups are scanned byte by byte.
                        if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // Gives 8 for every group before lastGroup and 7 for lastGroup itself.
                            // For example, with lastGroup 2, group 0 yields 8 because the sign bit
                            // of ~(-2) is clear, and group 2 yields 7 because ~0 is -1.
                            val slots = 8 - ((group - lastGroup).inv() ushr 31)
                            for (slot in 0 until slots) {
                                // A low byte under 128 marks an occupied slot; other values are
                                // skipped without touching keys or values.
                                if ((word and 0xffL) < 128L) {
                                    // Slot index is group*8 + slot, so group 1 slot 3 reads entry
                                    // 11.
                                    val entry = (group shl 3) + slot
                                    val key = table.keys[entry]
                                    // An entry is stale when the token recorded for it differs
                                    // from the current token in index.
                                    val stale = table.values[entry] != index
                                    if (stale) {
                                        val observations = p1.observations
                                        observations.removeScope(key, scope)
                                        if (key is DerivedValue) {
                                            // Derived-state tracking is dropped only once the
                                            // observation set no longer contains the key after
                                            // this scope was removed.
                                            if (!(observations.inner as KeySet).contains(key)) {
                                                p1.derivedStates.removeState(key)
                                            }
                                            val dependencies = scope.dependencies
                                            if (dependencies != null) {
                                                dependencies.remove(key)
                                            }
                                        }
                                    }
                                    // The table slot is cleared only after the observation cleanup
                                    // above has used its key.
                                    if (stale) {
                                        table.removeValueAt(entry)
                                    }
                                }
                                // Shifts the next slot's metadata byte into the low eight bits.
                                word = word shr 8
                            }
                            // Only the last group yields fewer than 8 slots, so this ends the
                            // sweep after it.
                            if (slots != 8) {
                                break
                            }
                        }
                        if (group == lastGroup) {
                            break
                        }
                        group++
                    }
                }
            }
        }
        else -> {
            val context = p1 as PlacementContext
            val node = state as ScrollNode
            // The offset is clamped so it never exceeds index. For example, a scroll value of 150
            // with index 100 gives -100, and a negative value gives 0.
            val offset = -node.scroll.holder.intValue().coerceIn(0, index)
            val reversed = node.reversed
            val x = if (reversed) 0 else offset
            val y = if (!reversed) 0 else offset
            val action = PlaceAction(payload as PlaceableItem, x, y, 2)
            // The flag is true only while the placement action runs and is reset right after it.
            context.motionFramePlacement = true
            action.invoke(context)
            context.motionFramePlacement = false
        }
        }
    }
}
