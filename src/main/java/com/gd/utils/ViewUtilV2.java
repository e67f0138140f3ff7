/*
 * initView walks the target's class chain up to, but not including, Object, so fields declared in
 * superclasses are filled too. Views come from the ViewFinder by field name. Observable fields
 * that are still null are built by newAction with the finder's context, and when the target is an
 * Observer it is added as their observer. Reflection failures surface as IllegalStateException.
 */
package com.gd.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.gd.annotation.ViewFinder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Observable;
import java.util.Observer;

/**
 * Injects into a screen or dialog every View field by its id name, and creates every action
 * field (an Observable) with the screen's Activity or Context, observed by the target.
 */
public class ViewUtilV2 {

    public static void initView(Object target, ViewFinder finder) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (View.class.isAssignableFrom(field.getType())) {
                        // When the finder gives null, the field keeps its current value.
                        View view = finder.findViewByName(field.getName());
                        if (view != null) {
                            field.set(target, view);
                        }
                    } else if (Observable.class.isAssignableFrom(field.getType()) && field.get(target) == null) {
                        Observable action = newAction(field.getType(), finder.getContext());
                        if (action != null) {
                            if (target instanceof Observer) {
                                action.addObserver((Observer) target);
                            }
                            field.set(target, action);
                        }
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static Observable newAction(Class<?> type, Context context) {
        for (Constructor<?> constructor : type.getConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            // Takes only a public one-argument constructor whose parameter is exactly Context or
            // Activity and accepts this context. For example, an Activity constructor is skipped
            // when the finder's context is a plain Context; a class with no match returns null,
            // and its field stays null.
            if (params.length == 1 && params[0].isInstance(context)
                    && (params[0] == Context.class || params[0] == Activity.class)) {
                try {
                    return (Observable) constructor.newInstance(context);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}
