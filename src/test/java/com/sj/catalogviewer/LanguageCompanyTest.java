/*
 * Drives the app under Robolectric from its first screen to check the language chooser and the
 * company chooser. Each test opens a chooser as a user does, through the title bar's More popup,
 * and taps a row. It then checks what the choice left behind: the "my_data" shared preferences,
 * the fields of the application object, the app's configuration locale and the registrations the
 * test catalog server received. The language test runs twice, once with the server out of reach
 * and once with it reachable, so both the bundled database and the downloaded one are used.
 * Choosing a language changes the JVM default locale, so the locale in force before each test is
 * put back after it.
 */
package com.sj.catalogviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obsaRia.catalogviewer_plus.R;
import com.sj.catalogviewer.lib.LoadImageWay;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.main.Activity_oChose_Company;
import com.sj.catalogviewer.ui.main.Activity_oChose_Language;
import com.sj.catalogviewer.ui.main.Activity_oWelcome_page;
import com.sj.catalogviewer.ui.photo.Activity_Image_List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import catalogserver.CatalogServer;

/** Jobs 11 and 12: choose language, choose company. */
@RunWith(RobolectricTestRunner.class)
public class LanguageCompanyTest {
	/**
	 * JUnit 4 builds a new instance for each test method, so this holds the locale from just
	 * before that test, which the After method restores.
	 */
	private final Locale locale = Locale.getDefault();

	/** The chooser sets the JVM's default locale; later tests in this JVM expect it back. */
	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void choosingChineseRegistersTheDeviceAndRestartsOnTheChineseContent() throws Exception {
		Activity list = AppRun.launchToFirstScreen();
		GlobalVariable gv = (GlobalVariable) list.getApplication();
		// With the server out of reach, OK brings zh-TW up from the database bundled with the app.
		Activity[] shown = new Activity[1];
		AppRun.offline(() -> {
			Activity_oChose_Language chooser = openChooser(list);
			assertEquals("Language", ((TextView) chooser.findViewById(R.id.textViewSelectLanguage)).getText());
			// Before the tap English carries the star. After the tap only the star moves; nothing
			// is committed until OK.
			assertEquals("English* 繁體中文", marks(chooser));
			AppRun.tapText(chooser.getWindow().getDecorView(), "繁體中文");
			assertEquals("English 繁體中文*", marks(chooser));
			AppRun.findText(chooser, "OK").performClick();
			// Two hops: the screen that follows the chooser comes within 2 s, and the one after it
			// gets up to two minutes. The same chain is checked step by step in the online half
			// below.
			shown[0] = AppRun.follow(AppRun.follow(chooser, 2000), 120000);
			AppRun.settle(1000);
			assertTrue(AppRun.visibleTexts(shown[0]).containsAll(Arrays.asList("圖片", "影片", "幫浦", "閥門")));
		});
		CatalogServer server = AppRun.server();
		// Counts the registrations already received, so the wait below detects only the one this
		// second OK sends.
		int sent = server.registrations().size();

		Activity_oChose_Language chooser = openChooser(shown[0]);
		AppRun.tapText(chooser.getWindow().getDecorView(), "繁體中文");
		// The button label is looked up through getLabelName because the app now shows Chinese
		// labels, so the literal "OK" used earlier would not match.
		AppRun.findText(chooser, gv.getLabelName("appBtnOK")).performClick();

		assertTrue(AppRun.waitFor(() -> server.registrations().size() > sent, 10000));
		Map<String, String> put = server.registrations().get(sent);
		// The map's keys are turned into a list, so this also pins the order in which the request
		// fields arrive.
		assertEquals(Arrays.asList("device_token", "app_no", "os", "language_code", "is_debug"), Arrays.asList(put.keySet().toArray()));
		assertEquals("1", put.get("os"));
		assertEquals("zh-TW", put.get("language_code"));
		// Read from the first screen's resources, which shows the new locale reaches the app's
		// configuration and not only the chooser.
		assertEquals(Locale.TRADITIONAL_CHINESE, list.getResources().getConfiguration().locale);
		SharedPreferences data = list.getSharedPreferences("my_data", 0);
		assertEquals("zh-TW", data.getString("LANG_CODE", null));
		assertEquals("繁體中文", data.getString("LANG_SHOW_NAME", null));
		assertTrue(chooser.isFinishing());

		Activity welcome = AppRun.follow(chooser, 2000);
		assertTrue(welcome instanceof Activity_oWelcome_page);
		Activity photos = AppRun.follow(welcome, 120000);
		assertTrue(photos instanceof Activity_Image_List);
		// The file sits under the getOBBPath prefix and is named after the language code.
		assertTrue(new File(new LoadImageWay().getOBBPath(photos) + "zh-TW.sqlite").exists()); // the server's copy
		AppRun.settle(1000);
		assertTrue(AppRun.visibleTexts(photos).containsAll(Arrays.asList("圖片", "影片", "幫浦", "閥門")));
		// Reopening the chooser shows that the star now starts on Traditional Chinese, taken from
		// the stored choice.
		assertEquals("English 繁體中文*", marks(openChooser(photos)));
	}

