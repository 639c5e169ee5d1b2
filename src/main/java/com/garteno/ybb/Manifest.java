/*
 * Exposes one permission name as a string constant inside a nested permission class.
 */
package com.garteno.ybb;

public final class Manifest {
	public static final class permission {
		public static final String ybb = "getui.permission.GetuiService.com.garteno.ybb";
	}
}
