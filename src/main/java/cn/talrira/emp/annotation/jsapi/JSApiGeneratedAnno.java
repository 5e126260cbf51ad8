/*
 * Marks the module classes in cn.talrira.emp.jsapi.module; CLASS retention keeps it in class files
 * but hides it from runtime reflection.
 */
package cn.talrira.emp.annotation.jsapi;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
@Keep
public @interface JSApiGeneratedAnno {

    String value() default "";
}