	@Test
	public void backLeavesTheLanguageChooserWithNothingChanged() throws Exception {
		Activity list = AppRun.launchToFirstScreen();
		GlobalVariable gv = (GlobalVariable) list.getApplication();
		int sent = AppRun.server().registrations().size();
		Activity_oChose_Language chooser = openChooser(list);
		AppRun.tapText(chooser.getWindow().getDecorView(), "繁體中文");
		// Calls the chooser's onKeyDown directly instead of dispatching, so its own Back handling
		// is what finishes it.
		chooser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(chooser.isFinishing());
		// Robolectric does not pass results between activities by itself, so the canceled result
		// is handed to the first screen by hand.
		shadowOf(list).receiveResult(chooser.getIntent(), Activity.RESULT_CANCELED, null);
		AppRun.settle(500);
		// No restart and no registration: the tapped row alone changes nothing.
		assertNull(shadowOf(chooser).getNextStartedActivity());
		assertEquals(sent, AppRun.server().registrations().size());
		assertEquals("en", gv.LANG_CODE);
		// The key is absent rather than holding "en", so Back wrote no preference at all.
		assertFalse(list.getSharedPreferences("my_data", 0).contains("LANG_CODE"));
		assertEquals(Locale.ENGLISH, list.getResources().getConfiguration().locale);
		assertTrue(AppRun.visibleTexts(list).containsAll(Arrays.asList("Photos", "Pumps", "Valves")));
	}

	/** More, then Company: the company tapped is stored, and the inquiry page is that company's. */
	@Test
	public void companyPickedFromTheMoreMenuIsStoredAndNamesTheInquiryPage() throws Exception {
		Activity list = AppRun.launchToFirstScreen();
		list.findViewById(R.id.view_info_btn).performClick();
		Activity main = AppRun.follow(list, 5000);
		AppRun.settle(300);
		main.findViewById(R.id.main_page_company_name_column_popupwindow).performClick();
		AppRun.tapText(AppRun.popup(), "Company");
		Activity_oChose_Company chooser = AppRun.follow(main, 2000);
		assertEquals("Harbor Flow Industries", ((TextView) chooser.findViewById(R.id.companyName002)).getText());
		ViewGroup layout = (ViewGroup) chooser.findViewById(R.id.mylayout);
		// The company ListView is taken by position, as the last child of mylayout.
		ListView companies = (ListView) layout.getChildAt(layout.getChildCount() - 1);
		// The second row is tapped below, so the list must hold at least two laid-out rows.
		AppRun.waitFor(() -> companies.getChildCount() > 1, 2000);
		View second = companies.getChildAt(1);
		assertNotNull(second.findViewById(R.id.item_info_list_type_image).getBackground());
		AppRun.tapText(second, "Harbor Flow Trading");
		assertTrue(chooser.isFinishing());
		GlobalVariable gv = (GlobalVariable) list.getApplication();
		assertEquals("89", gv.COM_ID);
		assertEquals("Harbor Flow Trading", gv.COM_NAME);
		SharedPreferences data = list.getSharedPreferences("my_data", 0);
		assertEquals("89", data.getString("COM_ID", null));
		assertEquals("Harbor Flow Trading", data.getString("COM_NAME", null));

		main.findViewById(R.id.main_page_company_name_column_popupwindow).performClick();
		AppRun.tapText(AppRun.popup(), "Inquiry");
		String url = shadowOf(main).getNextStartedActivity().getStringExtra("URL");
		// The inquiry address ends in the language code and the stored company id, en-89 here, so
		// the new company is used at once.
		assertEquals("http://inquiry-service.example/inquiry/en-89", url);
		// The \A delimiter makes Scanner.next return the whole response body.
		try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
			assertTrue(page.next().contains("Inquiry to Harbor Flow Trading"));
		}
	}

	/** Opens the language chooser as a user does: the title bar's "More", then its language item. */
	private static Activity_oChose_Language openChooser(Activity from) throws Exception {
		from.findViewById(R.id.title_bar_b_Others).performClick();
		// The menu label is read through getLabelName, so this works in whichever language the app
		// shows.
		AppRun.tapText(AppRun.popup(), ((GlobalVariable) from.getApplication()).getLabelName("appSelectLanguage"));
		Activity_oChose_Language chooser = AppRun.follow(from, 2000);
		ListView languages = (ListView) chooser.findViewById(R.id.chose_language_listview);
		// ListView rows are laid out later; waiting for one child keeps marks from reading an
		// empty list.
		AppRun.waitFor(() -> languages.getChildCount() > 0, 2000);
		return chooser;
	}

	/** The language rows as shown, the marked one with a star. */
	private static String marks(Activity chooser) {
		ListView languages = (ListView) chooser.findViewById(R.id.chose_language_listview);
		StringBuilder rows = new StringBuilder();
		// Only laid-out children are read, so a row scrolled out of view would not appear in the
		// result.
		for (int i = 0; i < languages.getChildCount(); i++) {
			View row = languages.getChildAt(i);
			// A row counts as chosen when its chosebtn view is VISIBLE; rows are joined with
			// single spaces, giving "English* 繁體中文" when English is chosen.
			rows.append(i == 0 ? "" : " ").append(((TextView) row.findViewById(R.id.languageName)).getText())
					.append(row.findViewById(R.id.chosebtn).getVisibility() == View.VISIBLE ? "*" : "");
		}
		return rows.toString();
	}
}
