/*
 * Runs once at class load: it scans Throwable's public methods and stores in addSuppressedMethod
 * the addSuppressed method whose only parameter type is Throwable, stopping at the first match. If
 * no method qualifies the field stays null, so callers must check it before calling invoke.
 */
package app.reflect;

import java.lang.reflect.Method;

import p5.h_2;

/**
 * Reflective handle on {@link Throwable}'s suppressed-exception methods.
 */
public abstract class SuppressedMethods {
    public static final Method addSuppressedMethod;

    /**
     * Looks up Throwable.addSuppressed(Throwable); stays null where the runtime has no such method.
     */
    static {
        final Method[] methods = Throwable.class.getMethods();
        h_2.b(methods);
        Method found = null;
        for (final Method o : methods) {
            if (h_2.a(o.getName(), "addSuppressed")) {
                final Class<?>[] parameterTypes = o.getParameterTypes();
                h_2.d("getParameterTypes(...)", (Object[])parameterTypes);
                Object o2;
                // Any parameter count other than one leaves o2 null, so only a one-argument
                // overload can match Throwable.class.
                if (parameterTypes.length == 1) {
                    o2 = parameterTypes[0];
                }
                else {
                    o2 = null;
                }
                if (h_2.a(o2, (Object)Throwable.class)) {
                    found = o;
                    break;
                }
            }
        }
        addSuppressedMethod = found;
        for (final Method method2 : methods) {
            if (h_2.a(method2.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
