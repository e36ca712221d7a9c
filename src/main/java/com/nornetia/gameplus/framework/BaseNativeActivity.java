/*
 * Base activity for the GamePlus screens. It loads each screen's layout, adds a progress overlay
 * and wires the back and function buttons. Work runs on a shared thread pool as Request and
 * Download jobs. These jobs report back to the UI thread only through mHandler messages, which
 * show and hide progress, open dialogs and trigger refreshes. Icons and portraits come from a file
 * cache. A missing file starts a download and shows a placeholder, and a REFRESH follows once the
 * download lands.
 */
package com.nornetia.gameplus.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.ui.GLChargeUI;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.network.HttpConnecter;
import com.nornetia.gameplus.operation.CommonOperation;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.MD5Util;
import com.nornetia.heaton.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

public abstract class BaseNativeActivity extends Activity {

	/**
	 * Image kinds for getBitmap. Each one picks a cache folder under Config and a placeholder
	 * bitmap.
	 */
	public static final int DRAWABLE_ACHIEVEMENT = 0;
	public static final int DRAWABLE_PORTRAIT = 1;
	public static final int DRAWABLE_ICON_GAME = 2;
	public static final int DRAWABLE_LEADERBOARD = 3;

	protected static LayoutInflater mLayoutInflater;

	/**
	 * Message codes that mHandler handles. Any other code goes to onHandleMessage.
	 */
	public static final int SHOW_PROGRESS = 0;
	public static final int REFRESH = 1;
	public static final int SHOW_DIALOG = 2;
	public static final int REMOVE_PROGRESS = 3;
	public static final int NETWORK_ERROR = 4;
	public static final int REFRESH_LIST = 5;

	/**
	 * Dialog ids for onCreateDialog. They travel as arg1 of SHOW_DIALOG.
	 */
	public static final int INFO = 100;
	public static final int ERROR = 200;

	/**
	 * One pool of ten threads, static, so every activity of this class shares it. Requests and
	 * downloads beyond ten wait in its queue.
	 */
	private static ExecutorService mThreadPool = Executors
			.newFixedThreadPool(10);

	/**
	 * Message for the ERROR dialog. Request.run overwrites it with the network error string before
	 * asking for that dialog.
	 */
	private static String mError = "Error";
	private static Resources mResources;
	private static String mPackageName;

	private String mClassName;
	private int mLayoutResId;
	private String mDialogTitle;
	private String mDialogMessage;

	/**
	 * Number of Request jobs in flight, guarded by the activity's monitor. REMOVE_PROGRESS hides
	 * the bar only once it drops to zero.
	 */
	private volatile int activeThreadNum = 0;

	/**
	 * Set false from onPause or onStop until onStart or onResume. Worker jobs check it so they
	 * skip callbacks and UI messages while the screen is not visible.
	 */
	protected boolean runningFlag = true;
	private long lastPauseTime;
	private boolean destroyFlag = false;

	protected ImageView mBack;
	protected ImageView mFunc;
	protected ImageView mLogo;
	protected TextView mTitle;

	private ProgressBar mProgressBar;

	/**
	 * Decoded bitmaps for this instance, keyed by absolute file path. onDestroy recycles them.
	 */
	private HashMap<String, Bitmap> bitmapMap = new HashMap<String, Bitmap>();
	/**
	 * Placeholder bitmaps keyed by the string form of their drawable id. They are decoded once per
	 * process and shared by all instances.
	 */
	private static HashMap<String, Bitmap> defaultBitmapMap = null;

