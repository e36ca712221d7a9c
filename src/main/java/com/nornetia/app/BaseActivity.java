/*
 * Abstract base activity that the game's screens extend. onCreate keeps the screen on, pushes the
 * activity onto an ActivityStack, rebuilds the shared static sound, music and display state,
 * inflates a layout found from the class name, and adds a centered progress bar plus back/home
 * buttons. Network work runs as Request runnables on per-activity thread pools; each fetches a
 * URL, parses a JSON reply, branches on its "code" to onSuccess, onFailure, relogin or home, and
 * posts message codes to mHandler, which does the UI work on the main thread. The application's
 * active-context name, set in onStart/onResume and reset in onPause, is checked at each step of a
 * Request, so replies for a screen that has left the front are dropped. Helpers resolve drawables
 * through a local file cache, a download and a bundled fallback, and build the task, level-up,
 * weapon and achievement dialogs.
 */
package com.nornetia.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.callback.GLBooleanCB;
import com.nornetia.gameplus.api.impl.GLLeaderboardImpl;
import com.nornetia.gameplus.api.service.GLSignoutHelper;
import com.nornetia.heaton.IndexActivity;
import com.nornetia.heaton.LoginActivity;
import com.nornetia.heaton.R;
import com.nornetia.heaton.Settings;
import com.nornetia.heaton.ShowNpcDialog;
import com.nornetia.heaton.app.HeatOnApplication;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.config.PlistManager;
import com.nornetia.heaton.model.Item;
import com.nornetia.heaton.model.Popup;
import com.nornetia.util.ActivityStack;
import com.nornetia.util.AdviseUtil;
import com.nornetia.util.AppUtils;
import com.nornetia.util.HttpUtils;
import com.nornetia.util.ImageUtils;
import com.nornetia.util.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.NameValuePair;

public abstract class BaseActivity extends Activity {

	/**
	 * Passed as resId to getDrawable and getDrawableId, not as Android resource ids; each value
	 * picks a cache folder, a default remote path and a bundled fallback image.
	 */
	protected static final int DRAWABLE_ACHIEVEMENT = 0;

	protected static final int DRAWABLE_AVATAR = 1;

	protected static final int DRAWABLE_ITEM_WEAPONS = 2;

	protected static final int DRAWABLE_ITEM_OTHERS = 3;

	protected static final int DRAWABLE_ITEM_MATERIALS = 5;
	/**
	 * Message codes for mHandler. SHOW_PROGRESS is also used as an arg1 value: 0 means the small
	 * progress bar, and anything else means the blocking progress dialog.
	 */
	protected static final int SHOW_PROGRESS = 0;

	protected static final int REFRESH = 1;

	protected static final int SHOW_DIALOG = 2;

	protected static final int REMOVE_PROGRESS = 3;

	/**
	 * ERROR and INFO serve as dialog ids for onCreateDialog and as the arg1 of SHOW_DIALOG
	 * messages.
	 */
	protected static final int ERROR = 200;

	protected static final int INFO = 100;

	/**
	 * Static raw resource id of the track loaded into mMediaPlayer, shared by all activities. The
	 * starting value of -1 matches no track, so the first onResume always creates the player.
	 */
	private static int mCurrentBgm = -1;

	/**
	 * Subclasses set this to choose their music. onResume replaces the player only when this
	 * differs from mCurrentBgm, so moving between screens that use the same track keeps it
	 * playing.
	 */
	protected int mBgm = R.raw.bgm_home;

	/**
	 * Message codes for mHandler. CHECK_EXPLOR and GET_TREASURE also act as dialog ids for
	 * onCreateDialog.
	 */
	protected static final int RELOGIN = 90100;

	protected static final int NO_NPCTASK = 90103;

	protected static final int SHOW_LEVEL_UP = 90055;

	protected static final int SHOW_ACHIEVEMENT = 90056;

	protected static final int EXPLOR_FAILURE = 90057;

	protected static final int CHECK_EXPLOR = 10051;

	protected static final int GET_TREASURE = 10053;
	protected static final int TAKE_TREASURE = 90054;

	protected static final int GOTO_HOME = 90102;

	/**
	 * Passed to setVolumeControlStream so the hardware volume keys adjust the music stream while a
	 * screen is in front.
	 */
	protected static final int MY_STREAM_TYPE = AudioManager.STREAM_MUSIC;

	/**
	 * A single player shared by every activity. onResume releases and recreates it when the track
	 * changes, and onPause pauses it.
	 */
	public static MediaPlayer mMediaPlayer;

	protected final boolean showDragonNest = false;

	/**
	 * Recreated in every onCreate after the previous pool is released, so initSound must reload
	 * all effects each time.
	 */
	public static SoundPool mSoundPool;

	/**
	 * Maps a raw resource id to the sample id returned by SoundPool.load; playSoundPool and the
	 * back/home listener look ids up here.
	 */
	public static HashMap<Integer, Integer> mSoundPoolMap = new HashMap<Integer, Integer>();

	public static AudioManager mAudioManager;

	/**
	 * Holds the default until the first onCreate overwrites it with the display density.
	 */
	public static float mDensity = 1.5f;

	public static String mPackageName;

	/**
	 * Canonical class name. Request copies it as the key for the active-context checks.
	 */
	protected String mFullClassName;

	/**
	 * Set by init from the class name and also used to pick the help text for the menu_help
	 * dialog; it is 0 when no layout matches.
	 */
	protected int mLayoutResId;

	protected String mSimpleClassName;

	protected double mLatitude;

	protected double mLongitude;

	private PackageManager mPackageManager;

	/**
	 * Each activity owns two fixed pools of ten threads, and onDestroy shuts both down.
	 * mCommonThreadPool also runs the blocking image downloads in loadDrawable.
	 */
	private ExecutorService mThreadPool = Executors.newFixedThreadPool(10);

	private ExecutorService mCommonThreadPool = Executors.newFixedThreadPool(10);

	protected LayoutInflater mLayoutInflater;

	protected SharedPreferences mSharedPreferences;

	protected SharedPreferences.Editor mEditor;

	/**
	 * Written by Request.run on a worker thread from each JSON reply and read by the INFO dialog
	 * on the UI thread, so the most recent reply wins.
	 */
	private String mDialogTitle;

	private String mDialogMessage;

	/**
	 * Text for the ERROR dialog. Request sets it on connection failures and on replies that are
	 * not JSON objects.
	 */
	private String mError = "Error";

	/**
	 * Runs at the end of onCreate, after init has set the layout. The layout must contain
	 * button_back, button_home and android.R.id.title, because each is used right after lookup;
	 * status may be absent, but setStatus then has nothing to write to.
	 */
	protected void addNavagationAndStatus() {
		mBtnBack = (Button) findViewById(R.id.button_back);
		mBtnBack.setOnClickListener(mOnClickListener);
		mBtnHome = (Button) findViewById(R.id.button_home);
		mBtnHome.setOnClickListener(mOnClickListener);
		mTitle = (TextView) findViewById(android.R.id.title);
		mTitle.setText(getTitle());
		mStatus = (TextView) findViewById(R.id.status);
	}

