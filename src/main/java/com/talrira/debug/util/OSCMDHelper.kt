/*
 * Maps a device or OS name to a pair of Android system property keys for getprop: one for the
 * device name and one for the ROM version. Each OSType constant implements IOSInterface with its
 * own keys, and getOSImplByName picks the constant whose name appears in the given text, falling
 * back to COMMON.
 */
package com.talrira.debug.util

import java.util.Locale

class OSCMDHelper {
    enum class OSType : IOSInterface {
        
        XIAOMI {
            override fun phoneNameCmd(): String = "persist.sys.device_name"
            // Xiaomi reads the ROM version from the incremental build number, as COMMON does,
            // while Huawei uses the EMUI version property.
            override fun romCmd(): String = "ro.build.version.incremental"
        },
        HUAWEI {
            override fun phoneNameCmd(): String = "persist.sys.device_name"
            override fun romCmd(): String = "ro.build.version.emui"
        },
        OPPO {
            override fun phoneNameCmd(): String = "persist.sys.device_name"
            override fun romCmd(): String = TODO("Not yet implemented")
        },
        VIVO {
            override fun phoneNameCmd(): String = "persist.sys.device_name"
            override fun romCmd(): String = TODO("Not yet implemented")
        },
        SAMSUNG {
            override fun phoneNameCmd(): String = "persist.sys.device_name"
            override fun romCmd(): String = TODO("Not yet implemented")
        },
        COMMON {
            override fun phoneNameCmd(): String = "persist.sys.device_name"
            override fun romCmd(): String = "ro.build.version.incremental"
        },
        ;
    }
    interface IOSInterface {
        fun phoneNameCmd(): String
        fun romCmd(): String
    }
    //按不同系统拿取getprop方法实例
    companion object{
        /**
         * Lowercases osName and tests for each brand name as a substring in the order Xiaomi,
         * Huawei, Oppo, Vivo, Samsung, and the first match wins. For example, "Redmi by XIAOMI"
         * yields XIAOMI, while a name containing none of them yields COMMON.
         */
        fun getOSImplByName(osName: String): IOSInterface {
            val osEnum = OSType.COMMON.toString().let {
                if (osName.lowercase(Locale.getDefault()).contains(OSType.XIAOMI.name.lowercase(Locale.getDefault()))){
                    OSType.XIAOMI.toString()
                } else if (osName.lowercase(Locale.getDefault()).contains(OSType.HUAWEI.name.lowercase(Locale.getDefault()))){
                    OSType.HUAWEI.toString()
                } else if (osName.lowercase(Locale.getDefault()).contains(OSType.OPPO.name.lowercase(Locale.getDefault()))){
                    OSType.OPPO.toString()
                } else if (osName.lowercase(Locale.getDefault()).contains(OSType.VIVO.name.lowercase(Locale.getDefault()))){
                    OSType.VIVO.toString()
                } else if (osName.lowercase(Locale.getDefault()).contains(OSType.SAMSUNG.name.lowercase(Locale.getDefault()))){
                    OSType.SAMSUNG.toString()
                } else {
                    it
                }
            }
            // Every branch yields an enum constant's name, so valueOf always finds a constant.
            return  OSType.valueOf(osEnum)
        }
    }
}
