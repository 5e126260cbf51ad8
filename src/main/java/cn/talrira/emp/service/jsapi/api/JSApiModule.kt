/*
 * Module contract: a name, a mutable list of method names, a factory returning a nullable
 * JSApiPlugin, and a Boolean registerToRoot call.
 */
package cn.talrira.emp.service.jsapi.api

interface JSApiModule {
    fun newJSApiPlugin(): JSApiPlugin?
    /**
     *
     * @return module name.
     */
    val moduleName: String

    /**
     *
     * @return method名称列表
     */
    val methodNameList: MutableList<String>
    
    fun registerToRoot(): Boolean
}