	private Button mBtnBack;

	private Button mBtnHome;

	private TextView mTitle;

	protected TextView mStatus;

	public static int getCurrentBgm() {
		return mCurrentBgm;
	}

	/**
	 * Shared by the back and home buttons. Each plays its effect at the volume from Config, using
	 * the same value for left and right.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			int volume = Config.getVolume(BaseActivity.this);
			switch (id) {
			case R.id.button_home:
				mSoundPool.play(mSoundPoolMap.get(R.raw.button_home), volume, volume, 1, 0, 1.0f);
				Intent intent = new Intent(BaseActivity.this, IndexActivity.class);
				// With CLEAR_TOP, an IndexActivity already in the task is brought forward and the
				// activities above it are finished, so no second copy is stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.button_back:
				mSoundPool.play(mSoundPoolMap.get(R.raw.button_back), volume, volume, 1, 0, 1.0f);
				finish();
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Request uses this to reach the active-context methods, which requires the application class
	 * to be HeatOnApplication.
	 */
	private HeatOnApplication getMyApplication() {
		return (HeatOnApplication) getApplication();
	}

	/**
	 * When a subclass sets this, every onResume posts REMOVE_PROGRESS to clear any spinner left
	 * behind by a request.
	 */
	protected boolean threadStop;

	/**
	 * SoundPool.load works asynchronously. The map gets the sample id at once, but a play call
	 * made before loading completes may produce no sound.
	 */
	private void putSoundPool(int id) {
		mSoundPoolMap.put(id, mSoundPool.load(this, id, 1));
	}

	private Resources mResources;

	private ProgressDialog mProgressDialog;

	/**
	 * explorresult and explortitle are set by the CHECK_EXPLOR callbacks on a worker thread and
	 * read by getExplorTitleView and getTextEntryView when the explore dialogs are built.
	 */
	protected Popup itemPopup;

	protected String explorresult;

	protected Drawable explortitle;

	@Override
	public void onBackPressed() {
		// Removes this activity from the ActivityStack before the default handling finishes it;
		// onDestroy also calls PopActivity.
		manager.PopActivity(this);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 不锁屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Each activity pushes itself here so that exitApplication can clear all of them through
		// ClearActivity.
		manager = ActivityStack.newInstance();
		manager.PushActivity(this);

		mFullClassName = getClass().getCanonicalName();
		Log.i("heaton life create", getClass().getName());

		// mResources is an instance field that starts out null, so this block runs in every
		// onCreate and reassigns the shared statics each time.
		if (mResources == null) {

			mResources = getResources();
			mDensity = mResources.getDisplayMetrics().density;

			mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			mPackageManager = getPackageManager();
			mPackageName = getPackageName();
			mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			// The old pool is released before it is replaced. Other activities read the same
			// static field, so they switch to the new pool, which initSound fills below.
			if (mSoundPool != null) {
				mSoundPool.release();
			}
			// Allows up to 4 simultaneous effect streams; the second argument, 3, is the value of
			// AudioManager.STREAM_MUSIC.
			mSoundPool = new SoundPool(4, 3, 5);
			setVolumeControlStream(MY_STREAM_TYPE);

			// Formats numbers with English grouping and no fraction digits; for example, 12345.6
			// becomes "12,346".
			mNumberFormat = NumberFormat.getInstance(Locale.ENGLISH);
			mNumberFormat.setMaximumFractionDigits(0);
			initSound();
			mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			mEditor = mSharedPreferences.edit();
			// Reads the "silent" preference (default false), which onPause and onResume check
			// before touching the music.
			Config.isSilent = mSharedPreferences.getBoolean("silent", false);
		}

		// Must run after the block above because it needs mResources and mPackageName. It also
		// calls setContentView, which has to come before addContentView and
		// addNavagationAndStatus.
		init();

		// A centered overlay added on top of the content that stays invisible until a
		// SHOW_PROGRESS message with arg1 0 arrives.
		mProgressBar = new ProgressBar(this);
		mProgressBar.setVisibility(View.INVISIBLE);

		// The blocking variant of the progress indicator, used by non-cancelable requests.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.running));

		FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayoutParams.gravity = Gravity.CENTER;
		addContentView(mProgressBar, mLayoutParams);

		addNavagationAndStatus();

	}

	/**
	 * Keys the map by R.raw ids, so callers pass those ids to playSoundPool.
	 */
	public void initSound() {

		putSoundPool(R.raw.attack);

		putSoundPool(R.raw.crit);

		putSoundPool(R.raw.button_back);

		putSoundPool(R.raw.button_home);

		putSoundPool(R.raw.btn_pressed);
		putSoundPool(R.raw.btn_press_failure);
		putSoundPool(R.raw.buy_scccess);
		putSoundPool(R.raw.checking);
		putSoundPool(R.raw.checkpass);
		putSoundPool(R.raw.equip_success);
		putSoundPool(R.raw.fight_win);
		putSoundPool(R.raw.fight_lost);
		putSoundPool(R.raw.hit_attack);
		putSoundPool(R.raw.hit_crit);
		putSoundPool(R.raw.hit_long_range);
		putSoundPool(R.raw.level_up);
		putSoundPool(R.raw.mail_send_success);
		putSoundPool(R.raw.miss);
		putSoundPool(R.raw.outdoor);
		putSoundPool(R.raw.popupdialog);
		putSoundPool(R.raw.ready_fight);
		putSoundPool(R.raw.task_failure);
		putSoundPool(R.raw.task_finish);
		putSoundPool(R.raw.uwin);
		putSoundPool(R.raw.ulose);

	}

	/**
	 * Plays with priority 1, no loop and normal rate, using volume for both channels. The id must
	 * be one loaded by initSound; otherwise the map returns null and unboxing it throws.
	 */
	public static void playSoundPool(int id, float volume) {
		mSoundPool.play(mSoundPoolMap.get(id), volume, volume, 1, 0, 1.0f);
	}

