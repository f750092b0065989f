/*
 * Exercises MainActivity end to end through AppHost. Each test starts from reset statics and
 * launches the activity, then clicks views, draining the started services after each click so
 * NotificationService has handled the command before anything is asserted. Timed behaviour, such
 * as the slideshow, the countdown and the playback position, is checked by moving the paused main
 * looper's clock. Player state is read from the static NotificationService.player and
 * MainActivity.backgroundPlayer fields. Notification content is read by inflating the posted
 * RemoteViews.
 */
package com.om.meditation.calm.relax.android.test;

import static com.om.meditation.calm.relax.android.test.AppHost.app;
import static com.om.meditation.calm.relax.android.test.AppHost.notification;
import static com.om.meditation.calm.relax.android.test.AppHost.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.TimePickerDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.om.meditation.calm.relax.android.R;
import com.om.meditation.calm.relax.service.NotificationService;
import com.om.meditation.calm.relax.util.PreferenceManager;
import com.om.meditation.calm.relax.util.Util;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Clears the statics left by an earlier test so that each test starts like a new process.
        AppHost.newProcess();
    }

    private static void click(MainActivity activity, int id) {
        // The click may start a service, so its command is handled before the caller asserts.
        activity.findViewById(id).performClick();
        AppHost.runServices();
    }

    private static void idleFor(long ms) {
        // Runs every main-looper task due within ms, moving the clock by that amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String subtitle(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.txt_songName)).getText().toString();
    }

    private static int imageOf(MainActivity activity, int id) {
        // Gives the resource id that the ImageView's drawable was created from, recorded by its
        // Robolectric shadow.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstLaunchShowsIntroUntilThreeTapsThenSkipsIt() {
        // The first launch has no "intro" flag. Three taps on next pass the intro and store the
        // flag, so a second launch with false still skips the intro.
        MainActivity activity = launch(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.welcomeLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mainLayout).getVisibility());
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.txtNextIntro);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.welcomeLayout).getVisibility());
        assertTrue(PreferenceManager.getBooleanPref(PreferenceManager.shareprference(app()), "intro", false));

        MainActivity later = launch(false);
        assertEquals(View.GONE, later.findViewById(R.id.welcomeLayout).getVisibility());
    }

    @Test
    public void slideshowCrossFadesEveryFiveSeconds() {
        // Before any time passes, iv2 holds om2. After 5000 ms, om3 has been placed in iv1 and iv1
        // is visible.
        MainActivity activity = launch(true);
        assertEquals(R.drawable.om2, imageOf(activity, R.id.iv2));
        idleFor(5000);
        assertEquals(R.drawable.om3, imageOf(activity, R.id.iv1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv1).getVisibility());
    }

    /**
     * Id 101 is the notification id under which the playback notification is checked here and in
     * the tests below.
     */
    @Test
    public void playStartsTrackWithNotificationAndSecondTapPauses() {
        MainActivity activity = launch(true);
        click(activity, R.id.txtPlay);
        assertTrue(NotificationService.player.isPlaying());
        assertNotNull(notification(101));
        assertEquals("track1", subtitle(activity));
        click(activity, R.id.txtPlay);
        assertFalse(NotificationService.player.isPlaying());
    }

    /** The collapsed notification's views, as the status bar shows them. */
    private static View notificationView() {
        // Applying the RemoteViews into a FrameLayout parent inflates real views, whose text can
        // be read and whose buttons can be clicked.
        return notification(101).contentView.apply(app(), new FrameLayout(app()));
    }

    private static String notificationText() {
        return ((TextView) notificationView().findViewById(R.id.status_bar_artist_name)).getText().toString();
    }

    @Test
    public void nextStepsThroughAllTracksAndWraps() {
        MainActivity activity = launch(true);
        String[] tracks = NotificationService.songList;
        // The loop runs n+1 times for n tracks, and click i expects tracks[i % n]. With 3 tracks
        // the clicks show indexes 0, 1, 2, 0, so the last click checks the wrap. The subtitle and
        // the notification have to agree on every step.
        for (int i = 0; i <= tracks.length; i++) {
            click(activity, R.id.txtNext);
            assertEquals(tracks[i % tracks.length], subtitle(activity));
            assertEquals(tracks[i % tracks.length], notificationText());
        }
        assertTrue(NotificationService.player.isPlaying());
    }

    @Test
    public void previousFromFirstTrackWrapsToLast() {
        MainActivity activity = launch(true);
        click(activity, R.id.txtPlay);
        // Previous on the first track must show the same name in the subtitle and the notification
        // as the last entry.
        click(activity, R.id.txtPrevious);
        assertEquals("sruthi", subtitle(activity));
        assertEquals("sruthi", notificationText());
    }

    private static void clickInNotification(int id) {
        // Clicking a view inflated from the notification sends its PendingIntent. runServices then
        // lets the service handle the resulting start.
        notificationView().findViewById(id).performClick();
        AppHost.runServices();
    }

    @Test
    public void notificationButtonsReachTheService() {
        MainActivity activity = launch(true);
        click(activity, R.id.txtPlay);
        clickInNotification(R.id.status_bar_next);
        assertEquals("track2", subtitle(activity));
        clickInNotification(R.id.status_bar_prev);
        assertEquals("track1", subtitle(activity));
        // Moves playback 400 ms ahead. A position of at least 400 after pause and resume shows
        // that resume kept the position instead of restarting the track.
        idleFor(400);
        clickInNotification(R.id.status_bar_play);
        assertFalse(NotificationService.player.isPlaying());
        clickInNotification(R.id.status_bar_play);
        assertTrue(NotificationService.player.isPlaying());
        assertTrue(NotificationService.player.getCurrentPosition() >= 400);
        clickInNotification(R.id.status_bar_collapse);
        assertFalse(NotificationService.player.isPlaying());
        assertNull(notification(101));
    }

    /**
     * Opens the panel and picks a track, a repeat entry and a background sound. The slideshow is
     * off: Robolectric runs each 3 s fade at once, moving the clock on by 3 s.
     */
    private static MainActivity openSettings(int track, int repeat, int background) {
        // The slideshow is turned off before launch, since the flag is read when the activity
        // starts.
        PreferenceManager.StoreBooleanPref(PreferenceManager.shareprference(app()), "isAutoChangeGodImage", false);
        MainActivity activity = launch(true);
        click(activity, R.id.btn_actionMusicSetting);
        // Lets the panel's posted open work run before the spinners are set.
        idleFor(100);
        ((Spinner) activity.findViewById(R.id.spinnerTrack)).setSelection(track);
        ((Spinner) activity.findViewById(R.id.spinnerRepeat)).setSelection(repeat);
        ((Spinner) activity.findViewById(R.id.spinnerBackground)).setSelection(background);
        // Spinner selection callbacks are posted, so they only take effect once the looper runs.
        idleFor(100);
        return activity;
    }

    private static String countText(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.txtCountSong)).getText().toString();
    }

    @Test
    public void settingsApplyPlaysTrackCountsAndLoopsBackground() {
        // Picks track position 2, repeat position 2 and background position 1. The trace is: the
        // subtitle shows "track2", the count reads "Count : 1 / 3", the background player is
        // looping, and the panel closes.
        MainActivity activity = openSettings(2, 2, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSetting).getVisibility());
        click(activity, R.id.txtUpdate);
        assertTrue(NotificationService.player.isPlaying());
        assertEquals("track2", subtitle(activity));
        assertEquals("Count : 1 / 3", countText(activity));
        assertTrue(MainActivity.backgroundPlayer.isPlaying());
        assertTrue(MainActivity.backgroundPlayer.isLooping());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSetting).getVisibility());

        click(activity, R.id.btn_actionMusicSetting);
        // Close hides the panel and resets the track and repeat spinners to position 0.
        click(activity, R.id.txtClose);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSetting).getVisibility());
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinnerTrack)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinnerRepeat)).getSelectedItemPosition());
    }

    @Test
    public void repeatCountStopsAfterItsPlays() {
        // Repeat position 2 gives three plays. Two completions leave the track playing at "Count :
        // 3 / 3", and the third completion stops playback and hides the count.
        MainActivity activity = openSettings(1, 2, 0);
        click(activity, R.id.txtUpdate);
        ShadowMediaPlayer media = shadowOf(NotificationService.player);
        media.invokeCompletionListener();
        media.invokeCompletionListener();
        assertTrue(NotificationService.player.isPlaying());
        assertEquals("Count : 3 / 3", countText(activity));
        media.invokeCompletionListener();
        assertFalse(NotificationService.player.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.txtCountSong).getVisibility());
    }

    @Test
    public void countdownStopsPlaybackAtItsEnd() {
        MainActivity activity = openSettings(1, 0, 0);
        click(activity, R.id.txtCountDown);
        TimePickerDialog picker = (TimePickerDialog) ((DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("timePicker")).getDialog();
        // Sets the picker to 0 and 3, which the button shows as "00:03".
        picker.updateTime(0, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.txtCountDown)).getText().toString());
        click(activity, R.id.txtUpdate);
        TextView timer = (TextView) activity.findViewById(R.id.txtTimer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // Playback is still running 2000 ms after Apply and has stopped by 3500 ms, at which point
        // the timer view is hidden.
        idleFor(2000);
        assertTrue(NotificationService.player.isPlaying());
        idleFor(1500);
        assertFalse(NotificationService.player.isPlaying());
        assertEquals(View.GONE, timer.getVisibility());
    }

    @Test
    public void backgroundSoundStaysUnderControlWhenTheScreenIsRecreated() {
        MainActivity activity = openSettings(0, 0, 1);
        click(activity, R.id.txtUpdate);
        // The player is captured before the relaunch, so the assertion checks that very object and
        // not whatever the static holds later.
        MediaPlayer background = MainActivity.backgroundPlayer;
        // launch builds a second MainActivity. Only the static backgroundPlayer links it to the
        // sound that the first screen started.
        MainActivity again = launch(true);
        click(again, R.id.btn_actionMusicSetting);
        idleFor(100);
        click(again, R.id.btn_popup_menu);
        choose("Stop BG Music");
        assertFalse(background.isPlaying());
    }

    /**
     * Calls the click listener of the most recent popup directly for each item whose title
     * matches. A title that matches nothing has no effect.
     */
    private static void choose(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
    }

    @Test
    public void popupMenuStopsBackgroundTogglesSubtitlesSetsWallpaperAndOpensMoreApps() {
        MainActivity activity = openSettings(0, 0, 1);
        click(activity, R.id.txtUpdate);
        assertTrue(MainActivity.backgroundPlayer.isPlaying());
        click(activity, R.id.btn_popup_menu);
        choose("Stop BG Music");
        assertFalse(MainActivity.backgroundPlayer.isPlaying());

        View subtitle = activity.findViewById(R.id.txt_songName);
        // The same popup is reused for every choice. Subtitles toggles between VISIBLE and
        // INVISIBLE.
        choose("Subtitles");
        assertEquals(View.VISIBLE, subtitle.getVisibility());
        choose("Subtitles");
        assertEquals(View.INVISIBLE, subtitle.getVisibility());

        choose("Set Wallpaper");
        // Set Wallpaper must install om1 as a resource wallpaper and show a toast with the same
        // text as the menu item.
        assertTrue(WallpaperManager.getInstance(app()).hasResourceWallpaper(R.drawable.om1));
        assertEquals("Set Wallpaper", ShadowToast.getTextOfLatestToast());

        choose("More App");
        assertEquals(SetingActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionsMenuTogglesSubtitles() {
        MainActivity activity = launch(true);
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Menu item at index 1 is the one expected to toggle subtitles.
        activity.onOptionsItemSelected(menu.getItem(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_songName).getVisibility());
    }

    @Test
    public void shareOffersTheStoreLink() {
        MainActivity activity = openSettings(0, 0, 0);
        // Closes the panel that openSettings opened before the share button is tapped.
        click(activity, R.id.txtClose);
        click(activity, R.id.btn_share);
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT. Its text must be Util.GOOGLE_URL
        // followed by the package name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Util.GOOGLE_URL + app().getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesSettingsThenAsksBeforeExit() {
        MainActivity activity = launch(true);
        click(activity, R.id.btn_actionMusicSetting);
        // With the panel open, the first back press only closes it and opens no dialog.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSetting).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // The second back press asks for confirmation. Cancel dismisses the dialog and keeps the
        // activity, and a third press followed by Ok finishes it.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.txtCancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backBeforeIntroIsDoneExitsAtOnce() {
        // Before the intro has been passed, back finishes the activity with no exit dialog.
        MainActivity activity = launch(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateDialogComesAfterSevenDaysAndTenLaunches() {
        // The first launch stores the date and a count of 1, so both limits block the dialog.
        launch(true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        SharedPreferences rate = app().getSharedPreferences("RateThisApp", 0);
        // Date 7 days back and count 9. The next launch raises the count to 10, which meets both
        // limits.
        rate.edit().putLong("install_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7))
                .putInt("launch_times", 9).commit();
        launch(true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work of the click before the started activity is read.
        idleFor(0);
        assertEquals(Uri.parse(Util.GOOGLE_URL + app().getPackageName()),
                shadowOf(app()).getNextStartedActivity().getData());
        // reset clears the recorded dialog, so null afterwards means no new dialog appeared. Rate
        // set the opt-out flag, so none does.
        ShadowAlertDialog.reset();
        launch(true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateLaterStartsTheCountAgain() {
        SharedPreferences rate = app().getSharedPreferences("RateThisApp", 0);
        // Date 0 and count 9 pass the day test, and the launch brings the count to 10, so the
        // dialog shows.
        rate.edit().putLong("install_date", 0).putInt("launch_times", 9).commit();
        launch(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idleFor(0);
        ShadowAlertDialog.reset();
        launch(true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Later cleared both keys, so the next launch starts counting again from 1.
        assertEquals(1, rate.getInt("launch_times", 0));
    }

    @Test
    public void facebookBannerFailureShowsAdMobFallback() {
        MainActivity activity = launch(true);
        // The AdMob container must be visible and hold one child, the AdView that loadBanner adds.
        ViewGroup admob = (ViewGroup) activity.findViewById(R.id.admobHome);
        assertEquals(View.VISIBLE, admob.getVisibility());
        assertEquals(1, admob.getChildCount());
    }
}
