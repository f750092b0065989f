/*
 * Drives a meditation chant player whose playback runs in NotificationService's static player,
 * while this screen swaps the play or pause icon, shows the song name, and offers a settings panel
 * with spinners for repeat count, track and background loop. Clicks arrive in onClick, start the
 * service if it is not running, then call the service's static methods. Both classes share state
 * through static fields in Util and NotificationService, such as isPlaying, currentSong,
 * isInfinite, repeatCountNo and isSetTrack. A first launch shows a three-step intro before the
 * main layout and the image slideshow. Play presses may show a loaded interstitial first, and
 * closing it calls playSong.
 */
package com.om.meditation.calm.relax.android.test;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.date.DatePickerDialog.OnDateSetListener;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.android.datetimepicker.time.TimePickerDialog.OnTimeSetListener;
import com.example.mediaplayer.customview.RateThisApp;
import com.example.mediaplayer.customview.TypefaceTextView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.om.meditation.calm.relax.android.R;
import com.om.meditation.calm.relax.android.test.alladnetwork.AdMobUtils;
import com.om.meditation.calm.relax.android.test.alladnetwork.FacebookAdsUtils;
import com.om.meditation.calm.relax.reciver.AlarmReceiver;
import com.om.meditation.calm.relax.service.NotificationService;
import com.om.meditation.calm.relax.util.PreferenceManager;
import com.om.meditation.calm.relax.util.Util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/** Main class */
public class MainActivity extends Activity implements OnClickListener,
		OnDateSetListener, OnTimeSetListener, OnTouchListener {
	ImageView txtNext, txtPrevious;
	TypefaceTextView txtClose,txtCountSong, txtTimer,
			txtCountDown;
	TypefaceTextView txtUpdate;
	/**
	 * Static so the static playpauseToggle can reach it; initUI assigns it, so it holds the button
	 * of the most recently created activity.
	 */
	public static ImageView txtPlay;
	Spinner spinnerRepeat, spinnerTrack, spinnerBackground;
	LinearLayout layoutSetting;
	private Calendar calendar;
	private SimpleDateFormat timeFormat;
	private GoogleApiClient client;
	private static final String TIME_PATTERN = "mm:ss";
	/**
	 * Static and created only when null in setRequirement, so one looping background player
	 * outlives activity recreation.
	 */
	public static MediaPlayer backgroundPlayer;
	SharedPreferences shf;
	RelativeLayout relativeMain, relTop;
	View welcomeLayout;
	TextView txtTitleWelcome, txtNextWelcome;
	ImageView imgWelcome;
	ActionBar actionBar;
	private ArrayList<String> friends;

	boolean isDone;

	ImageView btnActionMusicSetting, btnPopupMenu;
	ImageView btnShare;
	PopupMenu popup;
	MenuItem item;

	private SQLiteDatabase database;
	/**
	 * Slideshow frames. imagenumber indexes this array and wraps to 0 after the last entry;
	 * setMyPhoneWallPaper also reads it.
	 */
	public static int[] arrBackImg = { R.drawable.om1, R.drawable.om2,
			R.drawable.om3, R.drawable.om4, R.drawable.om5, R.drawable.om6, };
	public static TextView txtsongName;
	Runnable r;

	ImageView iv1;
	ImageView iv2;

	 /**
	  * Index of the frame last faded in; starts at 0, matching the image onCreate puts in iv1.
	  */
	 int imagenumber;
	Handler h1;
	Animation anim;
	public FacebookAdsUtils fbAds;
	com.facebook.ads.InterstitialAd mInterstitialAd;
	InterstitialAd admobInterAd;
	/**
	 * Set only in onPause, so onResume restarts the slideshow after a pause but not on the first
	 * resume after onCreate.
	 */
	boolean ishandlerRestart;
	String APP_URL, PACKAGE_NAME;
	CountDownTimer aCounter;
	AlarmManager alarmManager;
	Intent alarmIntent;
	android.content.SharedPreferences.Editor editor;

	PendingIntent pendingIntent;
	AdMobUtils adMobUtils;
	/**
	 * Intro step counter for txtNextIntro clicks: 0, then 1, then 2, after which the intro ends.
	 */
	int introCoun = 0;

	/**
	 * Order matters here. The service's player is created before initUI, which attaches the
	 * completion listener only if that player exists. isDone is read before initUI, which picks
	 * the welcome or main layout from it. setRequirement creates the background player if there is
	 * none yet, and the calendar and format that the listeners use later.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.hide();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Reschedules the reminder alarm on every creation of this activity.
		getNotificationEveryfifteenday();
		if (!isMyServiceRunning(NotificationService.class)) {
			NotificationService.player = new MediaPlayer();
			Intent serviceIntent = new Intent(this, NotificationService.class);
			serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
			startService(serviceIntent);
		}
		relTop = (RelativeLayout) findViewById(R.id.relTop);

		shf = PreferenceManager
				.shareprference(getApplicationContext());
		editor = shf.edit();
		// Stored before onStart reads the same key with default true, so Util.isFirstTimeOpen
		// becomes false after the first onStart.
		PreferenceManager.StoreBooleanPref(shf, "isFirstTimeOpen", false);

		isDone = PreferenceManager.getBooleanPref(
				shf, "intro", false);
		fbAds = new FacebookAdsUtils(this);
		loadAds();
		setRequirement();
		initUI();
		// The slideshow and banner start here only after the intro is finished and the auto-change
		// preference is on. Otherwise the intro's last step starts them.
		if (isDone) {

			if (PreferenceManager.getBooleanPref(shf,
					"isAutoChangeGodImage", true)) {
				startHandler();
				fbAds.loadBanner();

			}
			relTop.setVisibility(View.VISIBLE);
		} else {
			relTop.setVisibility(View.GONE);
		}
		txtNext.bringToFront();
		iv1.setImageResource(arrBackImg[0]);
		// Connected in onStart and disconnected in onStop.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	/**
	 * Builds fresh interstitials from both networks on each call. It runs again after every
	 * dismissal and every play press, so a new ad is always being requested.
	 */
	private void loadAds() {
		mInterstitialAd = new com.facebook.ads.InterstitialAd(this,
				getResources().getString(R.string.fbInit));
		mInterstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onError(Ad arg0, AdError arg1) {

			}

			@Override
			public void onAdLoaded(Ad arg0) {

			}

			@Override
			public void onAdClicked(Ad arg0) {

			}

			@Override
			public void onLoggingImpression(Ad arg0) {

			}

			@Override
			public void onInterstitialDisplayed(Ad arg0) {

			}

			// Closing a shown ad is the point where a deferred play press takes effect: a new ad
			// is loaded, then playback toggles.
			@Override
			public void onInterstitialDismissed(Ad arg0) {
				loadAds();
				playSong();
			}
		});
		mInterstitialAd.loadAd();

		admobInterAd = new InterstitialAd(this);
		admobInterAd.setAdUnitId(getResources().getString(
				R.string.admob_init_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		admobInterAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

			}

			// Same as the other network's dismiss path: reload, then start the play that the ad
			// delayed.
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				loadAds();
				playSong();
			}

			// Failures are ignored; onClick falls back to calling playSong directly when neither
			// ad reports loaded.
			@Override
			public void onAdFailedToLoad(int errorCode) {

			}
		});
		admobInterAd.loadAd(adRequest);

	}

	/**
	 * Example: called at 14:30 on the 1st, the first alarm fires at 10:00:00 on the 16th and
	 * repeats every 1,296,000,000 ms (15 days). That product fits in an int; a 25-day interval
	 * would exceed Integer.MAX_VALUE.
	 */
	private void getNotificationEveryfifteenday() {
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
		pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmIntent.setData(Uri.parse("custom://" + System.currentTimeMillis()));

		// Cancelling the matching pending intent first means each creation replaces the schedule
		// instead of adding to it.
		alarmManager.cancel(pendingIntent);
		Calendar alarmStartTime = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		alarmStartTime.set(Calendar.HOUR_OF_DAY, 10);
		alarmStartTime.set(Calendar.MINUTE, 0);
		alarmStartTime.set(Calendar.SECOND, 0);
		alarmStartTime.add(Calendar.DAY_OF_MONTH, 15);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				alarmStartTime.getTimeInMillis(), 1000 * 60 * 60 * 24 * 15,
				pendingIntent);

	}

	/**
	 * Each call removes the previous Runnable, then creates a new Handler and Runnable and posts it
	 * at once, so the first fade starts immediately. The Runnable reposts itself before changing
	 * the image, so the slideshow ticks every 5 s until removeCallbacks(r) is called. onPause
	 * removes only the latest r.
	 */
	private void startHandler() {
		if (h1 != null)
			h1.removeCallbacks(r);
		 h1 = new Handler();

		 r = new Runnable() {
			public void run() {
				h1.postDelayed(this, 5000);
				changeimag();
			}
		};

		h1.post(r);

	}



	/**
	 * Crossfades between two stacked views. Whichever view is showing fades out over 3 s while the
	 * other, loaded with the next frame, fades in. Visibility is set after startAnimation so each
	 * view keeps its end state once the alpha animation is done.
	 */
	private void changeimag() {
		if (iv1.isShown()) {
			anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(3000);
			iv1.startAnimation(anim);
			iv1.setVisibility(View.INVISIBLE);
			imagenumber++;
			// Wrap example: imagenumber 5 becomes 6, which equals the length, so it resets to 0
			// and om1 follows om6.
			if (imagenumber == arrBackImg.length) {
				imagenumber = 0;
			}
			iv2.setImageResource(arrBackImg[imagenumber]);

			anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(3000);
			iv2.startAnimation(anim);
			iv2.setVisibility(View.VISIBLE);
		} else {
			anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(3000);
			iv2.startAnimation(anim);
			iv2.setVisibility(View.INVISIBLE);
			imagenumber++;
			if (imagenumber == arrBackImg.length) {
				imagenumber = 0;
			}
			iv1.setImageResource(arrBackImg[imagenumber]);
			anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(3000);
			iv1.startAnimation(anim);
			iv1.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (txtTimer.getVisibility() == View.VISIBLE) {

			txtTimer.setVisibility(View.VISIBLE);
		}
		// Menu items are matched by their title text, so renaming a title in the menu resource
		// silently disables its branch.
		if (item.getTitle().equals("Stop BG Music")) {
			Util.isSetBackgroundTrack = false;
			// With the flag cleared, startBackgroundTrack takes its else branch and stops and
			// resets the background player.
			startBackgroundTrack(Util.currentBackgroundSong);
			showhidereltransperent();
			spinnerBackground.setSelection(0);
		} else if (item.getTitle().equals("Subtitles")) {
			if (Util.showSubtitles) {
				Util.showSubtitles = false;
				txtsongName.setVisibility(View.INVISIBLE);
			} else {
				Util.showSubtitles = true;
				txtsongName.setVisibility(View.VISIBLE);
			}

		} else if (item.getTitle().equals("Set Wallpaper")) {
			setMyPhoneWallPaper();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Toggles the settings panel. When it is already shown, it simulates a close click so the same
	 * reset path runs (spinners back to 0, native ad removed).
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	private void openMusicSetting() {
		if (!layoutSetting.isShown()) {
			Util.showHideView(layoutSetting, this);
			layoutSetting.bringToFront();
			relativeMain.bringToFront();
		} else {
			txtClose.callOnClick();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		client.connect();
		RateThisApp.onStart(this);
		// If the criteria are met, show the "Rate this app" dialog box
		RateThisApp.showRateDialogIfNeeded(this);


		// Syncs the icon with the service player. Because playpauseToggle flips Util.isPlaying,
		// setting it to true while playing ends with false and the pause icon. Setting it to false
		// while paused ends with true and the play icon.
		if (!Util.isFirstTimeOpen) {

			if (NotificationService.player == null)
				NotificationService.player = new MediaPlayer();

			if (NotificationService.player.isPlaying()){

				Util.isPlaying = true;
				playpauseToggle();
			}


			else {
				Util.isPlaying = false;
				playpauseToggle();
			}

		}
		// After the first onStart this is false, so later onStart calls sync the icon, and the
		// first Next press only sets it to true without advancing the song.
		Util.isFirstTimeOpen = PreferenceManager.getBooleanPref(shf,"isFirstTimeOpen", true);
		txtsongName.setText(Util.songList[Util.currentSong]);
	}

	/**
	 * The calendar and mm:ss format created here are later written by onTimeSet and read by update
	 * and the txtUpdate click handler.
	 */
	private void setRequirement() {
		if (backgroundPlayer == null)
			backgroundPlayer = new MediaPlayer();
		calendar = Calendar.getInstance();
		timeFormat = new SimpleDateFormat(TIME_PATTERN, Locale.getDefault());
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initUI() {
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		btnShare = (ImageView) findViewById(R.id.btn_share);
		txtsongName = (TextView) findViewById(R.id.txt_songName);
		txtClose = (TypefaceTextView) findViewById(R.id.txtClose);
		txtPlay = (ImageView) findViewById(R.id.txtPlay);
		// playpauseToggle uses txtPlay, so this check must come after it is assigned.
		if (!NotificationService.isFirstTimeOpen) {
			// Toggles the icon only when a service player exists and is paused.
			if (NotificationService.player!=null&&!NotificationService.player.isPlaying())
				playpauseToggle();
		}
		txtPrevious = (ImageView) findViewById(R.id.txtPrevious);
		txtNext = (ImageView) findViewById(R.id.txtNext);
		layoutSetting = (LinearLayout) findViewById(R.id.layoutSetting);
		txtTimer = (TypefaceTextView) findViewById(R.id.txtTimer);
		txtCountSong = (TypefaceTextView) findViewById(R.id.txtCountSong);
		txtCountDown = (TypefaceTextView) findViewById(R.id.txtCountDown);
		txtUpdate = (TypefaceTextView) findViewById(R.id.txtUpdate);
		spinnerRepeat = (Spinner) findViewById(R.id.spinnerRepeat);
		spinnerTrack = (Spinner) findViewById(R.id.spinnerTrack);
		spinnerBackground = (Spinner) findViewById(R.id.spinnerBackground);
		relativeMain = (RelativeLayout) findViewById(R.id.mainLayout);
		welcomeLayout = findViewById(R.id.welcomeLayout);
		txtTitleWelcome = (TextView) welcomeLayout.findViewById(R.id.txtHome);
		txtNextWelcome = (TextView) welcomeLayout
				.findViewById(R.id.txtNextIntro);
		imgWelcome = (ImageView) welcomeLayout.findViewById(R.id.imgIntro);
		txtNextWelcome.setOnClickListener(this);

		btnActionMusicSetting = (ImageView) findViewById(R.id.btn_actionMusicSetting);
		btnPopupMenu = (ImageView) findViewById(R.id.btn_popup_menu);

		// Uses the same menu resource as the options menu. Its listener repeats
		// onOptionsItemSelected's branches and adds a "More App" branch.
		popup = new PopupMenu(MainActivity.this, btnPopupMenu);
		// Inflating the Popup using xml file
		popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
		btnPopupMenu.setOnClickListener(this);
		btnActionMusicSetting.setOnClickListener(this);
		btnShare.setOnClickListener(this);

		// registering popup with OnMenuItemClickListener
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				if (txtTimer.getVisibility() == View.VISIBLE) {

					txtTimer.setVisibility(View.VISIBLE);
				}
				if (item.getTitle().equals("Stop BG Music")) {
					Util.isSetBackgroundTrack = false;
					startBackgroundTrack(Util.currentBackgroundSong);
					showhidereltransperent();
					spinnerBackground.setSelection(0);
				} else if (item.getTitle().equals("Subtitles")) {
					if (Util.showSubtitles) {
						Util.showSubtitles = false;
						txtsongName.setVisibility(View.INVISIBLE);
					} else {
						Util.showSubtitles = true;
						txtsongName.setVisibility(View.VISIBLE);
					}

				} else if (item.getTitle().equals("Set Wallpaper")) {
					setMyPhoneWallPaper();
				} else if (item.getTitle().equals("More App")) {
					startActivity(new Intent(MainActivity.this,
							SetingActivity.class));}
				return false;
			}
		});

		if (isDone) {

			welcomeLayout.setVisibility(View.GONE);
			relativeMain.setVisibility(View.VISIBLE);
		} else {
			welcomeLayout.setVisibility(View.VISIBLE);
			relativeMain.setVisibility(View.GONE);
		}
		setUPSpinner();

		showhidereltransperent();
		// Completion drives the repeat count. Example with a repeat preference of 3: txtUpdate
		// sets the count to 1. Completions raise it to 2 and 3, and each time 3 >= count, so the
		// track restarts. The third completion makes it 4, so playback stops after three plays.
		if (NotificationService.player!=null){
			NotificationService.player
					.setOnCompletionListener(new OnCompletionListener() {


						@Override
						public void onCompletion(MediaPlayer mp) {
							Util.repeatCountNo++;
							txtCountSong.setText("Count : "+Util.repeatCountNo +" / "+ Util.getRepeatPref(getApplicationContext()));
							// In infinite mode the track restarts whatever the count is.
							if (Util.isInfinite) {
								NotificationService.player.start();
							} else {
								if (Util.getRepeatPref(getApplicationContext()) >= Util.repeatCountNo) {
									txtCountSong.setVisibility(View.VISIBLE);
									showhidereltransperent();
									NotificationService.player.start();
								} else {
									// Resets the in-app icon and both notification layouts to the
									// play drawable, then reposts notification id 101, the same id
									// onDestroy cancels.
									if (!NotificationService.player.isPlaying()) {
										playpauseToggle();
										NotificationService.views.setImageViewResource(
												R.id.status_bar_play,
												R.drawable.btn_playback_play);
										NotificationService.bigViews.setImageViewResource(
												R.id.status_bar_play,
												R.drawable.btn_playback_play);
										NotificationService.mNotificationManager.notify(101, NotificationService.status);
									}
									txtCountSong.setVisibility(View.GONE);
									showhidereltransperent();
									NotificationService.player.stop();

								}
							}
						}
					});}
		txtNext.setOnClickListener(this);
		txtPrevious.setOnClickListener(this);
		txtClose.setOnClickListener(this);

		PACKAGE_NAME = getApplicationContext().getPackageName();
		// Store link for this package, built from a resource prefix plus the package name.
		APP_URL = getResources().getString(R.string.google_app_address)
				+ PACKAGE_NAME;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the slideshow while the activity is not visible; only the Runnable most recently
		// posted by startHandler is removed.
		if (h1 != null)
			h1.removeCallbacks(r);
		ishandlerRestart = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On resume after a pause, restarts the slideshow or keeps it stopped, according to the
		// current preference.
		if (ishandlerRestart) {
			if (PreferenceManager.getBooleanPref(shf,
					"isAutoChangeGodImage", true)) {
				startHandler();
			} else {
				if (h1 != null)
					h1.removeCallbacks(r);
			}
		}
		if (ishandlerRestart) {
			// Reorders the top and main layers 500 ms later on the field handler.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showhidereltransperent();
				}
			}, 500);
		}
		if (ishandlerRestart) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showhidereltransperent();
				}
			}, 500);
		}
	}

	/**
	 * Created during construction of the activity on the main thread, so its posts run on that
	 * thread.
	 */
	final Handler handler = new Handler();

	/**
	 * Static so other classes can refresh the subtitle; it writes to the TextView of the most
	 * recently created activity.
	 */
	public static void setSubtitles() {
		txtsongName.setText(Util.songList[Util.currentSong]);
	}

	private void setUPSpinner() {
		// set repat adapter
		ArrayList<String> repeatTimeList = new ArrayList<String>(
				Arrays.asList(getResources().getStringArray(R.array.repeatTime)));
		ArrayAdapter<String> repeatAdapter = new ArrayAdapter<String>(this,
				R.layout.spiner, repeatTimeList);
		spinnerRepeat.setAdapter(repeatAdapter);

		// ..make the string captial..
		String arr1[] = new String[NotificationService.songTrackList.length];
		for (int i1 = 0; i1 < NotificationService.songTrackList.length; i1++) {
			arr1[i1] = NotificationService.songTrackList[i1].substring(0, 1)
					.toUpperCase()
					+ NotificationService.songTrackList[i1].substring(1);
		}
		// set track adapter
		ArrayList<String> trackList = new ArrayList<String>(Arrays.asList(arr1));
		ArrayAdapter<String> trackAdapter = new ArrayAdapter<String>(this,
				R.layout.spiner, trackList);
		spinnerTrack.setAdapter(trackAdapter);

		// set background track adapter
		arr1 = new String[Util.backgroundSongList.length];// background
		for (int i1 = 0; i1 < Util.backgroundSongList.length; i1++) {
			arr1[i1] = Util.backgroundSongList[i1].substring(0, 1)
					.toUpperCase() + Util.backgroundSongList[i1].substring(1);
		}
		ArrayList<String> backgroundTrackList = new ArrayList<String>(
				Arrays.asList(arr1));
		ArrayAdapter<String> backTrackAdapter = new ArrayAdapter<String>(this,
				R.layout.spiner, backgroundTrackList);
		spinnerBackground.setAdapter(backTrackAdapter);

		spinnerBackground
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						((TextView) parent.getChildAt(0)).setTextColor(
								getResources().getColor(R.color.black));
						((TextView) parent.getChildAt(0)).setGravity(Gravity.LEFT);
						// Position 0 is the placeholder meaning no background track.
						if (position != 0) {
							setBackgroundMusic(position);
						} else {
							Util.currentBackgroundSong = 0;
							Util.isSetBackgroundTrack = false;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						((TextView) parent.getChildAt(0)).setTextColor(
								getResources().getColor(R.color.black));
						Util.isSetBackgroundTrack = false;
						((TextView) parent.getChildAt(0)).setGravity(Gravity.CENTER);
					}
				});

		spinnerRepeat.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) parent.getChildAt(0)).setGravity(Gravity.LEFT);
				((TextView) parent.getChildAt(0)).setTextColor(getResources()
						.getColor(R.color.black));
				// Position 0 selects infinite repeat. Any other position turns infinite off and
				// the looping flag off.
				if (position != 0) {
					Util.isInfinite = false;
					if (position != getResources().getStringArray(
							R.array.repeatTime).length) {

						// Keeps only the label's digits, e.g. a label "10 times" gives "10", which
						// is stored as the repeat preference. A label with no digits would make
						// parseInt throw NumberFormatException.
						int nubmer = Integer.parseInt(getString(getResources()
								.getStringArray(R.array.repeatTime)[position]));
						Util.setRepeatPref(getApplicationContext(), nubmer);

					}

					// Looping stays off so that each play ends in onCompletion, where the repeat
					// count is updated.
					if (NotificationService.player != null){
						NotificationService.player.setLooping(false);}
					Util.isRepeat = false;
				} else {
					Util.isInfinite = true;
					Util.isRepeat = true;
				}
				// Picking a repeat option clears any chosen timer. Opening the timer picker sets
				// repeat back to infinite, so the two settings exclude each other.
				txtCountDown.setText(getResources().getString(R.string.set_timer));
			}

			// keeps only the digits of the given text
			public String getString(String orignal) {
				// Builds the result by concatenation, e.g. "x12y" becomes "12". Input with no
				// digits gives an empty string.
				String result = "";
				for (int i = 0, len = orignal.length(); i < len; i++) {
					Character temp = orignal.charAt(i);
					if (Character.isDigit(temp))
						result = result + temp;
				}
				return result;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				((TextView) parent.getChildAt(0)).setTextColor(getResources()
						.getColor(R.color.black));
				((TextView) parent.getChildAt(0)).setGravity(Gravity.CENTER);
			}
		});

		spinnerTrack.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) parent.getChildAt(0)).setGravity(Gravity.LEFT);
				((TextView) parent.getChildAt(0)).setTextColor(getResources()
						.getColor(R.color.black));
				// Positions are offset by the placeholder at 0, so position 3 selects
				// NotificationService.currentSong 2.
				if (position != 0) {
					Util.isSetTrack = true;
					NotificationService.currentSong = position - 1;
				} else {
					Util.isSetTrack = false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				((TextView) parent.getChildAt(0)).setTextColor(getResources()
						.getColor(R.color.black));
				Util.isSetTrack = false;
				((TextView) parent.getChildAt(0)).setGravity(Gravity.CENTER);
			}
		});

		txtCountDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens a 24-hour picker at 0:00 and resets repeat to infinite, since a timer
				// replaces the repeat count.
				TimePickerDialog.newInstance(MainActivity.this, 0, 0, true)
						.show(getFragmentManager(),
								getResources().getString(R.string.timePicker));
				spinnerRepeat.setSelection(0);
			}
		});

		// Applies the whole panel: repeat count, optional timer, track, background loop, then
		// closes the panel.
		txtUpdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NotificationService.player != null) {
					if (!NotificationService.player.isPlaying() && Util.isSetTrack)
						playpauseToggle();
				}
				// Restarts the count at 1, because the play about to start counts as the first.
				Util.repeatCountNo = 1;
				txtCountSong.setText("Count : "+Util.repeatCountNo +" / "+ Util.getRepeatPref(getApplicationContext()));
				// The label differs from set_timer only after onTimeSet has called update, which
				// writes an mm:ss value into it.
				if (!txtCountDown.getText().equals(
						getResources().getString(R.string.set_timer))) {
					// Example: a picker value of 2 h 30 min puts minute 2 and second 30 in the
					// calendar, giving "02:30", which is 150 seconds. The largest picker value,
					// 23:59, gives 1439 seconds.
					String[] array = timeFormat.format(calendar.getTime())
							.split(":");
					int num1 = Integer.parseInt(array[0]);
					int num2 = Integer.parseInt(array[1]);
					int resultInSeconds = num1 * 60 + num2;
					// With a timer, the completion listener keeps restarting the track until the
					// countdown's onFinish stops it.
					Util.isInfinite = true;
					countDown(resultInSeconds);
				} else {
					txtTimer.setVisibility(View.GONE);
				}
				// Starts playback only when a track was chosen in the track spinner.
				if (Util.isSetTrack) {
					NotificationService.showNotification();
					NotificationService.playSong(NotificationService.currentSong);
					if (!NotificationService.isFirstTimeOpen){

						NotificationService.isFirstTimeOpen = true;
					}
					NotificationService.updateNotification();
				}

				if (spinnerBackground.getSelectedItemPosition() != 0) {
					setBackgroundMusic(spinnerBackground
							.getSelectedItemPosition());
				}
				if(Util.isInfinite){
					txtCountSong.setVisibility(View.GONE);
				}else{
					txtCountSong.setVisibility(View.VISIBLE);
				}
				showhidereltransperent();

				// Starts the looping background track or stops it, depending on
				// isSetBackgroundTrack as set by the background spinner.
				startBackgroundTrack(Util.currentBackgroundSong);
				Util.showHideView(layoutSetting, MainActivity.this);
				txtCountDown.setText(getResources().getString(R.string.set_timer));
			}
		});

	}

	/**
	 * Sets the flag for any position, but changes the index only for positions 1 and 2. Another
	 * position keeps the previous currentBackgroundSong.
	 */
	protected void setBackgroundMusic(int position) {
		Util.isSetBackgroundTrack = true;

		switch (position) {
		case 1:
			Util.currentBackgroundSong = 1;
			break;
		case 2:
			Util.currentBackgroundSong = 2;
			break;
		}
	}

	protected void startBackgroundTrack(int currentSong) {
		if (Util.isSetBackgroundTrack) {
			try {
				// Stop and reset return the player to its idle state, which MediaPlayer requires
				// before setDataSource accepts a new source.
				backgroundPlayer.stop();
				backgroundPlayer.reset();
				// Asset name is the list entry plus ".ogg". The descriptor's offset and length
				// select the file inside the package, and the descriptor is closed once
				// setDataSource has it.
				AssetFileDescriptor descriptor = getAssets().openFd(
						Util.backgroundSongList[(currentSong)] + ".ogg");
				backgroundPlayer.setDataSource(descriptor.getFileDescriptor(),
						descriptor.getStartOffset(), descriptor.getLength());
				descriptor.close();
				backgroundPlayer.prepare();
				backgroundPlayer.setLooping(true);
				backgroundPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {

			backgroundPlayer.stop();
			backgroundPlayer.reset();
		}
	}

	private void countDown(int resultInSeconds) {

		txtTimer.setVisibility(View.VISIBLE);
		showhidereltransperent();
		// Cancels any running countdown so that only one timer drives onFinish.
		if (aCounter != null)
			aCounter.cancel();
		// Millisecond total as an int. The largest picker value, 1439 s, gives 1,439,000 ms, well
		// within range.
		aCounter = new CountDownTimer(resultInSeconds * 1000, 1000) {
			public void onTick(long millisUntilFinished) {
				long millis = millisUntilFinished;

				// Minutes within the hour and seconds within the minute. Example: 150,000 ms left
				// formats as "02:30", shown as "00:02:30". The fixed hour part suffices because
				// the largest value, 1439 s, is under an hour.
				String hms = String.format(
						"%02d:%02d",
						TimeUnit.MILLISECONDS.toMinutes(millis)
								- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
										.toHours(millis)),
						TimeUnit.MILLISECONDS.toSeconds(millis)
								- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
										.toMinutes(millis)));

				txtTimer.setText("00:" + hms);
			}

			public void onFinish() {

				// When the timer ends during playback, it resets the icons and notification, then
				// stops and resets the service player.
				if (NotificationService.player != null) {
					if (NotificationService.player!=null && NotificationService.player.isPlaying()) {
						playpauseToggle();
						NotificationService.views.setImageViewResource(R.id.status_bar_play,
								R.drawable.btn_playback_play);
						NotificationService.bigViews.setImageViewResource(R.id.status_bar_play,
								R.drawable.btn_playback_play);
						NotificationService.mNotificationManager.notify(101, NotificationService.status);
						NotificationService.player.stop();
						NotificationService.player.reset();
					}
				}
				// Returns to infinite mode and hides the timer, and showhidereltransperent then
				// brings the main layer forward.
				Util.isInfinite = true;

				txtTimer.setVisibility(View.GONE);
				showhidereltransperent();

			}
		};

		aCounter.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If the activity is destroyed during playback, it flips the icon, clears isPlaying, calls
		// the service's playPauseSong and removes notification 101.
		if (NotificationService.player != null && NotificationService.player.isPlaying()) {
			playpauseToggle();
			Util.isPlaying = false;
			NotificationService.playPauseSong();
			NotificationService.mNotificationManager.cancel(101);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Ensures the service is running and the player exists, and marks the icon as playing if
		// the player was idle, before asking the service for the previous song.
		case R.id.txtPrevious:
			txtsongName.setText(Util.songList[Util.currentSong]);
			if (!isMyServiceRunning(NotificationService.class)) {
				if (NotificationService.player == null)
					NotificationService.player = new MediaPlayer();
				Intent serviceIntent = new Intent(this,
						NotificationService.class);
				serviceIntent
						.setAction("com.marothiatechs.customnotification.action.startforeground");
				startService(serviceIntent);
				NotificationService.showNotification();
			}
			if (NotificationService.player == null)
				NotificationService.player = new MediaPlayer();
			if (!NotificationService.player.isPlaying()) {
				NotificationService.showNotification();
				playpauseToggle();

			}
			NotificationService.previousSong();
			break;

		// A press while paused shows a loaded interstitial first, Audience Network before AdMob,
		// and playback then starts from the ad's dismiss callback. A press while playing pauses at
		// once.
		case R.id.txtPlay:
			System.out.println("===== click: ");
			System.out.println("===== NotificationService player : " + NotificationService.player.isPlaying());
			if (!NotificationService.player.isPlaying()) {
				if (mInterstitialAd.isAdLoaded()) {
					mInterstitialAd.show();
				} else if (admobInterAd.isLoaded()) {
					admobInterAd.show();
				} else {
					playSong();
				}
			} else {
				playSong();
			}
			loadAds();
			break;

		case R.id.txtNext:
			// The first press after onStart only sets the flag and plays the current index. Later
			// presses advance it, e.g. with 5 songs, index 4 becomes 5, which wraps to 0.
			if (!Util.isFirstTimeOpen)
				Util.isFirstTimeOpen = true;
			else
				Util.currentSong++;
			if (Util.currentSong > Util.songList.length - 1)
				Util.currentSong = 0;
			txtsongName.setText(Util.songList[Util.currentSong]);

			if (!isMyServiceRunning(NotificationService.class)) {
				if (NotificationService.player == null)
					NotificationService.player = new MediaPlayer();
				Intent serviceIntent = new Intent(this,
						NotificationService.class);
				serviceIntent
						.setAction("com.marothiatechs.customnotification.action.startforeground");
				startService(serviceIntent);
				NotificationService.showNotification();
			}
			if (NotificationService.player == null)
				NotificationService.player = new MediaPlayer();
			if (!NotificationService.player.isPlaying()) {
				NotificationService.showNotification();
				playpauseToggle();

			}
			NotificationService.nextSong();

			break;

		// Shares a store link built from the package name through the system chooser.
		case R.id.btn_share:
			spinnerRepeat.setSelection(0);
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(
					Intent.EXTRA_TEXT,
					"https://play.google.com/store/apps/details?id="
							+ getApplicationContext().getPackageName());
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, "Share with.."));
			break;

		case R.id.btn_actionMusicSetting:
			openMusicSetting();
			break;

		case R.id.btn_popup_menu:

			// Closes the settings panel first so the popup menu is not shown over it.
			if (layoutSetting.isShown()) {
				Util.showHideView(layoutSetting, this);

			}
			popup.show();
			break;
		case R.id.txtClose:
			// Resetting the spinners to 0 fires their listeners, which restore infinite repeat and
			// clear the background and track choices.
			spinnerRepeat.setSelection(0);
			spinnerBackground.setSelection(0);
			spinnerTrack.setSelection(0);

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

				}
			}, 500);
			Util.showHideView(layoutSetting, this);
			fbAds.removeNativeView();
			showhidereltransperent();
			spinnerTrack.setSelection(0);

			break;

		// Three presses: the first shows intro_1, the second shows intro_2 and relabels the
		// button, and the third finishes the intro.
		case R.id.txtNextIntro:
			if (introCoun == 0) {
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.anim_up);
				imgWelcome.setImageResource(R.drawable.intro_1);
				imgWelcome.startAnimation(anim);
				txtTitleWelcome.setText(getResources().getString(
						R.string.welcomeHome));
				introCoun = 1;
			} else if (introCoun == 1) {
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.anim_up);
				imgWelcome.setImageResource(R.drawable.intro_2);
				imgWelcome.startAnimation(anim);
				txtTitleWelcome.setText(getResources().getString(
						R.string.welcomeSetting));
				txtNextWelcome.setText(getResources().getString(
						R.string.welcomeStart));
				introCoun = 2;
			} else {

				if (PreferenceManager.getBooleanPref(shf,
						"isAutoChangeGodImage", true)) {
					startHandler();
				}

				fbAds.loadBanner();
				// Persists completion and re-reads it, so onBackPressed now shows the exit dialog
				// and later launches skip the intro.
				PreferenceManager.StoreBooleanPref(shf, "intro", true);
				isDone = PreferenceManager.getBooleanPref(
						shf, "intro", false);
				Util.showHideView(relativeMain, this);
				Util.showHideView(welcomeLayout, this);
				relTop.setVisibility(View.VISIBLE);

			}
			break;
		}
	}

	private void playSong() {
		txtsongName.setText(Util.songList[Util.currentSong]);
		// startService returns before the service is running, so the toggle and playPauseSong are
		// posted 500 ms later instead of being called at once.
		if (!isMyServiceRunning(NotificationService.class)) {
			if (NotificationService.player == null) {
				NotificationService.player = new MediaPlayer();
			}
			Intent serviceIntent = new Intent(this, NotificationService.class);
			serviceIntent
					.setAction("com.marothiatechs.customnotification.action.startforeground");
			startService(serviceIntent);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					playpauseToggle();
					NotificationService.showNotification();
					NotificationService.playPauseSong();
				}
			}, 500);
		} else {
			if (NotificationService.player == null) {
				NotificationService.player = new MediaPlayer();
			}
			NotificationService.showNotification();
			playpauseToggle();
			NotificationService.playPauseSong();

		}

	}

	/**
	 * Scans every running service and compares class names.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the frame most recently faded in. The toast shows even when setResource throws.
	 */
	private void setMyPhoneWallPaper() {
		WallpaperManager myWallpaperManager = WallpaperManager
				.getInstance(getApplicationContext());
		try {
			myWallpaperManager.setResource(arrBackImg[imagenumber]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Toast.makeText(getApplicationContext(), "Set Wallpaper",
				Toast.LENGTH_SHORT).show();

	}

	/** Listener implementations */

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		calendar.set(Calendar.MINUTE, hourOfDay);// picker hours are used as minutes
		calendar.set(Calendar.SECOND, minute);// picker minutes are used as seconds
		update();
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
			int dayOfMonth) {
	}

	/**
	 * Writes the calendar as mm:ss, e.g. minute 2 and second 30 give "02:30". txtUpdate later
	 * compares and parses this text.
	 */
	private void update() {
		txtCountDown.setText(timeFormat.format(calendar.getTime()));
	}

	@Override
	public void onBackPressed() {
		// Before the intro is done, back closes the activity at once.
		if (isDone) {
			// With the panel open, back closes it and resets the spinners instead of leaving the
			// screen.
			if (layoutSetting.getVisibility() == View.VISIBLE) {
				Util.showHideViewNormal(layoutSetting, this);
				fbAds.removeNativeView();
				showhidereltransperent();
				spinnerTrack.setSelection(0);
				spinnerTrack.setSelection(0);
				spinnerRepeat.setSelection(0);
				spinnerBackground.setSelection(0);
				spinnerTrack.setSelection(0);

			} else {
				final Dialog dialogExit = new Dialog(this);
				dialogExit.getWindow().requestFeature(
						Window.FEATURE_NO_TITLE);
				dialogExit.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				dialogExit.setContentView(R.layout.exit_dialog);
				// The dialog cannot be dismissed with back; only Cancel or OK closes it, and OK
				// also destroys the ads and finishes.
				dialogExit.setCancelable(false);
				TypefaceTextView txtCancel = (TypefaceTextView) dialogExit
						.findViewById(R.id.txtCancel);
				TypefaceTextView txtOk = (TypefaceTextView) dialogExit
						.findViewById(R.id.txtOk);

				txtOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogExit.cancel();
						fbAds.DestroyAds();
						finish();
					}
				});
				txtCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogExit.dismiss();
					}
				});
				dialogExit.show();
			}
		} else {
			finish();
		}

	}

	private void getRendomMessage() {

		int min = 0;
		int max = friends.size();

		// Get a new random instance, seeded from the clock
		Random r = new Random();
		int i1 = r.nextInt(max - min) + min;
		if (i1 == 0) {
			String s = friends.get(i1);
		} else {
			String s = friends.get(i1 - 1);

		}
	}

	/**
	 * Brings relTop to the front while the repeat count or timer is showing so they stay above
	 * relativeMain. isShown also needs every ancestor to be visible.
	 */
	public void showhidereltransperent() {
		if (txtCountSong.isShown() || txtTimer.isShown()) {
			relTop.bringToFront();
		} else {
			relativeMain.bringToFront();
		}
	}

	/**
	 * Flips Util.isPlaying and swaps the button icon; it never touches the player itself. Calling
	 * it twice restores the prior state. The static txtPlay must already be set by initUI.
	 */
	public static void playpauseToggle() {
		if (!Util.isPlaying) {
			txtPlay.setImageResource(R.drawable.btn_playback_play);
			Util.isPlaying = true;
		} else {
			Util.isPlaying = false;
			txtPlay.setImageResource(R.drawable.btn_playback_pause);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		client.disconnect();

	}

	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {
		// Returns false so any touch passes on to other handlers.
		return false;
	}

	/**
	 * App Indexing action describing the main page.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder().setName("Main Page")
				.setUrl(Uri.parse("com.om.meditation.calm.relax.android://"))
				.build();
		return new Action.Builder(
				"http://schema.org/ViewAction").setObject(object)
				.setActionStatus("http://schema.org/CompletedActionStatus")
				.build();
	}
}
