/*
 * Dagger factory that returns ExecutorModule's lite executor, queried again on each get().
 */
package app.inappmessaging.di;

import java.util.concurrent.Executor;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class LiteExecutorFactory implements Factory<Executor> {
  private final ExecutorModule module;

  public LiteExecutorFactory(ExecutorModule module) {
    this.module = module;
  }

  public static LiteExecutorFactory create(ExecutorModule module) {
    return new LiteExecutorFactory(module);
  }

  public static Executor provideLiteExecutor(ExecutorModule module) {
    // A null executor from the module throws NullPointerException here.
    return Preconditions.checkNotNull(module.liteExecutor());
  }

  @Override
  public Executor get() {
    return provideLiteExecutor(module);
  }
}
