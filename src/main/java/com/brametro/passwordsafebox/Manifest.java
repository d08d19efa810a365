/*
 * Declares a single permission name string as a nested constant.
 */
package com.brametro.passwordsafebox;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.brametro.passwordsafebox.permission.C2D_MESSAGE";
	}
}
