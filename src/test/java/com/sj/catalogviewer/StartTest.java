/*
 * Drives the app from its launcher under Robolectric and checks the start-up path: the welcome
 * page, its loading percentages, the move to the Photos list, the fallbacks when the network or
 * the database is missing, and exit on Back. Activities are started and waited for through AppRun.
 * Results are read from the GlobalVariable application object, whose fields and shared preferences
 * carry over from one launch to the next within a test. Setting firstTimeINAPP before a relaunch
 * makes that start run as a start of a new process.
 */
package com.sj.catalogviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obsaRia.catalogviewer_plus.R;
import com.sj.catalogviewer.lib.LoadImageWay;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.main.Activity_oWelcome_page;
import com.sj.catalogviewer.ui.photo.Activity_Image_List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 1: the welcome page carries the app to the Photos list; Back exits. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherIsTheWelcomePageOfTheApplication() throws Exception {
		// AppRun.launch gives the activity the launcher intent opens. The asserts then fix both
		// its class and the class of the application object behind it.
		Activity welcome = AppRun.launch();
		assertTrue(welcome instanceof Activity_oWelcome_page);
		assertTrue(welcome.getApplication() instanceof GlobalVariable);
		assertNotNull(welcome.findViewById(R.id.welcome_progress_large));
		assertEquals("hyplas", ((GlobalVariable) welcome.getApplication()).COM_URL_CODE);
	}

	@Test
	public void startLoadsTheServerContentAndOpensThePhotosList() throws Exception {
		// Registered before the launch so that the watcher is already on the text view when the
		// first percentage is written.
		List<Integer> percents = loadingPercents();
		Activity list = AppRun.launchToFirstScreen();
		// The pictures' loading text starts at 0 % and reaches 100 %.
		assertEquals(percents.toString(), Integer.valueOf(0), percents.get(0));
		assertTrue(percents.toString(), percents.contains(100));
		GlobalVariable gv = (GlobalVariable) list.getApplication();
		assertTrue(list instanceof Activity_Image_List);
		assertEquals("0", list.getIntent().getStringExtra("PID"));
		assertEquals("88", gv.COM_ID);
		// The offline player's index.html must be unpacked under the OBB path by the end of the
		// start.
		assertTrue(new File(new LoadImageWay().getOBBPath(list) + "assets/www/offlineplayer/index.html").exists());
		// Video nodes arrive after the list shows, so this polls for up to 10 s instead of
		// checking at once.
		assertTrue(AppRun.waitFor(() -> !gv.nodeList_video.isEmpty(), 10000));
		assertTrue(AppRun.visibleTexts(list).contains("Pumps"));
	}

	@Test
	public void unreachableServerOrMissingDatabaseToastsThenGoesOnWithTheKeptContent() throws Exception {
		// The same application object serves every launch in this test, so flags and preferences
		// set on it reach the next start.
		GlobalVariable gv = (GlobalVariable) RuntimeEnvironment.getApplication();
		// A first start, with no app data yet: the content database bundled with the app.
		AppRun.offline(() -> {
			Activity list = AppRun.launchToFirstScreen();
			assertTrue(list instanceof Activity_Image_List);
			// The toast depends on the case. A first start with no data toasts "No Internet",
			// while later failures below toast "No internet connection". The bundled database
			// still supplies the three top categories.
			assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
			assertTrue(AppRun.visibleTexts(list).containsAll(Arrays.asList("Pumps", "Valves", "Dealer corner")));
		});
		// Cleared so that the next toast assertion cannot match the toast left by the first
		// offline start.
		ShadowToast.reset();
		gv.firstTimeINAPP = true; // as when the app's process starts again
		// An online start in between loads server content, so the second offline start has kept
		// data to fall back on.
		AppRun.launchToFirstScreen();
		// Set again so the offline launch also runs as a process start.
		gv.firstTimeINAPP = true;
		AppRun.offline(() -> {
			Activity list = AppRun.launchToFirstScreen();
			assertTrue(list instanceof Activity_Image_List);
			assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
			assertTrue(AppRun.visibleTexts(list).contains("Pumps"));
		});
		// A saved language the server has no database for: it answers 404.
		gv.firstTimeINAPP = true;
		ShadowToast.reset();
		// Written with commit so the value is stored before the launch reads it. The 404 path must
		// end like the offline one: the same toast and the Photos list.
		gv.getSharedPreferences("my_data", 0).edit().putString("LANG_CODE", "fr").commit();
		Activity list = AppRun.launchToFirstScreen();
		assertTrue(list instanceof Activity_Image_List);
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPictureCutOffMidwayIsNotKeptAndLoadsOnTheNextStart() throws Exception {
		// The server breaks off the response for the name ending "-p304.jpg". The finally block
		// clears this so the relaunch below gets whole files even if the launch throws.
		AppRun.server().cutMidway("-p304.jpg");
		Activity list;
		try {
			list = AppRun.launchToFirstScreen();
		} finally {
			AppRun.server().cutMidway(null);
		}
		GlobalVariable gv = (GlobalVariable) list.getApplication();
		File picture = new File(gv.download_PATH_image + "img_304.jpg");
		// The broken picture is not kept under its img_ name, while picture 305 is, so one failed
		// file does not stop the rest.
		assertFalse(picture.exists());
		assertTrue(new File(gv.download_PATH_image + "img_305.jpg").exists());
		gv.firstTimeINAPP = true; // as when the app's process starts again
		// On this start the missing picture is fetched again.
		AppRun.launchToFirstScreen();
		assertTrue(picture.exists());
	}

	@Test
	public void backOnTheWelcomePageEndsTheApp() throws Exception {
		Activity welcome = AppRun.launch();
		// Cleared first so the assertion sees the status from this Back press and not one left
		// from an earlier test.
		AppRun.exitStatus = null;
		// onKeyDown is called directly, so the page's own Back handling is what runs.
		welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(welcome.isFinishing());
		assertEquals(Integer.valueOf(0), AppRun.exitStatus);
	}

	/** The percentages the next welcome page's loading text shows (its work starts in onResume). */
	private static List<Integer> loadingPercents() {
		// Filled as the text changes; the caller reads it only after launchToFirstScreen returns.
		List<Integer> percents = new ArrayList<Integer>();
		TextWatcher watcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Only a text that is exactly "Loading N%" counts. For example, "Loading 45%" adds
				// 45, and any other text on the view is ignored.
				Matcher m = Pattern.compile("Loading (\\d+)%").matcher(s);
				if (m.matches()) {
					percents.add(Integer.valueOf(m.group(1)));
				}
			}
		};
		// The callbacks stay registered on the application for the rest of the test, so every
		// welcome page started later in it also feeds this list.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityStarted(Activity activity) {
				// Attached when the activity starts, because by then its view is inflated and the
				// loading has not begun.
				if (activity instanceof Activity_oWelcome_page) {
					((TextView) activity.findViewById(R.id.welcome_progress_text)).addTextChangedListener(watcher);
				}
			}

			public void onActivityCreated(Activity activity, Bundle state) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}

			public void onActivityDestroyed(Activity activity) {
			}
		});
		return percents;
	}
}
