/*
 * Concrete BaseSpec with no members of its own, so it behaves exactly as BaseSpec.
 */
package unnamed;

public final class DefaultSpec extends BaseSpec {
}
