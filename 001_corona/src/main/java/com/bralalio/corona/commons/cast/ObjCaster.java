/*
 * Casts a value to a requested class after an isInstance check. If the check fails it throws
 * IllegalArgumentException naming both classes and the value.
 */
package com.bralalio.corona.commons.cast;

public class ObjCaster {

    public static <T> T castNode(Class<T> clazz, Object value) {
        if (!clazz.isInstance(value)) {
            throw new IllegalArgumentException(
                    "Expected: " + clazz.getName() + ", Actual: " + value.getClass().getName() + ", Value: " + value);
        }
        return clazz.cast(value);
    }
}
