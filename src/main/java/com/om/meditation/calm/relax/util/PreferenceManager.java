/*
 * Reads and writes boolean flags in the app's default SharedPreferences. Callers get the
 * preferences object from shareprference and pass it to the store and get helpers.
 */
package com.om.meditation.calm.relax.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own flags ("intro", "isAutoChangeGodImage", "isFirstTimeOpen") in its default
 * SharedPreferences.
 */
public class PreferenceManager {

	public static SharedPreferences shareprference(Context context) {
		// Fully qualified, because this class has the same simple name as the platform's
		// PreferenceManager.
		return android.preference.PreferenceManager
				.getDefaultSharedPreferences(context);
	}

	public static void StoreBooleanPref(SharedPreferences prefs, String key,
			boolean value) {
		// commit writes synchronously, and its boolean result is ignored.
		prefs.edit().putBoolean(key, value).commit();
	}

	public static boolean getBooleanPref(SharedPreferences prefs, String key,
			boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}
}
