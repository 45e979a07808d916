// Stand-in for the zuomj library's ORM Table under its obfuscated name: a is the table name.
package com.zuomj.android.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface d {
    String a();
}
