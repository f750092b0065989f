/*
 * Handles push intents handed over by a wakeful receiver. If Batch says the push should be shown,
 * it parses the "msg" extra as JSON into body, title, packagename and isopenplaystore, then posts
 * a notification that opens either a Play Store page for packagename or MainActivity. The finally
 * block releases the receiver's wake lock on every path, including errors.
 */
package com.om.meditation.calm.relax.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.batch.android.Batch;
import com.google.firebase.crash.FirebaseCrash;
import com.om.meditation.calm.relax.android.R;
import com.om.meditation.calm.relax.android.test.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends IntentService {
	boolean isopenplaystore;
	String title, body, appinfo;
	/**
	 * packagename is static, so the value from the last parsed push outlives this instance.
	 */
	public static String packagename, PACKAGE_NAME;

	public PushService() {
		super("MyPushService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// When Batch declines the push, nothing is posted and only the wake lock is released.
			if (Batch.Push.shouldDisplayPush(this, intent)) {
				appinfo = intent.getStringExtra("msg");
				System.out.println("data====" + appinfo);

				try {
					// getString throws on a missing key, so a push lacking one posts nothing.
					JSONObject jsnobject = new JSONObject(appinfo);
					body = jsnobject.getString("body");
					title = jsnobject.getString("title");
					packagename = jsnobject.getString("packagename");
					isopenplaystore = jsnobject.getBoolean("isopenplaystore");
					generateNotification();
				} catch (JSONException e) {
					e.printStackTrace();
					FirebaseCrash.report(e);
				}
			}
		} finally {
			// Release the wake lock provided by the WakefulBroadcastReceiver.
			PushReceiver.completeWakefulIntent(intent);
		}
	}

	/**
	 * Builds from the fields set by the last parse. Every push uses notification id 0, so a newer
	 * push replaces the one shown.
	 */
	@SuppressWarnings("deprecation")
	public void generateNotification() {

		NotificationManager notificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(getApplicationContext());
		Intent i;
		if (isopenplaystore) {
			i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ packagename));

		} else {
			i = new Intent(getApplicationContext(), MainActivity.class);
		}
		// Required because the activity is started from a service context rather than an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent pending = PendingIntent.getActivity(
				getApplicationContext(), 0, i, 0);
		builder.setSmallIcon(getNotificationIcon());
		builder.setContentTitle(title);

		builder.setContentText(body);
		builder.setContentIntent(pending);
		// getNotification is the deprecated form of build, which is why the warning is suppressed.
		Notification notification = builder.getNotification();
		notificationManager.notify(0, notification);
	}

	/**
	 * Returns R.drawable.ic_launcher on every API level.
	 */
	private int getNotificationIcon() {
		boolean whiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
		if (whiteIcon) {
		}
		return R.drawable.ic_launcher;
	}
}
