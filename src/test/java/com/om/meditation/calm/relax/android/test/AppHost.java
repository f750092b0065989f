/*
 * Acts as the Android host around the app under Robolectric for tests. newProcess resets the app's
 * statics and gives every media source a fixed duration. launch opens MainActivity from the
 * launcher intent, then runServices drains the queue of started services. NotificationService is
 * created once per process, listed as running and sent each start command, while any other service
 * is run as an IntentService. The static notificationService field carries that one instance
 * across runServices calls until newProcess clears it.
 */
package com.om.meditation.calm.relax.android.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.om.meditation.calm.relax.service.NotificationService;
import com.om.meditation.calm.relax.util.PreferenceManager;
import com.om.meditation.calm.relax.util.Util;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part that Robolectric leaves out, for the start and the tests: a fresh process,
 * started services that run and are listed as running, and media that prepares.
 */
final class AppHost {
    /**
     * The duration, in milliseconds, that every media source reports.
     */
    static final int TRACK_MS = 1000;
    private static ServiceController<NotificationService> notificationService;

    /** The app's statics as a new process loads them. */
    static void newProcess() {
        Util.isFirstTimeOpen = false;
        Util.isInfinite = true;
        Util.isSetBackgroundTrack = false;
        Util.isSetTrack = false;
        Util.isRepeat = true;
        Util.repeatCountNo = 1;
        Util.currentSong = 0;
        Util.currentBackgroundSong = -1;
        Util.isPlaying = false;
        Util.showSubtitles = false;
        NotificationService.player = null;
        NotificationService.currentSong = 0;
        NotificationService.isFirstTimeOpen = false;
        MainActivity.backgroundPlayer = null;
        notificationService = null;
        // Each data source gets a 1000 ms duration and no preparation delay, so prepare finishes
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(
                ds -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The notification that the app posted under this id, or null. */
    static Notification notification(int id) {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    static MainActivity launch(boolean introDone) {
        if (introDone) {
            // Storing "intro" as true makes the activity skip the intro screens. Passing false
            // leaves any flag stored earlier untouched.
            PreferenceManager.StoreBooleanPref(PreferenceManager.shareprference(app()), "intro", true);
        }
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup drives the activity through create, start, resume and becoming visible before it
        // is returned.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        runServices();
        return activity;
    }

    /** Runs each service that the app started, as the host would. */
    static void runServices() {
        Intent intent;
        // The queue is polled again on every pass, so a service that starts another service during
        // this loop also gets run.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (name.equals(NotificationService.class.getName())) {
                // The service is created only on its first start. Later intents reach the same
                // instance as new start commands, the way a real started service behaves.
                if (notificationService == null) {
                    notificationService = Robolectric.buildService(NotificationService.class, intent).create();
                    ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                    info.service = intent.getComponent();
                    ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
                    // Registers the service so that ActivityManager.getRunningServices reports it
                    // as running.
                    shadowOf(am).setServices(Collections.singletonList(info));
                }
                notificationService.withIntent(intent).startCommand(0, 1);
            } else {
                try {
                    // asSubclass throws ClassCastException when the class is not an IntentService.
                    Class<? extends IntentService> cls = Class.forName(name).asSubclass(IntentService.class);
                    // handleIntent runs the service's work synchronously on this thread.
                    Robolectric.buildIntentService(cls, intent).create().handleIntent();
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // Runs the main-looper tasks that the services posted, so callers see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
