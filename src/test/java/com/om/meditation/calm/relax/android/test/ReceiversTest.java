/*
 * Checks the app's two notification paths under Robolectric. The first is the repeating reminder
 * alarm that a launch schedules. The second is a push broadcast, which reaches a service through
 * AppHost.runServices. Each test fires the broadcast or the alarm's PendingIntent, runs the main
 * looper, and then inspects the posted notification and the intent it opens on tap.
 */
package com.om.meditation.calm.relax.android.test;

import static com.om.meditation.calm.relax.android.test.AppHost.app;
import static com.om.meditation.calm.relax.android.test.AppHost.notification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.om.meditation.calm.relax.android.R;
import com.om.meditation.calm.relax.util.Util;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @Before
    public void setUp() {
        AppHost.newProcess();
    }

    private static Intent opens(Notification notification) {
        // Returns the intent saved in the notification's content PendingIntent, which is what a
        // tap would launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void reminderEveryFifteenDaysPostsNotificationOpeningApp() throws Exception {
        AppHost.launch(true);
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        // The reminder must repeat every 15 days. Sending its operation delivers the broadcast,
        // and idling the looper runs the receiver.
        assertEquals(TimeUnit.DAYS.toMillis(15), alarm.getIntervalMs());
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = notification(Util.NOTIFY_ME_ID);
        assertEquals("Om Meditation", shadowOf(reminder).getContentTitle());
        assertEquals(MainActivity.class.getName(), opens(reminder).getComponent().getClassName());
    }

    private static Notification push(String msg) {
        // Sends the push action with the payload in the "msg" extra. Idling delivers it to the
        // receiver, which starts the service that runServices then runs.
        app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", msg));
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.runServices();
        // Push notifications are checked under id 0. The result is null when nothing was posted.
        return notification(0);
    }

    @Test
    public void pushPostsNotificationWithIconOpeningApp() {
        Notification n = push("{\"body\":\"Breathe\",\"title\":\"Om\",\"packagename\":\"a.b\",\"isopenplaystore\":false}");
        assertEquals(R.drawable.ic_launcher, n.getSmallIcon().getResId());
        assertEquals("Om", shadowOf(n).getContentTitle());
        assertEquals("Breathe", shadowOf(n).getContentText());
        assertEquals(MainActivity.class.getName(), opens(n).getComponent().getClassName());
    }

    @Test
    public void pushAskingForStoreOpensStorePage() {
        // With isopenplaystore true, a tap must view Util.GOOGLE_URL followed by the given package
        // name instead of opening the app.
        Notification n = push("{\"body\":\"New\",\"title\":\"App\",\"packagename\":\"a.b\",\"isopenplaystore\":true}");
        assertEquals(Intent.ACTION_VIEW, opens(n).getAction());
        assertEquals(Uri.parse(Util.GOOGLE_URL + "a.b"), opens(n).getData());
    }

    @Test
    public void pushWithMessageThatIsNotJsonPostsNothing() {
        // A payload that is not JSON must leave nothing posted under id 0.
        assertNull(push("not json"));
    }
}
