/*
 * Tests keyword search end to end under Robolectric. On the phone, the path runs from the photo
 * screen through the search form and result tabs to the photo, video and catalogue screens. On the
 * tablet, words are typed into the Activity_oSearch_Tab drawer. One test calls
 * ViewtabCursor.search_key_word_by_type directly to check word splitting, AND joining and category
 * filtering, ticking categories by setting CHOSE on the GlobalVariable.oSearch_Type entries.
 * Helpers fill search_editfield and trigger a search with the Search button or the Enter key.
 * Outcomes are read as lists of visible text and as the intents of started activities.
 */
package com.sj.catalogviewer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.obsaRia.catalogviewer_plus.R;
import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Read;
import com.sj.catalogviewer.ui.photo.Activity_Image_Single;
import com.sj.catalogviewer.ui.search.Activity_oSearch;
import com.sj.catalogviewer.ui.search.Activity_oSearch_Result;
import com.sj.catalogviewer.ui.search.Activity_oSearch_Tab;
import com.sj.catalogviewer.ui.video.Activity_Video_Play;
import com.sj.catalogviewer.ui.webview.Activity_WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Job 5: the search form, its results, and the tablet search screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void searchFromThePopupAndTheTitleBarOpensPhotosVideosAndCatalogues() throws Exception {
		Activity photos = AppRun.launchToFirstScreen();
		photos.findViewById(R.id.title_bar_b_Others).performClick();
		// The Others button opens a popup, and its Search entry leads to the form.
		AppRun.tapText(AppRun.popup(), "Search");
		Activity form = AppRun.follow(photos, 2000);
		assertTrue(form instanceof Activity_oSearch);
		assertTrue(AppRun.visibleTexts(form).containsAll(asList("Enter keywords", "All", "Pumps", "Valves", "Catalogues")));

		// A snapshot of timer threads before searching lets the set difference below keep only
		// timers created for the results screen.
		Set<Thread> timers = timerThreads();
		Activity result = search(form, "brass");
		Set<Thread> resultTimers = timerThreads();
		resultTimers.removeAll(timers);
		// The order is the quoted keyword, the three tab counts, then the title of the first photo
		// found.
		assertEquals(asList("\"brass\"", "Photos(1)", "Videos(0)", "E-catalogue(0)", "Brass ball valve"), AppRun.visibleTexts(result));
		AppRun.grid(result, R.id.Serch_pull_refresh_grid).getChildAt(0).findViewById(R.id.item_info_search_result_image_image).performClick();
		Activity single = AppRun.follow(result, 2000);
		assertTrue(single instanceof Activity_Image_Single);
		assertTrue(AppRun.visibleTexts(single).containsAll(asList("\"brass\"", "Brass ball valve")));
		// Back leaves the results, and their timer ends with them.
		result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// onKeyDown only finishes the activity; Robolectric does not destroy it, so onDestroy is
		// run by hand, and that is where the timer must stop.
		assertTrue(result.isFinishing());
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(result);
		// Without this check an empty set would make the noneMatch below pass trivially.
		assertFalse(resultTimers.isEmpty());
		// waitFor returns whether the condition became true within 2000 ms, so its result is
		// asserted.
		assertTrue(AppRun.waitFor(() -> resultTimers.stream().noneMatch(Thread::isAlive), 2000));

		assertTrue(photos.findViewById(R.id.title_bar_b_Search).isShown());
		photos.findViewById(R.id.title_bar_b_Search).performClick();
		form = AppRun.follow(photos, 2000);
		assertEquals(asList("\"cast iron\"", "Photos(1)", "Videos(0)", "E-catalogue(0)", "Compact gear pump"),
				AppRun.visibleTexts(search(form, "cast iron")));

		// "All" off, then one category ticked: only its content (and categories the word names) is searched.
		form.findViewById(R.id.search_all_layout).performClick();
		// The form keeps its category state after returning from results; each tap toggles a
		// category, as the second tap on Product videos below shows.
		AppRun.tapText(categoryList(form), "Product videos");
		result = search(form, "centrifugal");
		// The photo tab is shown first and has zero hits, so it shows Nothing found even though
		// the video tab has one.
		assertEquals(asList("\"centrifugal\"", "Photos(0)", "Videos(1)", "E-catalogue(0)", "Nothing found"), AppRun.visibleTexts(result));
		result.findViewById(R.id.search_result_head_video).performClick();
		AppRun.grid(result, R.id.Serch_pull_refresh_grid_video).getChildAt(0).findViewById(R.id.item_video_single_Image).performClick();
		Activity play = AppRun.follow(result, 2000);
		assertTrue(play instanceof Activity_Video_Play);
		// No downloaded copy exists in this test, so the video is played online; the later test
		// writes the file and gets false.
		assertTrue(play.getIntent().getBooleanExtra("ONLINEREAD", false));
		assertEquals("http://video.catalog.example/video/v401.mp4",
				shadowOf((VideoView) play.findViewById(R.id.VideoView01)).getVideoURIString());

		// Tapping Product videos again unticks it, so only Catalogues stays ticked for the next
		// search.
		AppRun.tapText(categoryList(form), "Product videos");
		AppRun.tapText(categoryList(form), "Catalogues");
		result = search(form, "catalogue");
		// subList(1, 4) skips the quoted keyword and keeps only the three tab counts.
		assertEquals(asList("Photos(0)", "Videos(0)", "E-catalogue(2)"), AppRun.visibleTexts(result).subList(1, 4));
		Intent web = openFirstCatalogue(result);
		assertEquals(Activity_WebView.class.getName(), web.getComponent().getClassName());
		assertEquals("http://ecatalog.example/EC01", web.getStringExtra("URL"));
	}

	@Test
	public void aWordThatMatchesNothingShowsTheNoDataMessageOnEveryTab() throws Exception {
		Activity photos = AppRun.launchToFirstScreen();
		photos.findViewById(R.id.title_bar_b_Search).performClick();
		Activity form = AppRun.follow(photos, 2000);
		enter(form, form.findViewById(android.R.id.content), "zebra"); // Enter on the keyboard searches as well
		Activity result = AppRun.follow(form, 2000);
		// The pause lets the results screen finish loading before its texts are read.
		AppRun.settle(100);
		assertEquals(asList("\"zebra\"", "Photos(0)", "Videos(0)", "E-catalogue(0)", "Nothing found"), AppRun.visibleTexts(result));
		result.findViewById(R.id.search_result_head_catalog).performClick();
		assertTrue(AppRun.visibleTexts(result).contains("Nothing found"));
	}

	@Test
	public void tabletSearchStartedDirectlyOpensAPhotoAVideoAndACatalogue() throws Exception {
		Activity photos = AppRun.launchToFirstScreen();
		Activity tab = AppRun.start(new Intent(photos, Activity_oSearch_Tab.class));
		// With no results the search drawer opens itself; Enter in its field searches.
		View drawer = tab.findViewById(R.id.oSearch_left);
		assertTrue(drawer.isShown());
		enter(tab, drawer, "pump valve");
		// The tablet labels differ from the phone's (Video and Catalog, with a Search entry before
		// them), so the expectations cannot be shared.
		assertEquals(asList("\"pump valve\"", "Search", "Photos(5)", "Video(2)", "Catalog(2)"), AppRun.visibleTexts(tab).subList(0, 5));

		tab.findViewById(R.id.search_result_head_video).performClick();
		// The second video has no file on disk, so DOWNFILENAME carries its URL and ONLINEREAD is
		// true.
		AppRun.grid(tab, R.id.Serch_pull_refresh_grid_video).getChildAt(1).findViewById(R.id.item_video_single_Image).performClick();
		Intent video = shadowOf(tab).getNextStartedActivity();
		assertEquals(Activity_Video_Play.class.getName(), video.getComponent().getClassName());
		assertTrue(video.getBooleanExtra("ONLINEREAD", false));
		assertEquals("http://video.catalog.example/video/v402.mp4", video.getStringExtra("DOWNFILENAME"));

		tab.findViewById(R.id.search_result_head_catalog).performClick();
		assertTrue(AppRun.visibleTexts(tab).contains("Pump catalogue 2024"));
		tab.findViewById(R.id.layout_tab_catelog_single_vertical_view).performClick();
		Intent online = shadowOf(tab).getNextStartedActivity();
		// The tablet opens an online catalogue with an ACTION_VIEW intent on its URL, not with
		// Activity_WebView as the phone does.
		assertEquals(Intent.ACTION_VIEW, online.getAction());
		assertEquals("http://ecatalog.example/EC01", online.getDataString());

		tab.findViewById(R.id.search_result_head_phtots).performClick();
		// The fourth photo is tapped, so INDEXITEM must be 3, its position in the grid.
		AppRun.grid(tab, R.id.Serch_pull_refresh_grid).getChildAt(3).findViewById(R.id.item_info_search_result_image_image).performClick();
		AppRun.later(1000); // the zoom animation ends by opening the photo
		Intent photo = shadowOf(tab).getNextStartedActivity();
		assertEquals(Activity_Image_Single.class.getName(), photo.getComponent().getClassName());
		assertEquals(3, photo.getIntExtra("INDEXITEM", -1));
		assertTrue(photo.getBooleanExtra("SearchMode", false));
	}

	@Test
	public void keywordsAndTickedCategoriesFilterTheContent() throws Exception {
		GlobalVariable gv = (GlobalVariable) AppRun.launchToFirstScreen().getApplication();
		// The cursor is opened on the same database the app uses, so it sees the same rows as the
		// screens.
		ViewtabCursor cur = new ViewtabCursor(gv, gv.DatabaseName);
		assertEquals(asList("304"), ids(cur.search_key_word_by_type("0", "brass", true)));
		// A space after the words adds no empty word, which would match everything.
		assertEquals(asList("304"), ids(cur.search_key_word_by_type("0", "brass ", true)));
		// Each word is matched against four columns; the second word's category-name match needs
		// its own four values bound ("industrial" is only a category name, of 301 and 303).
		assertEquals(asList("303", "301"), ids(cur.search_key_word_by_type("0", "industrial", true)));
		// Two words give the union of their single-word results: 304 from brass, then 303 and 301
		// from industrial.
		assertEquals(asList("304", "303", "301"), ids(cur.search_key_word_by_type("0", "brass industrial", true)));
		// "+" joins words with AND.
		assertEquals(asList("301"), ids(cur.search_key_word_by_type("0", "pump+quiet", true)));
		// Content of a locked category is never found.
		assertEquals(asList(), ids(cur.search_key_word_by_type("0", "dosing", true)));

		// One ticked category: only content mapped to it, plus categories whose name holds the keyword.
		gv.oSearch_Type.clear();
		// The category list is reloaded so each row has a NAME; then CHOSE is set to 1 for Valves
		// only and 0 for all others.
		gv.oSearch_Type.addAll(cur.get_type_list_for_search(""));
		for (Map<String, Object> type : gv.oSearch_Type) {
			type.put("CHOSE", "Valves".equals(type.get("NAME")) ? 1 : 0);
		}
		assertEquals(asList("304", "305", "502", "402"), ids(cur.search_key_word_by_type("0", "valve", true)));
		// With the same tick, calling with "15" and false drops 502 and 402 from the result that
		// "0" and true gave.
		assertEquals(asList("304", "305"), ids(cur.search_key_word_by_type("15", "valve", false)));
		assertEquals(asList(), ids(cur.search_key_word_by_type("15", "maintenance", false)));
		// 303 and 301 come back through their category name even though only Valves is ticked.
		assertEquals(asList("303", "301"), ids(cur.search_key_word_by_type("15", "industrial", false)));
	}

	@Test
	public void resultsOpenTheDownloadedCopyAndNeedANetworkOtherwise() throws Exception {
		Activity photos = AppRun.launchToFirstScreen();
		GlobalVariable gv = (GlobalVariable) photos.getApplication();
		// Empty files are enough here: with them in place, both the video and the catalogue open
		// from disk.
		write(gv.download_PATH_video + "v401.mp4");
		write(gv.download_PATH_www + "offlineplayer/EC01.xml");
		photos.findViewById(R.id.title_bar_b_Search).performClick();
		Activity result = search(AppRun.follow(photos, 2000), "pump valve");

		result.findViewById(R.id.search_result_head_video).performClick();
		AbsListView videos = AppRun.grid(result, R.id.Serch_pull_refresh_grid_video);
		videos.getChildAt(0).findViewById(R.id.item_video_single_Image).performClick();
		Intent video = shadowOf(result).getNextStartedActivity();
		// The default is true, so this passes only if the local copy set ONLINEREAD to false.
		assertFalse(video.getBooleanExtra("ONLINEREAD", true));
		assertEquals(gv.download_PATH_video + "v401.mp4", video.getStringExtra("DOWNFILENAME"));
		Intent reader = openFirstCatalogue(result);
		assertEquals(Activity_Catalog_Read.class.getName(), reader.getComponent().getClassName());
		// The local catalogue reader receives the catalogue's ID instead of a URL.
		assertEquals("EC01", reader.getStringExtra("ID"));

		// Not on disk and no network: a toast, nothing opens.
		shadowOf((ConnectivityManager) gv.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		result.findViewById(R.id.search_result_head_video).performClick();
		// The second video has no file on disk, so it needs the network, which is now gone.
		videos.getChildAt(1).findViewById(R.id.item_video_single_Image).performClick();
		assertNull(shadowOf(result).getNextStartedActivity());
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());

		// The tablet screen opens the same downloaded copies.
		Activity tab = AppRun.start(new Intent(photos, Activity_oSearch_Tab.class));
		enter(tab, tab.findViewById(R.id.oSearch_left), "installation catalogue");
		tab.findViewById(R.id.search_result_head_video).performClick();
		AppRun.grid(tab, R.id.Serch_pull_refresh_grid_video).getChildAt(0).findViewById(R.id.item_video_single_Image).performClick();
		// The tablet passes the same local path that the phone screen used.
		assertEquals(gv.download_PATH_video + "v401.mp4", shadowOf(tab).getNextStartedActivity().getStringExtra("DOWNFILENAME"));
		tab.findViewById(R.id.search_result_head_catalog).performClick();
		tab.findViewById(R.id.layout_tab_catelog_single_vertical_view).performClick();
		assertEquals("EC01", shadowOf(tab).getNextStartedActivity().getStringExtra("ID"));
	}

	@Test
	public void aRecycledTabletCategoryRowTicksTheCategoryItNowShows() throws Exception {
		Activity tab = AppRun.start(new Intent(AppRun.launchToFirstScreen(), Activity_oSearch_Tab.class));
		View drawer = tab.findViewById(R.id.oSearch_left);
		drawer.findViewById(R.id.search_all_layout).performClick();
		ListView list = (ListView) ((ViewGroup) drawer.findViewById(R.id.search_mylayoutlist)).getChildAt(0);
		// Unticking All fills the category list; more than three rows must exist before row 3 can
		// be fetched.
		AppRun.waitFor(() -> list.getChildCount() > 3, 2000);
		// The row built for "Pumps" scrolled off and reused for "Product videos", then tapped.
		View row = list.getAdapter().getView(3, list.getChildAt(0), list);
		assertEquals("Product videos", ((TextView) row.findViewById(R.id.search_list_name)).getText().toString());
		row.findViewById(R.id.search_list_name).performClick();
		enter(tab, drawer, "installation");
		// With only Product videos ticked, installation matches a single video.
		assertEquals(asList("Photos(0)", "Video(1)", "Catalog(0)"), AppRun.visibleTexts(tab).subList(2, 5));
	}

	/**
	 * Types the words into the form's field and taps Search. The field holds the layout's
	 * requestFocus, so on a device getCurrentFocus() returns it; Robolectric's Activity shadow
	 * returns only what it is told.
	 */
	private static Activity search(Activity form, String words) throws Exception {
		EditText field = (EditText) form.findViewById(R.id.search_editfield);
		// Without this, the shadow's getCurrentFocus() returns nothing, and the search would not
		// see the field.
		shadowOf(form).setCurrentFocus(field);
		field.setText(words);
		// Despite its id, search_TextView_calcel is the form's Search button.
		form.findViewById(R.id.search_TextView_calcel).performClick();
		Activity result = AppRun.follow(form, 2000);
		assertTrue(result instanceof Activity_oSearch_Result);
		// Results are read only after the large progress bar hides, plus a short pause for the
		// lists to fill.
		AppRun.waitFor(() -> !result.findViewById(R.id.search_result_progress_large).isShown(), 2000);
		AppRun.settle(100);
		return result;
	}

	/** Types into the field inside the group and presses Enter (the tablet drawer's button only closes it). */
	static void enter(Activity activity, View group, String words) {
		EditText field = (EditText) group.findViewById(R.id.search_editfield);
		// Real focus and the shadow's recorded focus are both set, because code may ask either
		// one.
		field.requestFocus();
		shadowOf(activity).setCurrentFocus(field);
		field.setText(words);
		// Both the down and the up event are sent, so a handler that acts on either one sees
		// Enter.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AppRun.settle(300);
	}

	/** Shows the results' catalogue tab, taps its first catalogue and returns what that starts. */
	private static Intent openFirstCatalogue(Activity result) {
		result.findViewById(R.id.search_result_head_catalog).performClick();
		ListView catalogues = (ListView) result.findViewById(R.id.Serch_pull_refresh_grid_catalog);
		// The catalogue list fills after the tab switch, so the test waits for a first row before
		// tapping it.
		AppRun.waitFor(() -> catalogues.getChildCount() > 0, 2000);
		catalogues.getChildAt(0).findViewById(R.id.cotalog_single_main_image_vertical_search).performClick();
		return shadowOf(result).getNextStartedActivity();
	}

	private static ViewGroup categoryList(Activity form) {
		// The list view is the first child of the search_mylayoutlist container, not the container
		// itself.
		ListView list = (ListView) ((ViewGroup) form.findViewById(R.id.search_mylayoutlist)).getChildAt(0);
		AppRun.waitFor(() -> list.getChildCount() > 0, 2000);
		return list;
	}

	private static Set<Thread> timerThreads() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// java.util.TimerThread is not a public class, so it can only be matched by name.
			if (thread.getClass().getName().equals("java.util.TimerThread")) {
				timers.add(thread);
			}
		}
		return timers;
	}

	private static List<String> ids(List<Map<String, Object>> rows) {
		List<String> ids = new ArrayList<String>();
		for (Map<String, Object> row : rows) {
			ids.add((String) row.get("ID"));
		}
		return ids;
	}

	private static void write(String path) throws Exception {
		// Parent directories are created first; createNewFile then makes an empty file, or returns
		// false without error if it already exists.
		new File(path).getParentFile().mkdirs();
		new File(path).createNewFile();
	}
}
