/*
 * Holds one non-final static integer identifier for a list item resource.
 */
package unnamed;

public abstract class ListRes {
    public static int invalid_list_item = 0x7f0c0289;
}
