// Stand-in for StartApp's search-box ad SDK, which no package registry serves.
// The app only calls init(Activity); this stand-in shows no search box and no ads.
package com.searchboxsdk.android;

import android.app.Activity;

public class StartAppSearch {

	/**
	 * Empty body: the activity passed in is neither read nor kept.
	 */
	public static void init(Activity activity) {
	}
}
