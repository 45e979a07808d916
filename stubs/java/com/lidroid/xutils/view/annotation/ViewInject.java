// Stand-in for xUtils 2's @ViewInject: ViewUtils.inject sets the field to the view with this id,
// given as value or, in the other-version screens, as id.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value() default 0;

    int id() default 0;
}
