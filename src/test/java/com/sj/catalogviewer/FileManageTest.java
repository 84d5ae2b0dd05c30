/*
 * Exercises the downloaded-files screen, Activity_File_Manage, which is opened from the title
 * bar's popup and lists what the photo, video and catalogue download folders hold, with a count
 * per tab. The first test downloads a video and a catalogue through the app's own screens, then
 * opens each kind of file in its viewer and deletes the video after the confirm. The second test
 * writes empty files at the expected paths instead, which is enough for the screen to list them,
 * and checks which marks survive Cancel, leaving select mode and re-tapping before a delete.
 * Helpers switch tabs, tap photos and find catalogue rows, settling after each tap.
 */
package com.sj.catalogviewer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obsaRia.catalogviewer_plus.R;
import com.sj.catalogviewer.ui.Activity_File_Manage;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Read;
import com.sj.catalogviewer.ui.photo.Activity_Image_Single;
import com.sj.catalogviewer.ui.video.Activity_Video_Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Job 13: the downloaded files screen lists, opens and deletes what is on disk. */
@RunWith(RobolectricTestRunner.class)
public class FileManageTest {

	@Test
	public void downloadedPhotosVideosAndCataloguesAreListedOpenedAndDeleted() throws Exception {
		Activity photos = AppRun.launchToFirstScreen();
		GlobalVariable gv = (GlobalVariable) photos.getApplication();
		// The start downloads every big picture (auto_down_big_photo2).
		assertTrue(new File(gv.download_PATH_image + "img_304.jpg").exists());

		photos.findViewById(R.id.view_video_btn).performClick();
		Activity videoList = AppRun.follow(photos, 2000);
		AbsListView videos = (AbsListView) videoList.findViewById(R.id.video_list_listview);
		// The video list fills asynchronously; the wait's result is not asserted, so a slow list
		// fails on the tap that follows.
		AppRun.waitFor(() -> videos.getChildCount() > 0, 2000);
		videos.getChildAt(0).findViewById(R.id.item_info_video_grid_mainimage).performClick();
		Activity video = AppRun.follow(videoList, 2000);
		// The first video's download button writes v401.mp4 into the video folder.
		AppRun.grid(video, R.id.video_single_listview_vertaical).getChildAt(0).findViewById(R.id.item_video_single_download_btn).performClick();
		assertTrue(AppRun.waitFor(() -> new File(gv.download_PATH_video + "v401.mp4").exists(), 20000));

		video.findViewById(R.id.view_ecatalog_btn).performClick();
		Activity catalogList = AppRun.follow(video, 2000);
		AppRun.grid(catalogList, R.id.catalog_grid_column_pull_refresh_grid).getChildAt(0)
				.findViewById(R.id.item_info_catalog_grid_list_logoimage).performClick();
		Activity catalog = AppRun.follow(catalogList, 2000);
		ListView pages = (ListView) catalog.findViewById(R.id.catalog_single_listview);
		AppRun.waitFor(() -> pages.getChildCount() > 0, 2000);
		// Row 0 is EC01, and its download ends with the XML copied into offlineplayer.
		pages.getChildAt(0).findViewById(R.id.item_info_catalog_single_list_download_background).performClick();
		assertTrue(AppRun.waitFor(() -> new File(gv.download_PATH_www + "offlineplayer/EC01.xml").exists(), 20000));

		// Opening a file leaves the screen (its onPause finishes it), so it is opened again each time.
		Activity files = myFiles(catalog);
		// The whole screen's visible texts in order: title, Select, the three tab heads with
		// counts, then the photo tab's titles.
		assertEquals(asList("My files", "Select", "Photos(6)", "Videos(1)", "E-catalogue(1)", "Stainless centrifugal pump",
				"Horizontal multistage pump", "Compact gear pump", "Brass ball valve", "Butterfly valve", "Prototype dosing pump"),
				AppRun.visibleTexts(files));
		// Child 3 is the fourth photo, "Brass ball valve".
		AppRun.grid(files, R.id.Serch_pull_refresh_grid).getChildAt(3).findViewById(R.id.item_info_search_result_image_image).performClick();
		AppRun.later(1000); // the zoom animation ends by opening the photo
		Activity single = AppRun.follow(files, 2000);
		assertTrue(single instanceof Activity_Image_Single);
		// The single-photo page opens scrolled to the same index 3 that the tapped cell had.
		assertEquals(3, ((ListView) single.findViewById(R.id.image_single_listview)).getFirstVisiblePosition());
		assertTrue(AppRun.visibleTexts(single).contains("Brass ball valve"));

		files = myFiles(catalog);
		showTab(files, R.id.file_manage_head_video);
		assertTrue(AppRun.visibleTexts(files).contains("Pump installation guide"));
		AppRun.grid(files, R.id.Serch_pull_refresh_grid_video).getChildAt(0).findViewById(R.id.item_video_single_Image).performClick();
		Activity play = AppRun.follow(files, 2000);
		assertTrue(play instanceof Activity_Video_Play);
		// With true as the default, this passes only when the extra is present and false, that is,
		// when playing from disk.
		assertFalse(play.getIntent().getBooleanExtra("ONLINEREAD", true));
		assertEquals(gv.download_PATH_video + "v401.mp4", play.getIntent().getStringExtra("DOWNFILENAME"));

		files = myFiles(catalog);
		showTab(files, R.id.file_manage_head_catalog);
		assertTrue(AppRun.visibleTexts(files).contains("Pump catalogue 2024"));
		// The catalogue row's image opens the reader for EC01 rather than the web view.
		catalogue(files, 0).findViewById(R.id.cotalog_single_main_image_vertical_search).performClick();
		Intent reader = shadowOf(files).getNextStartedActivity();
		assertEquals(Activity_Catalog_Read.class.getName(), reader.getComponent().getClassName());
		assertEquals("EC01", reader.getStringExtra("ID"));

		files = myFiles(catalog);
		showTab(files, R.id.file_manage_head_video);
		// Select turns on select mode, where a tap marks an item instead of opening it.
		files.findViewById(R.id.file_manage_Seclect).performClick();
		AppRun.grid(files, R.id.Serch_pull_refresh_grid_video).getChildAt(0).findViewById(R.id.item_video_single_Image).performClick();
		AppRun.settle(100);
		files.findViewById(R.id.file_manage_trash_area).performClick();
		// The trash area brings up a confirm whose two buttons are the last visible texts.
		assertEquals(asList("Cancel", "Delete"), last(AppRun.visibleTexts(files), 2));
		files.findViewById(R.id.file_manage_delete_btn).performClick();
		AppRun.settle(100);
		// The toast appears when deleting starts; the settle lets the deletion finish before the
		// file is checked.
		assertEquals("Deleting files...", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(gv.download_PATH_video + "v401.mp4").exists());
		showTab(files, R.id.file_manage_head_video);
		// The video head now counts 0, and the tab shows "Files deleted" in place of its grid.
		assertEquals(asList("My files", "Select", "Photos(6)", "Videos(0)", "E-catalogue(1)", "Files deleted"), AppRun.visibleTexts(files));
	}

