/*
 * Holds app-wide state as static fields that other classes read and change: track name lists,
 * playback and repeat flags, and the current track indexes. It also offers helpers that toggle a
 * view between shown and hidden, check whether a service class is running, and save or load a
 * repeat count. The count is written by setRepeatPref and read by getRepeatPref under one key in
 * the "MediaPlayer" preferences.
 */
package com.om.meditation.calm.relax.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.om.meditation.calm.relax.android.R;

import java.util.Iterator;
import java.util.List;

public class Util {
	public static Animation animUp;
	public static Animation animDown;

	public static final String GOOGLE_URL = "https://play.google.com/store/apps/details?id=";

	// ===========================for notification
	// ===================================================
	public static final int NOTIFY_ME_ID = 1337;
	public static NotificationManager mgr = null;

	public static String[] songList = { "track1", "track2", "track3", "track4",
			"bell", "conch", "omchant", "rain", "sruthi" };

	/**
	 * Index 0 here is "None", so entry i for i from 1 to 7 names songList[i-1]; for example, 5
	 * gives "bell", which is songList[4].
	 */
	public static String[] songTrackList = { "None", "track1", "track2",
			"track3", "track4", "bell", "conch", "omchant" };

	/**
	 * "rain" and "sruthi" are the last two entries of songList, at indexes 7 and 8.
	 */
	public static String[] backgroundSongList = { "None", "rain", "sruthi" };

	public static String DB_NAME = "data_en.db";
	public static String TABLE_NAME = "quotes";
	public static String FRIEND_ID = "_id";
	public static String FRIEND_NAME = "body";

	public static int changeColorDuration = 2000;
	public static int MANUAL_TIMER = 1;
	public static int MANUAL_REPEAT = 2;

	public static boolean isFirstTimeOpen = false;
	public static boolean isInfinite = true;
	public static boolean isSetBackgroundTrack = false;
	public static boolean isSetTrack = false;
	public static boolean isRepeat = true;

	public static int repeatCountNo = 1;

	public static int currentSong = 0;
	/**
	 * Starts at -1, an index that none of the arrays here has, while currentSong starts at 0.
	 */
	public static int currentBackgroundSong = -1;

	static SharedPreferences prefs;
	static String preferanceName = "MediaPlayer";

	static String repeatCountNoPrefKey = "repeat_time";
	public static boolean isPlaying = false;
	public static boolean showSubtitles = false;

	public static boolean isIsFirstTimeOpen = true;

	public static void showHideView(View ll, Context context) {
		// Both animations are loaded again on every call, replacing the ones held in the static
		// fields.
		animUp = AnimationUtils.loadAnimation(context, R.anim.anim_up);
		animDown = AnimationUtils.loadAnimation(context, R.anim.anim_down);
		// A view that is INVISIBLE is not GONE, so it takes the else branch and becomes GONE.
		if (ll.getVisibility() == View.GONE) {
			ll.setVisibility(View.VISIBLE);
			ll.startAnimation(animUp);
		} else {
			ll.setVisibility(View.GONE);
			ll.startAnimation(animDown);
		}
	}

	/**
	 * Method used to check weather the service is running or not in android.
	 */
	public static boolean isServiceRunning(String service, Context mContext) {
		boolean serviceRunning = false;
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service. The name must equal getClassName
		// exactly, so it needs the full package-qualified class name.
		List<ActivityManager.RunningServiceInfo> l = am
				.getRunningServices(Integer.MAX_VALUE);
		Iterator<ActivityManager.RunningServiceInfo> i = l.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningServiceInfo runningServiceInfo = i.next();

			if (runningServiceInfo.service.getClassName().equals(service)) {
				serviceRunning = true;
				break;
			}
		}
		return serviceRunning;
	}

	public static void showHideViewNormal(View ll, Context context) {
		// Same toggle without animation; an INVISIBLE view also ends up GONE.
		if (ll.getVisibility() == View.GONE) {
			ll.setVisibility(View.VISIBLE);
		} else {
			ll.setVisibility(View.GONE);
		}
	}

	public static void setRepeatPref(Context mContext, int timeStr) {
		SharedPreferences prefs = mContext.getSharedPreferences(preferanceName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(repeatCountNoPrefKey, timeStr);
		// commit writes synchronously, so a getRepeatPref call right after it sees the new value.
		editor.commit();
	}

	public static int getRepeatPref(Context mconContext) {
		prefs = mconContext.getSharedPreferences(preferanceName, Context.MODE_PRIVATE);
		// Returns 0 when no repeat count has ever been saved.
		int time = prefs.getInt(repeatCountNoPrefKey, 0);
		return time;
	}
}
