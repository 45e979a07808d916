// Stand-in for xUtils 2's @Column: marks a column field. DbUtils maps every instance field of a
// supported type to the column of its name, marked or not, as the app's DbHelper expects.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
}