	@Test
	public void onlyTheMarksStandingAtTheConfirmAreDeletedFromEveryTab() throws Exception {
		Activity photos = AppRun.launchToFirstScreen();
		GlobalVariable gv = (GlobalVariable) photos.getApplication();
		String video = gv.download_PATH_video + "v401.mp4";
		String catalogue = gv.download_PATH_www + "offlineplayer/EC01.xml";
		// Empty files at the paths the screen scans are enough to count as one video and one
		// catalogue.
		assertTrue(new File(video).createNewFile());
		assertTrue(new File(catalogue).createNewFile());
		Activity files = myFiles(photos);
		// Texts 2 to 4 are the three tab heads, after "My files" and "Select".
		assertEquals(asList("Photos(6)", "Videos(1)", "E-catalogue(1)"), AppRun.visibleTexts(files).subList(2, 5));

		// Select all, then Cancel at the confirm: nothing goes.
		showTab(files, R.id.file_manage_head_video);
		files.findViewById(R.id.file_manage_Seclect).performClick();
		files.findViewById(R.id.file_manage_SeclectAll).performClick();
		AppRun.settle(100);
		// Select all shows the selection overlay on the video cell.
		assertTrue(AppRun.grid(files, R.id.Serch_pull_refresh_grid_video).getChildAt(0)
				.findViewById(R.id.item_info_search_result_video_select_area).isShown());
		files.findViewById(R.id.file_manage_trash_area).performClick();
		files.findViewById(R.id.file_manage_cancel_btn).performClick();
		assertTrue(new File(video).exists());
		// Leaving select mode drops the marks, so a later delete has nothing to remove.
		files.findViewById(R.id.file_manage_Seclect).performClick();
		AppRun.settle(100);
		// The second Select starts a fresh select mode with no marks.
		files.findViewById(R.id.file_manage_Seclect).performClick();
		files.findViewById(R.id.file_manage_trash_area).performClick();
		files.findViewById(R.id.file_manage_delete_btn).performClick();
		AppRun.settle(100);
		// The delete ran with no marks, so the video survives.
		assertTrue(new File(video).exists());

		// A photo marked twice is unmarked; marks on two tabs go together, both picture sizes with a photo.
		files.findViewById(R.id.file_manage_Seclect).performClick();
		tapPhoto(files, 4);
		// Index 4 is tapped twice and ends unmarked, so of the photos only index 3 stays marked.
		tapPhoto(files, 3);
		tapPhoto(files, 4);
		showTab(files, R.id.file_manage_head_catalog);
		// In select mode the catalogue row's image marks EC01 instead of opening it.
		catalogue(files, 0).findViewById(R.id.cotalog_single_main_image_vertical_search).performClick();
		AppRun.settle(100);
		files.findViewById(R.id.file_manage_trash_area).performClick();
		files.findViewById(R.id.file_manage_delete_btn).performClick();
		AppRun.settle(100);
		assertFalse(new File(gv.download_PATH_image + "img_304.jpg").exists());
		// img_304 is the photo at index 3, and its second picture file img_512_304 goes with it.
		assertFalse(new File(gv.download_PATH_image + "img_512_304.jpg").exists());
		// img_305 belongs to the unmarked index 4 and stays.
		assertTrue(new File(gv.download_PATH_image + "img_305.jpg").exists());
		assertFalse(new File(catalogue).exists());
		// The video was not marked in this round, so it stays.
		assertTrue(new File(video).exists());
		// One photo and the catalogue are gone; the counts drop and "Brass ball valve" leaves the
		// photo list.
		assertEquals(asList("Photos(5)", "Videos(1)", "E-catalogue(0)", "Stainless centrifugal pump", "Horizontal multistage pump",
				"Compact gear pump", "Butterfly valve", "Prototype dosing pump"), AppRun.visibleTexts(files).subList(2, 10));
	}

