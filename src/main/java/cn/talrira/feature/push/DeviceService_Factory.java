/*
 * Supplies DeviceService objects. create() always returns the one factory held in InstanceHolder,
 * and get() delegates to newInstance(), which builds a new service each time.
 */
package cn.talrira.feature.push;

import javax.inject.Provider;

public final class DeviceService_Factory implements Provider {
  @Override
  public DeviceService get() {
    return newInstance();
  }

  public static DeviceService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeviceService newInstance() {
    return new DeviceService();
  }

  public static final class InstanceHolder {
    private static final DeviceService_Factory INSTANCE = new DeviceService_Factory();

    private InstanceHolder() {
    }
  }
}
