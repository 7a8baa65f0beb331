/*
 * Supplies a default isEnabled that returns false; implementers may override it.
 */
package unnamed;

public interface DefaultDisabledMarker extends EnablementMarker {
    @Override
    default boolean isEnabled() {
        return false;
    }
}
