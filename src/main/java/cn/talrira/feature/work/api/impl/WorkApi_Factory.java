/*
 * Supplies WorkApi objects. create() shares one factory instance from InstanceHolder, while get()
 * and newInstance() construct a new WorkApi on every call.
 */
package cn.talrira.feature.work.api.impl;

import javax.inject.Provider;

public final class WorkApi_Factory implements Provider {
  @Override
  public WorkApi get() {
    return newInstance();
  }

  public static WorkApi_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WorkApi newInstance() {
    return new WorkApi();
  }

  public static final class InstanceHolder {
    private static final WorkApi_Factory INSTANCE = new WorkApi_Factory();

    private InstanceHolder() {
    }
  }
}
