// Stand-in for the zuomj library's ORM Column under its obfuscated name: a is the column name, b its type.
package com.zuomj.android.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface a_2 {
    String a();

    String b();
}
