/*
 * Checks the main page reached from the Photos list's Info and Website tabs, its profile page and
 * the web screens they open. Most tests start through openTab, tap a view and then read the next
 * started intent from the activity's shadow. Links that open a web page go through
 * webPageOpenedBy, which starts the web activity, reads the URL it loaded, checks that Cordova's
 * plugin manager allows that URL and fetches it from the test server with a status of 200. One
 * test deletes content rows before the main page opens to hide the profile link. The gallery test
 * stops the gallery's timer in a finally block.
 */
package com.sj.catalogviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsaRia.catalogviewer_plus.R;
import com.sj.catalogviewer.db.DatabaseHelper;
import com.sj.catalogviewer.lib.MyAutoGallery;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.main.Activity_oMain_Page;
import com.sj.catalogviewer.ui.photo.Activity_Image_List;
import com.sj.catalogviewer.ui.profile.Activity_oProfile_Page;
import com.sj.catalogviewer.ui.webview.Activity_WebView;
import com.sj.catalogviewer.ui.webview.InquiryWebView;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/** Jobs 8, 9, 14: the Info and Website page, the profile page, the web views. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	@Test
	public void infoTabShowsTheCompanyWhoseRowDialsMailsMapsAndOpensPages() throws Exception {
		Activity_oMain_Page main = openTab(R.id.view_info_btn, "Info");
		assertTrue(AppRun.visibleTexts(main).containsAll(Arrays.asList("Harbor Flow Industries", "Tel",
				"+886-2-2345-6789", "12 Harbor Road, Taipei", "Name card", "About us")));

		// A tap on the phone number only opens a confirmation dialog; its message joins the
		// company name and the number with a newline.
		AppRun.findText(main, "+886-2-2345-6789").performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Harbor Flow Industries\n+886-2-2345-6789", shadowOf(confirm).getMessage().toString());
		// The negative button must start nothing; the positive one, tried next, must start the
		// dial intent.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.settle(50);
		assertNull(shadowOf(main).getNextStartedActivity());
		AppRun.findText(main, "+886-2-2345-6789").performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(50);
		assertIntent(main, Intent.ACTION_DIAL, "tel:+886-2-2345-6789");

		AppRun.findText(main, "sales@harborflow.example").performClick();
		assertIntent(main, Intent.ACTION_SENDTO, "mailto:sales@harborflow.example");
		AppRun.findText(main, "12 Harbor Road, Taipei").performClick();
		// The address becomes a geo intent at 0,0 with the address as its query.
		assertIntent(main, Intent.ACTION_VIEW, "geo:0,0?q=12 Harbor Road, Taipei");
		AppRun.findText(main, "http://www.harborflow.example/").performClick();
		assertEquals("http://www.harborflow.example/", webPageOpenedBy(main));
		AppRun.findText(main, "Name card").performClick();
		// The name card opens its image in the web screen rather than in an image view.
		assertEquals("http://img.catalog.example/card/600x360-namecard.jpg", webPageOpenedBy(main));
	}

	@Test
	public void websiteTabShowsTheWebTileWhichOpensTheCompanyMobilePageWhenOnline() throws Exception {
		Activity_oMain_Page main = openTab(R.id.view_website_btn, "Website");
		ListView list = (ListView) main.findViewById(R.id.main_page_company_name_column_listview);
		// The Website tab opens the same list already scrolled to position 4, where the web tile
		// is.
		assertEquals(4, list.getFirstVisiblePosition());
		assertEquals("Our website", ((TextView) main.findViewById(R.id.main_page_area_name_TextView)).getText());
		// After that scroll child 0 is the first visible row, the web tile.
		View tile = list.getChildAt(0).findViewById(R.id.main_page_mainimageview);
		tile.performClick();
		assertEquals("http://www.harborflow.example/mobile.html", webPageOpenedBy(main));

		// With no active network the same tap must start nothing and show only the toast.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tile.performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imageTileOpensThePhotosListOfItsMenu() throws Exception {
		Activity_oMain_Page main = openTab(R.id.view_info_btn, "Info");
		ListView list = (ListView) main.findViewById(R.id.main_page_company_name_column_listview);
		// Scrolling to position 1 makes the product row child 0, whose tile is tapped below.
		list.setSelection(1);
		AppRun.settle(200);
		assertTrue(AppRun.visibleTexts(main).contains("Stainless centrifugal pump"));
		list.getChildAt(0).findViewById(R.id.main_page_mainimageview).performClick();
		Activity photos = AppRun.follow(main, 2000);
		assertTrue(photos instanceof Activity_Image_List);
		// The tile passes its menu's PID to the photos list, which then shows that menu's
		// categories.
		assertEquals("1", photos.getIntent().getStringExtra("PID"));
		AppRun.settle(500);
		assertTrue(AppRun.visibleTexts(photos).containsAll(Arrays.asList("Pumps", "Valves", "Dealer corner")));
	}

	/** A phone-sized screen, where a 512-pixel poster leaves its neighbours in view. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void posterGalleryAdvancesByItselfAndMovesTheRedDot() throws Exception {
		Activity_oMain_Page main = openTab(R.id.view_info_btn, "Info");
		((ListView) main.findViewById(R.id.main_page_company_name_column_listview)).setSelection(0);
		AppRun.settle(200);
		MyAutoGallery gallery = (MyAutoGallery) main.findViewById(R.id.myMainPageGallery);
		try {
			GridView dots = (GridView) main.findViewById(R.id.infoshow_gridview);
			// The starting position is kept so the wait below can require exactly one step
			// forward.
			int first = gallery.getSelectedItemPosition();
			assertEquals("Stainless centrifugal pump", title(gallery));
			assertEquals(3, dots.getCount());
			// The dot adapter's items are drawable ids: red marks the current poster and green the
			// rest, so one step moves the red from item 0 to item 1.
			assertEquals(R.drawable.dot_red, dots.getAdapter().getItem(0));
			// Nothing touches the gallery; its own timer has to advance it within 15000 ms.
			assertTrue(AppRun.pump(() -> gallery.getSelectedItemPosition() == first + 1, 15000, 16));
			assertEquals("Butterfly valve", title(gallery));
			assertEquals(R.drawable.dot_green, dots.getAdapter().getItem(0));
			assertEquals(R.drawable.dot_red, dots.getAdapter().getItem(1));
		} finally {
			// In finally, so the gallery's timer is stopped even when an assertion fails.
			gallery.destroy_timer();
		}
	}

	@Test
	public void profileLinkListsPanoramaAnd3dContentEachOpeningItsUrl() throws Exception {
		Activity_oMain_Page main = openTab(R.id.view_info_btn, "Info");
		AppRun.findText(main, "About us").performClick();
		Activity_oProfile_Page profile = AppRun.follow(main, 2000);
		ListView list = (ListView) profile.findViewById(R.id.oprofile_page_listview);
		// Two rows, one panorama and one 3D link, each opening its own URL.
		assertEquals(2, list.getCount());
		assertTrue(AppRun.visibleTexts(profile).contains("Factory panorama"));
		list.getChildAt(0).findViewById(R.id.oprofile_page_main_image_vertical).performClick();
		assertEquals("http://img.catalog.example/panorama/2048x1024-pano601.jpg", webPageOpenedBy(profile));
		// After scrolling to position 1 the 3D row is child 0.
		list.setSelection(1);
		AppRun.settle(200);
		assertTrue(AppRun.visibleTexts(profile).contains("Pump in 3D"));
		list.getChildAt(0).findViewById(R.id.oprofile_page_vertical_panovr).performClick();
		assertEquals("http://web.catalog.example/model/pump-3d.html", webPageOpenedBy(profile));
	}

	@Test
	public void profileLinkIsHiddenWithoutPanoramaOr3dContent() throws Exception {
		Activity list = AppRun.launchToFirstScreen();
		// Deletes every panorama and 3dlink content row before the Info tab is tapped, so the
		// profile page would have nothing to list.
		new DatabaseHelper(list, ((GlobalVariable) list.getApplication()).DatabaseName).getWritableDatabase()
				.execSQL("DELETE FROM CONTENT WHERE TYPE IN ('panorama', '3dlink')");
		list.findViewById(R.id.view_info_btn).performClick();
		Activity_oMain_Page main = AppRun.follow(list, 5000);
		AppRun.settle(300);
		View link = AppRun.findText(main, "About us");
		// INVISIBLE rather than GONE, so the link can still be found by its text, and the click
		// must start nothing.
		assertEquals(View.INVISIBLE, link.getVisibility());
		link.performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void inquiryItemOfThePopupOpensTheInquiryPageOfLanguageAndCompany() throws Exception {
		Activity_oMain_Page main = openTab(R.id.view_info_btn, "Info");
		main.findViewById(R.id.main_page_company_name_column_popupwindow).performClick();
		AppRun.tapText(AppRun.popup(), "Inquiry");
		// Language code and company id come from the defaults: en and 88.
		assertEquals("http://inquiry-service.example/inquiry/en-88", webPageOpenedBy(main));
	}

	@Test
	public void webViewsLoadTheirUrlAndTheCordovaOneAddsAMissingScheme() throws Exception {
		// Activity_WebView adds an http scheme to a URL that has none and leaves an https URL as
		// it is.
		assertEquals("http://www.harborflow.example/mobile.html",
				loadedUrl(AppRun.start(webIntent(Activity_WebView.class, "www.harborflow.example/mobile.html"))));
		assertEquals("https://secure.example/a", loadedUrl(AppRun.start(webIntent(Activity_WebView.class, "https://secure.example/a"))));
		Activity inquiry = AppRun.start(webIntent(InquiryWebView.class, "http://inquiry-service.example/inquiry/en-88"));
		assertEquals("http://inquiry-service.example/inquiry/en-88", loadedUrl(inquiry));
		// InquiryWebView loads its URL unchanged and enables JavaScript.
		assertTrue(((WebView) inquiry.findViewById(R.id.myBrowse)).getSettings().getJavaScriptEnabled());
	}

	// ------------------------------------------------------------------ helpers

	/** From the app's start, taps a tab of the Photos list and returns the main page it opens. */
	private static Activity_oMain_Page openTab(int tab, String page) throws Exception {
		Activity list = AppRun.launchToFirstScreen();
		list.findViewById(tab).performClick();
		Activity_oMain_Page main = AppRun.follow(list, 5000);
		// The page extra tells the main page which tab was tapped; checking it catches a tap on
		// the wrong button.
		assertEquals(page, main.getIntent().getStringExtra("page"));
		AppRun.settle(300);
		return main;
	}

	private static void assertIntent(Activity from, String action, String data) {
		// Takes the next started intent off the shadow's queue, so each call consumes one start;
		// with none queued the action check fails on a null intent.
		Intent sent = shadowOf(from).getNextStartedActivity();
		assertEquals(action, sent.getAction());
		assertEquals(data, sent.getData().toString());
	}

	/**
	 * Starts the Activity_WebView the last tap asked for and returns the URL its web view loaded,
	 * once its Cordova plugins allow that page and the server answers it.
	 */
	private static String webPageOpenedBy(Activity from) throws Exception {
		Intent sent = shadowOf(from).getNextStartedActivity();
		// Every page link must open in Activity_WebView, not in a browser intent.
		assertEquals(Activity_WebView.class.getName(), sent.getComponent().getClassName());
		Activity page = AppRun.start(sent);
		String url = loadedUrl(page);
		// appView is a field of CordovaActivity that the test can't reach directly, so reflection
		// gets the Cordova web view and its plugin manager.
		Field appView = CordovaActivity.class.getDeclaredField("appView");
		appView.setAccessible(true);
		PluginManager plugins = ((CordovaWebView) appView.get(page)).getPluginManager();
		// Navigation and request both have to be allowed for the page and its resources to load.
		assertTrue(plugins.shouldAllowNavigation(url));
		assertTrue(plugins.shouldAllowRequest(url));
		// A real HTTP request to the test server; 200 shows the link points at a page that exists.
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
		return url;
	}

	private static Intent webIntent(Class<?> screen, String url) {
		// Builds the same kind of intent the app's taps send: the target screen with the address
		// in the URL extra.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("URL", url);
	}

	private static String loadedUrl(Activity activity) {
		// The last URL the web view was asked to load, as recorded by its shadow.
		return shadowOf(AppRun.webView(activity)).getLastLoadedUrl();
	}

	private static String title(Gallery gallery) {
		// Reads the title from the gallery's selected view, which is the poster shown in the
		// middle.
		return ((TextView) gallery.getSelectedView().findViewById(R.id.mainpage_gallery_item_title)).getText().toString();
	}
}
