/*
 * Single-method listener that receives progress as an int.
 */
package com.talrira.common;

public interface IProgressUpdate {
    /**进度更新*/
    void ProgressUpdate(int progress);
}
