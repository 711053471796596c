/*
 * Method annotation kept at runtime so reflection can read it; it carries a permission name, empty
 * by default.
 */
package com.beltalor.tshirtphoto.permissionhelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AskPermission {
    String permission() default "";
}
