/*
 * Declares one method that takes a MyApplication2 instance to inject into.
 */
package com.talrira.im;

public interface MyApplication2_GeneratedInjector {
  void injectMyApplication2(MyApplication2 myApplication2);
}
