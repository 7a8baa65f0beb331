/*
 * An enablement policy whose isEnabled returns false unconditionally and which keeps no state.
 */
package unnamed;

public final class DisabledPolicy implements EnablementPolicy {
    @Override
    public final boolean isEnabled() {
        return false;
    }
}
