/*
 * A modifier element that pairs an owner with a callback; create builds a fresh LayoutCallbackNode
 * carrying both. Equality and hashing depend on the callback alone.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class LayoutCallbackElement extends InspectableModifier implements ModifierNodeFactory {
    public final CallbackOwner owner;
    public final Function1 callback;

    public LayoutCallbackElement(CallbackOwner owner, Function1 callback) {
        super(InspectorInfoDefaults.NO_INFO);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only to another element holding the very same callback reference; the owner is
        // ignored.
        LayoutCallbackElement layoutCallbackElement = (LayoutCallbackElement) (!(obj instanceof LayoutCallbackElement) ? null : obj);
        return (layoutCallbackElement != null ? layoutCallbackElement.callback : null) == this.callback;
    }

    @Override
    public final Object create() {
        return new LayoutCallbackNode(this.owner, this.callback);
    }

    @Override
    public final int hashCode() {
        // Hashes only the callback, which agrees with the reference equality above.
        return this.callback.hashCode();
    }
}
