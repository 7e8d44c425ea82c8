package com.zy.ui;

/**
 * Mutable static fields; any class can change them and every reader sees the change.
 */
public class GlobalConfig {
	
	public static boolean enabled = true;

	public static boolean debugMode = false;
	
	public static String sessionToken = "";

	public static String sessionName = "";
}
