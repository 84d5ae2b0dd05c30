package com.sj.catalogviewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sj.catalogviewer.lib.ClientExitApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

	/** Starts the server replacement once per JVM and routes the app's http:// through it. */
	public static synchronized CatalogServer server() throws Exception {
		if (server == null) {
			server = CatalogServer.start(new File("stubs/catalog-server/data"));
			CatalogServer.useAsProxy(server.port());
			trapExit();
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

	/** Starts the launcher activity from the manifest, as a user opening the app does. */
	public static Activity launch() throws Exception {
		server();
		newProcess();
		// A device's shared storage always holds Android/obb, where the app keeps its files.
		new File(Environment.getExternalStorageDirectory(), "Android/obb").mkdirs();
		Context context = RuntimeEnvironment.getApplication();
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Opens the app and follows the welcome page to the first screen after it. */
	public static Activity launchToFirstScreen() throws Exception {
		Activity first = follow(launch(), 120000);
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
}
