/*
 * Holds compile-time constants for com.telnenor.tunion. Being static final, they are inlined into
 * callers, so any change needs those callers recompiled.
 */
package com.telnenor.tunion;

public final class a {
	public static final boolean a = false;
	public static final String b = "com.telnenor.tunion";
	public static final String c = "release";
	public static final String d = "standard";
	public static final int e = 1;
	public static final String f = "0.1.4";
	public static final String g = "0.1.4";
	public static final boolean h = false;
}
