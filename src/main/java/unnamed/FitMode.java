/*
 * Declares two modes, FILL and FIT, with ordinals 0 and 1.
 */
package unnamed;

public enum FitMode {
    FILL,
    FIT
}
