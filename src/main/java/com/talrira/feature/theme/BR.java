/*
 * Fixed integer ids, zero and one, for two bindable property names.
 */
package com.talrira.feature.theme;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
