/*
 * Declares an app-side subclass of JPush's JCommonService that adds no behavior.
 */
package cn.jiguang.bridge

import cn.jpush.android.service.JCommonService

class MJCommonService : JCommonService()
