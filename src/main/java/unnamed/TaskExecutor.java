package unnamed;

import java.util.concurrent.Executor;

/**
 * Plain Executor subtype that declares no methods of its own.
 */
public interface TaskExecutor extends Executor {
}
