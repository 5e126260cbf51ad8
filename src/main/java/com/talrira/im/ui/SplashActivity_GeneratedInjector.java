/*
 * Declares the one method that Hilt_SplashActivity.inject() calls on its generated component to
 * fill a SplashActivity.
 */
package com.talrira.im.ui;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
