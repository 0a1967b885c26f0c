/*
 * Stand-in for the Android platform's hidden com.android.internal.util.Predicate, which Fresco
 * 1.5.0 uses and the Robolectric android-all jar lacks.
 */
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
