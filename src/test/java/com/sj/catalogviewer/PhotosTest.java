/*
 * Drives the Photos screens under Robolectric on a phone-sized screen: the category levels, the
 * layout and column choice, in-list search, a locked category, the single-photo screen with its
 * picture and video downloads, and the full-screen view. Helpers find rows by title in whichever
 * of the list or the grid is shown. They tap by dispatching a down and an up touch at a view's
 * centre, so the activity's own touch handling runs. Most helpers end with a settle so queued work
 * runs before the next check, and readers wait for children first because the views fill later.
 * Some tests first delete downloaded files or edit the content database to force a download or an
 * edge case.
 */
package com.sj.catalogviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.obsaRia.catalogviewer_plus.R;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.main.Activity_Login_Dialog;
import com.sj.catalogviewer.ui.photo.Activity_Image_List;
import com.sj.catalogviewer.ui.photo.Activity_Image_Show;
import com.sj.catalogviewer.ui.photo.Activity_Image_Single;
import com.sj.catalogviewer.ui.tree.Activity_oTree_Category;
import com.sj.catalogviewer.ui.video.Activity_Video_Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Job 2, Photos: the list (categories down to the third level, layouts, in-list search, locked
 * category), the photos of one category with their picture and linked video, the full-screen view.
 * A 1080 px wide phone, so the grid's column rule gives the counts a phone shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotosTest {

	@Test
	public void listGoesDownToAThirdLevelCategoryAndOpensItsPhotos() throws Exception {
		Activity_Image_List list = AppRun.launchToFirstScreen();
		// The three top-level categories are the starting point for most tests below.
		assertEquals(names("Pumps", "Valves", "Dealer corner"), rows(list));
		assertTrue("thumbnails drawn", AppRun.waitFor(() -> cellsShowPictures(list), 5000));
		// Gear pumps' thumbnail (302) not yet downloaded: fetched, then drawn on message 61.
		GlobalVariable gv = (GlobalVariable) list.getApplication();
		File thumb = new File(gv.download_PATH_image + "img_512_302.jpg");
		// The delete must succeed, so the thumbnail was there before; it reappearing later shows
		// the sub-level fetched it again.
		assertTrue(thumb.delete());
		tap(list, "Pumps");
		// The title bar names the category now shown.
		assertEquals("Pumps", title(list));
		assertEquals(names("Centrifugal pumps", "Gear pumps"), rows(list));
		assertTrue(AppRun.waitFor(thumb::exists, 10000));
		assertTrue("downloaded thumbnail drawn", AppRun.waitFor(() -> cellsShowPictures(list), 5000));
		tap(list, "Centrifugal pumps");
		assertEquals(names("Industrial line"), rows(list));
		Activity_Image_Single single = open(list, "Industrial line");
		// The leaf category's id is passed to the photo screen in CATEGORYID.
		assertEquals("13", single.getIntent().getStringExtra("CATEGORYID"));
		List<String> texts = AppRun.visibleTexts(single);
		assertTrue(texts.toString(), texts.containsAll(names("Industrial line", "Stainless centrifugal pump")));
		// The description is stored with its trailing newline and shown as it is.
		assertTrue(texts.toString(), texts.contains("Quiet motor with a polished housing.\n"));
		assertEquals(names("Stainless centrifugal pump", "Horizontal multistage pump"), photoTitles(single));
	}

	@Test
	public void layoutIsChosenFromThePopup() throws Exception {
		Activity_Image_List list = AppRun.launchToFirstScreen();
		GridView grid = AppRun.grid(list, R.id.image_list_pull_refresh_grid);
		// Two columns is what this phone shows before any layout is chosen.
		assertEquals(2, grid.getNumColumns());
		// The popup's labels in their exact order; changing the menu changes this list.
		assertEquals(names("List", "2 columns", "3/4 columns", "Search", "Language", "Company", "My files", "E-mail", "Tel"),
				popup(list, null));
		popup(list, "List");
		assertTrue(list.findViewById(R.id.image_list_listview).isShown());
		// The grid must be hidden, not just covered by the list.
		assertFalse("no empty grid over the list", grid.isShown());
		assertEquals(names("Brass ball valve", "Butterfly valve"), photoTitles(open(list, "Valves")));
		popup(list, "3/4 columns");
		assertTrue(grid.isShown());
		// On this phone "3/4 columns" gives 3, and 3 is saved as GridNum.
		assertEquals(3, columns(list));
		assertEquals(3, list.getSharedPreferences("my_data", 0).getInt("GridNum", 0));
		popup(list, "2 columns");
		// The column count may change on a later layout pass, so it is waited for before the
		// check.
		AppRun.waitFor(() -> grid.getNumColumns() == 2, 2000);
		assertEquals(2, grid.getNumColumns());
	}

	@Test
	public void inListSearchListsMatchingPhotosAndOpensTheTappedOne() throws Exception {
		Activity_Image_List list = AppRun.launchToFirstScreen();
		search(list, "valve");
		assertEquals(names("Brass ball valve", "Butterfly valve"), rows(list));
		Activity_Image_Single single = open(list, "Butterfly valve");
		assertEquals(names("Brass ball valve", "Butterfly valve"), photoTitles(single));
		// INDEXITEM is the tapped photo's zero-based position among the results: the second of two
		// gives 1.
		assertEquals(1, single.getIntent().getIntExtra("INDEXITEM", -1));
		// Back ends the search: the top categories again, the field emptied.
		back(list);
		assertEquals(names("Pumps", "Valves", "Dealer corner"), rows(list));
		assertEquals("", ((EditText) list.findViewById(R.id.image_search_editfield)).getText().toString());
	}

	@Test
	public void lockedCategoryAsksForAPasswordFirst() throws Exception {
		Activity_Image_List list = AppRun.launchToFirstScreen();
		// An unlocked category whose ID ends in 16 unlocks nothing else.
		((GlobalVariable) list.getApplication()).LockCatalogString = "116,";
		tap(list, "Dealer corner");
		Intent ask = shadowOf(list).getNextStartedActivity();
		assertEquals(Activity_Login_Dialog.class.getName(), ask.getComponent().getClassName());
		// The dialog is told which category to unlock: 16, the one tapped.
		assertEquals("16", ask.getStringExtra("CATEGORY_ID"));
		// The tap itself opened nothing, so the top level is still shown.
		assertEquals(names("Pumps", "Valves", "Dealer corner"), rows(list));
		// Robolectric only records the start, so the dialog is started by hand.
		Activity dialog = AppRun.start(ask);
		((EditText) dialog.findViewById(R.id.activity_login_dialog_editaccount)).setText("dealer");
		((EditText) dialog.findViewById(R.id.activity_login_dialog_editpassword)).setText("dealer123");
		dialog.findViewById(R.id.activity_login_dialog_ok_text).performClick();
		// The login can take up to 10 s; the dialog finishing marks it done.
		assertTrue(AppRun.waitFor(dialog::isFinishing, 10000));
		// Unlocked: the next tap opens it.
		assertEquals(names("Prototype dosing pump"), photoTitles(open(list, "Dealer corner")));
	}

	@Test
	public void singleScreenDownloadsItsPictureAndTheLinkedVideo() throws Exception {
		Activity_Image_List list = AppRun.launchToFirstScreen();
		GlobalVariable gv = (GlobalVariable) list.getApplication();
		tap(list, "Pumps");
		tap(list, "Centrifugal pumps");
		// Not yet downloaded: the photo screen fetches it and redraws the row when it is in.
		File picture = new File(gv.download_PATH_image + "img_512_301.jpg");
		assertTrue(picture.delete());
		// This copy is removed too so it can't stand in for the picture; its delete result is not
		// checked.
		new File(gv.download_PATH_image + "img_301.jpgbb").delete();
		Activity_Image_Single single = open(list, "Industrial line");
		View row = ((ListView) single.findViewById(R.id.image_single_listview)).getChildAt(0);
		assertTrue(AppRun.waitFor(picture::exists, 10000));
		// The downloaded picture is 512 pixels wide.
		assertEquals(512, ImageIO.read(picture).getWidth());
		ImageView image = (ImageView) row.findViewById(R.id.item_info_image_single_virtical_mainimage);
		assertTrue("picture drawn", AppRun.waitFor(() -> showsPicture(image), 5000));

		// Image 301 links video 401: streamed before it is downloaded, played from the file after.
		View videoIcon = row.findViewById(R.id.item_info_image_single_virtical_videoico);
		View download = row.findViewById(R.id.item_image_single_download_background);
		// Before the video is downloaded, the row shows both the video icon and the download
		// control.
		assertTrue(videoIcon.isShown() && download.isShown());
		videoIcon.performClick();
		Intent online = shadowOf(single).getNextStartedActivity();
		// Not yet downloaded, so the icon asks for online play with the remote address in
		// DOWNFILENAME.
		assertTrue(online.getBooleanExtra("ONLINEREAD", false));
		assertEquals("http://video.catalog.example/video/v401.mp4", online.getStringExtra("DOWNFILENAME"));
		download.performClick();
		// Opened again while it runs, the page's row follows the download to its end.
		Map<?, ?> during = (Map<?, ?>) ((ListView) open(list, "Industrial line").findViewById(R.id.image_single_listview))
				.getAdapter().getItem(0);
		assertTrue(AppRun.pump(() -> Integer.valueOf(1).equals(during.get("viewnowType")), 15000, 0));
		File video = new File(gv.download_PATH_video + "v401.mp4");
		// The download control is hidden once the file is in.
		assertTrue(AppRun.waitFor(() -> video.exists() && !download.isShown(), 10000));
		assertTrue(video.length() > 0);
		videoIcon.performClick();
		Intent local = shadowOf(single).getNextStartedActivity();
		assertEquals(Activity_Video_Play.class.getName(), local.getComponent().getClassName());
		// With the file present the icon now starts Activity_Video_Play without ONLINEREAD.
		assertFalse(local.getBooleanExtra("ONLINEREAD", true));
		Activity play = AppRun.start(local);
		// The VideoView is given the local file's path, not the remote address.
		assertEquals(video.getPath(), shadowOf((VideoView) play.findViewById(R.id.VideoView01)).getVideoURIString());
		// Opened again, the row still offers the downloaded video.
		Activity_Image_Single again = open(list, "Industrial line");
		View icon = ((ListView) again.findViewById(R.id.image_single_listview)).getChildAt(0)
				.findViewById(R.id.item_info_image_single_virtical_videoico);
		assertTrue(icon.isShown());
		icon.performClick();
		assertFalse(shadowOf(again).getNextStartedActivity().getBooleanExtra("ONLINEREAD", true));
	}

	@Test
	public void aPhotoWithAnEmptyContentUrlStillOpensWithItsCategory() throws Exception {
		Activity_Image_List list = AppRun.launchToFirstScreen();
		GlobalVariable gv = (GlobalVariable) list.getApplication();
		// As the server would send a photo whose CONTENT_URL is empty.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(gv.getFilesDir() + "/databases/" + gv.DatabaseName, null, 0);
		// The database is opened by its path under the files directory and closed before the app
		// reads it again.
		db.execSQL("UPDATE CONTENT SET CONTENT_URL = '' WHERE ID = '304'");
		db.close();
		// Both photos still appear, the one with the empty URL included.
		assertEquals(names("Brass ball valve", "Butterfly valve"), photoTitles(open(list, "Valves")));
	}

	@Test
	public void fullScreenShowsTheBigPictureAndTapsToggleBarsAndDescription() throws Exception {
		Activity_Image_List list = AppRun.launchToFirstScreen();
		tap(list, "Pumps");
		tap(list, "Centrifugal pumps");
		Activity_Image_Single single = open(list, "Industrial line");
		ListView photos = (ListView) single.findViewById(R.id.image_single_listview);
		photos.setSelection(1);
		// Waits until row 1 is laid out, since only laid-out rows have child views.
		assertTrue(AppRun.waitFor(() -> photos.getLastVisiblePosition() == 1, 2000));
		// Image 303 has no video, so its picture opens the full-screen view.
		photos.getChildAt(1 - photos.getFirstVisiblePosition()).findViewById(R.id.item_info_image_single_virtical_mainimage).performClick();
		Intent it = shadowOf(single).getNextStartedActivity();
		assertEquals(Activity_Image_Show.class.getName(), it.getComponent().getClassName());
		Activity show = AppRun.start(it);
		AppRun.later(100);
		// "2/2" is the index text: the second of two photos.
		assertEquals(names("Industrial line", "2/2", "Info"), AppRun.visibleTexts(show));
		ImageView zoom = (ImageView) show.findViewById(R.id.zoomView);
		assertTrue(showsPicture(zoom));
		int screenWidth = ((GlobalVariable) show.getApplication()).ScreenWidth;
		// The full-screen view loads the big picture, as wide as the screen.
		assertEquals("the big picture", screenWidth, ((BitmapDrawable) zoom.getDrawable()).getBitmap().getWidth());

		// The first touch hides the title bar and index, and the second shows them again.
		touch(show, zoom);
		AppRun.later(400);
		assertFalse(show.findViewById(R.id.title_bar_RelativeLayout).isShown());
		assertFalse(show.findViewById(R.id.show_image_indextextview).isShown());
		touch(show, zoom);
		AppRun.later(400);
		assertTrue(show.findViewById(R.id.show_image_indextextview).isShown());

		// The info button shows the photo's name and description; the dismiss button hides them.
		show.findViewById(R.id.ImageViewibooth_tool_infoh01112).performClick();
		AppRun.later(1000);
		assertTrue(AppRun.visibleTexts(show).containsAll(
				names("Horizontal multistage pump", "Five impellers on one shaft for high pressure.")));
		show.findViewById(R.id.ImageViewdispiss01334).performClick();
		AppRun.later(1000);
		assertFalse(AppRun.visibleTexts(show).contains("Horizontal multistage pump"));
	}

	// ---------------------------------------------------------------- rules the jobs rest on

	@Test
	public void backClimbsOneLevelAtATimeThenLeavesTheApp() throws Exception {
		Activity_Image_List list = AppRun.launchToFirstScreen();
		tap(list, "Pumps");
		tap(list, "Centrifugal pumps");
		assertEquals("Centrifugal pumps", title(list));
		back(list);
		assertEquals("Pumps", title(list));
		assertEquals(names("Centrifugal pumps", "Gear pumps"), rows(list));
		back(list);
		assertEquals("Photos", title(list));
		assertEquals(names("Pumps", "Valves", "Dealer corner"), rows(list));
		// Reset so that 0 afterwards can only come from the last Back leaving the app.
		AppRun.exitStatus = null;
		back(list);
		assertEquals(Integer.valueOf(0), AppRun.exitStatus);
	}

	@Test
	public void contentRowOfATreeLeafOpensItsCategoryAtThatPhoto() throws Exception {
		Activity_Image_List first = AppRun.launchToFirstScreen();
		GlobalVariable gv = (GlobalVariable) first.getApplication();
		// The tree is built from the catalog node list, so the list must be filled before the tree
		// opens.
		assertTrue(AppRun.waitFor(() -> !gv.nodeList_catalog.isEmpty(), 10000));
		first.findViewById(R.id.title_bar_b_tree).performClick();
		Activity_oTree_Category tree = AppRun.follow(first, 5000);
		ListView nodes = (ListView) tree.findViewById(R.id.list);
		treeTap(nodes, "Pumps");
		treeTap(nodes, "Gear pumps");
		// Tapping a leaf node starts a new photos list for that category.
		Activity_Image_List leaf = AppRun.follow(tree, 5000);
		assertEquals(names("Compact gear pump"), rows(leaf));
		Activity_Image_Single single = open(leaf, "Compact gear pump");
		assertEquals("14", single.getIntent().getStringExtra("CATEGORYID"));
		assertEquals(names("Compact gear pump"), photoTitles(single));
	}

	@Test
	public void layoutChoiceIsKeptButAPhoneAlwaysGetsTwoColumns() throws Exception {
		Activity_Image_List list = AppRun.launchToFirstScreen();
		popup(list, "3/4 columns");
		assertEquals(3, columns(list));
		// PID "0" reopens the list at the top level.
		Intent again = new Intent(list, Activity_Image_List.class).putExtra("PID", "0");
		Activity_Image_List reopened = AppRun.start(again);
		// A phone reopens with two columns even though 3 was saved.
		assertEquals(2, columns(reopened));
		popup(reopened, "List");
		// The list layout, unlike the column count, is kept for the next opening.
		assertTrue("list kept", AppRun.start(again).findViewById(R.id.image_list_listview).isShown());
		// A tablet (started directly) in portrait keeps at most 3 of a saved 4.
		list.getSharedPreferences("my_data", 0).edit().putBoolean("LastTimeImageListGridMod", true)
				.putInt("GridNum", 4).commit();
		((GlobalVariable) list.getApplication()).TabMode = true;
		Activity_Image_List tablet = AppRun.start(again);
		// Portrait cuts the saved 4 down to 3.
		assertEquals(3, columns(tablet));
		assertEquals(names("Pumps", "Valves", "Dealer corner"), rows(tablet));
	}

	// ---------------------------------------------------------------- helpers

	private static int columns(Activity_Image_List list) {
		GridView grid = AppRun.grid(list, R.id.image_list_pull_refresh_grid);
		// The column count is read only after the grid has children, once it has been laid out.
		assertTrue(AppRun.waitFor(() -> grid.getChildCount() > 0, 2000));
		return grid.getNumColumns();
	}

	private static AbsListView shown(Activity_Image_List list) {
		AbsListView lv = (AbsListView) list.findViewById(R.id.image_list_listview);
		// The list when it is shown, otherwise the grid. The wait's result is not checked, so
		// after 3 s an empty view can be returned.
		AbsListView v = lv.isShown() ? lv : AppRun.grid(list, R.id.image_list_pull_refresh_grid);
		AppRun.waitFor(() -> v.getChildCount() > 0, 3000);
		return v;
	}

	private static TextView cellTitle(View cell) {
		View t = cell.findViewById(R.id.item_info_image_grid_title);
		// Grid cells and list rows hold the title under different ids; a view with neither gives
		// null.
		return (TextView) (t != null ? t : cell.findViewById(R.id.item_info_list_type_text));
	}

	private static List<String> rows(Activity_Image_List list) {
		AbsListView v = shown(list);
		List<String> names = new ArrayList<String>();
		// Only laid-out children are read, so rows out of view are missing from the result.
		for (int i = 0; i < v.getChildCount(); i++) {
			TextView t = cellTitle(v.getChildAt(i));
			if (t != null) {
				names.add(t.getText().toString());
			}
		}
		return names;
	}

	private static boolean showsPicture(ImageView image) {
		// A picture counts as shown when the drawable is a bitmap not made from the waitpic
		// placeholder.
		return image.getDrawable() instanceof BitmapDrawable
				&& shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.waitpic;
	}

	private static boolean cellsShowPictures(Activity_Image_List list) {
		AbsListView v = shown(list);
		for (int i = 0; i < v.getChildCount(); i++) {
			// True only when every laid-out cell shows a picture.
			if (!showsPicture((ImageView) v.getChildAt(i).findViewById(R.id.item_info_image_grid_mainimage))) {
				return false;
			}
		}
		return true;
	}

	/** Taps a category or photo as a finger does: its picture in the grid, its name in the list. */
	private static void tap(Activity_Image_List list, String name) {
		AbsListView v = shown(list);
		for (int i = 0; i < v.getChildCount(); i++) {
			TextView t = cellTitle(v.getChildAt(i));
			if (t != null && t.getText().toString().equals(name)) {
				// The grid cell's picture when it has one, otherwise the list row's text.
				View image = v.getChildAt(i).findViewById(R.id.item_info_image_grid_mainimage);
				touch(list, image != null ? image : t);
				return;
			}
		}
		// The failure message lists the rows that were there.
		throw new AssertionError(name + " not in " + rows(list));
	}

	/** Taps the row, then starts the photo screen it opens. */
	private static Activity_Image_Single open(Activity_Image_List list, String name) throws Exception {
		tap(list, name);
		// The tap only records the start; the photo screen is started by hand here.
		Intent it = shadowOf(list).getNextStartedActivity();
		assertNotNull(name + " opened nothing", it);
		Activity_Image_Single single = AppRun.start(it);
		AppRun.settle(300);
		return single;
	}

	private static List<String> photoTitles(Activity_Image_Single single) {
		ListView photos = (ListView) single.findViewById(R.id.image_single_listview);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < photos.getAdapter().getCount(); i++) {
			titles.add((String) ((Map<?, ?>) photos.getAdapter().getItem(i)).get("TITLE"));
		}
		return titles;
	}

	private static void touch(Activity activity, View target) {
		int[] at = new int[2];
		target.getLocationInWindow(at);
		// The view's centre in window coordinates: a view at (100, 200) that is 300 by 150 is
		// touched at (250, 275).
		float x = at[0] + target.getWidth() / 2f;
		float y = at[1] + target.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 50 ms after the down, a short tap and not a long press.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppRun.settle(300);
	}

	private static void back(Activity activity) {
		// A down and an up are both dispatched, so Back handling on either event sees the press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppRun.settle(300);
	}

	/** Types in the list's keyword field and presses the keyboard's search key. */
	private static void search(Activity_Image_List list, String word) {
		EditText field = (EditText) list.findViewById(R.id.image_search_editfield);
		assertTrue(field.requestFocus());
		// Robolectric keeps the activity's focus apart from the window's; a tap gives both.
		shadowOf(list).setCurrentFocus(field);
		field.setText(word);
		// Sends the search action as if the keyboard's search key were pressed.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppRun.settle(300);
	}

	/** Opens the title bar's "More" popup; taps the named item, if any. Returns the item labels. */
	private static List<String> popup(Activity_Image_List list, String item) {
		list.findViewById(R.id.title_bar_b_Others).performClick();
		ViewGroup menu = AppRun.popup();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < menu.getChildCount(); i++) {
			// Each child of the popup is taken to be a TextView label.
			items.add(((TextView) menu.getChildAt(i)).getText().toString());
		}
		if (item != null) {
			assertTrue(item, items.contains(item));
			// A label's index in the list is the index of its child in the popup.
			menu.getChildAt(items.indexOf(item)).performClick();
			AppRun.settle(300);
		}
		return items;
	}

	private static List<String> names(String... names) {
		return Arrays.asList(names);
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title_bar_b_area_name)).getText().toString();
	}

	private static void treeTap(ListView nodes, String name) {
		assertTrue(AppRun.waitFor(() -> nodes.getChildCount() > 0, 5000));
		AppRun.settle(200);
		for (int i = 0; i < nodes.getChildCount(); i++) {
			if (((TextView) nodes.getChildAt(i).findViewById(R.id.text)).getText().toString().equals(name)) {
				// Passes i as both position and id, which matches the adapter only while the first
				// row is at the top.
				nodes.performItemClick(nodes.getChildAt(i), i, i);
				AppRun.settle(200);
				return;
			}
		}
		throw new AssertionError(name);
	}
}
