// Stand-in for the zuomj library's ORM annotation Id: marks the key field, by its key type or fill strategy.
package com.zuomj.android.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    int type() default 0;

    String strategy() default "";
}
