package com.talrira.feature.login

/**
 *  适用于应界面差异化比较大的APP 继承此Activity
 */
abstract class LoginVariantActivity2 : LoginActivity2()
