/*
 * Another PlaceholderBase subclass with an empty body, adding nothing beyond its parent.
 */
package unnamed;

public final class PlaceholderSupport extends PlaceholderBase {
}
