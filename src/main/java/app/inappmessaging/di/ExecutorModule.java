package app.inappmessaging.di;

import java.util.concurrent.Executor;

/**
 * Provides the executors in-app messaging works on: one for blocking work, one for light work.
 */
public class ExecutorModule {
  private final Executor blockingExecutor;
  private final Executor liteExecutor;

  /**
   * Both are kept as given; the module creates no threads.
   */
  public ExecutorModule(Executor blockingExecutor, Executor liteExecutor) {
    this.blockingExecutor = blockingExecutor;
    this.liteExecutor = liteExecutor;
  }

  public Executor blockingExecutor() {
    return blockingExecutor;
  }

  public Executor liteExecutor() {
    return liteExecutor;
  }
}
