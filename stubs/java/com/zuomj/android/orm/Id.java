// Stand-in for the zuomj library's ORM annotation Id (orm package): marks the key field by its key type.
package com.zuomj.android.orm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    int type();
}
