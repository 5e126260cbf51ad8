/*
 * Declares the one method that Hilt_MainActivity2.inject() calls on its generated component to
 * fill a MainActivity2.
 */
package com.talrira.im.ui.home;

public interface MainActivity2_GeneratedInjector {
  void injectMainActivity2(MainActivity2 mainActivity2);
}