	/**
	 * onPrepareDialog removes each dialog from the managed set, so every showDialog call rebuilds
	 * it here, and ERROR and INFO always show the latest mError, mDialogTitle and mDialogMessage.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		// OK dismisses the dialog and finishes this activity. On the IndexActivity screen it also
		// clears the sid and logs out of GamePlus first. Cancel only closes the dialog.
		case ERROR:
			try {

				return new BaseAlertDialog.Builder(this).setIcon(getDrawable(android.R.drawable.ic_dialog_alert)).setMessage(mError)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if (IndexActivity.class != null && BaseActivity.this.getClass().getSimpleName().equals(IndexActivity.class.getSimpleName())) {
									Config.setSid("");
									GamePlus.setLogin(false);
									GamePlus.exitGamePlus();
								}

								finish();
							}

						}).setNegativeButton(android.R.string.cancel, null).create();
			} catch (Exception e) {
				System.err.println("show dialog error:" + e.getMessage());
			}

		// Shows the title and message stored from the most recent JSON reply.
		case INFO:
			try {

				return new BaseAlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(mDialogTitle).setMessage(mDialogMessage)
						.setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).create();
			} catch (Exception e) {
				System.err.println("show dialog info:" + e.getMessage());
			}

		// The help text comes from Config.getHelp for this screen's layout id. The positive button
		// inflates dialog_html, sets its service title and passes it to AdviseUtil.launchApp.
		case R.id.menu_help:
			return new BaseAlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.help)
					.setMessage(Config.getHelp(mLayoutResId)).setPositiveButton(R.string.snda_phone, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							View view = mLayoutInflater.inflate(R.layout.dialog_html, null);
							((TextView) view.findViewById(R.id.version_title)).setText(R.string.snda_service);
							AdviseUtil.newInstance(BaseActivity.this, view).launchApp();
							dialog.dismiss();
						}
					}).setNegativeButton(android.R.string.cancel, null).create();

		// Shows the application label followed by the versionName. operate sends menu_about to
		// Config.enterRecommend instead, so this dialog appears only when a caller passes this id
		// to showDialog directly.
		case R.id.menu_about:
			ApplicationInfo applicationInfo = getApplicationInfo();
			PackageInfo packageInfo = null;
			try {
				packageInfo = mPackageManager.getPackageInfo(mPackageName, PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				System.err.println("name not found error:" + e.getMessage());
			}
			return new BaseAlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.about)
					.setMessage(applicationInfo.loadLabel(mPackageManager) + " " + packageInfo.versionName).setPositiveButton(android.R.string.ok, null)
					.setNegativeButton(android.R.string.cancel, null).create();

		// The title image comes from explortitle. OK sends an important, cancelable GET for the
		// treasure; on success it posts TAKE_TREASURE and marks the profile as no longer
		// discovering.
		case GET_TREASURE:
			return new BaseAlertDialog.Builder(this).setCustomTitle(getExplorTitleView()).setMessage(getString(R.string.receive_gifts))
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							doAsync(new Request(Config.getTreasure()) {
								@Override
								protected void onSuccess(Map<?, ?> map) {
									sendMessage(TAKE_TREASURE);
									Config.profile_1p.setDiscovering("0");
								}
							});
						}
					}).setNegativeButton(android.R.string.cancel, null).create();

		// mHandler handles these codes itself. Passed to showDialog, they fall through to the
		// placeholder dialog below.
		case CHECK_EXPLOR:

		case TAKE_TREASURE:

		case SHOW_LEVEL_UP:

		case SHOW_ACHIEVEMENT:

		case EXPLOR_FAILURE:
		default:
			return new BaseAlertDialog.Builder(getParent()).setIcon(getDrawable(android.R.drawable.ic_dialog_alert)).setTitle("No Such Dialog")
					.setMessage("Oops").setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).create();
		}
	}

	/**
	 * Removes the activity from the stack and shuts down both pools. shutdown still lets tasks
	 * that were already submitted run to completion, but any later doAsync is rejected.
	 */
	@Override
	protected void onDestroy() {
		Log.i("heaton life destroy", mFullClassName);
		super.onDestroy();
		manager.PopActivity(this);
		mThreadPool.shutdown();
		mCommonThreadPool.shutdown();
		System.gc();
	}

	/**
	 * Turns a popup type into a message carrying the popup as obj; any other type is ignored and
	 * the type must not be null. mHandler has no case for SHOW_LEVEL_UP or SHOW_ACHIEVEMENT, so
	 * both reach onHandleMessage through the default branch.
	 */
	protected void handlePop(Popup popup) {
		if (popup.getType().equals("levelup")) {
			sendMessage(SHOW_LEVEL_UP, popup);
		} else if (popup.getType().equals("achievement")) {
			sendMessage(SHOW_ACHIEVEMENT, popup);
		}
	}

	/**
	 * Reads mResources, which is only set from onCreate onward.
	 */
	protected String[] getStringArray(int id) {
		return mResources.getStringArray(id);
	}

	/**
	 * A Runnable that doAsync runs on a pool thread. Subclasses override onSuccess and onFailure,
	 * which also run on that worker thread, so any UI change inside them must go through
	 * sendMessage.
	 */
	public class Request implements Runnable {

		private String uri;

		private String method = "get";

		private List<? extends NameValuePair> formparams = new ArrayList<NameValuePair>();

		/**
		 * Captured when the request is built. run compares it with the application's active
		 * context before each visible step.
		 */
		private String className = mFullClassName;

		/**
		 * When true, the small progress bar appears after 500 ms; when false, the blocking
		 * progress dialog appears after 100 ms. In both cases the request is dropped if the screen
		 * is not active.
		 */
		private boolean cancelable;

		private long delayMillis;

		/**
		 * When false, failures, relogin codes and unreadable replies show no dialog; the progress
		 * indicator is still removed.
		 */
		private boolean isImportant = true;

		/**
		 * Delegates to a GET with null form parameters, cancelable set to true and no delay.
		 */
		public Request(String uri) {
			this(uri, "get", null);
		}

		public Request(String uri, String method, List<? extends NameValuePair> formparams) {
			this(uri, method, formparams, true);
		}

		/**
		 * The same as the single-argument form, except that errors stay silent.
		 */
		public Request(String uri, boolean isImportant) {
			this(uri, "get", null);
			this.isImportant = isImportant;
		}

		public Request(String uri, String method, List<? extends NameValuePair> formparams, boolean cancelable) {
			this(uri, method, formparams, cancelable, 0);
		}

		public Request(String uri, String method, List<? extends NameValuePair> formparams, boolean cancelable, long delayMillis) {
			this.uri = uri;
			this.method = method;
			this.formparams = formparams;
			this.cancelable = cancelable;
			this.delayMillis = delayMillis;
		}

		/**
		 * The empty Bundle on this message lacks title and message, so mHandler calls
		 * showDialog(INFO), which shows mDialogTitle and mDialogMessage from this reply.
		 */
		protected void onFailure(Map<?, ?> map) {
			if (isImportant) {
				sendMessage(SHOW_DIALOG, INFO, ERROR);
			}

		}

