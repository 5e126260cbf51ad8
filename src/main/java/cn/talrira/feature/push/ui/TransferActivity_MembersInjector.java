/*
 * Fills the webViewService field of a TransferActivity from a stored Provider. injectMembers()
 * reads the provider once per call and passes the value to the static injectWebViewService(),
 * which writes the field directly.
 */
package cn.talrira.feature.push.ui;

import cn.talrira.feature.push.IWebViewService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransferActivity_MembersInjector implements MembersInjector<TransferActivity> {
  private final Provider<IWebViewService> webViewServiceProvider;

  public TransferActivity_MembersInjector(Provider<IWebViewService> webViewServiceProvider) {
    this.webViewServiceProvider = webViewServiceProvider;
  }

  public static MembersInjector<TransferActivity> create(
      Provider<IWebViewService> webViewServiceProvider) {
    return new TransferActivity_MembersInjector(webViewServiceProvider);
  }

  @Override
  public void injectMembers(TransferActivity instance) {
    injectWebViewService(instance, webViewServiceProvider.get());
  }

  public static void injectWebViewService(TransferActivity instance,
      IWebViewService webViewService) {
    // This is a plain field assignment, so the field must be visible from this package, and a null
    // instance throws NullPointerException.
    instance.webViewService = webViewService;
  }
}
