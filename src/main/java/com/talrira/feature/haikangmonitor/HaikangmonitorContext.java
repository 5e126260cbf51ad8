/*
 * Static holder for the monitor callback; instance stays null until init is called.
 */
package com.talrira.feature.haikangmonitor;

import com.talrira.feature.haikangmonitor.api.IHaikangmonitorCallBack;

public class HaikangmonitorContext {

  public static IHaikangmonitorCallBack instance;

  public static void init(IHaikangmonitorCallBack instance) {
    HaikangmonitorContext.instance = instance;
  }

}
