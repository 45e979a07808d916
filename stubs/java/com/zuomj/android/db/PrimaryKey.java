// Stand-in for the zuomj library's ORM annotation PrimaryKey: marks the key column and how it is filled (AUTOINCREMENT).
package com.zuomj.android.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PrimaryKey {
    String strategy();
}
