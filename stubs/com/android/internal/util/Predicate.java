/*
 * Stand-in for the platform's hidden com.android.internal.util.Predicate, which Fresco 0.14.1's image pipeline
 * uses and which the SDK 35 platform jar no longer holds.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
