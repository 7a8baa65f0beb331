/*
 * Declares an abstract subtype of AbstractHandler that adds no members.
 */
package unnamed;

public abstract class BaseHandler extends AbstractHandler {
}
