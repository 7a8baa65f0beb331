/*
 * Lets callers step one of two int counters up or down. Kind 0 works on a ComposerImpl's
 * childrenComposing field, and any other kind works on a ScopeMap's derivedStateDepth. The target
 * must match its kind, or the cast throws.
 */
package unnamed;

public final class CounterHandle {

    public final int kind;

    public final Object target;

    public final void increment() {
        switch (kind) {
            case 0: ((ComposerImpl)target).childrenComposing++; break;
            default: ((ScopeMap)target).derivedStateDepth++; break;
        }
    }

    public final void decrement() {
        switch (kind) {
            case 0: ((ComposerImpl)target).childrenComposing--; break;
            default: ((ScopeMap)target).derivedStateDepth--; break;
        }
    }

    public CounterHandle(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
