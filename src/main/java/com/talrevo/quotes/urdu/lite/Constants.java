/*
 * Holds int codes in two nested classes: two display modes and two tag values, each 0 or 1.
 */
package com.talrevo.quotes.urdu.lite;

public class Constants {

	public class DisplayMode {
		public static final int ALL = 0;
		public static final int FAVOURITE = 1;
	}

	public class Tag {
		public static final int FAV_MINUS = 0;
		public static final int FAV_PLUS = 1;
		
	}
}
