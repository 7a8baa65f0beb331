/*
 * Gives each layout element a slot index below LayoutLimits.SLOT_COUNT and remembers the index by
 * the element's node. An element seen before gets its cached index back. A new one takes the first
 * free index found by probing forward from nextIndex. The whole lookup and assignment runs under
 * the instance lock. initialize updates a state store entry whose key is derived from count,
 * passing a suspend lambda bound to this allocator.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SlotAllocator {
    public final Context context;

    public SlotAllocator(
            Context context,
            Map<LayoutNode, Integer> indexByKey,
            int nextIndex,
            int count,
            Set<Integer> reservedIndices
    ) {
        // usedIndices starts empty for each allocator, while indexByKey and reservedIndices are
        // the caller's own objects, so the additions below show through them.
        LinkedHashSet<Integer> usedIndices = new LinkedHashSet<>();
        this.context=context;
        this.indexByKey = indexByKey;
        this.nextIndex = nextIndex;
        this.count = count;
        this.usedIndices = usedIndices;
        this.reservedIndices = reservedIndices;
    }

    public final Map<LayoutNode, Integer> indexByKey;

    public int nextIndex;

    public final int count;

    public final LinkedHashSet<Integer> usedIndices;

    public final Set<Integer> reservedIndices;

    public final int assignIndex(LayoutElement view) {
        final var compositeNvc = LayoutHelpers.createNode(
                view);

        final int assigned;
        synchronized (this) {
            final var cached = indexByKey.get(compositeNvc);
            // A cache hit marks the index as used but leaves nextIndex where it is.
            if (cached != null) {
                assigned = cached;
                usedIndices.add(assigned);
            } else {
                int candidate = nextIndex;

                // Probe forward, wrapping around, until a free index is found.
                while (reservedIndices.contains(candidate)) {
                    candidate = (candidate + 1) % LayoutLimits.SLOT_COUNT;
                    if (candidate == nextIndex) {
                        throw new IllegalArgumentException(
                                "Cannot assign a valid layout index to the new layout: no free index left.");
                    }
                }

                assigned = candidate;
                // Advances past the assigned slot, so in the example above the next search starts
                // at 7.
                nextIndex = (assigned + 1) % LayoutLimits.SLOT_COUNT;
                usedIndices.add(assigned);
                reservedIndices.add(assigned);
                indexByKey.put(compositeNvc, assigned);
            }
        }
        return assigned;
    }

    public static final IndexedObject KEY = new IndexedObject(21);

    public final Object initialize(ContinuationFrame continuation) {
        StateStore store = StateStore.INSTANCE;
        LayoutStateDefinition definition = LayoutStateDefinition.INSTANCE;
        String stateKey = LayoutHelpers.layoutStateKey(count);
        IndexedSuspendLambda update = new IndexedSuspendLambda(this, null, 6);
        Object result = store.updateValue(context, definition, stateKey, update, continuation);
        // Follows the coroutine convention: the suspension marker is passed up unchanged, and a
        // finished update yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
