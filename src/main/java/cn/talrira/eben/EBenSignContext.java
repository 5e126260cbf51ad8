/*
 * Keeps one static sign configuration, set by init, that the sign screen reads when saving.
 */
package cn.talrira.eben;

import com.elnovex.utils.latest.Library;

/**
 * 壹本书写壹本手写板公共基本类
 */
public class EBenSignContext {
    public static IEBenSignConfig config;

    public static void init(IEBenSignConfig config) {
        EBenSignContext.config = config;
        Library.setLibraryArmType(true);
    }
}
