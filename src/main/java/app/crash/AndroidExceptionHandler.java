/*
 * Passes an uncaught exception on to the platform's uncaught-exception pre-handler on API 26 and
 * 27. findPreHandler finds Thread.getUncaughtExceptionPreHandler by reflection and keeps the
 * result in _preHandler, using this as the not-yet-looked-up marker. t calls the found method and
 * hands the exception and current thread to the handler it returns.
 */
package app.crash;

import android.os.Build;

import h5.a_2;
import h5.g_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import y5.r_2;

public final class AndroidExceptionHandler extends a_2
        implements r_2 {
    // Holds this until the lookup has run, then the found method or null.
    private volatile Object _preHandler = this;

    public AndroidExceptionHandler() {
        super(r_2.c);
    }

    // Looks up the public static Thread.getUncaughtExceptionPreHandler once and caches the result.
    private Method findPreHandler() {
        Object value = this._preHandler;

        Method method = null;
        // A stored null also counts as done, so a missing or non-public-static method is not
        // searched for again.
        if (value != this) {
            return (Method) value;
        } else {
            try {
                Class threadClass = Thread.class;
                Method getUncaughtExceptionPreHandler = threadClass.getDeclaredMethod(
                        "getUncaughtExceptionPreHandler", new Class[0]);

                boolean status = Modifier.isPublic(getUncaughtExceptionPreHandler.getModifiers())
                        && Modifier.isStatic(getUncaughtExceptionPreHandler.getModifiers());
                if (status) {
                    method = getUncaughtExceptionPreHandler;
                }
            } catch (Throwable ignored) {
            }
            // Any failure in the lookup leaves method null, and that null is stored the same as a
            // found method.
            this._preHandler = method;
            return method;
        }
    }

    // On API 26 and 27 the exception is passed to the platform's pre-handler.
    @Override
    public void t(g_2 context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        // SDK 26 and 27 pass; 25 fails the first bound and 28 the second.
        boolean condition = Build.VERSION.SDK_INT >= 26 && 28 > Build.VERSION.SDK_INT;

        if (condition) {
            Method method = findPreHandler();
            Object result;

            if (method != null) {
                // The method is static, so the receiver is null; errors from invoke propagate out
                // of t as declared.
                result = method.invoke((Object) null, new Object[0]);
            } else {
                result = null;
            }

            Thread.UncaughtExceptionHandler handler;
            // instanceof is false for null, so a missing method or a null return ends with no
            // call.
            if (result instanceof Thread.UncaughtExceptionHandler) {
                handler = (Thread.UncaughtExceptionHandler) result;
            } else {
                handler = null;
            }

            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
