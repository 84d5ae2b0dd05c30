/*
 * Tests GCM push handling under Robolectric. Every test starts from a fresh local-broadcast state.
 * The tests check four things: the welcome page starts the registration service, a token refresh
 * starts it again, an incoming RECEIVE broadcast becomes a notification, and an unreachable server
 * still signals completion. Robolectric only records started services, so each test takes the
 * recorded intent and runs that service by hand with buildIntentService or buildService.
 * Reflection reads the welcome page's private receiver and the LocalBroadcastManager's private
 * receiver map to prove what is registered.
 */
package com.sj.catalogviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.sj.catalogviewer.lib.GcmInstanceIDListenerService;
import com.sj.catalogviewer.lib.GcmRegistrationIntentService;
import com.sj.catalogviewer.lib.MyGcmListenerService;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.main.Activity_oWelcome_page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Job 15: GCM registration from the welcome page, token refresh, and a message shown as a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * JUnit builds a new instance per test, so this cast runs each time. Fields the tests set on
	 * it, such as google_project_id and gcm_token, are the ones the code under test reads.
	 */
	private final GlobalVariable app = (GlobalVariable) RuntimeEnvironment.getApplication();

	/**
	 * Each test is a new process with no local receivers; the support library's singleton would
	 * otherwise keep those of earlier tests (and the welcome page's null one when it has no
	 * google_project_id, which a broadcast then trips on).
	 */
	@Before
	public void freshLocalBroadcasts() throws Exception {
		AppRun.newProcess();
	}

	@Test
	public void startRegistersTheTokenWithTheServerAndTellsTheWelcomePage() throws Exception {
		// A non-empty project id lets the welcome page start registration;
		// noProjectIdStartsNoRegistration shows that the empty default starts none.
		app.google_project_id = "123456789012";
		// Fixing the secure id lets the registration sent to the server be matched on device_id
		// below.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		Activity welcome = AppRun.launch();
		// The page's own receiver is read by reflection; finding it in the manager's map proves
		// the page registered it.
		BroadcastReceiver pageReceiver = (BroadcastReceiver) field(welcome, "mRegistrationBroadcastReceiver");
		assertTrue(receivers().containsKey(pageReceiver));
		// Counting starts before the service runs, so only broadcasts caused by the registration
		// are counted.
		int[] broadcasts = listen();

		Intent started = nextStarted(GcmRegistrationIntentService.class);
		// handleIntent runs the service's work on the test thread, so its results can be checked
		// as soon as it returns.
		Robolectric.buildIntentService(GcmRegistrationIntentService.class, started).create().handleIntent();

		assertNotNull(app.gcm_token);
		// Both values must sit in the same registration record, not just appear somewhere on the
		// server.
		assertTrue(AppRun.server().registrations().stream().anyMatch(r -> app.gcm_token.equals(r.get("device_token"))
				&& "9774d56d682e549c".equals(r.get("device_id"))));
		// The default is false, so this passes only if true was actually stored.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
		// waitFor polls for up to 2000 ms; the exact count afterwards also rules out a second
		// broadcast.
		AppRun.waitFor(() -> broadcasts[0] > 0, 2000);
		assertEquals(1, broadcasts[0]);
		// The page still holds its registration after the broadcast has been delivered.
		assertTrue(receivers().containsKey(pageReceiver));
	}

	@Test
	public void tokenRefreshStartsTheRegistration() throws Exception {
		// Flags 0 and start id 1 are enough for the listener to start the registration service.
		Robolectric.buildService(GcmInstanceIDListenerService.class).create().startCommand(0, 1);
		assertNotNull(nextStarted(GcmRegistrationIntentService.class));
	}

	@Test
	public void messageFromPlayServicesIsPostedAsANotificationOpeningTheWelcomePage() throws Exception {
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "New pumps in stock")
				.putExtra("sound", "default").putExtra("from", "123456789012"));
		// The pause lets the broadcast reach its receiver, which is expected to start
		// MyGcmListenerService, before the queue is read.
		AppRun.settle(100);
		Intent started = nextStarted(MyGcmListenerService.class);
		// The service is run with the recorded intent, so the message and sound extras reach it.
		Robolectric.buildService(MyGcmListenerService.class, started).create().startCommand(0, 1);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals(app.getString(com.obsaRia.catalogviewer_plus.R.string.app_display_name),
				n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("New pumps in stock", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The saved intent shows where tapping the notification leads; it must be an activity
		// PendingIntent for the welcome page.
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertTrue(shadowOf(n.contentIntent).isActivity());
		assertEquals(Activity_oWelcome_page.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void unreachableServerStoresNotSentAndStillBroadcasts() throws Exception {
		app.google_project_id = "123456789012";
		AppRun.server();
		int[] broadcasts = listen();
		AppRun.offline(() -> Robolectric.buildIntentService(GcmRegistrationIntentService.class,
				new Intent(app, GcmRegistrationIntentService.class)).create().handleIntent());
		// The default is true here, so this passes only if false was actually stored.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", true));
		AppRun.waitFor(() -> broadcasts[0] > 0, 2000);
		assertEquals(1, broadcasts[0]);
	}

	@Test
	public void noProjectIdStartsNoRegistration() throws Exception {
		// With the default empty id, nothing below may start registration.
		assertEquals("", app.google_project_id);
		AppRun.launch();
		// getNextStartedService removes each intent it returns, so the loop drains every started
		// service until null.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			assertFalse(i.getComponent().getClassName().equals(GcmRegistrationIntentService.class.getName()));
		}
	}

	/** The next service intent started, which must name cls. */
	private Intent nextStarted(Class<?> cls) {
		// Each call takes the oldest recorded service start off the queue, so callers read starts
		// in order.
		Intent intent = shadowOf((Application) app).getNextStartedService();
		assertNotNull(intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Counts the "registrationComplete" local broadcasts from now on. */
	private int[] listen() {
		// A one-element array lets the anonymous receiver raise a count the test can still read
		// afterwards.
		int[] count = new int[1];
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				count[0]++;
			}
		}, new IntentFilter("registrationComplete"));
		return count;
	}

	@SuppressWarnings("unchecked")
	private Map<BroadcastReceiver, ?> receivers() throws Exception {
		// mReceivers is the manager's private map keyed by receiver; a receiver present there is
		// registered.
		return (Map<BroadcastReceiver, ?>) field(LocalBroadcastManager.getInstance(app), "mReceivers");
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the owner's exact class, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
