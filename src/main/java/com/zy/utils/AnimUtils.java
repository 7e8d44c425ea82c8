package com.zy.utils;

/** A screen transition stored by a fragment and applied once by MainActivity. */
public class AnimUtils {
	public static int enterAnim;
	public static int exitAnim;

	public static void setPendingTransition(int enter, int exit) {
		enterAnim = enter;
		exitAnim = exit;
	}

	public static void reset() {
		enterAnim = 0;
		exitAnim = 0;
	}
}
