package cn.talrira.emp.annotation.jsapi;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被JS API Module插件方法注解方法
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
@Keep
public @interface JSApiMethodAnno {

}