		/**
		 * Does nothing by default. run calls it only for codes starting with "100" while the
		 * screen is still active.
		 */
		protected void onSuccess(Map<?, ?> map) {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {

			Log.d("heaton run begin:", uri);
			if (cancelable) {
				if (!getMyApplication().ContainActiveContext(className)) {
					Log.i("heaton context:", className + " " + uri);
					return;
				}
				// The what-only overload leaves arg1 at 0, which selects the progress bar. Because
				// REMOVE_PROGRESS deletes pending SHOW_PROGRESS messages, a reply arriving within
				// 500 ms never shows the bar.
				sendMessageDelayed(SHOW_PROGRESS, 500);
			} else {
				if (!getMyApplication().ContainActiveContext(className)) {
					Log.d("heaton context:", className + " " + uri);
					return;
				}
				// arg1 != 0 shows the blocking progress dialog instead of the progress bar
				sendMessageDelayed(SHOW_PROGRESS, 1, 1, 100);
			}

			try {
				// The sleep comes after the progress indicator is scheduled, so the indicator
				// covers the delay; with delayMillis 0 it returns at once.
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			String response = null;

			try {

				// Checked again because the user may have left the screen during the delay.
				if (!getMyApplication().ContainActiveContext(className)) {
					Log.d("heaton context :", className + " " + uri);
					return;
				}
				// A method other than "get" or "post" leaves response null; it becomes "" below
				// and fails the JSON check.
				if (method.equals("get")) {
					response = HttpUtils.get(uri);
				} else if (method.equals("post")) {
					response = HttpUtils.post(uri, formparams);
				}
				// Turns a null body into an empty string so the startsWith check below can run,
				// where it is then treated as an unreadable reply.
				if (response == null) {
					response = "";
				}

			} catch (IOException e) {
				// A message containing "timed out" selects the timeout text, and any other I/O
				// failure gets the generic connection error.
				if (e.getMessage() != null && e.getMessage().contains("timed out")) {
					mError = getString(R.string.connection_time_out);
				} else {
					mError = getString(R.string.connection_error_common);
				}
				System.err.println("connection error:" + e.getMessage() + "[" + uri + "]");
				if (getMyApplication().ContainActiveContext(className)) {
					if (isImportant) {
						sendMessage(SHOW_DIALOG, ERROR, ERROR);
					}
					// Posted even for requests that are not important, so the spinner always goes
					// away after a connection failure on an active screen.
					sendMessage(REMOVE_PROGRESS);
				} else {
					Log.d("heaton context :", className + " " + uri);
				}

				return;
			}

			// The reply counts as JSON only when it starts with "{" and ends with "}"; an array or
			// an HTML page takes the data-error branch below.
			String code = "0";
			if (response.startsWith("{") && response.endsWith("}")) {

				Map<?, ?> map = JsonUtils.bindDataToMap(response);

				// The code may arrive as a number or as a string; an Integer such as 1000 becomes
				// "1000".
				if (map.get("code") instanceof Integer) {

					code = map.get("code") + "";

				} else {

					code = (String) map.get("code");
				}

				// Title and message are stored before the code is dispatched, so an INFO dialog
				// posted later shows this reply's text. The reply must carry a string message,
				// because contains is called on it.
				String title = (String) map.get("title");

				mDialogTitle = title;

				String message = (String) map.get("message");

				if (message.contains("The operation timed out")) {

					mDialogMessage = getString(R.string.connection_time_out);

				} else if (message.contains("No route to host")) {
					mDialogMessage = getString(R.string.no_route_to_host);
				} else {
					mDialogMessage = message;
				}

				// Any code starting with "100", such as "1000" or "100123", counts as success.
				// Config.codetitle receives the code only when it already holds a value, and the
				// CHECK_EXPLOR callback reads it.
				if (code.startsWith("100")) {

					if (Config.codetitle != null)
						Config.codetitle = code;
					if (!getMyApplication().ContainActiveContext(className)) {
						Log.d("heaton context :", className + " " + uri);
						return;
					}
					onSuccess(map);
				} else if (code.equals("20001002")) {

					Config.errormsg = (String) map.get("message");
					if (!getMyApplication().ContainActiveContext(className)) {
						Log.d("heaton context :", className + " " + uri);
						return;
					}
					if (isImportant) {
						sendMessage(RELOGIN);
					}

				} else if (code.endsWith("30000001")) {
					Config.errormsg = (String) map.get("message");
					if (isImportant) {
						sendMessage(RELOGIN);
					}
				} else if (code.endsWith("20000015")) {
					sendMessage(GOTO_HOME);
				} else {
					if (!getMyApplication().ContainActiveContext(className)) {
						Log.d("heaton context :", className + " " + uri);
						return;
					}
					onFailure(map);
				}

				// Handled after the code dispatch, whichever branch ran unless it returned early.
				// The profile's item star count goes to leaderboard "49" with empty callbacks, and
				// then the level-up text is shown through SHOW_DIALOG.
				String levelUp = (String) map.get("levelup");
				if (levelUp != null) {

					GLLeaderboardImpl glleader = new GLLeaderboardImpl("49");
					glleader.submitScore(Config.profile_1p.getItemstar(), new GLBooleanCB() {

						@Override
						public void onFailure(String m) {
						}

						@Override
						public void onSuccess(boolean b) {
						}

					});

					mDialogMessage = levelUp;

					if (!getMyApplication().ContainActiveContext(className)) {
						Log.d("heaton context :", className + " " + uri);
						return;
					}
					Bundle data = new Bundle();
					data.putString("title", getString(R.string.upgrade));
					data.putString("message", levelUp);
					sendMessage(SHOW_DIALOG, data);
				}

				// Each entry in the list posts its own SHOW_DIALOG, so a reply with three
				// achievements opens three dialogs.
				if (map.get("achievement") != null) {

					for (String achievement : JsonUtils.bindDataList(map.get("achievement"), String.class)) {
						if (!getMyApplication().ContainActiveContext(className)) {

							Log.d("heaton context :", className + " " + uri);
							return;
						}
						Bundle data = new Bundle();
						data.putString("title", getString(R.string.get_achievement));
						data.putString("message", achievement);
						sendMessage(SHOW_DIALOG, data);
					}

				}

			} else {
				// Reached for an empty or non-JSON body. The error dialog appears only for
				// important requests on an active screen.
				mError = getString(R.string.response_date_error);

				if (!getMyApplication().ContainActiveContext(className)) {
					return;
				}
				if (isImportant) {
					System.err.println("http request error:" + uri + "--" + response);

					sendMessage(SHOW_DIALOG, ERROR, ERROR);
				}

			}

			// Any early return above skips this. onResume posts REMOVE_PROGRESS when threadStop is
			// set.
			if (getMyApplication().ContainActiveContext(className)) {
				sendMessage(REMOVE_PROGRESS);
				Log.i("heaton run end:", uri);
			}

		}

	}

	protected ActivityStack manager;

	/**
	 * Finds the layout by dropping the last 8 characters of the simple class name and lowercasing
	 * the rest: "IndexActivity" has 13 characters, which leaves "index" and resolves
	 * R.layout.index. A simple name shorter than 8 characters makes substring throw. If no layout
	 * matches, getIdentifier returns 0, and setContentView then throws, which is caught and
	 * logged.
	 */
	protected void init() {

		Log.v("Hunter", "Class Name " + getClass().getSimpleName());

		mSimpleClassName = getClass().getSimpleName();
		int length = mSimpleClassName.length() - 8;

		mLayoutResId = mResources.getIdentifier(mSimpleClassName.toLowerCase(Locale.ENGLISH).substring(0, length), "layout", mPackageName);

		try {
			setContentView(mLayoutResId);
		} catch (Exception e) {
			Log.v("Hunter", "No Layout Resource!");
		}

	}

	/**
	 * Logs the intent without calling setIntent, so getIntent still returns the one that started
	 * the activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		System.out.println("onNewIntent:" + intent);
		super.onNewIntent(intent);
	}

	/**
	 * A hook for subclasses. It receives every message code without a case below, and NO_NPCTASK
	 * after its dialog has been shown.
	 */
	protected void onHandleMessage(Message msg) {
	}

	private ProgressBar mProgressBar;

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it, here the thread
	 * building the activity, so the code below runs on the UI thread while Request workers post to
	 * it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.v("heaton handle msg", msg.what + " " + msg.arg1 + " " + msg.arg2);

			switch (msg.what) {
			case SHOW_PROGRESS:

				// For the blocking dialog, the isShowing check keeps it from being shown twice,
				// and setCancelable(false) stops the back key from dismissing it.
				if (msg.arg1 == SHOW_PROGRESS) {
					mProgressBar.setVisibility(View.VISIBLE);
				} else {
					if (mProgressDialog != null && !mProgressDialog.isShowing()) {
						mProgressDialog.show();
						mProgressDialog.setCancelable(false);
					}
				}
				break;
			case REFRESH:
				onRefresh();
				break;
			case CHECK_EXPLOR:
				// A hire-status answer with code "20000048", a failure code, leads to the failure
				// dialog. A success stores the items in Config.ITEMAWARD and posts GET_TREASURE.
				doAsync(new Request(Config.getHireStatus()) {
					@SuppressWarnings("unchecked")
					@Override
					protected void onSuccess(Map<?, ?> map) {

						// Config.codetitle must be non-null here. run writes this reply's code
						// into it before calling onSuccess only when it already held a value.
						if (Config.codetitle.equals("20000048")) {
							explortitle = getDrawable(R.drawable.dialog_title_explore_failure);

							explorresult = (String) map.get("message");
							mHandler.sendEmptyMessage(EXPLOR_FAILURE);

						} else {
							// Replaces the shared award list; the grid built by getTextEntryView
							// for TAKE_TREASURE reads it later.
							Config.ITEMAWARD = (ArrayList<Item>) JsonUtils.bindDataList(map.get("items"), Item.class);

							explortitle = getDrawable(R.drawable.dialog_title_explore_success);

							explorresult = (String) map.get("message");

							mHandler.sendEmptyMessage(GET_TREASURE);

						}

					}

					// The code is compared after string concatenation, so both the number 20000048
					// and the string "20000048" match. Other failures show the default INFO dialog
					// only while Config.showcheck is set, and the flag is then cleared.
					@Override
					protected void onFailure(Map<?, ?> map) {
						if ("20000048".equals(map.get("code") + "")) {
							explortitle = getDrawable(R.drawable.dialog_title_explore_failure);
							explorresult = (String) map.get("message");
							mHandler.sendEmptyMessage(EXPLOR_FAILURE);
						} else if (Config.showcheck) {
							super.onFailure(map);
						}
						Config.showcheck = false;
					}
				});

				break;
			case EXPLOR_FAILURE:

				// Uses a static view from IndexActivity, which must already have been set before
				// this message arrives.
				IndexActivity.ic_Explor.setVisibility(View.INVISIBLE);

				new BaseAlertDialog.Builder(BaseActivity.this).setCustomTitle(getExplorTitleView()).setMessage(explorresult).setPositiveButton(android.R.string.ok, null)
						.setNegativeButton(android.R.string.cancel, null).create().show();
				break;
			case GET_TREASURE:

				IndexActivity.ic_Explor.setVisibility(View.INVISIBLE);

				// Builds a fresh GET_TREASURE dialog through onCreateDialog, with explortitle as
				// its title image.
				showDialog(msg.what);

				break;

			case TAKE_TREASURE:
				// The title image comes from explortitle, and the body from getTextEntryView,
				// showing explorresult and the ITEMAWARD grid.
				new BaseAlertDialog.Builder(BaseActivity.this).setCustomTitle(getExplorTitleView()).setView(getTextEntryView()).setPositiveButton(android.R.string.ok, null)
						.setNegativeButton(android.R.string.cancel, null).create().show();
				break;
			case SHOW_DIALOG:
				// A Bundle holding both "title" and "message" gives a one-off dialog. Otherwise
				// arg1 is used as the dialog id: sendMessage(SHOW_DIALOG, ERROR, ERROR) arrives
				// with an empty Bundle and calls showDialog(200).
				Bundle data = msg.getData();
				String title = data.getString("title");
				String message = data.getString("message");
				if (title == null || message == null) {
					try {
						showDialog(msg.arg1);
					} catch (Exception e) {
						System.err.println("show dialog error:" + e.getMessage() + "[" + msg.arg1 + "]");
					}
				} else {
					new BaseAlertDialog.Builder(BaseActivity.this).setIcon(android.R.drawable.ic_dialog_info).setTitle(title).setMessage(message)
							.setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).create().show();
				}
				break;
			case REMOVE_PROGRESS:
				// Cancels any delayed SHOW_PROGRESS that has not fired yet, so a quick reply never
				// shows an indicator.
				mHandler.removeMessages(SHOW_PROGRESS);

				mProgressBar.setVisibility(View.INVISIBLE);

				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}

