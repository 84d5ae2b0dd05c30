/*
 * Runs the video screens from a normal app start. It covers the Video tab's category grid, a
 * category's grid of videos, per-row download with progress, cancel and restart from the row's
 * button, and the player screen. Helpers reach each row's views by ID, and shows reads a button's
 * background resource to tell which state the row is in. Downloads and loading finish later than
 * the taps that start them, so assertions poll with AppRun.pump or move the clock with later and
 * settle instead of checking at once. Files live in GlobalVariable.download_PATH_video under the
 * video's name, and a partial one ends in ".mp4t".
 */
package com.sj.catalogviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.obsaRia.catalogviewer_plus.R;
import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.MyProgressBar;
import com.sj.catalogviewer.lib.PullToRefresh_GridView;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.main.Activity_Login_Dialog;
import com.sj.catalogviewer.ui.video.Activity_Video_List;
import com.sj.catalogviewer.ui.video.Activity_Video_Play;
import com.sj.catalogviewer.ui.video.Activity_Video_Single;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

/**
 * Videos, run from the app's start: the Video tab's categories, a category's videos with download
 * (the server replacement sends each 200 KB video over about four seconds), cancel and play, the
 * player, and the download states a row's button rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

	/**
	 * The size of each video the server sends; a file of exactly this length shows that the whole
	 * stream was written.
	 */
	private static final int VIDEO_SIZE = 200 * 1024;
	/**
	 * The stream address of the second Product video, handed to the player when that video is not
	 * on disk.
	 */
	private static final String URL_402 = "http://video.catalog.example/video/v402.mp4";

	@Test
	public void videoTabListsCategoriesAndACategoryShowsItsVideos() throws Exception {
		Activity_Video_List list = openVideoTab();
		assertTrue(AppRun.visibleTexts(list).containsAll(Arrays.asList("Videos", "Product videos", "Partner videos")));

		// Position 0 is the Product videos tile, category 21.
		Activity_Video_Single single = openCategory(list, 0);
		assertEquals("21", single.getIntent().getStringExtra("CATEGORYID"));
		assertTrue(AppRun.visibleTexts(single).containsAll(Arrays.asList("Product videos",
				"Pump installation guide", "Step by step mounting of a centrifugal pump.",
				"Valve maintenance tips", "Cleaning and replacing the valve seat.")));
		// The whole title shows in the room left of the title bar's buttons.
		TextView title = (TextView) single.findViewById(R.id.title_bar_b_area_name);
		assertTrue(title.getRight() <= single.findViewById(R.id.title_bar_b_Search).getLeft());
		assertEquals(0, title.getLayout().getEllipsisCount(0));
		for (int i = 0; i < 2; i++) {
			// Both rows start not downloaded: the download image shows, and the bar is hidden but
			// keeps its space.
			assertTrue(shows(button(single, i), R.drawable.download_background));
			assertEquals(View.INVISIBLE, bar(single, i).getVisibility());
		}

		// Back on the list, the snapshot of the category's page slides away and ends hidden.
		shadowOf(list).receiveResult(single.getIntent(), Activity.RESULT_OK, new Intent());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
		AppRun.later(1000);
		assertFalse(list.findViewById(R.id.video_list_copyback).isShown());
	}

	@Test
	public void lockedCategoryAsksForThePasswordAndOpensOnceUnlocked() throws Exception {
		Activity_Video_List list = openVideoTab();
		// An unlocked category whose ID ends in 25 unlocks nothing else.
		((GlobalVariable) list.getApplication()).LockCatalogString = "125,";
		tapCategory(list, 1);
		Intent ask = shadowOf(list).getNextStartedActivity();
		assertEquals(Activity_Login_Dialog.class.getName(), ask.getComponent().getClassName());
		assertTrue(ask.getBooleanExtra("ASKPASS", false));
		assertEquals("25", ask.getStringExtra("CATEGORY_ID"));
		assertEquals("88", ask.getStringExtra("COM_ID"));

		Activity_Login_Dialog dialog = AppRun.start(ask);
		((EditText) dialog.findViewById(R.id.activity_login_dialog_editaccount)).setText("dealer");
		((EditText) dialog.findViewById(R.id.activity_login_dialog_editpassword)).setText("dealer123");
		dialog.findViewById(R.id.activity_login_dialog_ok_text).performClick();
		// The dialog's result is never delivered to the list, so the direct open on the next tap
		// shows the unlock was stored on the application.
		assertTrue(AppRun.waitFor(dialog::isFinishing, 10000));

		tapCategory(list, 1);
		Activity_Video_Single single = AppRun.follow(list, 5000);
		assertEquals("25", single.getIntent().getStringExtra("CATEGORYID"));
		assertEquals("Partner videos", ((TextView) single.findViewById(R.id.title_bar_b_area_name)).getText().toString());

		// Swiped to its sibling, the empty page shows Product videos, one downloaded earlier.
		write(video(single, "v401.mp4"), 1000);
		swipe(single, 600);
		assertEquals("Product videos", ((TextView) single.findViewById(R.id.title_bar_b_area_name)).getText().toString());
		assertTrue(AppRun.pump(() -> rows(single).getChildCount() == 2, 5000, 0));
		// A downloaded row drops its button entirely with GONE, not INVISIBLE.
		assertEquals(View.GONE, button(single, 0).getVisibility());
	}

	@Test
	public void downloadRunsTheBarToTheEndThenThePictureTapPlaysTheFile() throws Exception {
		Activity_Video_Single single = openCategory(openVideoTab(), 0);
		button(single, 0).performClick();
		assertTrue(AppRun.pump(() -> bar(single, 0).getVisibility() == View.VISIBLE, 5000, 0));
		// While the download runs, the same button shows the cancel image.
		assertTrue(shows(button(single, 0), R.drawable.cancel_background));

		File file = video(single, "v401.mp4");
		// Up to 15 s is allowed for the full download, and the length check shows it was saved
		// under its final name.
		assertTrue(AppRun.pump(() -> bar(single, 0).getProgress() == 100, 15000, 0));
		assertEquals(VIDEO_SIZE, file.length());
		// At the end the text is just "100 %", without the time-left part shown midway.
		assertEquals("100 %", text(single, 0, R.id.titletext_video_single_downtime));
		assertEquals(View.GONE, button(single, 0).getVisibility());
		AppRun.later(1100);
		assertEquals(View.INVISIBLE, bar(single, 0).getVisibility()); // the finished bar goes a second later

		// A downloaded row's picture plays the local file: ONLINEREAD is false and the path is
		// passed on unchanged to the VideoView.
		row(single, 0).findViewById(R.id.item_video_single_Image).performClick();
		Intent play = shadowOf(single).getNextStartedActivity();
		assertFalse(play.getBooleanExtra("ONLINEREAD", true));
		assertEquals(file.getPath(), play.getStringExtra("DOWNFILENAME"));
		Activity_Video_Play player = AppRun.start(play);
		assertEquals(file.getPath(), videoView(player).getVideoURIString());
	}

	@Test
	public void cancelMidwayLeavesNoFileAndTheVideoCanBeDownloadedAgain() throws Exception {
		Activity_Video_Single single = openCategory(openVideoTab(), 0);
		button(single, 1).performClick();
		// Waits for a point strictly between 0 and 100 so that the tap below cancels a download
		// still running.
		assertTrue(AppRun.pump(() -> bar(single, 1).getVisibility() == View.VISIBLE && bar(single, 1).getProgress() > 0
				&& bar(single, 1).getProgress() < 100, 10000, 0));
		// Midway the text reads like "37 % , 3 sec left ", and the regex needs those spaces
		// exactly.
		assertTrue(text(single, 1, R.id.titletext_video_single_downtime).matches("\\d+ % , \\d+ sec left "));

		button(single, 1).performClick();
		File file = video(single, "v402.mp4");
		File part = video(single, "v402.mp4t");
		// Cancel removes the partial ".mp4t" file and hides the bar, and no file under the final
		// name is left.
		assertTrue(AppRun.pump(() -> !part.exists() && bar(single, 1).getVisibility() == View.INVISIBLE, 5000, 0));
		assertFalse(file.exists());
		assertTrue(shows(button(single, 1), R.drawable.download_background));

		// After a cancel the row is back to not downloaded, so this tap starts over and runs to
		// the full size.
		button(single, 1).performClick();
		assertTrue(AppRun.pump(() -> file.length() == VIDEO_SIZE && bar(single, 1).getProgress() == 100, 15000, 0));
	}

	@Test
	public void leavingTheAppStopsARunningDownloadAndReleasesIt() throws Exception {
		Activity_Video_Single single = openCategory(openVideoTab(), 0);
		GlobalVariable gv = (GlobalVariable) single.getApplication();
		button(single, 0).performClick();
		// Right after the tap a download thread is running, so not all threads are stopped.
		assertFalse(gv.isAllStopDownloadThread());
		ClientExitApplication.getInstance().clearActvity(); // as Back on the first screen does
		assertTrue(AppRun.pump(() -> gv.isAllStopDownloadThread(), 5000, 0));
	}

	@Test
	public void playerStreamsFinishesAtTheEndAndToastsOnError() throws Exception {
		Activity_Video_Single single = openCategory(openVideoTab(), 0);
		// Row 1 is not on disk, so its picture streams from the server address.
		row(single, 1).findViewById(R.id.item_video_single_Image).performClick();
		Intent stream = shadowOf(single).getNextStartedActivity();
		assertTrue(stream.getBooleanExtra("ONLINEREAD", false));
		assertEquals(URL_402, stream.getStringExtra("DOWNFILENAME"));

		Activity_Video_Play player = AppRun.start(stream);
		ShadowVideoView video = videoView(player);
		assertEquals(URL_402, video.getVideoURIString());
		// ShadowVideoView plays nothing, so the test calls the player's own listeners, with null
		// players, to drive its prepared, error and completion handling.
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		video.getOnErrorListener().onError(null, 1, -1004);
		// The toast is "error:" followed by the two codes; for example, 1 and -1004 give "error:1
		// -1004". The player stays open.
		assertEquals("error:1 -1004", ShadowToast.getTextOfLatestToast());
		assertFalse(player.isFinishing());
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}

	/**
	 * Not downloaded and downloaded: a file saved earlier (named NEWNAME) makes its row downloaded at
	 * once and its picture plays it even offline; a partial ".mp4t" left over does not count, and
	 * offline such a row toasts instead of streaming or downloading.
	 */
	@Test
	public void rowStatesFollowTheFilesOnDiskAndTheNetwork() throws Exception {
		Activity_Video_List list = openVideoTab();
		GlobalVariable app = (GlobalVariable) list.getApplication();
		// Files are placed in the download folder before the category opens, so its rows are built
		// from what is on disk.
		File done = new File(app.download_PATH_video, "v401.mp4");
		write(done, 1000);
		write(new File(app.download_PATH_video, "v402.mp4t"), 500);
		Activity_Video_Single single = openCategory(list, 0);
		assertEquals(View.GONE, button(single, 0).getVisibility());
		assertEquals(View.VISIBLE, button(single, 1).getVisibility());
		assertTrue(shows(button(single, 1), R.drawable.download_background));

		ConnectivityManager cm = (ConnectivityManager) single.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection for the rest of this test.
		shadowOf(cm).setActiveNetworkInfo(null);
		row(single, 0).findViewById(R.id.item_video_single_Image).performClick();
		Intent play = shadowOf(single).getNextStartedActivity();
		assertFalse(play.getBooleanExtra("ONLINEREAD", true));
		assertEquals(done.getPath(), play.getStringExtra("DOWNFILENAME"));

		row(single, 1).findViewById(R.id.item_video_single_Image).performClick();
		assertNull(shadowOf(single).getNextStartedActivity());
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		button(single, 1).performClick();
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		// The offline tap started no download thread for 402.
		assertFalse(app.check_downLoadFileThread("402", 2));
		AppRun.settle(200);
		assertEquals(View.INVISIBLE, bar(single, 1).getVisibility());
	}

	/**
	 * Downloading: a download keeps running when its screen is left, and the row of the reopened
	 * screen attaches to it (cancel state) until it ends (view-now state).
	 */
	@Test
	public void aRunningDownloadIsPickedUpWhenTheCategoryIsReopened() throws Exception {
		Activity_Video_List list = openVideoTab();
		Activity_Video_Single single = openCategory(list, 0);
		// The screen takes keys only a second after it shows, so 1.2 s passes before Back.
		AppRun.settle(1200); // the screen takes keys a second after it shows
		button(single, 0).performClick();
		// Back goes through dispatchKeyEvent, the path a real key takes; the screen finishes while
		// the download goes on.
		single.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(single.isFinishing());

		// Built without visible(), whose idle() would wait out the download's stream of redraws.
		tapCategory(list, 0);
		Activity_Video_Single again = Robolectric.buildActivity(Activity_Video_Single.class,
				shadowOf(list).getNextStartedActivity()).create().start().resume().get();
		@SuppressWarnings("unchecked")
		Map<String, Object> row = (Map<String, Object>) rows(again).getAdapter().getItem(0);
		// Order matters: 3 must show within 1 s, while the download from the closed screen is
		// still running, and 1 must show after it within 15 s.
		assertTrue(AppRun.pump(() -> Integer.valueOf(3).equals(row.get("viewnowType")), 1000, 0));
		assertTrue(AppRun.pump(() -> Integer.valueOf(1).equals(row.get("viewnowType")), 15000, 0));
		assertEquals(VIDEO_SIZE, video(again, "v401.mp4").length());
		// Pvalue ends at the full byte count, 200 × 1024 = 204800.
		assertEquals(VIDEO_SIZE, row.get("Pvalue"));
	}

	// ---------------------------------------------------------------- helpers

	/** From the app's start: the Photos list, then the Video tab. */
	private static Activity_Video_List openVideoTab() throws Exception {
		// Each call launches the app again, so every test begins from new screens.
		Activity photos = AppRun.launchToFirstScreen();
		photos.findViewById(R.id.view_video_btn).performClick();
		Activity_Video_List list = AppRun.follow(photos, 5000);
		GridView grid = (GridView) list.findViewById(R.id.video_list_listview);
		// Two grid children are awaited, one per video category.
		assertTrue(AppRun.waitFor(() -> grid.getChildCount() == 2, 5000));
		return list;
	}

	private static void tapCategory(Activity_Video_List list, int position) {
		GridView grid = (GridView) list.findViewById(R.id.video_list_listview);
		grid.getChildAt(position).findViewById(R.id.item_info_video_grid_mainimage).performClick();
	}

	private static Activity_Video_Single openCategory(Activity_Video_List list, int position) throws Exception {
		tapCategory(list, position);
		Activity_Video_Single single = AppRun.start(shadowOf(list).getNextStartedActivity());
		// Both rows of the category must exist before any helper indexes them.
		assertTrue(AppRun.pump(() -> rows(single).getChildCount() == 2, 5000, 0));
		return single;
	}

	/** A finger drawn sideways by dx across the middle of the screen. */
	private static void swipe(Activity activity, float dx) {
		View root = activity.getWindow().getDecorView();
		// The stroke is centred on the screen: on a 1000-pixel-wide window with dx 600 it runs
		// from x 200 to x 800 at mid-height.
		float x = root.getWidth() / 2f - dx / 2, y = root.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// All three events share the same down time, as one gesture requires.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
		AppRun.settle(300);
	}

	private static GridView rows(Activity single) {
		// The pull-to-refresh wrapper holds the real GridView, whose children are the rows in the
		// order shown.
		return ((PullToRefresh_GridView) single.findViewById(R.id.video_single_listview_vertaical)).getRefreshableView();
	}

	private static View row(Activity single, int i) {
		return rows(single).getChildAt(i);
	}

	private static View button(Activity single, int i) {
		return row(single, i).findViewById(R.id.item_video_single_download_btn);
	}

	private static MyProgressBar bar(Activity single, int i) {
		return (MyProgressBar) row(single, i).findViewById(R.id.item_video_single_downloadbar);
	}

	private static String text(Activity single, int i, int id) {
		return ((TextView) row(single, i).findViewById(id)).getText().toString();
	}

	private static boolean shows(View button, int drawable) {
		// A hidden button never counts, whatever its background was created from.
		return button.getVisibility() == View.VISIBLE && shadowOf(button.getBackground()).getCreatedFromResId() == drawable;
	}

	private static File video(Activity activity, String name) {
		return new File(((GlobalVariable) activity.getApplication()).download_PATH_video, name);
	}

	private static ShadowVideoView videoView(Activity_Video_Play player) {
		return shadowOf((VideoView) player.findViewById(R.id.VideoView01));
	}

	private static void write(File file, int size) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		// The content is all zeros; the tests use only each file's name and size.
		out.write(new byte[size]);
		out.close();
	}
}
