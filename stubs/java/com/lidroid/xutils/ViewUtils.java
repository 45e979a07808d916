// Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils), written from the app's calls: sets the
// @ViewInject fields of an activity, or of a fragment / holder over its view, and makes the
// @OnClick / @OnItemClick methods the listeners of the views with those ids.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private interface ViewFinder {
        View find(int id);
    }

    public static void inject(Activity activity) {
        inject(activity, activity::findViewById);
    }

    public static void inject(Object handler, View view) {
        inject(handler, view::findViewById);
    }

    // The handler's own class and its app superclasses; the framework's classes carry no annotations.
    private static void inject(Object handler, ViewFinder finder) {
        // Unlike xUtils 2, which reads only the fields and methods declared on the handler's own
        // class, this stub also walks up the superclasses.
        for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                View view = inject == null ? null
                        : finder.find(inject.value() != 0 ? inject.value() : inject.id());
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        // A failed field set is rethrown here; xUtils 2 logs such failures and
                        // goes on to the next field.
                        throw new RuntimeException(e);
                    }
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
                if (onClick != null || onItemClick != null) {
                    method.setAccessible(true);
                }
                if (onClick != null) {
                    for (int id : onClick.value()) {
                        View view = finder.find(id);
                        if (view != null) {
                            view.setOnClickListener(v -> invoke(method, handler, v));
                        }
                    }
                }
                if (onItemClick != null) {
                    for (int id : onItemClick.value()) {
                        AdapterView<?> view = (AdapterView<?>) finder.find(id);
                        if (view != null) {
                            view.setOnItemClickListener((parent, v, position, rowId) ->
                                    invoke(method, handler, parent, v, position, rowId));
                        }
                    }
                }
            }
        }
    }

    private static void invoke(Method method, Object handler, Object... args) {
        try {
            method.invoke(handler, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
