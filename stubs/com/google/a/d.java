/* Stand-in for an obfuscated reflection helper bundled with the carrier SDK (com.google.a.d, not served): calls a
 * method, public or not, by name on an object. */
package com.google.a;

import java.lang.reflect.Method;

public class d {

    /**
     * Calls target.name(args) with the given parameter types, searching the class and its superclasses; a
     * missing method or a failed call is thrown as IllegalStateException.
     */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        Class<?> type = target.getClass();
        while (type != null) {
            try {
                Method method = type.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                type = type.getSuperclass();
            } catch (Exception e) {
                throw new IllegalStateException("calling " + name + " failed", e);
            }
        }
        throw new IllegalStateException("no method " + target.getClass().getName() + "." + name);
    }
}
