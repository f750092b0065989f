/*
 * Handles the reminder alarm broadcast by posting one notification titled with the app name.
 * Tapping it launches MainActivity and removes it. The receiver also stores the
 * NotificationManager in the shared static Util.mgr, which other code can then use.
 */
package com.om.meditation.calm.relax.reciver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.om.meditation.calm.relax.android.R;
import com.om.meditation.calm.relax.android.test.MainActivity;
import com.om.meditation.calm.relax.util.Util;

/**
 * Posts the reminder that MainActivity schedules every 15 days; tapping it opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		// The manager is kept in the static Util.mgr rather than a local variable, so it outlives
		// this call.
		Util.mgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent pending = PendingIntent.getActivity(context, 0,
				new Intent(context, MainActivity.class), 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentIntent(pending).setAutoCancel(true).getNotification();
		// A fixed id means each later alarm replaces the earlier reminder instead of stacking a
		// new one.
		Util.mgr.notify(Util.NOTIFY_ME_ID, notification);
	}
}
