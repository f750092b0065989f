/*
 * Decides when to ask for a store rating, using a private SharedPreferences file that holds the
 * first-launch time, a launch count and an opt-out flag. onStart has to run on each launch so that
 * the count and the date exist, and showRateDialogIfNeeded reads them back. It shows an
 * AlertDialog whose three buttons write that state back: Rate and No thanks set the opt-out, and
 * Later clears the count and the date.
 */
package com.example.mediaplayer.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.om.meditation.calm.relax.util.Util;

import java.util.concurrent.TimeUnit;

/**
 * Asks for a rating once the app has been used for INSTALL_DAYS days and LAUNCH_TIMES launches,
 * counted from the first launch, unless the user has answered Rate or No thanks.
 */
public class RateThisApp {
	private static final String PREF_NAME = "RateThisApp";
	private static final String KEY_INSTALL_DATE = "install_date";
	private static final String KEY_LAUNCH_TIMES = "launch_times";
	private static final String KEY_OPT_OUT = "opt_out";
	private static final int INSTALL_DAYS = 7;
	private static final int LAUNCH_TIMES = 10;

	/** Counts a launch; the first one also keeps today's date. */
	public static void onStart(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		if (!pref.contains(KEY_INSTALL_DATE)) {
			editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
		}
		// A missing count reads as 0, so the first launch stores 1. Nothing here caps the count.
		editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
		// commit writes synchronously, so a showRateDialogIfNeeded call right after this sees the
		// new count.
		editor.commit();
	}

	public static void showRateDialogIfNeeded(final Context context) {
		final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// With no stored date, getLong returns 0 and usedFor spans the whole epoch, so the day
		// test passes. The launch-count test still holds the dialog back in that case.
		long usedFor = System.currentTimeMillis() - pref.getLong(KEY_INSTALL_DATE, 0);
		// Each condition alone suppresses the dialog. For example, a date exactly 7 days old and a
		// count of 10 make both comparisons false, so the dialog shows.
		if (pref.getBoolean(KEY_OPT_OUT, false)
				|| pref.getInt(KEY_LAUNCH_TIMES, 0) < LAUNCH_TIMES
				|| usedFor < TimeUnit.DAYS.toMillis(INSTALL_DAYS)) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("Rate this app")
				.setMessage("If you enjoy this app, please take a moment to rate it.")
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens Util.GOOGLE_URL followed by this app's package name with
						// ACTION_VIEW, then sets the opt-out flag so the dialog never returns.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(Util.GOOGLE_URL + context.getPackageName())));
						pref.edit().putBoolean(KEY_OPT_OUT, true).commit();
					}
				})
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The next launch starts the count and the days again.
						pref.edit().remove(KEY_INSTALL_DATE).remove(KEY_LAUNCH_TIMES).commit();
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pref.edit().putBoolean(KEY_OPT_OUT, true).commit();
					}
				}).show();
	}
}
