package com.zalrerix.util;

/**
 * 
 * @Description : It's a custom Logger class. All methods do nothing.
 * 
 */
public class WriteLog {

	/**
	 * Arguments are never read, so a null tag or msg is accepted.
	 */
	public static void i(String tag, String msg) {
	}

	public static void d(String tag, String msg) {
	}

	public static void e(String tag, String msg) {
	}

	public static void w(String tag, String msg) {
	}

	public static void v(String tag, String msg) {
	}

}
