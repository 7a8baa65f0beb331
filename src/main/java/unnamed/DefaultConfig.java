/*
 * Holds one shared ComposableLambda built from LambdaSingletons.DEFAULT_BODY.
 */
package unnamed;

public abstract class DefaultConfig {

    public static final ComposableLambda DEFAULT = new ComposableLambda(LambdaSingletons.DEFAULT_BODY, false, 210148896);
}
