/*
 * Declares the one method that injects members into a TransferActivity.
 */
package cn.talrira.feature.push.ui;

public interface TransferActivity_GeneratedInjector {
  void injectTransferActivity(TransferActivity transferActivity);
}
