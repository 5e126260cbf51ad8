/*
 * Supplies WebViewService objects through a Provider. One factory lives in InstanceHolder and is
 * returned by create(), and every get() or newInstance() call constructs a separate service.
 */
package cn.talrira.feature.push;

import javax.inject.Provider;

public final class WebViewService_Factory implements Provider {
  @Override
  public WebViewService get() {
    return newInstance();
  }

  public static WebViewService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WebViewService newInstance() {
    return new WebViewService();
  }

  public static final class InstanceHolder {
    private static final WebViewService_Factory INSTANCE = new WebViewService_Factory();

    private InstanceHolder() {
    }
  }
}
