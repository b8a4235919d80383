/*
 * Dagger factory that hands out ExecutorModule's blocking executor, asking the module again on
 * every get().
 */
package app.inappmessaging.di;

import java.util.concurrent.Executor;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class BlockingExecutorFactory implements Factory<Executor> {
  private final ExecutorModule module;

  public BlockingExecutorFactory(ExecutorModule module) {
    this.module = module;
  }

  public static BlockingExecutorFactory create(ExecutorModule module) {
    return new BlockingExecutorFactory(module);
  }

  public static Executor provideBlockingExecutor(ExecutorModule module) {
    // checkNotNull turns a null from the module into an immediate NullPointerException instead of
    // a null dependency.
    return Preconditions.checkNotNull(module.blockingExecutor());
  }

  @Override
  public Executor get() {
    return provideBlockingExecutor(module);
  }
}
