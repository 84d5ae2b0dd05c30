/*
 * Drives the app's e-catalogue screens under Robolectric from the first screen reached through
 * AppRun, tapping real views and checking what they show, which intents they start and which files
 * end up under the application's download paths. Download tests tap a catalogue's button, then
 * poll GlobalVariable.check_downLoadFileThread until the worker for content 501 with type 3 has
 * ended. Reader and video tests build on that by opening the downloaded EC01 in
 * Activity_Catalog_Read. The lower tests call GlobalVariable's download methods and
 * FileUtils.Unzip directly against temporary folders. Private helpers find rows, buttons and texts
 * by resource id.
 */
package com.sj.catalogviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsaRia.catalogviewer_plus.R;
import com.sj.catalogviewer.db.DatabaseHelper;
import com.sj.catalogviewer.lib.Catalog_Videoplay;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_List;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Read;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Single;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Single_Tab;
import com.sj.catalogviewer.ui.main.Activity_Login_Dialog;
import com.sj.catalogviewer.ui.search.Activity_oSearch_Tab;
import com.sj.catalogviewer.ui.webview.Activity_WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Job 4: the E-catalogue tab, download and offline reading, online opening, video, tablet page. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

	// ------------------------------------------------------------------ the jobs from the start

	@Test
	public void catalogueTabListsCategoriesAndOpensOneWithItsCatalogues() throws Exception {
		Activity_Catalog_Single single = openCatalogues();
		// The list page passes the tapped category's id as the CATEGORYID extra, and "31" is the
		// category shown as "Catalogues".
		assertEquals("31", single.getIntent().getStringExtra("CATEGORYID"));
		List<String> texts = AppRun.visibleTexts(single);
		// "1/2" is the index text while the first of the category's two catalogues is current.
		assertTrue(texts.toString(), texts.contains("Catalogues") && texts.contains("Pump catalogue 2024")
				&& texts.contains("All pump series with data sheets.") && texts.contains("1/2"));
		// EC01 is not on disk yet, so its row still offers the download button.
		assertEquals(View.VISIBLE, downloadButton(single, 0).getVisibility());
		// Selecting position 1 makes the second catalogue current, and the settle gives the list's
		// scroll handling time to rewrite the index text to "2/2".
		pages(single).setSelection(1); // the second catalogue scrolled to the middle
		AppRun.settle(200);
		assertEquals("2/2", text(single, R.id.catalog_single_vertical_indextext));
	}

	@Test
	public void landscapeShowsTwoCataloguesSideBySideAndOpensOneOnline() throws Exception {
		Activity_Catalog_Single single = openCatalogues(true);
		GridView grid = (GridView) single.findViewById(R.id.catalog_single_horizontal_pull_refresh_grid);
		// openCatalogues(true) returns without waiting, so the grid is polled here until both
		// catalogues are bound, failing after ten seconds.
		assertTrue(AppRun.waitFor(() -> grid.getChildCount() > 1, 10000));
		assertEquals("Pump catalogue 2024", text(single, R.id.catalog_single_horizontal_titleLeft22));
		assertEquals("Valve catalogue", text(single, R.id.catalog_single_horizontal_titleRight22));
		// In landscape the pair is named side by side, and the index counts to the right-hand one,
		// hence "2/2".
		assertEquals("2/2", text(single, R.id.catalog_single_horizontal_indextext));
		// EC02 is not downloaded, so tapping its cover starts an ACTION_VIEW intent on its online
		// address instead of the reader.
		grid.getChildAt(1).findViewById(R.id.item_info_catalog_grid_list_horizontal_logoimage).performClick();
		Intent online = shadowOf(single).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, online.getAction());
		assertEquals(Uri.parse("http://ecatalog.example/EC02"), online.getData());
	}

	@Test
	public void downloadFetchesUnzipsAndMarksTheCatalogueDownloaded() throws Exception {
		Activity_Catalog_Single single = openCatalogues();
		GlobalVariable gv = (GlobalVariable) single.getApplication();
		download(single);
		String player = gv.download_PATH_www + "offlineplayer/";
		assertTrue(new File(gv.download_PATH_catalog + "EC01.zip").isFile());
		// The zip stays in the catalog folder under its own name, and no file with the ".zipt"
		// ending is left behind.
		assertFalse(new File(gv.download_PATH_catalog + "EC01.zipt").exists());
		// The XML unpacked into the 422 folder is copied one level up into offlineplayer byte for
		// byte, which is where the reader looks for it.
		assertArrayEquals(bytes(player + "422/EC01.xml"), bytes(player + "EC01.xml"));
		// The row hides its button only after the worker ends, so the visibility is polled rather
		// than read once.
		assertTrue(AppRun.waitFor(() -> downloadButton(single, 0).getVisibility() == View.GONE, 5000));
		// Only the downloaded catalogue's row changes, and EC02 keeps its button.
		assertEquals(View.VISIBLE, downloadButton(single, 1).getVisibility());
		// Opened again later, the category shows it as downloaded from the file on disk.
		Activity_Catalog_Single again = AppRun.start(single.getIntent());
		// The fresh activity has no memory of the earlier tap, so its hidden button can only come
		// from the XML file found on disk.
		assertTrue(AppRun.waitFor(() -> pages(again).getChildCount() > 0, 5000));
		assertEquals(View.GONE, downloadButton(again, 0).getVisibility());
	}

	@Test
	public void downloadedCatalogueOpensInTheOfflineReader() throws Exception {
		Activity_Catalog_Read reader = openReader();
		String player = ((GlobalVariable) reader.getApplication()).download_PATH_www + "offlineplayer/";
		WebView web = AppRun.webView(reader);
		// The reader loads the offline player's index page from the local folder and passes the
		// catalogue id as the xmlfn query value.
		assertEquals("file:///" + player + "index.html?xmlfn=EC01", shadowOf(web).getLastLoadedUrl());
		// The activity itself is registered under the name "android", which is how the player's
		// scripts call back into it, as the video test does through js.
		assertTrue(shadowOf(web).getJavascriptInterface("android") instanceof Activity_Catalog_Read);
		String index = new String(bytes(player + "index.html"), StandardCharsets.UTF_8);
		// Every script the index page names by src must exist relative to the player folder so the
		// page can run without the network.
		for (String script : attributes(index, "src")) {
			assertTrue(script, new File(player + script).isFile());
		}
		// Each img attribute of the catalogue XML is one page picture; EC01 has three, and none
		// may be an empty file.
		List<String> pages = attributes(new String(bytes(player + "EC01.xml"), StandardCharsets.UTF_8), "img");
		assertEquals(3, pages.size());
		for (String page : pages) {
			assertTrue(page, new File(player + page).length() > 0);
		}
	}

	@Test
	public void catalogueNotDownloadedOpensOnlineInTheWebView() throws Exception {
		Activity_Catalog_Single single = openCatalogues();
		// Row 1 is EC02, which is not on disk, so tapping its image starts Activity_WebView rather
		// than the reader.
		row(single, 1).findViewById(R.id.cotalog_single_vertical_catalogimage).performClick();
		Intent online = shadowOf(single).getNextStartedActivity();
		assertEquals(Activity_WebView.class.getName(), online.getComponent().getClassName());
		// The started intent is run for real so that the web view's last loaded URL can be read.
		Activity web = AppRun.start(online);
		AppRun.settle(200);
		assertEquals("http://ecatalog.example/EC02",
				shadowOf(AppRun.webView(web)).getLastLoadedUrl());
	}

	@Test
	public void videoOfACataloguePagePlays() throws Exception {
		Activity_Catalog_Read reader = openReader();
		String player = ((GlobalVariable) reader.getApplication()).download_PATH_www + "offlineplayer/";
		// The page with a video hands the XML's video attribute to the app, as player.js does.
		String video = attributes(new String(bytes(player + "EC01.xml"), StandardCharsets.UTF_8), "video").get(0);
		// js receives the raw attribute value and answers by starting Catalog_Videoplay with the
		// file as the moviepath extra.
		reader.js(video);
		Intent intent = shadowOf(reader).getNextStartedActivity();
		assertEquals(Catalog_Videoplay.class.getName(), intent.getComponent().getClassName());
		String moviepath = intent.getStringExtra("moviepath");
		// moviepath is a URI string, and its path part must name a non-empty file that came out of
		// the zip.
		assertTrue(moviepath, new File(Uri.parse(moviepath).getPath()).length() > 0);
		// The shadow player prepares only sources registered with it; this one gets a 5000 ms
		// duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(moviepath), new ShadowMediaPlayer.MediaInfo(5000, 0));
		// A player used outside its states throws, as on a device.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// setup runs create, start and resume, so the create listener above has already set
		// EMULATE on the player the activity makes.
		ActivityController<Catalog_Videoplay> control = Robolectric.buildActivity(Catalog_Videoplay.class, intent).setup();
		Catalog_Videoplay play = control.get();
		AppRun.settle(100);
		// The activity's player sits in the private field mp, read by reflection so the size
		// callback can be given the same object.
		MediaPlayer mp = ReflectionHelpers.getField(play, "mp");
		// The platform reports the video's size once it is known; playback starts then.
		play.onVideoSizeChanged(mp, 640, 360);
		assertTrue(play.isPlaying());
		// Away and back: a touch shows the controller, whose play button goes on with the video.
		control.pause().resume();
		// play.start stands in for the controller's play button that the touch brings up.
		touch(play, MotionEvent.ACTION_DOWN, 100, 100);
		play.start();
		assertTrue(play.isPlaying());
		// The full teardown releases the player after real playback, in the order pause, stop,
		// destroy.
		control.pause().stop().destroy();
		// A page naming a video the catalogue lacks: nothing plays, and a touch or leaving is harmless.
		String missing = moviepath + ".missing";
		// Setting this source makes the shadow player throw the IOException, as a device does for
		// an absent file.
		ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("no such file"));
		intent.putExtra("moviepath", missing);
		// setup must finish without throwing even though the player never gets prepared.
		ActivityController<Catalog_Videoplay> none = Robolectric.buildActivity(Catalog_Videoplay.class, intent).setup();
		touch(none.get(), MotionEvent.ACTION_DOWN, 100, 100);
		// Pausing, stopping and destroying must not call the unprepared player in a state the
		// emulated checks reject.
		none.pause().stop().destroy();
	}

	@Test
	public void tabletPageShowsTheCatalogueAndItsViewButtonOpensTheShownOne() throws Exception {
		// The tablet page's intent is built by hand here instead of by tapping through the list.
		Activity first = AppRun.launchToFirstScreen();
		Intent it = new Intent(first, Activity_Catalog_Single_Tab.class);
		// INDEXITEM 0 puts the first catalogue, EC01, on the big cover.
		it.putExtra("INDEXITEM", 0);
		it.putExtra("TYPEID", "31");
		it.putExtra("CATEGORYID", "31");
		it.putExtra("TITLENAME", "Catalogues");
		it.putExtra("fatherListIndex", 0);
		Activity_Catalog_Single_Tab tab = AppRun.start(it);
		assertEquals("Pump catalogue 2024", text(tab, R.id.layout_tab_catelog_single_vertical_title));
		assertEquals("All pump series with data sheets.", text(tab, R.id.layout_tab_catelog_single_vertical_desc));
		View cover = tab.findViewById(R.id.layout_tab_catelog_single_vertical_imageViewBig);
		// isShown requires the cover and all its parents to be visible, and a positive width means
		// the layout gave it a real size.
		assertTrue(cover.isShown() && cover.getLayoutParams().width > 0);
		GridView strip = (GridView) tab.findViewById(R.id.layout_tab_catelog_single_vertical_gallery);
		// With EC01 on the cover, the strip holds only the other catalogue, so the count is 1.
		assertEquals(1, strip.getAdapter().getCount());
		View viewButton = tab.findViewById(R.id.layout_tab_catelog_single_vertical_view);
		viewButton.performClick();
		// The view button opens the online address of the catalogue currently on the cover.
		assertEquals(Uri.parse("http://ecatalog.example/EC01"), shadowOf(tab).getNextStartedActivity().getData());
		// A thumbnail swaps places with the cover; the button then opens the catalogue now shown.
		assertTrue(AppRun.waitFor(() -> strip.getChildCount() > 0, 5000));
		// Tapping the only thumbnail puts EC02 on the cover and EC01 into the strip.
		strip.getChildAt(0).findViewById(R.id.item_tab_catelog_grid_layout_img).performClick();
		// The title changes on a later pass, so it is polled instead of read at once.
		assertTrue(AppRun.waitFor(() -> "Valve catalogue".equals(text(tab, R.id.layout_tab_catelog_single_vertical_title)), 5000));
		viewButton.performClick();
		assertEquals(Uri.parse("http://ecatalog.example/EC02"), shadowOf(tab).getNextStartedActivity().getData());
	}

	@Test
	public void lockedCatalogueCategoryAsksForTheAccountThoughAnotherUnlockedIdEndsInItsId() throws Exception {
		Activity photos = AppRun.launchToFirstScreen();
		GlobalVariable gv = (GlobalVariable) photos.getApplication();
		// Category 31 is locked in the local database the app reads its categories from.
		new DatabaseHelper(photos, gv.DatabaseName).getWritableDatabase().execSQL("UPDATE CATEGORY SET IS_LOCKED = 'Y' WHERE ID = '31'");
		gv.LockCatalogString = "131,"; // a category 131 opened with its account earlier
		photos.findViewById(R.id.view_ecatalog_btn).performClick();
		Activity_Catalog_List list = AppRun.follow(photos, 10000);
		GridView grid = AppRun.grid(list, R.id.catalog_grid_column_pull_refresh_grid);
		// Tapping category 31 must still open the login dialog: "31" occurs as text inside "131,",
		// but only a match on the whole id may unlock it.
		grid.getChildAt(0).findViewById(R.id.item_info_catalog_grid_list_logoimage).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(Activity_Login_Dialog.class.getName(), next.getComponent().getClassName());
		// The dialog receives the category under CATEGORY_ID, a different extra name from the
		// CATEGORYID of the catalogue page.
		assertEquals("31", next.getStringExtra("CATEGORY_ID"));
	}

	@Test
	public void swipingToASiblingWithMoreCataloguesShowsThemAllAndSearchModeHasNoSiblingsToSwipeTo() throws Exception {
		Activity photos = AppRun.launchToFirstScreen();
		GlobalVariable gv = (GlobalVariable) photos.getApplication();
		// A second catalogue category holding only the valve catalogue, after "Catalogues".
		SQLiteDatabase db = new DatabaseHelper(photos, gv.DatabaseName).getWritableDatabase();
		db.execSQL("INSERT INTO CATEGORY VALUES ('32', '0', '88', 'Valve brochures', 'valves', '502', 6, 'N')");
		db.execSQL("INSERT INTO APP_MENU_CATEGORY VALUES ('3', '32')");
		// The mapping row copies content 502's title and description into category 32, so the
		// valve catalogue appears in both categories.
		db.execSQL("INSERT INTO CONTENT_CATE_MAPPING SELECT ID, '32', TITLE, DESCRIPTION FROM CONTENT WHERE ID = '502'");
		new File(gv.download_PATH_www + "offlineplayer").mkdirs();
		// Only the existence of offlineplayer/EC02.xml counts as downloaded, so an empty file is
		// enough.
		new File(gv.download_PATH_www + "offlineplayer/EC02.xml").createNewFile(); // EC02 downloaded
		photos.findViewById(R.id.view_ecatalog_btn).performClick();
		Activity_Catalog_List list = AppRun.follow(photos, 10000);
		GridView grid = AppRun.grid(list, R.id.catalog_grid_column_pull_refresh_grid);
		assertTrue(AppRun.waitFor(() -> grid.getChildCount() > 1, 5000));
		// Child 1 is the new category 32, after "Catalogues".
		grid.getChildAt(1).findViewById(R.id.item_info_catalog_grid_list_logoimage).performClick();
		Activity_Catalog_Single single = AppRun.follow(list, 10000);
		assertTrue(AppRun.waitFor(() -> pages(single).getChildCount() > 0, 5000));
		// "1/1" because category 32 holds only the valve catalogue.
		assertEquals("1/1", text(single, R.id.catalog_single_vertical_indextext));
		swipe(single, 150); // to the right: the previous sibling, "Catalogues"
		// The title bar now names the sibling, showing that the page reloaded with that category's
		// catalogues.
		assertEquals("Catalogues", text(single, R.id.title_bar_b_area_name));
		pages(single).setSelection(1);
		AppRun.settle(300);
		// Position 1 of "Catalogues" is EC02, whose XML file on disk hides its download button.
		assertEquals(View.GONE, downloadButton(single, 1).getVisibility());

		Intent it = new Intent(single, Activity_Catalog_Single.class);
		// In search mode the page has no category siblings, so the same swipe must leave the given
		// title in place.
		it.putExtra("SearchMode", true);
		it.putExtra("TITLENAME", "\"valve\"");
		Activity_Catalog_Single found = AppRun.start(it);
		swipe(found, 150);
		assertEquals("\"valve\"", text(found, R.id.title_bar_b_area_name));
	}

	@Test
	public void tabletSearchShowsOnlyTheNewResultsCataloguesAfterASecondSearch() throws Exception {
		Activity photos = AppRun.launchToFirstScreen();
		Activity tab = AppRun.start(new Intent(photos, Activity_oSearch_Tab.class));
		GridView strip = (GridView) tab.findViewById(R.id.layout_tab_catelog_single_vertical_gallery);
		// Each query is entered in the left search field of the tablet search screen.
		SearchTest.enter(tab, tab.findViewById(R.id.oSearch_left), "pump");
		assertEquals("Pump catalogue 2024", text(tab, R.id.layout_tab_catelog_single_vertical_title));
		SearchTest.enter(tab, tab.findViewById(R.id.oSearch_left), "valve");
		assertEquals("Valve catalogue", text(tab, R.id.layout_tab_catelog_single_vertical_title));
		// After "valve", the single result sits on the cover and the strip is empty, so nothing
		// from the pump search is left over.
		assertEquals(0, strip.getAdapter().getCount());
	}

	// ------------------------------------------------------------------ download, unzip, copy rules

	@Test
	public void unzipKeepsEveryEntryInsideTheTarget() throws Exception {
		File dir = Files.createTempDirectory("unzip").toFile();
		File zip = new File(dir, "c.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// Every entry is empty; a trailing slash marks a folder, "a/../b.txt" resolves back inside
		// the target as b.txt, and the "../" names would land one or two levels above it or in the
		// sibling www2.
		for (String name : new String[] { "offlineplayer/", "offlineplayer/422/A1.xml", "a/../b.txt", "../escape.txt",
				"../../escape2.txt", "../www2/sibling.txt" }) {
			out.putNextEntry(new ZipEntry(name));
			out.closeEntry();
		}
		out.close();
		File target = new File(dir, "x/www");
		target.mkdirs();
		// The target is passed with a trailing slash.
		FileUtils.Unzip(zip.getPath(), target.getPath() + "/");
		assertTrue(new File(target, "offlineplayer").isDirectory());
		assertTrue(new File(target, "offlineplayer/422/A1.xml").isFile());
		assertTrue(new File(target, "b.txt").isFile());
		assertFalse(new File(dir, "x/escape.txt").exists());
		assertFalse(new File(dir, "escape2.txt").exists());
		// www2 shares the text "x/www" with the target, so only a check that respects folder
		// boundaries keeps this entry out.
		assertFalse(new File(dir, "x/www2/sibling.txt").exists());
	}

	@Test
	public void catalogueZipIsUnpackedAndItsXmlCopiedUpOneLevel() throws Exception {
		GlobalVariable gv = appWithoutStart();
		String player = gv.download_PATH_www + "offlineplayer/";
		// The automatic download (type 4) and the button's (type 3) share the unzip and copy.
		assertTrue(gv.downLoadTFileForThread("http://ecatalog.example/EC02", "EC02", gv.download_PATH_catalog, 4, null));
		assertTrue(new File(gv.download_PATH_catalog + "EC02.zip").isFile());
		assertArrayEquals(bytes(player + "422/EC02.xml"), bytes(player + "EC02.xml"));
		// Every page picture named in the copied XML must have been unpacked too.
		for (String page : attributes(new String(bytes(player + "EC02.xml"), StandardCharsets.UTF_8), "img")) {
			assertTrue(page, new File(player + page).isFile());
		}
		// A catalogue the server does not know, or a name leaving the folder, writes nothing.
		assertFalse(gv.downLoadTFileForThread("http://ecatalog.example/EC99", "EC99", gv.download_PATH_catalog, 4, null));
		assertFalse(new File(player + "EC99.xml").exists());
		// The name "../EC01" is refused with false before any download is registered, so the check
		// right after finds none running for 501.
		assertFalse(gv.downLoadFileThread("501", "http://ecatalog.example/EC01", "../EC01", gv.download_PATH_catalog, 3, null));
		assertFalse(gv.check_downLoadFileThread("501", 3));
	}

	@Test
	public void catalogueDownloadRunsOnceAtATimeAndCanBeRetriedAfterAFailure() throws Exception {
		GlobalVariable gv = appWithoutStart();
		AppRun.offline(() -> {
			// While offline the call still returns true because it only starts the worker; the
			// failure shows as the worker ending.
			assertTrue(gv.downLoadFileThread("501", "http://ecatalog.example/EC01", "EC01", gv.download_PATH_catalog, 3, null));
			// Once the failed worker has ended, the 501 entry is no longer running, which is what
			// lets the next call start again.
			assertTrue(AppRun.waitFor(() -> !gv.check_downLoadFileThread("501", 3), 10000));
		});
		assertTrue(gv.downLoadFileThread("501", "http://ecatalog.example/EC01", "EC01", gv.download_PATH_catalog, 3, null));
		// A second call for the same id and type while the first is running is refused with false.
		assertFalse(gv.downLoadFileThread("501", "http://ecatalog.example/EC01", "EC01", gv.download_PATH_catalog, 3, null));
		File xml = new File(gv.download_PATH_www + "offlineplayer/EC01.xml");
		// Success means the worker has ended and the XML is in place, polled for up to twenty
		// seconds.
		assertTrue(AppRun.waitFor(() -> !gv.check_downLoadFileThread("501", 3) && xml.isFile(), 20000));
	}

	// ------------------------------------------------------------------ helpers

	private static Activity_Catalog_Single openCatalogues() throws Exception {
		Activity_Catalog_Single single = openCatalogues(false);
		// Two rows means both catalogues of the category are laid out before any test touches
		// them.
		assertTrue(AppRun.waitFor(() -> pages(single).getChildCount() > 1, 10000));
		return single;
	}

	/** From the app's start: the E-catalogue tab, then its category "Catalogues". */
	private static Activity_Catalog_Single openCatalogues(boolean landscape) throws Exception {
		Activity photos = AppRun.launchToFirstScreen();
		photos.findViewById(R.id.view_ecatalog_btn).performClick();
		Activity_Catalog_List list = AppRun.follow(photos, 10000);
		GridView grid = AppRun.grid(list, R.id.catalog_grid_column_pull_refresh_grid);
		assertTrue(AppRun.waitFor(() -> grid.getChildCount() > 0, 10000));
		// The list must show the tab title "E-catalogues" and the category "Catalogues" before the
		// tap.
		assertTrue(AppRun.visibleTexts(list).containsAll(Arrays.asList("E-catalogues", "Catalogues")));
		if (landscape) {
			// The qualifier is set before the tap so that the category page is created in
			// landscape.
			RuntimeEnvironment.setQualifiers("+land");
		}
		// Child 0 is "Catalogues", id 31.
		grid.getChildAt(0).findViewById(R.id.item_info_catalog_grid_list_logoimage).performClick();
		return AppRun.follow(list, 10000);
	}

	/** Taps the first catalogue's download button and waits until it is downloaded and unpacked. */
	private static void download(Activity_Catalog_Single single) {
		GlobalVariable gv = (GlobalVariable) single.getApplication();
		downloadButton(single, 0).performClick();
		// The click registers the download as running at once, before the worker thread ends.
		assertTrue(gv.check_downLoadFileThread("501", 3));
		// Twenty seconds covers the fetch, the unzip and the copy.
		assertTrue(AppRun.waitFor(() -> !gv.check_downLoadFileThread("501", 3), 20000));
	}

	/** From the app's start: downloads the first catalogue and taps its page. */
	private static Activity_Catalog_Read openReader() throws Exception {
		Activity_Catalog_Single single = openCatalogues();
		download(single);
		// Waiting for the button to go makes sure the row shows EC01 as downloaded before its
		// image is tapped.
		assertTrue(AppRun.waitFor(() -> downloadButton(single, 0).getVisibility() == View.GONE, 5000));
		row(single, 0).findViewById(R.id.cotalog_single_vertical_catalogimage).performClick();
		Intent read = shadowOf(single).getNextStartedActivity();
		// The reader intent carries the catalogue id EC01 as its ID extra.
		assertEquals("EC01", read.getStringExtra("ID"));
		Activity_Catalog_Read reader = AppRun.start(read);
		AppRun.settle(200);
		return reader;
	}

	/** The application as the welcome page leaves it, without running the start. */
	private static GlobalVariable appWithoutStart() throws Exception {
		// The download methods below talk to the content server, so AppRun.server is called
		// although no activity is started.
		AppRun.server();
		GlobalVariable gv = (GlobalVariable) RuntimeEnvironment.getApplication();
		File dir = Files.createTempDirectory("catalog").toFile();
		new File(dir, "catalog").mkdirs();
		new File(dir, "www").mkdirs();
		// Both paths end in a slash because the download code appends file and folder names
		// directly to them.
		gv.download_PATH_catalog = dir + "/catalog/";
		gv.download_PATH_www = dir + "/www/";
		// "88" is the company id the content server's data answers to.
		gv.COM_ID = "88";
		gv.LANG_CODE = "en";
		return gv;
	}

	private static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now and the meta state is 0; x and y are window
		// coordinates.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A finger moved sideways by dx over the page's title, where no view takes the touch. */
	private static void swipe(Activity activity, float dx) {
		int[] at = new int[2];
		View title = activity.findViewById(R.id.title_bar_b_area_name);
		title.getLocationInWindow(at);
		// The touch starts ten pixels inside the title's left edge at half its height.
		float x = at[0] + 10, y = at[1] + title.getHeight() / 2f;
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		// A single move step makes the gesture one jump of dx pixels.
		touch(activity, MotionEvent.ACTION_MOVE, x + dx, y);
		touch(activity, MotionEvent.ACTION_UP, x + dx, y);
		AppRun.settle(300);
	}

	private static ListView pages(Activity single) {
		return (ListView) single.findViewById(R.id.catalog_single_listview);
	}

	private static View row(Activity single, int position) {
		ListView list = pages(single);
		// ListView children are only the visible rows, so the position is turned into a child
		// index by subtracting the first visible position; a row off screen gives null, and the
		// caller then fails.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static View downloadButton(Activity single, int position) {
		return row(single, position).findViewById(R.id.item_info_catalog_single_list_download_background);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static byte[] bytes(String path) throws Exception {
		return Files.readAllBytes(new File(path).toPath());
	}

	/** The values of one attribute in an HTML or XML text, in order. */
	private static List<String> attributes(String text, String name) {
		List<String> values = new ArrayList<String>();
		// The \b stops a longer attribute name ending in the same letters from matching, and only
		// double-quoted values are found; for example, in <p img="a.jpg" video="v.mp4"/> the name
		// "img" yields [a.jpg].
		Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(text);
		while (m.find()) {
			values.add(m.group(1));
		}
		return values;
	}
}
