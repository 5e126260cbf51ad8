/*
 * Integer ids for bindable properties; id 0 stands for every property at once.
 */
package com.talrira.talrira_rong;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
