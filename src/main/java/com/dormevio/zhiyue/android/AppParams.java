/*
 * Groups the enums that ZhiyueApplication parses by constant name from string resources.
 */
package com.dormevio.zhiyue.android;

public class AppParams {
	public enum AppType {
		MEDIA, VIP, MOMMY, PORTAL
	}

	public enum NavType {
		MENU, CUBE, FIX
	}

	public enum NavBlockType {
		NORMAL, VERTICAL, HORIZONTAL
	}
}