	/** Opens the screen from the popup item labelled popup_menu_a_mysourcetext. */
	private static Activity myFiles(Activity from) throws Exception {
		// The title bar's Others button opens the popup that holds the "My files" item.
		from.findViewById(R.id.title_bar_b_Others).performClick();
		AppRun.tapText(AppRun.popup(), "My files");
		Activity files = AppRun.follow(from, 2000);
		assertTrue(files instanceof Activity_File_Manage);
		// The large progress view is hidden once the screen has finished loading its lists; the
		// wait's result is not asserted.
		AppRun.waitFor(() -> !files.findViewById(R.id.file_manage_progress_large).isShown(), 2000);
		return files;
	}

	private static void showTab(Activity files, int head) {
		files.findViewById(head).performClick();
		AppRun.settle(100);
	}

	private static void tapPhoto(Activity files, int index) {
		AppRun.grid(files, R.id.Serch_pull_refresh_grid).getChildAt(index).findViewById(R.id.item_info_search_result_image_image).performClick();
		AppRun.settle(100);
	}

	private static View catalogue(Activity files, int index) {
		ListView list = (ListView) files.findViewById(R.id.Serch_pull_refresh_grid_catalog);
		// Rows appear after loading, so this waits for more than index children; otherwise
		// getChildAt returns null.
		AppRun.waitFor(() -> list.getChildCount() > index, 2000);
		return list.getChildAt(index);
	}

	private static List<String> last(List<String> texts, int n) {
		// Fewer than n texts makes subList throw IndexOutOfBoundsException.
		return texts.subList(texts.size() - n, texts.size());
	}
}
