/*
 * Supplies WorkServerApi objects for injection: get() and newInstance() each build a new one,
 * while create() returns one shared factory.
 */
package com.talrira.feature.work.serverApi;

import javax.inject.Provider;

public final class WorkServerApi_Factory implements Provider<WorkServerApi> {
  @Override
  public WorkServerApi get() {
    return newInstance();
  }

  /**
   * The holder class is initialized only on first access to INSTANCE, so the shared factory is
   * built lazily without locking.
   */
  public static WorkServerApi_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WorkServerApi newInstance() {
    return new WorkServerApi();
  }

  public static final class InstanceHolder {
    private static final WorkServerApi_Factory INSTANCE = new WorkServerApi_Factory();

    private InstanceHolder() {
    }
  }
}
