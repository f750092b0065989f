/*
 * Plays bundled .ogg audio assets through one shared static MediaPlayer and mirrors playback state
 * in an ongoing notification with compact and expanded layouts. showNotification builds both
 * layouts, wires their play, next, previous and close buttons to PendingIntents that deliver
 * actions back to onStartCommand, and puts the service in the foreground under id 101.
 * onStartCommand sends each action to the static control methods, which call playSong, repaint the
 * play icon and track name, copy the index to Util and MainActivity, then re-post notification
 * 101. All state is static: onStartCommand must run before showNotification, and player must be
 * non-null before any control method runs, because nothing in this class creates it.
 */
package com.om.meditation.calm.relax.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.google.firebase.crash.FirebaseCrash;
import com.om.meditation.calm.relax.android.R;
import com.om.meditation.calm.relax.android.test.MainActivity;
import com.om.meditation.calm.relax.util.Util;

public class NotificationService extends Service {


    /**
     * The one player shared by every static method; playSong resets and reloads it for each track,
     * and the control methods call it without null checks.
     */
    public static MediaPlayer player;
    /**
     * Index into songList of the last track loaded; playSong wraps it into range before storing
     * it.
     */
    public static int currentSong;
    private final String LOG_TAG = "NotificationService";
    public static NotificationManager mNotificationManager;
    public static Notification status;
    /**
     * Set to this service by onStartCommand; playSong opens assets through it and showNotification
     * builds intents with it, so both need the service started first.
     */
    public static Context context;
    ImageView iv_PlayPauseBigNotification;
    /**
     * views is the compact layout and bigViews the expanded one; every update rewrites the play
     * icon and title on both, then re-posts status so the change shows.
     */
    public static RemoteViews views, bigViews;
    /**
     * Asset base names; playSong appends ".ogg". With nine entries, the valid indexes are 0 to 8.
     */
    public static String[] songList = {"track1", "track2", "track3", "track4", "bell", "conch", "omchant",
            "rain", "sruthi"};
    /**
     * False until the first play, next or previous action, which plays currentSong itself instead
     * of moving; later actions step or toggle.
     */
    public static boolean isFirstTimeOpen = false;
    public static String[] songTrackList = {"None", "track1", "track2", "track3", "track4", "bell", "conch", "omchant"};
    /**
     * Lets the static showNotification call startForeground on the running instance.
     */
    public static NotificationService notificationService;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        context = this;
        notificationService = this;
        try {
            if (intent.getAction().
                    equals("com.marothiatechs.customnotification.action.startforeground")) {
                // nothing to do for the start action
            }
            else if (intent.getAction().
                    equals("com.marothiatechs.customnotification.action.prev")) {

                // A paused player will start in playSong, so MainActivity's play/pause state is
                // flipped first to match.
                if (player != null) {
                    if (!player.isPlaying()) {
                        MainActivity.playpauseToggle();
                    }
                }
                previousSong();
            } else if (intent.getAction().
                    equals("com.marothiatechs.customnotification.action.play")) {

                // Flips the activity's toggle, then playPauseSong chooses between first load,
                // pause and resume.
                MainActivity.playpauseToggle();
                playPauseSong();
            } else if (intent.getAction().
                    equals("com.marothiatechs.customnotification.action.next")) {

                if (player !=null) {
                    if (!player.isPlaying()) {
                        MainActivity.playpauseToggle();
                    }
                }
                nextSong();
            } else if (intent.getAction().
                    equals(
                            "com.marothiatechs.customnotification.action.stopforeground")) {

                // Cancels notification 101 and pauses the player, flipping MainActivity's toggle
                // only if it was playing, then leaves the foreground and stops the service.
                mNotificationManager.cancel(101);
                if (player.isPlaying()) {
                    MainActivity.playpauseToggle();
                    player.pause();
                }
                stopForeground(true);
                stopSelf();

            }
        } catch (NullPointerException e) {
            FirebaseCrash.report(e);
        }
        return START_STICKY;
    }

    /**
     * Returns true when a running service's class name equals serviceClass's name; passing
     * Integer.MAX_VALUE puts no practical limit on the list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * If paused, the icon shows pause in advance because playSong will start playback. The first
     * call after launch plays currentSong; later calls add one, and from index 8 the 9 wraps to 0
     * ("track1").
     */
    public static void nextSong() {

        if (!player.isPlaying()) {
            views.setImageViewResource(R.id.status_bar_play,
                    R.drawable.btn_playback_pause);
            bigViews.setImageViewResource(R.id.status_bar_play,
                    R.drawable.btn_playback_pause);
        }


        if (!isFirstTimeOpen) {
            playSong(currentSong);
            isFirstTimeOpen = true;
        } else {
            playSong(currentSong + 1);
        }
        // Runs after playSong, so currentSong already holds the wrapped index shown in both
        // layouts.
        Util.currentSong = currentSong;
        MainActivity.setSubtitles();
        views.setTextViewText(R.id.status_bar_artist_name, songList[currentSong]);
        bigViews.setTextViewText(R.id.status_bar_artist_name, songList[currentSong]);
        mNotificationManager.notify(
                101,
                status);

    }

    /**
     * Resets the player, then wraps the index one step: -1 becomes 8, and any value above 8, such
     * as 9 or 15, becomes 0. It loads the asset, loops it if Util.isRepeat is set, and starts it.
     * Any exception, such as a missing asset, is reported and leaves the player reset and silent.
     */
    public static void playSong(int runninsong) {

        try {
            player.reset();

            if ((runninsong < 0) || (runninsong > songList.length - 1)) {
                if (runninsong < 0) {
                    runninsong = songList.length - 1;
                } else {
                    runninsong = 0;
                }
            }
            // Util and the subtitles get the index held before this call; the control methods set
            // them again after playSong returns.
            Util.currentSong = currentSong;
            MainActivity.setSubtitles();
            currentSong = runninsong;

            String songTrack = songList[runninsong];
            AssetFileDescriptor descriptor = context.getAssets().openFd(songTrack + ".ogg");
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            // prepare is synchronous, so start can follow at once.
            player.prepare();
            if (Util.isRepeat) {
                player.setLooping(true);
            } else {
                player.setLooping(false);
            }
            player.start();
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }

    }


    /**
     * Paints the icon from the player's current state. playPauseSong instead paints the state that
     * its toggle is about to enter.
     */
    public static void updateNotification() {
        if (player.isPlaying()) {
            views.setImageViewResource(R.id.status_bar_play,
                    R.drawable.btn_playback_pause);
            bigViews.setImageViewResource(R.id.status_bar_play,
                    R.drawable.btn_playback_pause);
        }else {
            views.setImageViewResource(R.id.status_bar_play,
                    R.drawable.btn_playback_play);
            bigViews.setImageViewResource(R.id.status_bar_play,
                    R.drawable.btn_playback_play);
        }
        Util.currentSong = currentSong;
        MainActivity.setSubtitles();
        views.setTextViewText(R.id.status_bar_artist_name, songList[currentSong]);
        bigViews.setTextViewText(R.id.status_bar_artist_name, songList[currentSong]);
        mNotificationManager.notify(
                101,
                status);
    }

    /**
     * The icon is set to the opposite of the current state because the code below flips it: a
     * playing player shows the play icon and is then paused. The notification is posted before the
     * player changes.
     */
    public static void playPauseSong() {

        if (!player.isPlaying()) {
            views.setImageViewResource(R.id.status_bar_play,
                    R.drawable.btn_playback_pause);
            bigViews.setImageViewResource(R.id.status_bar_play,
                    R.drawable.btn_playback_pause);
        }else {
            views.setImageViewResource(R.id.status_bar_play,
                    R.drawable.btn_playback_play);
            bigViews.setImageViewResource(R.id.status_bar_play,
                    R.drawable.btn_playback_play);
        }
        Util.currentSong = currentSong;
        MainActivity.setSubtitles();
        views.setTextViewText(R.id.status_bar_artist_name, songList[currentSong]);
        bigViews.setTextViewText(R.id.status_bar_artist_name, songList[currentSong]);
        mNotificationManager.notify(
                101,
                status);

        if (isFirstTimeOpen == false) {
            isFirstTimeOpen = true;
            playSong(currentSong);
        } else if (player.isPlaying()) {
            player.pause();
        } else {
            // A paused player resumes where it stopped. One that was stopped or reset cannot
            // start, so playSong reloads currentSong from its beginning.
            player.start();
            if (!player.isPlaying())
                playSong(currentSong);
        }
    }

    /**
     * Mirrors nextSong but steps back; from index 0, -1 wraps to 8 ("sruthi").
     */
    public static void previousSong() {

        if (!player.isPlaying()) {
            views.setImageViewResource(R.id.status_bar_play,
                    R.drawable.btn_playback_pause);
            bigViews.setImageViewResource(R.id.status_bar_play,
                    R.drawable.btn_playback_pause);
        }


        if (!isFirstTimeOpen) {
            playSong(currentSong);
            isFirstTimeOpen = true;
        } else {
            playSong(currentSong - 1);
        }
        Util.currentSong = currentSong;
        MainActivity.setSubtitles();
        views.setTextViewText(R.id.status_bar_artist_name, songList[currentSong]);
        bigViews.setTextViewText(R.id.status_bar_artist_name, songList[currentSong]);
        mNotificationManager.notify(
                101,
                status);

    }


    /**
     * Needs context and notificationService already set by onStartCommand, otherwise it throws
     * NullPointerException. The four service PendingIntents share request code 0 but differ in
     * action, so they stay distinct.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void showNotification() {
        mNotificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        views = new RemoteViews(context.getPackageName(), R.layout.status_bar);
        bigViews = new RemoteViews(context.getPackageName(), R.layout.status_bar_expanded);
        // The compact layout shows the icon and hides the album art; only the expanded layout gets
        // the default art.
        views.setViewVisibility(R.id.status_bar_icon, View.VISIBLE);
        views.setViewVisibility(R.id.status_bar_album_art, View.GONE);
        bigViews.setImageViewBitmap(R.id.status_bar_album_art,
                Constants.getDefaultAlbumArt(context));
        Intent notificationIntent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);
        Intent previousIntent = new Intent(context, NotificationService.class);
        previousIntent.setAction("com.marothiatechs.customnotification.action.prev");
        PendingIntent ppreviousIntent = PendingIntent.getService(context, 0,
                previousIntent, 0);
        Intent playIntent = new Intent(context, NotificationService.class);
        playIntent.setAction("com.marothiatechs.customnotification.action.play");
        PendingIntent pplayIntent = PendingIntent.getService(context, 0,
                playIntent, 0);
        Intent nextIntent = new Intent(context, NotificationService.class);
        nextIntent.setAction("com.marothiatechs.customnotification.action.next");
        PendingIntent pnextIntent = PendingIntent.getService(context, 0,
                nextIntent, 0);
        Intent closeIntent = new Intent(context, NotificationService.class);
        closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
        PendingIntent pcloseIntent = PendingIntent.getService(context, 0,
                closeIntent, 0);


        views.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);

        views.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);

        views.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);


        views.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);

        // Starts with the play icon and placeholder text until the first update overwrites them.
        views.setImageViewResource(R.id.status_bar_play,
                R.drawable.btn_playback_play);
        bigViews.setImageViewResource(R.id.status_bar_play,
                R.drawable.btn_playback_play);

        views.setTextViewText(R.id.status_bar_artist_name, "Artist Name");
        bigViews.setTextViewText(R.id.status_bar_artist_name, "Artist Name");

        bigViews.setTextViewText(R.id.status_bar_album_name, "Album Name");


        // FLAG_ONGOING_EVENT keeps the notification from being swiped away. startForeground posts
        // it under id 101, the id that later notify calls replace and the close action cancels.
        status = new Notification.Builder(context).build();
        status.contentView = views;
        status.bigContentView = bigViews;
        status.flags = Notification.FLAG_ONGOING_EVENT;
        status.icon = R.drawable.google_icon;
        status.contentIntent = pendingIntent;
        notificationService.startForeground(101,
                status);
    }

}
