/*
 * Two sort directions, ascending and descending, with no extra state.
 */
package unnamed;

public enum SortOrder {
    ASCENDING,
    DESCENDING;

    private SortOrder() {
    }
}
