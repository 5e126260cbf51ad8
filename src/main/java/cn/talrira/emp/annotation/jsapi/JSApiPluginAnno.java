package cn.talrira.emp.annotation.jsapi;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JS API Plugin插件注解
 * <p>
 * 会在Plugin中解析JS API字符串传原事件数据
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface JSApiPluginAnno {

    /**
     * 本模块Module的名称，作为module的key
     *
     * @return String
     */
    String value();

    /**
     * 所有JSApiPlugin(除自己外)都应该响应这个插件的action
     *
     * @return boolean
     */
    boolean registerToRoot() default false;

    /**
     * 如果指定了ActionPluginClass, 则会在重写的JSApiPlugin实现类中开启代理, 将executeAction方法最终代理给该ActionPlugin实现
     * 生成的ActionPlugin实现必须要有空参构造方法
     *
     * @return Action实现类
     */
    Class<?> actionPluginClass() default Object.class;

}
