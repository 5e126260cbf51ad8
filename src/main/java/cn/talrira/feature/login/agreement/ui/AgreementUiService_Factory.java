/*
 * Supplies AgreementUiService objects. create() returns one factory shared through the lazily
 * initialized InstanceHolder, and each get() or newInstance() call constructs a fresh service with
 * no arguments.
 */
package cn.talrira.feature.login.agreement.ui;

import javax.inject.Provider;

public final class AgreementUiService_Factory implements Provider {
  @Override
  public AgreementUiService get() {
    return newInstance();
  }

  public static AgreementUiService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AgreementUiService newInstance() {
    return new AgreementUiService();
  }

  public static final class InstanceHolder {
    private static final AgreementUiService_Factory INSTANCE = new AgreementUiService_Factory();

    private InstanceHolder() {
    }
  }
}
