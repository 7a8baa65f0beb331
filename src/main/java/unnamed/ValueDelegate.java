/*
 * Serves an animation value as a State. Each read first pushes the transition's current segment
 * into the store and then returns the store's value state.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ValueDelegate implements State {

    public final DeferredAnimation context;
    public final TransitionAnimationState store;
    public Function1<? super Segment, FiniteAnimationSpec> valueOf;
    public Function1 keyOf;

    public ValueDelegate(DeferredAnimation context, TransitionAnimationState store, Function1<? super Segment, FiniteAnimationSpec> valueOf, Function1 keyOf) {
        this.context = context;
        this.store = store;
        this.valueOf = valueOf;
        this.keyOf = keyOf;
    }

    @Override
    public final Object getValue() {
        refresh(context.transition.getSegment());
        return store.valueState.getValue();
    }
    /**
     * Maps states through keyOf and takes the spec from valueOf. While the transition is seeking,
     * both the initial and target values are updated. Otherwise only the target changes.
     */
    public final void refresh(Segment readableInput) {
        final var recentInputKey = keyOf.invoke(readableInput.getTargetState());
        if (context.transition.isSeeking())
            store.updateInitialAndTargetValue(keyOf.invoke(readableInput.getInitialState()), recentInputKey, valueOf.invoke(readableInput));
        else
            store.updateTargetValue(recentInputKey, valueOf.invoke(readableInput));
    }
}
