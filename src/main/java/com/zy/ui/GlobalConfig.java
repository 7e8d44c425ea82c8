/*
 * Process-wide mutable static state: every field is public and can be reassigned anywhere.
 */
package com.zy.ui;

public class GlobalConfig {
	
	public static boolean enabled = true;

	public static boolean loggedIn = false;
	
	public static String userId = "";

	public static String userPwd = "";
}
