// Stand-in for the zuomj library's ORM primary key under its obfuscated name: b is how it is filled.
package com.zuomj.android.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface b_2 {
    String b() default "";
}
