package com.sj.catalogviewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.PullToRefresh_GridView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import catalogserver.CatalogServer;

/**
 * Runs the app under Robolectric as a user would: the content-server replacement behind the JVM's
 * http proxy, the launcher, the screens each tap starts, and a trap for System.exit.
 */
public final class AppRun {
	private static CatalogServer server;
	/** Status of the last System.exit the app asked for, or null. */
	public static volatile Integer exitStatus;

	private AppRun() {
	}

	/**
	 * Starts the server replacement once per sandbox and routes the app's http:// through it. A
	 * test class in another sandbox (AppStart's graphics mode) starts its own and takes the proxy.
	 */
	public static synchronized CatalogServer server() throws Exception {
		if (server == null) {
			server = CatalogServer.start();
			trapExit();
		}
		if (!"1".equals(System.getProperty("http.proxyPort"))) { // not inside offline()
			CatalogServer.useAsProxy(server.port());
		}
		return server;
	}

	/**
	 * The app's System.exit throws instead of ending the JVM (ClientExitApplication catches and logs
	 * it); the test runner's own exit goes through.
	 */
	private static void trapExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				if (!calledByApp()) {
					return;
				}
				exitStatus = status;
				throw new SecurityException("exit " + status);
			}
		});
	}

	private static boolean calledByApp() {
		for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
			if (frame.getClassName().startsWith("com.sj.catalogviewer.lib.")
					|| frame.getClassName().startsWith("com.sj.catalogviewer.ui.")) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper (and lets background threads work) until cond holds or time is up. */
	public static boolean waitFor(BooleanSupplier cond, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Lets queued work run for a while. */
	public static void settle(long millis) {
		waitFor(() -> false, millis);
	}

	/** Runs the main looper with the clock moving on, for delayed messages and animations. */
	public static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Runs the main looper's due tasks in short slices until cond holds, moving the clock on by
	 * frameMillis a slice as frames do (0: the clock stays). idle() (waitFor) returns only once a
	 * download's stream of redraws is over, and never lets a scroll that re-posts itself end.
	 */
	public static boolean pump(BooleanSupplier cond, long millis, long frameMillis) throws InterruptedException {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + millis;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(frameMillis));
			long slice = System.currentTimeMillis() + 20;
			while (!main.isIdle() && System.currentTimeMillis() < slice) {
				main.runOneTask();
			}
			Thread.sleep(5);
		}
		return true;
	}

	/** A step of a test that may throw. */
	public interface Step {
		void run() throws Exception;
	}

	/** Runs the step with the server out of reach (the JVM's http proxy on a closed port). */
	public static void offline(Step step) throws Exception {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			step.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/**
	 * Robolectric gives each test a new Application but keeps static fields: clear the singletons
	 * that hold activities and receivers, as a new process of the app starts without them.
	 */
	public static void newProcess() throws Exception {
		for (Class<?> owner : new Class<?>[] { ClientExitApplication.class, LocalBroadcastManager.class }) {
			for (String name : new String[] { "instance", "mInstance" }) {
				try {
					Field field = owner.getDeclaredField(name);
					field.setAccessible(true);
					field.set(null, null);
				} catch (NoSuchFieldException e) {
					// the other name
				}
			}
		}
	}

	/**
	 * Waits (up to a minute) until no other thread runs the app's code, as a new process starts
	 * without the work an earlier test's start left running: its downloads count up the static
	 * GlobalVariable.prdown that the next welcome page waits on.
	 */
	private static void awaitAppThreads() throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (appThreadRunning() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
	}

	private static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (thread.getKey() != Thread.currentThread()
						&& frame.getClassName().matches("com\\.sj\\.catalogviewer\\.\\w+\\..*")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Starts the launcher activity from the manifest, as a user opening the app does. */
	public static Activity launch() throws Exception {
		server();
		awaitAppThreads();
		newProcess();
		// A device's shared storage always holds Android/obb, where the app keeps its files.
		new File(Environment.getExternalStorageDirectory(), "Android/obb").mkdirs();
		// Robolectric loads its native SQLite and graphics on the thread that first uses them, and
		// loading them on one of the app's background threads can abort the JVM: load them here.
		SQLiteDatabase.create(null).close();
		File png = File.createTempFile("bitmap", ".png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		BitmapFactory.decodeFile(png.getPath());
		png.delete();
		// A user's taps put a phone in touch mode; Robolectric starts out of it.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		Context context = RuntimeEnvironment.getApplication();
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Opens the app and follows the welcome page to the first screen after it. */
	public static <T extends Activity> T launchToFirstScreen() throws Exception {
		T first = follow(launch(), 120000);
		settle(500);
		return first;
	}

	/** Starts the activity that an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the next activity the given one starts and starts it. */
	public static <T extends Activity> T follow(Activity from, long millis) throws ClassNotFoundException {
		final Intent[] next = new Intent[1];
		if (!waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, millis)) {
			throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
		}
		return start(next[0]);
	}

	/** The texts a user sees on the screen, in view order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** The first view in the tree of root (root included, depth first) that matches, or null. */
	public static View find(View root, Predicate<View> match) {
		if (match.test(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first text view in the tree of root that shows exactly this text, or null. */
	public static View findText(View root, String text) {
		return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	/** The first text view on the activity's screen that shows exactly this text, or null. */
	public static View findText(Activity activity, String text) {
		return findText(activity.getWindow().getDecorView(), text);
	}

	/** Taps the first text view in the tree of root that shows the text, and lets the tap work. */
	public static void tapText(View root, String text) {
		View view = findText(root, text);
		if (view == null) {
			throw new AssertionError("no \"" + text + "\" on screen");
		}
		view.performClick();
		settle(100);
	}

	/** The content of the popup window the app showed last (the title bar's "More" menu...). */
	public static ViewGroup popup() {
		return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The web view on the activity's screen. */
	public static WebView webView(Activity activity) {
		return (WebView) find(activity.getWindow().getDecorView(), v -> v instanceof WebView);
	}

	/** The grid inside the PullToRefresh_GridView with this id, once it has laid out rows (up to 2 s). */
	public static GridView grid(Activity activity, int id) {
		GridView grid = ((PullToRefresh_GridView) activity.findViewById(id)).getRefreshableView();
		waitFor(() -> grid.getChildCount() > 0, 2000);
		return grid;
	}
}
