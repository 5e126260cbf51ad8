package com.talrira.testenv

import cn.talrira.util.BuildConfigUtil
import com.talrira.im.utils.AppUtils
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Static
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The booted Application started with this build's BuildConfig. This chooses another build (and server) for the next
 * start: BuildConfigUtil and AppUtils read the chosen build's values, as a start in that build would.
 */
object ChosenBuild {
    /**
     * The build the next start is made with: the settings it holds are read from it, the rest from this build's BuildConfig
     * ([ShadowBuildConfigUtil], [ShadowAppUtils]). Set it before the Application is created (a test with @LazyApplication ON); each test's
     * start clears it (AppBootLifecycle).
     */
    var beforeStart: Class<*>? = null

    /** The server the next start is made with (BASE_API_URL, J_ECODE, before [beforeStart]'s); each test's start clears it too. */
    var server: Class<*>? = null

    /** The chosen build's value of [key], if it (or the chosen server) holds one. */
    fun setting(key: String) = listOfNotNull(server, beforeStart).firstNotNullOfOrNull { build -> build.fields.firstOrNull { it.name == key }?.get(null) as String? }
}

/** BuildConfigUtil's reads, as robolectric.properties shadows them: a setting the [ChosenBuild.beforeStart] build holds comes from it. */
@Implements(value = BuildConfigUtil::class, isInAndroidSdk = false)
class ShadowBuildConfigUtil {
    @RealObject lateinit var real: BuildConfigUtil

    private fun chosen(key: String) = ChosenBuild.setting(key)

    @Implementation fun getBoolean(key: String, defaultValue: Boolean) = chosen(key)?.toBoolean() ?: reflector(Reads::class.java, real).getBoolean(key, defaultValue)
    @Implementation fun getString(key: String, defaultValue: String) = chosen(key) ?: reflector(Reads::class.java, real).getString(key, defaultValue)
    @Implementation fun getLong(key: String, defaultValue: Long) = chosen(key)?.toLong() ?: reflector(Reads::class.java, real).getLong(key, defaultValue)
    @Implementation fun getInt(key: String, defaultValue: Int) = chosen(key)?.toInt() ?: reflector(Reads::class.java, real).getInt(key, defaultValue)

    @ForType(BuildConfigUtil::class)
    interface Reads {
        @Direct fun getBoolean(key: String, defaultValue: Boolean): Boolean
        @Direct fun getString(key: String, defaultValue: String): String
        @Direct fun getLong(key: String, defaultValue: Long): Long
        @Direct fun getInt(key: String, defaultValue: Int): Int
    }
}

/** AppUtils' reads of the build class the start hands it, shadowed the same way: a setting the [ChosenBuild.beforeStart] build holds comes from it. */
@Implements(value = AppUtils::class, isInAndroidSdk = false)
class ShadowAppUtils {
    companion object {
        @JvmStatic @Implementation fun getBoolean(name: String, def: Boolean) = ChosenBuild.setting(name)?.toBoolean() ?: reflector(Reads::class.java).getBoolean(name, def)
        @JvmStatic @Implementation fun getString(name: String, def: String?) = ChosenBuild.setting(name) ?: reflector(Reads::class.java).getString(name, def)
        @JvmStatic @Implementation fun getLong(name: String, def: Long) = ChosenBuild.setting(name)?.toLong() ?: reflector(Reads::class.java).getLong(name, def)
        @JvmStatic @Implementation fun getInt(name: String, def: Int) = ChosenBuild.setting(name)?.toInt() ?: reflector(Reads::class.java).getInt(name, def)
    }

    @ForType(AppUtils::class)
    interface Reads {
        @Static @Direct fun getBoolean(name: String, def: Boolean): Boolean
        @Static @Direct fun getString(name: String, def: String?): String?
        @Static @Direct fun getLong(name: String, def: Long): Long
        @Static @Direct fun getInt(name: String, def: Int): Int
    }
}
