/*
 * Subclass of the RongIM kit's FileManagerActivity that adds no members of its own.
 */
package com.talrira.im.ui.rong

import io.rong.imkit.activity.FileManagerActivity

open class MyFileManagerVariant : FileManagerActivity()
