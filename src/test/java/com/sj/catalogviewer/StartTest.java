package com.sj.catalogviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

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
import java.util.Arrays;

/** Job 1: the welcome page carries the app to the Photos list; Back exits. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherIsTheWelcomePageOfTheApplication() throws Exception {
		Activity welcome = AppRun.launch();
		assertTrue(welcome instanceof Activity_oWelcome_page);
		assertTrue(welcome.getApplication() instanceof GlobalVariable);
		assertNotNull(welcome.findViewById(R.id.welcome_progress_large));
		assertEquals("hyplas", ((GlobalVariable) welcome.getApplication()).COM_URL_CODE);
	}

	@Test
	public void startLoadsTheServerContentAndOpensThePhotosList() throws Exception {
		Activity list = AppRun.launchToFirstScreen();
		GlobalVariable gv = (GlobalVariable) list.getApplication();
		assertTrue(list instanceof Activity_Image_List);
		assertEquals("0", list.getIntent().getStringExtra("PID"));
		assertEquals("88", gv.COM_ID);
		assertTrue(new File(new LoadImageWay().getOBBPath(list) + "assets/www/offlineplayer/index.html").exists());
		assertTrue(AppRun.waitFor(() -> !gv.nodeList_video.isEmpty(), 10000));
		assertTrue(AppRun.visibleTexts(list).contains("Pumps"));
	}

	@Test
	public void unreachableServerOrMissingDatabaseToastsThenGoesOnWithTheKeptContent() throws Exception {
		GlobalVariable gv = (GlobalVariable) RuntimeEnvironment.getApplication();
		// A first start, with no app data yet: the content database bundled with the app.
		AppRun.offline(() -> {
			Activity list = AppRun.launchToFirstScreen();
			assertTrue(list instanceof Activity_Image_List);
			assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
			assertTrue(AppRun.visibleTexts(list).containsAll(Arrays.asList("Pumps", "Valves", "Dealer corner")));
		});
		ShadowToast.reset();
		gv.firstTimeINAPP = true; // as when the app's process starts again
		AppRun.launchToFirstScreen();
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
		gv.getSharedPreferences("my_data", 0).edit().putString("LANG_CODE", "fr").commit();
		Activity list = AppRun.launchToFirstScreen();
		assertTrue(list instanceof Activity_Image_List);
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOnTheWelcomePageEndsTheApp() throws Exception {
		Activity welcome = AppRun.launch();
		AppRun.exitStatus = null;
		welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(welcome.isFinishing());
		assertEquals(Integer.valueOf(0), AppRun.exitStatus);
	}
}
