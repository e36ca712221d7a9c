package com.nornetia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/**
 * The host's part, shared by the launcher and the tests: starts activities and services as the
 * system would when the app asks for them, delivers results, lets time pass and finds views by
 * their R.id names.
 */
public class Host {
	private static class Entry {
		ActivityController<? extends Activity> controller;
		Entry parent;
		Intent request;
		int requestCode = -1;
	}

	private final Deque<Entry> stack = new ArrayDeque<Entry>();
	private final Application app = RuntimeEnvironment.getApplication();
	private int toasts;
	private final long uptimeAtStart = SystemClock.uptimeMillis();
	/** What the app asked other apps to do (an installer, a browser), latest last. */
	public final List<Intent> outside = new java.util.ArrayList<Intent>();

	public Host() {
		// a long track: looping a short one makes Robolectric reschedule playback events at one instant
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// ActivityGroup children start through ActivityThread.startActivityNow, whose SDK sandbox
		// check needs a system context Robolectric lacks
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		// a last known fix, from host.location=LAT,LNG (default: People's Square of the stand-in's data)
		String[] at = System.getProperty("host.location", "31.2304,121.4737").split(",");
		for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
			Location fix = new Location(provider);
			fix.setLatitude(Double.parseDouble(at[0]));
			fix.setLongitude(Double.parseDouble(at[1]));
			fix.setTime(System.currentTimeMillis());
			shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(provider, fix);
		}
	}

	/** The device's address book, empty. */
	public static class AddressBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Starts the manifest's launcher activity, or the named class with String extras key=value. */
	public Activity start(String className, String... extras) throws Exception {
		Intent intent;
		if (className == null) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(app.getPackageName());
			ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
			intent = main.setClassName(app, info.activityInfo.name);
		} else {
			intent = new Intent().setClassName(app, className);
		}
		for (String extra : extras) {
			int eq = extra.indexOf('=');
			intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
		}
		launch(intent, null, -1);
		settle();
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().controller.get();
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent, Entry parent, int requestCode) throws Exception {
		Entry e = new Entry();
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
				intent.getComponent().getClassName(), true, getClass().getClassLoader());
		// FLAG_ACTIVITY_CLEAR_TOP: an instance already in the task finishes with all above it (standard launch mode)
		for (Entry o : stack) {
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && o.request.getComponent().equals(intent.getComponent())) {
				for (Entry c : stack) {
					c.controller.get().finish();
					if (c == o) {
						break;
					}
				}
				break;
			}
		}
		if (!stack.isEmpty()) {
			stack.peek().controller.pause().stop();
		}
		e.parent = parent;
		e.request = intent;
		e.requestCode = requestCode;
		if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation
				== android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			RuntimeEnvironment.setQualifiers("+land");
		}
		e.controller = Robolectric.buildActivity(cls, intent);
		stack.push(e);
		e.controller.setup();
	}

	/** Runs what is due on the main thread and does what the app asked of the system meanwhile. */
	public void settle() throws Exception {
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			ShadowActivity.IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
			if (next != null) {
				Intent intent = next.intent;
				if (intent.getComponent() == null) {
					ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
					if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
						System.out.println("intent for another app: " + intent.toUri(0));
						outside.add(intent);
						continue;
					}
					intent.setComponent(new ComponentName(app, info.activityInfo.name));
				}
				launch(intent, stack.peek(), next.requestCode);
				continue;
			}
			alarms();
			if (download()) {
				continue;
			}
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null) {
				startService(service);
				continue;
			}
			if (!finishOne()) {
				return;
			}
		}
	}

	/** Alarms go off as the clock passes them; a repeating one is set again. */
	private void alarms() throws Exception {
		AlarmManager manager = app.getSystemService(AlarmManager.class);
		// the app's wall clock is the real one (the device clock starts at it: HostApplication); the
		// time waited on the looper's clock comes on top
		long wallNow = System.currentTimeMillis() + SystemClock.uptimeMillis() - uptimeAtStart;
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(manager).getScheduledAlarms()) {
			boolean wall = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
			if (a.operation == null || a.triggerAtTime > (wall ? wallNow : SystemClock.elapsedRealtime())) {
				continue;
			}
			manager.cancel(a.operation);
			if (a.interval > 0) {
				manager.setRepeating(a.type, a.triggerAtTime + a.interval, a.interval, a.operation);
			}
			a.operation.send();
		}
	}

	/** The download manager fetches a new request into its destination and tells the app it is done. */
	private boolean download() {
		ShadowDownloadManager manager = shadowOf(app.getSystemService(DownloadManager.class));
		for (long id = 0; id < manager.getRequestCount(); id++) {
			ShadowDownloadManager.ShadowRequest r = shadowOf(manager.getRequest(id));
			if (r.getStatus() == DownloadManager.STATUS_SUCCESSFUL || r.getStatus() == DownloadManager.STATUS_FAILED) {
				continue;
			}
			r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
			try (java.io.InputStream in = new java.net.URL(r.getUri().toString()).openConnection(java.net.Proxy.NO_PROXY).getInputStream()) {
				java.nio.file.Path to = java.nio.file.Paths.get(r.getDestination().getPath());
				java.nio.file.Files.createDirectories(to.getParent());
				r.setBytesSoFar(java.nio.file.Files.copy(in, to, java.nio.file.StandardCopyOption.REPLACE_EXISTING));
			} catch (java.io.IOException e) {
				r.setStatus(DownloadManager.STATUS_FAILED);
			}
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) throws Exception {
		if (intent.getComponent() == null) {
			return;
		}
		Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(
				intent.getComponent().getClassName(), true, getClass().getClassLoader());
		Robolectric.buildService(cls, intent).create().startCommand(0, 1);
	}

	private boolean finishOne() {
		for (Iterator<Entry> it = stack.iterator(); it.hasNext();) {
			Entry e = it.next();
			Activity a = e.controller.get();
			if (!a.isFinishing()) {
				continue;
			}
			boolean wasTop = e == stack.peek();
			it.remove();
			if (wasTop && a.isResumed()) {
				e.controller.pause().stop();
			}
			e.controller.destroy();
			if (e.requestCode >= 0 && e.parent != null && stack.contains(e.parent)) {
				shadowOf(e.parent.controller.get()).receiveResult(e.request,
						shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
			}
			if (wasTop && !stack.isEmpty() && !top().isFinishing()) { // the app may be finishing them all
				stack.peek().controller.restart().resume();
			}
			return true;
		}
		return false;
	}

	/** Lets ms pass for the app: the main looper's clock moves on and pool threads finish requests. */
	public void waitFor(long ms) throws Exception {
		long done = 0;
		do {
			long step = Math.min(done < 2000 ? 50 : 250, ms - done);
			ShadowLooper.idleMainLooper(step, java.util.concurrent.TimeUnit.MILLISECONDS);
			done += step;
			quiet();
			if (top() instanceof com.nornetia.game.framework.impl.AndroidGame || scene() != null
					|| top() instanceof com.nornetia.gameplus.framework.BaseNativeActivity) {
				// a game's loop or the fight scene runs on its own thread in real time; GamePlus screens time Back on the wall clock
				Thread.sleep(step);
			}
			settle();
		} while (done < ms);
	}

	/** Waits (real time, at most 10 s) until no thread of the app is inside a network call. */
	private void quiet() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && busy()) {
			Thread.sleep(5);
		}
	}

	/**
	 * A thread of the app's code (not the stand-in server's) inside a network call, a request
	 * waiting out its delay before it is sent, or a GamePlus request handing on its answer.
	 */
	private static boolean busy() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			boolean app = false;
			boolean net = false;
			for (StackTraceElement f : t.getValue()) {
				String c = f.getClassName();
				app |= c.startsWith("com.nornetia.") && !c.startsWith("com.nornetia.stub.");
				net |= c.startsWith("com.nornetia.app.BaseActivity$Request") || c.startsWith("org.apache.http.")
						|| c.equals("com.nornetia.gameplus.api.impl.network.GLRequest")
						|| c.startsWith("java.net.") || c.startsWith("sun.nio.ch.");
			}
			if (app && net && t.getKey() != Thread.currentThread()) {
				return true;
			}
		}
		return false;
	}

	/** The showing dialog on top; one whose activity is finishing or gone has gone with it. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			android.content.Context c = shown.get(i).getContext();
			while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
				c = ((android.content.ContextWrapper) c).getBaseContext();
			}
			if (shown.get(i).isShowing() && !(c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed()))) {
				return shown.get(i);
			}
		}
		return null;
	}

	public View find(String name) {
		int id = name.startsWith("android:")
				? app.getResources().getIdentifier(name.substring(8), "id", "android")
				: app.getResources().getIdentifier(name, "id", app.getPackageName());
		Dialog d = dialog();
		View v = d != null && d.getWindow() != null ? search(d.getWindow().getDecorView(), id) : null;
		if (v == null && top() != null) {
			v = search(top().getWindow().getDecorView(), id);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view " + name);
		}
		return v;
	}

	/**
	 * findViewById that also looks into the windows an ActivityGroup nests in its own, and prefers
	 * a shown view (a list's hidden row button, a hidden tab) to a hidden one of the same id.
	 */
	private static View search(View root, int id) {
		View shown = search(root, id, true);
		return shown != null ? shown : search(root, id, false);
	}

	private static View search(View v, int id, boolean shownOnly) {
		if (shownOnly && v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof android.widget.ListView) { // headers and footers not laid out yet
			View row = v.findViewById(id);
			if (row != null && (!shownOnly || row.getVisibility() == View.VISIBLE)) {
				return row;
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = search(((ViewGroup) v).getChildAt(i), id, shownOnly);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public void tap(String name) throws Exception {
		find(name).performClick();
		settle();
	}

	public void item(String name, int row) throws Exception {
		AdapterView<?> list = (AdapterView<?>) find(name);
		View child = list.getAdapter().getView(row, null, list);
		list.performItemClick(child, row, list.getAdapter().getItemId(row));
		settle();
	}

	public void type(String name, String text) {
		((TextView) find(name)).setText(text);
	}

	public void menu(String name) throws Exception {
		shadowOf(top()).clickMenuItem(app.getResources().getIdentifier(name, "id", app.getPackageName()));
		settle();
	}

	public void dialogButton(String which) throws Exception {
		int button = which.equals("positive") ? AlertDialog.BUTTON_POSITIVE
				: which.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
		((AlertDialog) dialog()).getButton(button).performClick();
		settle();
	}

	public void back() throws Exception {
		Dialog d = dialog();
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (d != null) {
				d.dispatchKeyEvent(key);
			} else {
				top().dispatchKeyEvent(key);
			}
		}
		settle();
	}

	public void touch(int x, int y) throws Exception {
		View content = ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** The latest toast shown since the last call, or null. */
	public String newToast() {
		if (ShadowToast.shownToastCount() == toasts) {
			return null;
		}
		toasts = ShadowToast.shownToastCount();
		return ShadowToast.getTextOfLatestToast();
	}

	/** What a user sees: the foreground screen, a dialog, a new toast and the visible views. */
	public String describe() {
		StringBuilder out = new StringBuilder();
		out.append("activity: ").append(top() == null ? "none" : top().getClass().getName()).append('\n');
		Dialog d = dialog();
		if (d != null) {
			out.append("dialog: ").append(d.getClass().getName());
			if (d instanceof AlertDialog) {
				org.robolectric.shadows.ShadowAlertDialog s = shadowOf((AlertDialog) d);
				out.append(" title=\"").append(s.getTitle()).append("\" message=\"").append(s.getMessage()).append('"');
				for (int b : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
					View button = ((AlertDialog) d).getButton(b);
					if (button != null && button.isShown()) {
						out.append(" [").append(((TextView) button).getText()).append(']');
					}
				}
			}
			out.append('\n');
			views(d.getWindow().getDecorView(), 1, out);
		}
		String toast = newToast();
		if (toast != null) {
			out.append("toast: ").append(toast).append('\n');
		}
		for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
			out.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" - ")
					.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
		ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
		for (long id = 0; id < downloads.getRequestCount(); id++) {
			ShadowDownloadManager.ShadowRequest r = shadowOf(downloads.getRequest(id));
			out.append("download: ").append(r.getTitle()).append(" from ").append(r.getUri()).append(r.getStatus()
					== DownloadManager.STATUS_SUCCESSFUL ? " done, " + r.getBytesSoFar() + " bytes\n" : " failed\n");
		}
		if (top() != null) {
			views(top().getWindow().getDecorView(), 1, out);
			if (top() instanceof com.nornetia.game.framework.impl.AndroidGame) {
				screen(((com.nornetia.game.framework.impl.AndroidGame) top()).getCurrentScreen(), out);
			}
			com.nornetia.SceneMain scene = scene();
			if (scene != null) {
				int round = ReflectionHelpers.getField(scene, "mCurrentRound");
				out.append(" scene: round ").append(round + 1).append(" of ").append(com.nornetia.heaton.config.Config.mRounds.size())
						.append(scene.isOver == 2 ? ", over" : "").append('\n');
			}
		}
		return out.toString();
	}

	private void views(View v, int depth, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = null;
		if (v.getId() > 0) {
			try {
				name = app.getResources().getResourceEntryName(v.getId());
				if ("android".equals(app.getResources().getResourcePackageName(v.getId()))) {
					name = "android:" + name;
				}
			} catch (RuntimeException e) {
				name = null;
			}
		}
		CharSequence text = v instanceof TextView ? ((TextView) v).getText()
				: v instanceof android.webkit.WebView ? shadowOf((android.webkit.WebView) v).getLastLoadedUrl() : null;
		boolean shown = (name != null && !name.startsWith("android:")) || (text != null && text.length() > 0)
				|| "android:title".equals(name) || "android:list".equals(name)
				|| v instanceof android.widget.CompoundButton;
		if (shown) {
			for (int i = 0; i < depth; i++) {
				out.append(' ');
			}
			out.append(name == null ? "-" : name).append(' ').append(v.getClass().getSimpleName());
			if (text != null) {
				out.append(" \"").append(text).append('"');
			}
			if (v instanceof AdapterView) {
				out.append(" rows=").append(((AdapterView<?>) v).getCount());
			}
			if (v instanceof android.widget.CompoundButton) {
				out.append(((android.widget.CompoundButton) v).isChecked() ? " [x]" : " [ ]");
			}
			out.append('\n');
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView && ((AdapterView<?>) v).getCount() > 20)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				views(g.getChildAt(i), depth + (shown ? 1 : 0), out);
			}
		}
	}

	/** A drawn game's current screen: its class and its plain fields (state, score, rows). */
	private static void screen(Object screen, StringBuilder out) {
		out.append(" screen: ").append(screen.getClass().getSimpleName());
		for (java.lang.reflect.Field f : screen.getClass().getDeclaredFields()) {
			try {
				f.setAccessible(true);
				Object v = f.get(screen);
				v = v instanceof Object[] ? java.util.Arrays.toString((Object[]) v) : v;
				if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && (v instanceof String
						|| v instanceof Number || v instanceof Boolean || v instanceof Enum)) {
					out.append(' ').append(f.getName()).append('=').append(v);
				}
			} catch (ReflectiveOperationException e) {
			}
		}
		if (screen.getClass().getName().startsWith("com.nornetia.runner.")) {
			out.append(" sound=").append(com.nornetia.runner.Settings.soundEnabled).append(" music=")
					.append(com.nornetia.runner.Assets.backgroundMusic != null && com.nornetia.runner.Assets.backgroundMusic.isPlaying());
		}
		out.append('\n');
	}

	/** The fight scene the top screen plays, or null. */
	private com.nornetia.SceneMain scene() {
		View view = top() == null ? null : search(top().getWindow().getDecorView(), com.nornetia.heaton.R.id.game_view);
		return view == null ? null : ReflectionHelpers.getField(view, "mScene");
	}

	/** What the page's script does: calls gameplus.METHOD(arg) on what the top screen's WebView registered so. */
	public void js(String method, String arg) throws Exception {
		Object gameplus = shadowOf((android.webkit.WebView) find("gl_webview")).getJavascriptInterface("gameplus");
		for (java.lang.reflect.Method m : gameplus.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == (arg == null ? 0 : 1)) {
				m.invoke(gameplus, arg == null ? new Object[0] : new Object[] {arg});
				settle();
				return;
			}
		}
		throw new IllegalArgumentException("no method " + method);
	}

	/** A fling on the top screen from (x1, y1) to (x2, y2). */
	public void swipe(int x1, int y1, int x2, int y2) throws Exception {
		long t = SystemClock.uptimeMillis();
		top().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		top().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		top().dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
		settle();
	}

	/** Every activity still open, top first. */
	public List<Activity> activities() {
		List<Activity> all = new java.util.ArrayList<Activity>();
		for (Entry e : stack) {
			all.add(e.controller.get());
		}
		return all;
	}
}
