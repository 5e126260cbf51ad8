package com.talrira.common.preference

import androidx.annotation.Keep

/**
 * An wrapper of {@link PreferenceHelper}.
 * @see SystemPreferenceHelper
 * @see UserAppPreferenceHelper
 * @see UserSubAppPreferenceHelper
 */
@Keep
open class AppPreferenceHelper : BasePreferenceHelper(){

    /**
     * Prefixes every key with "_app_", so "theme" is stored as "_app_theme" and cannot collide
     * with other helpers' keys.
     */
    override fun getKey(key: String): String {
        return "_app_" + key
    }


}
