/*
 * Fills the agreementUiService field of a SplashActivity2. injectMembers asks the stored provider
 * for an IAgreementUiService on each call and passes it to the static injectAgreementUiService,
 * which writes the field directly, so that field cannot be private.
 */
package com.talrira.im.ui;

import cn.talrira.business.agreement.ui.IAgreementUiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity2_MembersInjector implements MembersInjector<SplashActivity2> {
  private final Provider<IAgreementUiService> agreementUiServiceProvider;

  public SplashActivity2_MembersInjector(
      Provider<IAgreementUiService> agreementUiServiceProvider) {
    this.agreementUiServiceProvider = agreementUiServiceProvider;
  }

  public static MembersInjector<SplashActivity2> create(
      Provider<IAgreementUiService> agreementUiServiceProvider) {
    return new SplashActivity2_MembersInjector(agreementUiServiceProvider);
  }

  @Override
  public void injectMembers(SplashActivity2 instance) {
    // The provider is queried at injection time, not at construction, so the service is resolved
    // only when an activity is injected.
    injectAgreementUiService(instance, agreementUiServiceProvider.get());
  }

  public static void injectAgreementUiService(SplashActivity2 instance,
      IAgreementUiService agreementUiService) {
    instance.agreementUiService = agreementUiService;
  }
}
