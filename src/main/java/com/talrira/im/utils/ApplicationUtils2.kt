package com.talrira.im.utils

/**
 * Has no members; nothing in it can be called.
 */
class ApplicationUtils2
