package com.talrira.feature.newlock

import cn.talrira.business.thirdlogin.ThirdLoginManager
import cn.talrira.util.BuildConfigUtil

/**
 * True only when the build flag is set and third-party login is either off or not auto-login.
 */
fun useSwitchAccount(): Boolean = BuildConfigUtil.getBoolean("lock_use_switch_account") && (!ThirdLoginManager.useThirdLogin || !ThirdLoginManager.autoLogin)
/**
 * The flag defaults to false when it is absent.
 */
fun useXinbuyun(): Boolean = BuildConfigUtil.getBoolean("useLoginXinbuyun", false)
fun useGxq(): Boolean = BuildConfigUtil.getBoolean("useGXQ",false)