	private boolean rePrepareData = false;
	private boolean prepareDataFlag = false;
	private boolean networkErrorFlag = false;
	private boolean showDialogFlag = false;
	/**
	 * Set true when a background download finishes while the screen runs, and reset on start and
	 * resume. Subclasses can test it in onRefresh.
	 */
	protected boolean downloadJobFlag = false;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Once onDestroy has run, late messages from pool threads are dropped.
			if (!destroyFlag) {
				switch (msg.what) {
				case SHOW_PROGRESS:
					// A Request posts arg1 0 when it is cancelable and 1 when it is not, so a
					// non-cancelable request never shows the bar.
					if (msg.arg1 == 0) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					break;
				case REFRESH:
					onRefresh();
					break;
				case SHOW_DIALOG:
					// Only one dialog at a time. The OK and cancel listeners and onResume clear
					// the flag.
					if (!showDialogFlag) {
						showDialogFlag = true;
						final DialogInfo di = (DialogInfo) msg.obj;
						// With no DialogInfo attached, arg1 picks a managed dialog, for example
						// INFO with the server's title and message.
						if (di != null) {
							new AlertDialog.Builder(BaseNativeActivity.this)
									.setIcon(android.R.drawable.ic_dialog_info)
									.setTitle(di.title)
									.setMessage(di.message)
									.setOnCancelListener(
											new DialogInterface.OnCancelListener() {

												@Override
												public void onCancel(
														DialogInterface dialog) {
													showDialogFlag = false;
												}
											})
									.setPositiveButton(android.R.string.ok,
											new Dialog.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													showDialogFlag = false;
												}
											}).show();
						} else {
							showDialog(msg.arg1);
						}
					}
					break;
				case REMOVE_PROGRESS:
					synchronized (BaseNativeActivity.this) {
						// Removing the pending SHOW_PROGRESS means a request that ends within its
						// 500 ms delay never shows the bar at all.
						if (activeThreadNum <= 0) {
							activeThreadNum = 0;
							BaseNativeActivity.this.mHandler
									.removeMessages(SHOW_PROGRESS);
							mProgressBar.setVisibility(View.INVISIBLE);
						}
					}
					break;
				case NETWORK_ERROR:
					if (!networkErrorFlag) {
						networkErrorFlag = true;
						// A server error dialog whose OK button finishes the activity.
						// networkErrorFlag is never cleared, so it appears at most once per
						// instance.
						new AlertDialog.Builder(BaseNativeActivity.this)
								.setIcon(android.R.drawable.ic_dialog_info)
								.setMessage(R.string.gl_servererror)
								.setPositiveButton(android.R.string.ok,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												finish();
											}
										}).show();
					}
					break;
				case REFRESH_LIST:
					onRefreshList();
					break;
				default:
					onHandleMessage(msg);
					break;
				}
			}
		}
	};

	/**
	 * Runs the command on the shared pool. Anything it does to views must go back through
	 * sendMessage.
	 */
	protected void doAsync(Runnable command) {
		mThreadPool.execute(command);
	}

	/**
	 * Asks for confirmation first and queues the command only when OK is pressed. Cancel drops it.
	 */
	protected void doAsync(final Runnable command, String title, String msg) {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info).setTitle(title)
				.setMessage(msg)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						mThreadPool.execute(command);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Returns a bitmap for a remote image, or a placeholder while it downloads. The filename
	 * argument is replaced by the MD5 of uri, so the same uri always maps to the same cache file.
	 * Call it on the UI thread, typically from onRefresh or list binding.
	 */
	protected Bitmap getBitmap(int type, String folder, String uri,
			String filename) {
		File file = null;
		filename = MD5Util.md5(uri);

		switch (type) {
		case DRAWABLE_PORTRAIT:
			file = new File(Config.FILE_PORTRAITS, filename);
			break;
		case DRAWABLE_ICON_GAME:
			file = new File(Config.FILE_ICONS_GAMES, filename);
			break;
		case DRAWABLE_ACHIEVEMENT:
			file = new File(Config.FILE_ACHIEVEMENTS, filename);
			break;
		case DRAWABLE_LEADERBOARD:
			file = new File(Config.FILE_LEADERBOARDS, filename);
			break;
		}

		Bitmap bitmap = null;
		// A cached file is decoded once and then served from bitmapMap.
		if (file.exists() && file.isFile()) {
			Map<String, Bitmap> bm = Collections
					.synchronizedMap(this.bitmapMap);
			String path = file.getAbsolutePath();
			if (!bm.containsKey(path)) {
				Bitmap b = null;
				try {
					b = BitmapFactory.decodeFile(path);
				} catch (OutOfMemoryError e) {
					LogDebugger.exception(e.getMessage());
				}
				// When decoding fails, for example on OutOfMemoryError, it asks for a GC, waits
				// 300 ms and returns the generic item placeholder. Nothing is cached, so the next
				// call tries the decode again.
				if (b == null) {
					System.gc();
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}
					return defaultBitmapMap.get(String
							.valueOf(R.drawable.gl_ic_item));
				} else {
					bm.put(path, b);
				}
			}
			bitmap = bm.get(path);
		} else {
			// No file yet, so it queues a download and returns the placeholder for this kind. The
			// Download sends REFRESH on success so the caller can ask again.
			switch (type) {
			case DRAWABLE_PORTRAIT:
				doAsync(new Download(file, uri));
				bitmap = defaultBitmapMap.get(String
						.valueOf(R.drawable.gl_ic_face));
				break;
			case DRAWABLE_ICON_GAME:
				doAsync(new Download(file, uri));
				bitmap = defaultBitmapMap.get(String
						.valueOf(R.drawable.gl_ic_game));
				break;
			case DRAWABLE_ACHIEVEMENT:
				doAsync(new Download(file, uri));
				bitmap = defaultBitmapMap.get(String
						.valueOf(R.drawable.gl_ic_achievement));
				break;
			case DRAWABLE_LEADERBOARD:
				doAsync(new Download(file, uri));
				bitmap = defaultBitmapMap.get(String
						.valueOf(R.drawable.gl_ic_leaderboard));
				break;
			default:
				bitmap = defaultBitmapMap.get(String
						.valueOf(R.drawable.gl_ic_item));
				break;
			}
		}

		return bitmap;
	}

	protected Drawable getResDrawable(int id) {
		return mResources.getDrawable(id);
	}

	protected String[] getStringArray(int id) {
		return mResources.getStringArray(id);
	}

	protected void handleFuncClick() {
	}

	/**
	 * Loads the layout named after the class. It lowercases the simple name, drops its last eight
	 * characters and adds the prefix gl_. For example FriendListActivity gives friendlist, then
	 * gl_friendlist. A simple name shorter than eight characters makes substring throw outside the
	 * try.
	 */
	protected void init() {
		LogDebugger.info("GameLive",
				"Class Name " + this.getClass().getSimpleName());
		mClassName = this.getClass().getSimpleName();
		int csl = mClassName.length();
		int cutLength = csl - 8;
		mLayoutResId = mResources.getIdentifier(
				"gl_"
						+ mClassName.toLowerCase(Locale.ENGLISH).substring(0,
								cutLength), "layout", mPackageName);
		try {
			setContentView(mLayoutResId);
		} catch (Exception e) {
			e.printStackTrace();
			LogDebugger.info("GameLive", "No Layout Resource!");
		}
	}

	/**
	 * True for 500 ms after lastPauseTime, which onStart and resetFreezeTime set.
	 */
	protected boolean isFreezed() {
		return System.currentTimeMillis() - lastPauseTime < 500l;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.func:
				handleFuncClick();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The first activity created fills these static fields, and later instances reuse them.
		if (mResources == null) {
			mResources = getResources();
			mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			mPackageName = getPackageName();
		}

		if (defaultBitmapMap == null) {
			defaultBitmapMap = new HashMap<String, Bitmap>(5);
			defaultBitmapMap.put(String.valueOf(R.drawable.gl_ic_item),
					BitmapFactory.decodeResource(this.getResources(),
							R.drawable.gl_ic_item));
			defaultBitmapMap.put(String.valueOf(R.drawable.gl_ic_game),
					BitmapFactory.decodeResource(this.getResources(),
							R.drawable.gl_ic_game));
			defaultBitmapMap.put(String.valueOf(R.drawable.gl_ic_achievement),
					BitmapFactory.decodeResource(this.getResources(),
							R.drawable.gl_ic_achievement));
			defaultBitmapMap.put(String.valueOf(R.drawable.gl_ic_leaderboard),
					BitmapFactory.decodeResource(this.getResources(),
							R.drawable.gl_ic_leaderboard));
			defaultBitmapMap.put(String.valueOf(R.drawable.gl_ic_face),
					BitmapFactory.decodeResource(this.getResources(),
							R.drawable.gl_ic_face));
		}

		// init must run before the progress bar is added, because setContentView replaces the
		// content and addContentView then layers the bar on top of it.
		init();

		mProgressBar = new ProgressBar(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		BaseNativeActivity.this.addContentView(mProgressBar, params);
		mProgressBar.setVisibility(View.INVISIBLE);

		// The layout must contain views with the ids back and func, because their listeners are
		// set without a null check.
		mBack = (ImageView) findViewById(R.id.back);
		mBack.setOnClickListener(mOnClickListener);
		mFunc = (ImageView) findViewById(R.id.func);
		mFunc.setOnClickListener(mOnClickListener);
		mLogo = (ImageView) findViewById(R.id.logo);
		mTitle = (TextView) findViewById(R.id.title);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case INFO:
			dialog = new AlertDialog.Builder(BaseNativeActivity.this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(mDialogTitle).setMessage(mDialogMessage)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							showDialogFlag = false;
						}
					})
					.setPositiveButton(android.R.string.ok,
							new Dialog.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									showDialogFlag = false;
								}
							}).create();
			break;
		case ERROR:
			dialog = new AlertDialog.Builder(BaseNativeActivity.this)
					.setIcon(getResDrawable(android.R.drawable.ic_dialog_alert))
					.setMessage(mError)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							showDialogFlag = false;
						}
					})
					.setPositiveButton(android.R.string.ok,
							new Dialog.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									showDialogFlag = false;
								}
							}).create();
			break;
		default:
			dialog = new AlertDialog.Builder(BaseNativeActivity.this)
					.setIcon(getResDrawable(android.R.drawable.ic_dialog_alert))
					.setTitle("No Such Dialog").setMessage("Oops")
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							showDialogFlag = false;
						}
					})
					.setPositiveButton(android.R.string.ok,
							new Dialog.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									showDialogFlag = false;
								}
							}).create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is shown only to a logged-in user, and its refresh item stays hidden.
		if (GamePlus.isLogin()) {
			getMenuInflater().inflate(R.menu.gl_main_menu, menu);
			MenuItem refresh = menu.findItem(R.id.menu_refresh);
			if (refresh != null) {
				refresh.setVisible(false);
			}
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only this instance's cache is recycled. The static placeholders stay alive for other
		// screens.
		for (Bitmap bitmap : bitmapMap.values()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmapMap.clear();
		destroyFlag = true;
		System.gc();
		LogDebugger.info("GameLive", "onDestroy " + mClassName);
	}

	protected void onHandleMessage(Message msg) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallows Back during the freeze window right after onStart.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.isFreezed()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onMenuOperate(int id) {
	}

	/**
	 * Every item goes through operate, so subclasses extend the menu through onMenuOperate.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		operate(item.getItemId());
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.runningFlag = false;
		LogDebugger.info("GameLive", "onPause " + mClassName);
	}

	protected void onPrepareData() {
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		removeDialog(id);
	}

	protected void onRefresh() {
	}

	protected void onRefreshList() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		showDialogFlag = false;
		runningFlag = true;
		downloadJobFlag = false;
		LogDebugger.info("GameLive", "onResume " + mClassName);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The screen finishes at once unless at least one of the game id, user id or session id is
		// set.
		if (GamePlus.getGameId() != null || GamePlus.getUserId() != null
				|| GamePlus.getUserSid() != null) {
			this.runningFlag = true;
			LogDebugger.info("GameLive", "onStart " + mClassName);
			// onPrepareData runs on the first start, and on every later start only if
			// setRePrepareData(true) was called.
			if (!prepareDataFlag) {
				onPrepareData();
				prepareDataFlag = true;
			} else {
				if (rePrepareData) {
					onPrepareData();
				}
			}
			lastPauseTime = System.currentTimeMillis();
			downloadJobFlag = false;
		} else {
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.runningFlag = false;
		LogDebugger.info("GameLive", "onStop " + mClassName);
	}

	/**
	 * Handles the shared menu items: settings and about open CommonWebActivity, charge opens the
	 * recharge UI and exit leaves GamePlus. Any other id goes to onMenuOperate.
	 */
	protected void operate(int id) {
		switch (id) {
		case R.id.menu_setting:
			Intent setting = new Intent(BaseNativeActivity.this,
					CommonWebActivity.class);
			setting.putExtra("uri",
					CommonOperation.getMainUri(BaseNativeActivity.this, "setting"));
			startActivity(setting);
			break;
		case R.id.menu_about:
			Intent about = new Intent(BaseNativeActivity.this,
					CommonWebActivity.class);
			about.putExtra("uri",
					CommonOperation.getMainUri(BaseNativeActivity.this, "about"));
			startActivity(about);
			break;
		case R.id.menu_charge:
			GLChargeUI.rechargeInCommunity(BaseNativeActivity.this);
			break;
		case R.id.menu_exit:
			CommonOperation.exitGamePlus(BaseNativeActivity.this);
			break;
		default:
			onMenuOperate(id);
			break;
		}
	}

	/**
	 * The message helpers below post to mHandler, so pool threads can use them to reach the UI
	 * thread.
	 */
	protected final void removeMessages(int what) {
		this.mHandler.removeMessages(what);
	}

	protected void resetFreezeTime() {
		lastPauseTime = System.currentTimeMillis();
	}

	protected final void sendMessage(int what) {
		mHandler.sendMessage(mHandler.obtainMessage(what));
	}

	protected final void sendMessage(int what, int arg1, int arg2) {
		mHandler.sendMessage(mHandler.obtainMessage(what, arg1, arg2));
	}

	protected final void sendMessage(int what, Object obj) {
		mHandler.sendMessage(mHandler.obtainMessage(what, obj));
	}

	protected final void sendMessageDelayed(int what, int arg1, int arg2,
			long delayMillis) {
		mHandler.sendMessageDelayed(
				mHandler.obtainMessage(what, arg1, arg2), delayMillis);
	}

	protected final void sendMessageDelayed(int what, long delayMillis) {
		mHandler.sendMessageDelayed(mHandler.obtainMessage(what), delayMillis);
	}

	protected void setRePrepareData(boolean rePrepareData) {
		this.rePrepareData = rePrepareData;
	}

	/**
	 * Title and message for a one-off SHOW_DIALOG passed as the message object.
	 */
	public class DialogInfo {
		public String title;
		public String message;

		public DialogInfo(String title, String message) {
			this.title = title;
			this.message = message;
		}
	}

	/**
	 * Downloads one image into the cache file and sends REFRESH when done. The download is skipped
	 * while the screen is not running, and failures are ignored.
	 */
	public class Download implements Runnable {

		private File file;
		private String uri;

		public Download(File file, String uri) {
			this.file = file;
			this.uri = uri;
		}

		@Override
		public void run() {
			if (runningFlag) {
				try {
					if (HttpConnecter.download(file, uri)) {
						if (runningFlag) {
							downloadJobFlag = true;
							sendMessage(REFRESH);
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Background HTTP call that expects a JSON object holding code, title and message. It keeps
	 * the progress overlay and activeThreadNum in step, and passes the parsed map to onSuccess or
	 * onFailure.
	 */
	public class Request implements Runnable {

		private String uri;
		private String method = "get";
		private ArrayList<NameValuePair> formparams = new ArrayList<NameValuePair>();
		private boolean cancelable;
		private long delayMillis;

		public Request(String uri) {
			this(uri, "get", null);
		}

		public Request(String uri, String method,
				ArrayList<NameValuePair> formparams) {
			this(uri, method, formparams, true);
		}

		public Request(String uri, String method,
				ArrayList<NameValuePair> formparams, boolean cancelable) {
			this(uri, method, formparams, cancelable, 0L);
		}

		public Request(String uri, String method,
				ArrayList<NameValuePair> formparams, boolean cancelable,
				long delayMillis) {
			this.uri = uri;
			this.method = method;
			this.formparams = formparams;
			this.cancelable = cancelable;
			this.delayMillis = delayMillis;
		}

		/**
		 * By default it shows the INFO dialog with the server's title and message, stored in
		 * mDialogTitle and mDialogMessage during run.
		 */
		protected void onFailure(Map<?, ?> dataMap) {
			sendMessage(SHOW_DIALOG, INFO, ERROR);
		}

		/**
		 * Runs on the pool thread, so overrides should post UI work through sendMessage.
		 */
		protected void onSuccess(Map<?, ?> dataMap) {
		}

		@Override
		public void run() {
			// A cancelable request shows the bar after 500 ms. Otherwise the message carries arg1
			// 1, which the handler ignores.
			if (runningFlag) {
				if (cancelable) {
					BaseNativeActivity.this.sendMessageDelayed(
							BaseNativeActivity.SHOW_PROGRESS, 500);
				} else {
					BaseNativeActivity.this.sendMessageDelayed(
							BaseNativeActivity.SHOW_PROGRESS, 1, 1, 100);
				}

				synchronized (BaseNativeActivity.this) {
					activeThreadNum++;
				}

				// The optional delay counts as in-flight time, so the overlay stays up through it.
				if (delayMillis > 0) {
					try {
						Thread.sleep(delayMillis);
					} catch (InterruptedException e) {
					}
				}
				String json = null;

				try {
					// Only the methods get and post are sent. Any other method leaves json null.
					if (method.equals("get")) {
						json = HttpConnecter.get(uri);
					} else if (method.equals("post")) {
						json = HttpConnecter.post(uri, formparams);
					}
				} catch (IOException e) {
					synchronized (BaseNativeActivity.this) {
						activeThreadNum--;
					}
					mError = getResources().getString(
							R.string.gl_networkerrorinfo);
					if (runningFlag) {
						sendMessage(BaseNativeActivity.SHOW_DIALOG, ERROR,
								ERROR);
					}
					BaseNativeActivity.this.sendMessage(REMOVE_PROGRESS);
					return;
				}
				if (json == null) {
					json = getResources().getString(R.string.gl_servererror);
					if (runningFlag) {
						sendMessage(NETWORK_ERROR);
						synchronized (BaseNativeActivity.this) {
							activeThreadNum--;
						}
						sendMessage(REMOVE_PROGRESS);
						return;
					}
				}

				// The body counts as JSON only if it starts with { and ends with }. Anything else
				// raises the server error dialog.
				if (json.startsWith("{") && json.endsWith("}")) {
					Map<?, ?> dataMap = JsonUtils.bindDataToModel(json);
					String code = (String) dataMap.get("code");
					mDialogTitle = (String) dataMap.get("title");
					mDialogMessage = (String) dataMap.get("message");
					// Success means the code starts with 100. For example 1000 or 1001 goes to
					// onSuccess, while 2001 goes to onFailure.
					if (code.startsWith("100")) {
						if (runningFlag) {
							onSuccess(dataMap);
						}
					} else {
						if (runningFlag) {
							onFailure(dataMap);
						}
					}
				} else {
					if (runningFlag) {
						sendMessage(NETWORK_ERROR);
					}
				}

				// The counter is decremented before REMOVE_PROGRESS is sent, so the handler sees
				// zero when this was the last request.
				synchronized (BaseNativeActivity.this) {
					activeThreadNum--;
				}

				sendMessage(REMOVE_PROGRESS);
			}
		}
	}
}