				break;
			case RELOGIN:
				// Shows nothing while Config.errormsg is null. OK clears the sid, logs out, opens
				// LoginActivity and finishes this screen; Cancel leaves the user here.
				if (Config.errormsg != null) {
					new BaseAlertDialog.Builder(BaseActivity.this).setTitle(getString(R.string.login_error)).setMessage(Config.errormsg)
							.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Config.setSid("");
									GamePlus.setLogin(false);
									GamePlus.exitGamePlus();
									startActivity(new Intent(BaseActivity.this, LoginActivity.class));
									finish();
								}
							}).setNegativeButton(android.R.string.cancel, null).create().show();
				}
				break;

			case NO_NPCTASK:

				// The Bundle must contain "dialog_title" and "dialog_message", because toString is
				// called on both. OK finishes the activity.
				new BaseAlertDialog.Builder(BaseActivity.this).setTitle(msg.getData().get("dialog_title").toString()).setMessage(msg.getData().get("dialog_message").toString())
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();

							}
						}).setNegativeButton(android.R.string.cancel, null).create().show();
				// subclasses also get this message
				onHandleMessage(msg);
				break;
			case GOTO_HOME:
				// Does the same as the home button, without the sound.
				Intent i = new Intent(BaseActivity.this, IndexActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				break;
			default:
				onHandleMessage(msg);
				break;
			}
		}

	};

	/**
	 * These helpers only post to mHandler, so worker threads can call them and the work still
	 * happens on the handler's thread.
	 */
	protected final void removeMessages(int what) {
		mHandler.removeMessages(what);
	}

	protected final void sendMessage(int what) {
		mHandler.sendMessage(mHandler.obtainMessage(what));

	}

	protected final void sendMessage(int what, int arg1, int arg2) {
		mHandler.sendMessage(mHandler.obtainMessage(what, arg1, arg2));
	}

	/**
	 * Leaves arg1 at 0, so SHOW_PROGRESS sent through this overload selects the progress bar.
	 */
	protected final void sendMessageDelayed(int what, long delayMillis) {
		mHandler.sendMessageDelayed(mHandler.obtainMessage(what), delayMillis);

	}

	protected final void sendMessage(int what, Object obj) {
		mHandler.sendMessage(mHandler.obtainMessage(what, obj));
	}

	/**
	 * For SHOW_DIALOG, a Bundle with "title" and "message" shows that text directly instead of a
	 * numbered dialog.
	 */
	protected final void sendMessage(int what, Bundle data) {
		Message msg = mHandler.obtainMessage(what);
		msg.setData(data);
		mHandler.sendMessage(msg);

	}

	protected final void sendMessageDelayed(int what, int arg1, int arg2, long delayMillis) {
		mHandler.sendMessageDelayed(mHandler.obtainMessage(what, arg1, arg2), delayMillis);
	}

	/**
	 * Looks for the image in three places in order: a cached file named name plus the extension in
	 * the type's folder, then a download saved to that file, then the bundled fallback from
	 * getDrawableId. Avatars have no remote path, so they go from file straight to fallback. resId
	 * must be one of the five DRAWABLE_ constants, because only those set file.
	 */
	protected Drawable getDrawable(int resId, String name, String icon, String category) {

		Drawable dr = null;

		File file = null;

		String url="";

		switch (resId) {
		case DRAWABLE_AVATAR:
			file = new File(Config.FILE_AVATARS, name + ".jpg");
			break;
		case DRAWABLE_ACHIEVEMENT:
			file = new File(Config.FILE_ACHIEVEMENTS, name + ".png");
			url="http://assets.example/static/images/achievements/" + file.getName();
			break;
		case DRAWABLE_ITEM_WEAPONS:
			file = new File(Config.FILE_WEAPONS, name + ".png");

			// A non-empty icon is used as the URL as given. Otherwise the default weapons path
			// plus the file name is used, for example name "12" gives ".../weapons/12.png".
			url= (TextUtils.isEmpty(icon))? "http://assets.example/static/images/items/weapons/" + file.getName():icon;

			break;
		case DRAWABLE_ITEM_OTHERS:
			file = new File(Config.FILE_OTHERS, name + ".png");

			url= (TextUtils.isEmpty(icon))?"http://assets.example/static/images/items/others/" + file.getName():icon;

			break;
		case DRAWABLE_ITEM_MATERIALS:
			file = new File(Config.FILE_MATERIALS, name + ".png");
			url= (TextUtils.isEmpty(icon))?"http://assets.example/static/images/items/materials/" + file.getName():icon;
			break;
		default:
			url=icon;
			break;
		}

		if (file.exists()) {

			try {
				dr = Drawable.createFromPath(file.getAbsolutePath());
			} catch (Exception e) {
				System.out.println("load drawable error:" + e.getMessage());
			}
		} else {

			dr = loadDrawable(file, url);

		}

		if (dr == null) {

			// Reached when the file could not be read and the download returned nothing.
			dr = getDrawable(getDrawableId(resId, name, url, category));
		}

		return dr;
	}

	/**
	 * An empty URL returns null. When external storage is mounted, the download and save run on
	 * mCommonThreadPool, but future.get blocks the calling thread, which is the UI thread for
	 * DialogItemAdapter.getView; any exception leaves null. When storage is not mounted, the image
	 * loads straight from the URL on the calling thread and is not cached.
	 */
	private Drawable loadDrawable(final File file, final String url) {

		Drawable dr = null;

		if (!TextUtils.isEmpty(url)) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

				try {
					Future<Drawable> future = mCommonThreadPool.submit(new Callable<Drawable>() {
						@Override
						public Drawable call() throws Exception {
							String parent = file.getParent();
							String name = file.getName();
							System.out.println("path:" + parent + "[" + name + "]");
							return ImageUtils.downloadFromUrl(parent, name, url);
						}
					});
					dr = future.get();

				} catch (Exception e) {

				}

			} else {

				dr = ImageUtils.loadImageFromUrl(url);
			}

		}

		return dr;
	}

	/**
	 * Avatar names must be numeric, because parseInt is not guarded here. Below 10000, the NPC
	 * plist is loaded once from R.raw.npc into the shared Config.NpcManager: name "42" with Avatar
	 * "7" gives drawable "s7", and an unknown key falls back by category, where "1" means male and
	 * anything else female.
	 */
	protected int getDrawableId(int resId, String name, String icon, String category) {

		int id = 0;
		switch (resId) {
		case DRAWABLE_AVATAR:

			if (Integer.parseInt(name) < 10000) {// npc头像配置

				if (Config.NpcManager == null) {
					Config.NpcManager = new PlistManager();
					InputStream is = this.getResources().openRawResource(R.raw.npc);
					Config.NpcManager.InitData(is);
				}
				if (Config.NpcManager.checkItemByKey(name)) {
					id = getResources().getIdentifier("s" + Config.NpcManager.getValueByKey(name, "Avatar"), "drawable", getPackageName());
				} else {
					id = category.equals("1") ? R.drawable.ic_avatar_male : R.drawable.ic_avatar_female;
				}
			} else {
				id = category.equals("1") ? R.drawable.ic_avatar_male : R.drawable.ic_avatar_female;

			}

			break;
		case DRAWABLE_ACHIEVEMENT:
			id = R.drawable.medal_default;
			break;
		case DRAWABLE_ITEM_WEAPONS:

			try {
				// A positive category picks "ic_weapon_" plus the category, so "3" gives
				// ic_weapon_3. Zero, a negative value or a non-numeric category falls back to
				// ic_weapon_1.
				id = Integer.parseInt(category) > 0 ? mResources.getIdentifier("ic_weapon_" + category, "drawable", mPackageName) : R.drawable.ic_weapon_1;
			} catch (Exception e) {
				System.out.println("load weapon drawable error:" + e.getMessage());
				id = R.drawable.ic_weapon_1;
			}

			break;
		default:
			// Other items and materials share the generic ic_item image.
			id = R.drawable.ic_item;
			break;
		}

		return id;
	}

	/**
	 * Runs on mThreadPool, so at most ten requests per activity run at once and the rest wait in
	 * its queue.
	 */
	protected void doAsync(Runnable runnable) {
		mThreadPool.execute(runnable);
	}

	/**
	 * Queues the runnable only when the user confirms with OK; Cancel drops it.
	 */
	protected void doAsync(final Runnable runnable, String title, String message) {
		new BaseAlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mThreadPool.execute(runnable);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * true sends the runnable to mThreadPool and false to mCommonThreadPool, the pool that the
	 * image downloads also use.
	 */
	protected void doAsync(Runnable runnable, boolean common) {
		if (common) {
			mThreadPool.execute(runnable);
		} else {
			mCommonThreadPool.execute(runnable);
		}
	}

	/**
	 * Hook run on the UI thread when a REFRESH message arrives.
	 */
	protected void onRefresh() {

	}

	/**
	 * Hook called from every onStart, after the active context has been set, so requests started
	 * there pass run's checks.
	 */
	protected void onPrepareData() {

	}

	protected NumberFormat mNumberFormat;

	/**
	 * Body of the TAKE_TREASURE dialog: explorresult as text, with the image and time fields
	 * hidden. The item grid is filled only when Config.ITEMAWARD is non-null.
	 */
	protected synchronized View getTextEntryView() {

		View mView = LayoutInflater.from(this).inflate(R.layout.dialog_achievement, null);

		TextView mTextView = (TextView) mView.findViewById(R.id.item_dis);
		mTextView.setText(explorresult);

		((ImageView) mView.findViewById(R.id.achievement_img)).setVisibility(View.GONE);
		((TextView) mView.findViewById(R.id.item_gettime)).setVisibility(View.GONE);
		GridView mGridView = (GridView) mView.findViewById(R.id.item_grid);

		if (Config.ITEMAWARD != null) {
			mGridView.setAdapter(new DialogItemAdapter());
		}

		return mView;
	}

	/**
	 * The title image is whatever the last CHECK_EXPLOR callback stored in explortitle.
	 */
	protected synchronized View getExplorTitleView() {

		View mView = LayoutInflater.from(this).inflate(R.layout.dialog_achievement_title, null);

		ImageView ivTitle = ((ImageView) mView.findViewById(R.id.custom_title));

		ivTitle.setImageDrawable(explortitle);

		return mView;
	}

	/**
	 * Reads Config.ITEMAWARD on every call. Each award is drawn through the weapons folder and
	 * fallback, with its item type used as the category.
	 */
	private class DialogItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Config.ITEMAWARD.size();
		}

		@Override
		public Object getItem(int position) {
			return Config.ITEMAWARD.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// Inflates and tags a holder only for a new row; recycled rows reuse the tagged views
			// and skip the findViewById calls.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.grid_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
				mViewHolder.label = (TextView) convertView.findViewById(R.id.label);
				convertView.setTag(mViewHolder);

			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			Drawable dr = getDrawable(DRAWABLE_ITEM_WEAPONS, Config.ITEMAWARD.get(position).getItemid(), Config.ITEMAWARD.get(position).getIcon(),
					Config.ITEMAWARD.get(position).getItemtype());
			mViewHolder.icon.setImageDrawable(dr);
			mViewHolder.label.setText(Config.ITEMAWARD.get(position).getItemname());

			return convertView;
		}

	}

	private class ViewHolder {
		ImageView icon;
		TextView label;
	}

	/**
	 * Clears the sid and logs out before ClearActivity runs on the stacked activities.
	 */
	protected void exitApplication() {
		Config.setSid("");
		GamePlus.setLogin(false);
		GamePlus.exitGamePlus();
		manager.ClearActivity();
	}

	/**
	 * Adds a plus sign in front: null or "" becomes "+0", and "15" becomes "+15".
	 */
	private String isNullStr(String str) {

		return "+" + (TextUtils.isEmpty(str) ? "0" : str);
	}

	/**
	 * Shows the weapon before and after an upgrade. The left bar shows the current stars and the
	 * right bar one more, both out of the profile's maximum.
	 */
	protected synchronized void setWeaponLevelDialog(Popup popup, ShowNpcDialog.Callback call) {

		final View view = mLayoutInflater.inflate(R.layout.dialog_item_weapon, null);
		TextView mWeapon, mlethality, mparry, magility, mcrits;

		mWeapon = (TextView) view.findViewById(R.id.weapon);
		mlethality = (TextView) view.findViewById(R.id.lethality);
		mparry = (TextView) view.findViewById(R.id.parry);
		magility = (TextView) view.findViewById(R.id.agility);
		mcrits = (TextView) view.findViewById(R.id.crits);

		ImageView mIvl, mIvr;

		mIvl = (ImageView) view.findViewById(R.id.iv_leftweapon);
		mIvr = (ImageView) view.findViewById(R.id.iv_rightweapon);

		RatingBar rbL, rbR;
		rbL = (RatingBar) view.findViewById(R.id.rb_left);
		rbR = (RatingBar) view.findViewById(R.id.rb_right);

		final ShowNpcDialog mTaskBoxDialog;

		DisplayMetrics dm = AppUtils.getDisplayMetrics(this);
		float wx = dm.heightPixels;
		// Compact screens get a layout 250 wide, aligned to the bottom with a margin of 70 and no
		// row padding. For example, 240 px × 0.75 = 180, which is at most 325, so the compact
		// layout is used.
		if (wx * dm.density <= 325f) {

			TableLayout table = (TableLayout) view.findViewById(R.id.layout);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(250, ViewGroup.LayoutParams.WRAP_CONTENT);

			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			lp.bottomMargin = 70;

			table.setLayoutParams(lp);

			for (int i = 0; i < table.getChildCount(); i++) {
				table.getChildAt(i).setPadding(0, 0, 0, 0);
			}

		}
		// Popup stats are shown as given here, without the plus sign that setLevelUpDialog adds.
		if (popup != null) {
			mlethality.setText(popup.getLethality());
			mparry.setText(popup.getParry());
			magility.setText(popup.getAgility());
			mcrits.setText(popup.getCrits());

		}

		if (Config.profile_1p != null) {

			// The profile's max-star and star values must be numeric strings, because parseInt is
			// not guarded.
			int totalstars = Integer.parseInt(Config.profile_1p.getItemmaxstar());
			int currentstars = Integer.parseInt(Config.profile_1p.getItemstar());

			rbL.setNumStars(totalstars);
			rbR.setNumStars(totalstars);

			rbL.setRating(currentstars);
			rbR.setRating(currentstars + 1);

			mWeapon.setText(Config.profile_1p.getItemname());
			Drawable drawable = getDrawable(DRAWABLE_ITEM_WEAPONS, Config.profile_1p.getItemid(), "", Config.profile_1p.getItemcategory());
			if (drawable != null) {
				mIvl.setBackgroundDrawable(drawable);
				mIvr.setBackgroundDrawable(drawable);
			}
		}

		// A fixed 311×433 ShowNpcDialog; the positive button runs the caller's callback.
		mTaskBoxDialog = new ShowNpcDialog(BaseActivity.this, view, R.style.dialog, 311, 433);

		mTaskBoxDialog.setPositiveButton(call);

		mTaskBoxDialog.setOwnerActivity(BaseActivity.this);

		mTaskBoxDialog.showDialog();

	}

	/**
	 * The icon is resolved through DRAWABLE_ACHIEVEMENT with the popup id, so it comes from the
	 * cached file, a download or medal_default. On compact screens the condition text spans the
	 * width at a height of 80 near the bottom.
	 */
	protected synchronized void setAchieveDialog(Popup popup, ShowNpcDialog.Callback call) {

		final View view = mLayoutInflater.inflate(R.layout.dialog_item_achievement, null);

		TextView mAchievement;

		mAchievement = (TextView) view.findViewById(R.id.condition);

		ImageView mIconTv = (ImageView) view.findViewById(R.id.icon_achievement);
		final ShowNpcDialog mTaskBoxDialog;

		DisplayMetrics dm = AppUtils.getDisplayMetrics(this);
		float wx = dm.heightPixels;
		if (wx * dm.density <= 325f) {

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 80);

			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			lp.setMargins(20, 0, 25, 70);

			mAchievement.setLayoutParams(lp);

		}

		if (popup != null) {
			mAchievement.setText(popup.getDesc());
			Drawable drawable = getDrawable(DRAWABLE_ACHIEVEMENT, popup.getId(), "", "");
			mIconTv.setImageDrawable(drawable);
		}

		mTaskBoxDialog = new ShowNpcDialog(BaseActivity.this, view, R.style.dialog, 311, 433);

		mTaskBoxDialog.setPositiveButton(call);

		mTaskBoxDialog.setOwnerActivity(BaseActivity.this);

		mTaskBoxDialog.showDialog();

	}

	/**
	 * A non-null args array needs at least five entries, in this order: experience, added
	 * experience, money, added money and weapon, each shown through isNullStr. taskflag true shows
	 * the success head image and the extra icon; false shows the failure icon and hides the extra
	 * one.
	 */
	protected synchronized void setTaskEntryView(boolean taskflag, boolean taskboxflag, ShowNpcDialog.Callback call, String[] args) {

		final View view = mLayoutInflater.inflate(R.layout.dialog_item_task, null);
		TextView mExperience, mAddexperience, mMoney, mAddmoney, mWeapon;

		ImageView mHeadVw, mFaVw;
		mHeadVw = (ImageView) view.findViewById(R.id.task_icon);
		mFaVw = (ImageView) view.findViewById(R.id.failure_icon);

		mExperience = (TextView) view.findViewById(R.id.experience);
		mAddexperience = (TextView) view.findViewById(R.id.addexperience);
		mMoney = (TextView) view.findViewById(R.id.money);
		mAddmoney = (TextView) view.findViewById(R.id.addmoney);
		mWeapon = (TextView) view.findViewById(R.id.weapon);

		final ShowNpcDialog mTaskBoxDialog;

		if (args != null) {
			mExperience.setText(isNullStr(args[0]));
			mAddexperience.setText(isNullStr(args[1]));
			mMoney.setText(isNullStr(args[2]));
			mAddmoney.setText(isNullStr(args[3]));
			mWeapon.setText(isNullStr(args[4]));

			System.out.println("show taskview param:" + Arrays.asList(args).toString());
		}

		mTaskBoxDialog = new ShowNpcDialog(BaseActivity.this, view, R.style.dialog, 311, 433, taskboxflag);

		if (taskflag) {
			mHeadVw.setBackgroundResource(R.drawable.dialog_head_img);

			mFaVw.setVisibility(View.VISIBLE);

		} else {
			mHeadVw.setBackgroundResource(R.drawable.failure_icon);
			mFaVw.setVisibility(View.GONE);

		}

		mTaskBoxDialog.setPositiveButton(call);

		mTaskBoxDialog.setOwnerActivity(BaseActivity.this);

		mTaskBoxDialog.showDialog();

	}

	/**
	 * Shows the three stat gains with a plus sign, and "+0" for missing values.
	 */
	protected synchronized void setLevelUpDialog(Popup popup, ShowNpcDialog.Callback call) {

		final View view = mLayoutInflater.inflate(R.layout.dialog_item_level, null);

		TextView mlethality, mparry, magility;

		mlethality = (TextView) view.findViewById(R.id.lethality);
		mparry = (TextView) view.findViewById(R.id.parry);
		magility = (TextView) view.findViewById(R.id.agility);

		final ShowNpcDialog mTaskBoxDialog;

		if (popup != null) {
			mlethality.setText(isNullStr(popup.getLethality()));
			mparry.setText(isNullStr(popup.getParry()));
			magility.setText(isNullStr(popup.getAgility()));
		}

		mTaskBoxDialog = new ShowNpcDialog(BaseActivity.this, view, R.style.dialog, 311, 433);

		mTaskBoxDialog.setPositiveButton(call);

		mTaskBoxDialog.setOwnerActivity(BaseActivity.this);

		mTaskBoxDialog.showDialog();

	}

	/**
	 * Ids with no case are ignored. Feedback sends a text/html ACTION_SEND through a chooser, with
	 * the address taken from a string resource.
	 */
	protected void operate(int item) {
		switch (item) {
		case R.id.menu_settings:
			startActivity(new Intent(this, Settings.class));
			break;
		case R.id.menu_exit:
			exitApplication();
			break;

		case R.id.menu_about:
			 Config.enterRecommend(this);
			break;
		case R.id.menu_help:
			showDialog(item);
			break;
		case R.id.menu_accounts:
			GLSignoutHelper.signout(this);
			break;
		case R.id.menu_feedback:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.feedback_email) });
			intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.suggestion));
			intent.setType("text/html");
			startActivity(Intent.createChooser(intent, "Send Mail"));
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		System.out.println("onCreateOptionsMenu..." + GamePlus.isLogin());
		// The menu is chosen by the GamePlus login state at the moment the menu is created.
		if (GamePlus.isLogin()) {
			getMenuInflater().inflate(R.menu.main, menu);
		} else {
			getMenuInflater().inflate(R.menu.main_unlogin, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		operate(item.getItemId());
		// After operate, returning false lets the system carry on with its normal handling of the
		// item.
		return false;

	}

	@Override
	protected void onPause() {
		// Marks this screen as leaving the front. The ContainActiveContext checks in Request.run
		// then stop pending replies for it.
		getMyApplication().resetActiveContext(getClass().getCanonicalName());
		Log.d("heaton life pause", getClass().getName());
		if (!Config.isSilent) {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
		}
		super.onPause();

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		System.out.println("onPrepareDialog ...");
		// Removing the dialog here makes the next showDialog with the same id call onCreateDialog
		// again, so the dialog is rebuilt from current fields.
		removeDialog(id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getMyApplication().setActiveContext(getClass().getCanonicalName());
		Log.d("heaton life resume", getClass().getName());
		// A different mBgm releases the shared player and creates a new looping one; the same
		// track keeps the player and its position.
		if (mCurrentBgm != mBgm) {
			mCurrentBgm = mBgm;
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			mMediaPlayer = MediaPlayer.create(this, mCurrentBgm);
			mMediaPlayer.setLooping(true);
		}
		// Music starts only when not silent and Config.isStop is unset.
		if (!Config.isSilent) {
			if (mMediaPlayer != null && !Config.isStop) {
				mMediaPlayer.start();
			}
		}
		if (threadStop) {
			sendMessage(REMOVE_PROGRESS);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("heaton life start", getClass().getName());
		// Sets the active context before onPrepareData, so requests the subclass starts there pass
		// the checks in run.
		getMyApplication().setActiveContext(getClass().getCanonicalName());
		onPrepareData();
	}

	@Override
	protected void onStop() {
		Log.d("heaton life stop", getClass().getName());
		super.onStop();
	}

	protected void setStatus(String status) {
		// Requires the layout to contain R.id.status; otherwise mStatus is null.
		mStatus.setText(status);
	}
}
