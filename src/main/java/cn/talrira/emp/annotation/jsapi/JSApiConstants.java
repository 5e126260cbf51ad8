/*
 * Holds package and class names as strings, so code can name the JS API annotations, the module
 * package and the service API types without loading those classes.
 */
package cn.talrira.emp.annotation.jsapi;

public class JSApiConstants {

    public static final String JSAPI_ANNOTATION_PACKAGE_NAME = "cn.talrira.emp.annotation.jsapi";
    public static final String JSAPI_MODULE_PACKAGE_NAME = "cn.talrira.emp.jsapi.module";

    /**
     * Built from the package constant, so these names follow it; renaming a referenced class does
     * not update these strings.
     */
    public static final String JSAPI_ANNOTATION_PLUGIN_CLASS_NAME =
            JSAPI_ANNOTATION_PACKAGE_NAME + ".JSApiPluginAnno";

    public static final String JSAPI_ANNOTATION_GENERATED_CLASS_NAME =
            JSAPI_ANNOTATION_PACKAGE_NAME + ".JSApiGeneratedAnno";

    public static final String JSAPI_API_PACKAGE_NAME = "cn.talrira.emp.service.jsapi.api";
    public static final String JSAPI_API_PLUGIN_CLASS_NAME = JSAPI_API_PACKAGE_NAME + ".JSApiPlugin";
    public static final String JSAPI_API_MODULE_CLASS_NAME = JSAPI_API_PACKAGE_NAME + ".JSApiModule";

    private JSApiConstants() {
        // just constants, do nothing
    }
}
