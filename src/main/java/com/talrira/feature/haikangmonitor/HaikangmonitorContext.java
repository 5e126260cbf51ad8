package com.talrira.feature.haikangmonitor;

import com.talrira.feature.haikangmonitor.api.IHaikangmonitorCallBack;

public class HaikangmonitorContext {

  /**
   * The field is public and static, but init does not assign it.
   */
  public static IHaikangmonitorCallBack instance;

  public static void init(IHaikangmonitorCallBack instance) {
  }

}
