// Stand-in for the old Icepick's com.github.frankiesardo.icepick.bundle.Bundles (the served Icepick
// uses package icepick). It hands the Bundle to the X$$Icicle helper of the target's class, or of
// the nearest superclass that has one; each helper has static saveInstanceState(target, Bundle)
// and restoreInstanceState(target, Bundle). Without a helper nothing is saved or restored.
package com.github.frankiesardo.icepick.bundle;

import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Bundles {

    private static final String HELPER_SUFFIX = "$$Icicle";

    private Bundles() {
    }

    public static void saveInstanceState(Object target, Bundle state) {
        callHelper("saveInstanceState", target, state);
    }

    public static void restoreInstanceState(Object target, Bundle state) {
        callHelper("restoreInstanceState", target, state);
    }

    private static void callHelper(String name, Object target, Bundle state) {
        Method method = findHelperMethod(target.getClass(), name);
        if (method == null) {
            return;
        }
        try {
            method.invoke(null, target, state);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    private static Method findHelperMethod(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            String className = c.getName();
            if (className.startsWith("android.") || className.startsWith("java.")) {
                return null;
            }
            Class<?> helper;
            try {
                helper = Class.forName(className + HELPER_SUFFIX, true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Method m : helper.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == 2) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }
}
