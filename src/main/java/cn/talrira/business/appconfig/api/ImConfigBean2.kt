/*
 * Open, serializable bean holding a single integer IM setting.
 */
package cn.talrira.business.appconfig.api

import kotlin.jvm.JvmField

/**
 * 前后台配置im差异化数据
 */
open class ImConfigBean2 : java.io.Serializable {
    /**
     * JvmField exposes a plain Java field with no getter or setter.
     */
    @JvmField
    var im_recal_reedit_time: Int = 0
}
