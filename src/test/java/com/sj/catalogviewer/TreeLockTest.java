/*
 * Exercises the category tree screen, its tablet drawer and the password lock on a category, each
 * test starting from a fresh app start. Rows are found by their visible names rather than fixed
 * positions and tapped through performItemClick. Activities the screens ask for are read from
 * Robolectric's shadow queue and run with AppRun only when the test needs them. Password prompts
 * are answered by running the login dialog, typing into its fields, tapping OK and delivering its
 * result back to the asking screen. Granted categories build up in
 * GlobalVariable.LockCatalogString as comma-ended IDs such as "16,".
 */
package com.sj.catalogviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsaRia.catalogviewer_plus.R;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Single;
import com.sj.catalogviewer.ui.main.Activity_Login_Dialog;
import com.sj.catalogviewer.ui.photo.Activity_Image_List;
import com.sj.catalogviewer.ui.photo.Activity_Image_Single;
import com.sj.catalogviewer.ui.tree.Activity_oTree_Category;
import com.sj.catalogviewer.ui.video.Activity_Video_Single;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 6 and 7: the category tree screen, its tablet drawer, and opening the locked category
 * "Dealer corner" (16) with the accounts of stubs/catalog-server/data/accounts.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class TreeLockTest {

	@Test
	public void treeSwitchesTabsExpandsAndOpensALeafOnce() throws Exception {
		// The tree opens on the photos tab with the three top categories, none of them expanded.
		Activity_oTree_Category tree = openTree(startApp());
		assertEquals(Arrays.asList("Pumps", "Valves", "Dealer corner"), rows(tree));
		// Each head switches which content type's categories are listed; the photos head is
		// clicked last to come back.
		tree.findViewById(R.id.tree_category_head_video).performClick();
		assertTrue(rows(tree).contains("Product videos"));
		tree.findViewById(R.id.tree_category_head_catalog).performClick();
		assertTrue(rows(tree).contains("Catalogues"));
		tree.findViewById(R.id.tree_category_head_phtots).performClick();
		// Tapping a node with children expands it in place and inserts its children right after
		// it; no screen opens.
		tap(tree, "Pumps");
		assertEquals(Arrays.asList("Pumps", "Gear pumps", "Centrifugal pumps", "Valves", "Dealer corner"), rows(tree));
		tap(tree, "Gear pumps");
		// The queue is read twice to show that a leaf tap starts exactly one activity; a second
		// entry would mean the click was handled twice.
		Intent leaf = shadowOf(tree).getNextStartedActivity();
		assertNull("the leaf's list is started once", shadowOf(tree).getNextStartedActivity());
		// The tree finishes itself when it opens a leaf, so each later tab check reopens it from
		// the Gear pumps screen.
		assertTrue(tree.isFinishing());
		assertEquals(Activity_Image_List.class.getName(), leaf.getComponent().getClassName());
		assertEquals("14", leaf.getStringExtra("CATEGORYID"));
		// The started list loads its items in the background, so the test waits up to 5 s for the
		// first item title.
		Activity gearPumps = AppRun.start(leaf);
		assertTrue(AppRun.waitFor(() -> AppRun.visibleTexts(gearPumps).contains("Compact gear pump"), 5000));
		assertTrue(AppRun.visibleTexts(gearPumps).contains("Gear pumps"));

		// Leaves of the other two tabs open their tab's single screen rather than an image list.
		tree = openTree(gearPumps);
		tree.findViewById(R.id.tree_category_head_video).performClick();
		tap(tree, "Product videos");
		leaf = shadowOf(tree).getNextStartedActivity();
		assertEquals(Activity_Video_Single.class.getName(), leaf.getComponent().getClassName());
		assertEquals("21", leaf.getStringExtra("CATEGORYID"));
		tree = openTree(gearPumps);
		tree.findViewById(R.id.tree_category_head_catalog).performClick();
		tap(tree, "Catalogues");
		leaf = shadowOf(tree).getNextStartedActivity();
		assertEquals(Activity_Catalog_Single.class.getName(), leaf.getComponent().getClassName());
		assertEquals("31", leaf.getStringExtra("CATEGORYID"));
	}

	@Test
	public void lockedCategoryFromThePhotosListOpensAfterTheRightPassword() throws Exception {
		Activity_Image_List photos = startApp();
		GlobalVariable gv = (GlobalVariable) photos.getApplication();
		tapPhotoRow(photos, "Dealer corner");
		// One character short of the right password: password_error is toasted and 16 stays out of
		// LockCatalogString.
		answer(photos, "16", "dealer", "dealer12");
		assertEquals(photos.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
		assertFalse(gv.LockCatalogString.contains("16,"));

		tapPhotoRow(photos, "Dealer corner");
		// A result with canView true is what adds "16,"; the exact equality also shows that the ID
		// was stored only once.
		assertTrue(answer(photos, "16", "dealer", "dealer123").getBooleanExtra("canView", false));
		assertEquals("16,", gv.LockCatalogString);
		// The list remembers the category; the next tap opens it without asking.
		tapPhotoRow(photos, "Dealer corner");
		// From the Photos list an unlocked category opens Activity_Image_Single directly, where
		// the tree opens an Activity_Image_List.
		Intent open = shadowOf(photos).getNextStartedActivity();
		assertEquals(Activity_Image_Single.class.getName(), open.getComponent().getClassName());
		assertEquals("16", open.getStringExtra("CATEGORYID"));
		// The screen is run so the test can see the locked category's own pictures arrive.
		Activity dealer = AppRun.start(open);
		assertTrue(AppRun.waitFor(() -> AppRun.visibleTexts(dealer).contains("Prototype dosing pump"), 5000));
	}

	/** The locked row sits below an expanded node, so its list position differs from its place in the tree. */
	@Test
	public void lockedCategoryFromTheTreeOpensAfterTheRightPassword() throws Exception {
		Activity_oTree_Category tree = openTree(startApp());
		tap(tree, "Pumps");
		// With Pumps expanded, Dealer corner sits at row 4 instead of 2, and tap looks it up by
		// name.
		tap(tree, "Dealer corner");
		answer(tree, "16", "dealer", "dealer12");
		assertEquals(tree.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
		// A failed password opens nothing from the tree either.
		assertNull(shadowOf(tree).getNextStartedActivity());

		// Back on the dialog hands back no data: nothing opens, the tree stays.
		tap(tree, "Dealer corner");
		Intent asked = shadowOf(tree).getNextStartedActivity();
		Activity dialog = AppRun.start(asked);
		// Back leaves the dialog with no result intent; receiveResult passes that through so the
		// tree handles the empty case.
		dialog.onBackPressed();
		shadowOf(tree).receiveResult(asked, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		assertNull(shadowOf(tree).getNextStartedActivity());
		assertFalse(tree.isFinishing());

		tap(tree, "Dealer corner");
		answer(tree, "16", "dealer", "dealer123");
		Intent open = shadowOf(tree).getNextStartedActivity();
		assertEquals(Activity_Image_List.class.getName(), open.getComponent().getClassName());
		assertEquals("16", open.getStringExtra("CATEGORYID"));
		// The tree also hands the category's title to the list it opens.
		assertEquals("Dealer corner", open.getStringExtra("TITLENAME"));
	}

	@Test
	public void tabletDrawerOpensALeaf() throws Exception {
		GlobalVariable gv = (GlobalVariable) startApp().getApplication();
		// TabMode is set on the running application, so only screens created from here on lay out
		// for tablets; the first list was built before the flag changed.
		gv.TabMode = true;
		Activity tablet = AppRun.start(new Intent(gv, Activity_Image_List.class).putExtra("PID", "0"));
		DrawerLayout drawer = (DrawerLayout) tablet.findViewById(R.id.oTree_Category_DrawerLayout);
		View left = tablet.findViewById(R.id.oTree_Category_left);
		assertFalse(drawer.isDrawerVisible(left));
		tablet.findViewById(R.id.title_bar_b_tree).performClick();
		// The drawer slides open as frames are drawn: let its animation time pass.
		AppRun.later(1000);
		drawer.computeScroll();
		AppRun.settle(100);
		assertTrue(drawer.isDrawerOpen(left));
		ListView tree = (ListView) left.findViewById(R.id.list);
		assertTrue(AppRun.waitFor(() -> tree.getChildCount() > 0, 5000));
		// The drawer holds the same tree list, so the row is found by name; Valves has no
		// children, so one tap opens it.
		int valves = rowNames(tree).indexOf("Valves");
		tree.performItemClick(tree.getChildAt(valves), valves, valves);
		Intent open = shadowOf(tablet).getNextStartedActivity();
		assertEquals(Activity_Image_Single.class.getName(), open.getComponent().getClassName());
		assertEquals("15", open.getStringExtra("CATEGORYID"));
		assertEquals("TreeCategory", open.getStringExtra("CallActivity"));
	}

	/** Activity_Login_Dialog.checkAuthMessageString for each answer of the server, and for none. */
	@Test
	public void lockAnswersOtherThanAnExpiryDateKeepTheCategoryClosed() throws Exception {
		Activity_Image_List photos = startApp();
		GlobalVariable gv = (GlobalVariable) photos.getApplication();
		// Each call runs one dialog on its own. The category, account and password decide which
		// answer the server gives, and each answer has its own toast.
		assertFalse(login(gv, "15", "dealer", "dealer123"));
		assertEquals(gv.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(login(gv, "16", "former", "former123"));
		assertEquals(gv.getString(R.string.account_disabled), ShadowToast.getTextOfLatestToast());
		assertFalse(login(gv, "16", "nobody", "dealer123"));
		assertEquals(gv.getString(R.string.account_is_not_existed), ShadowToast.getTextOfLatestToast());
		// An expiry date that has already passed, as in the message, also keeps the category
		// closed.
		assertFalse("expired 20200101", login(gv, "16", "lapsed", "lapsed123"));
		// With the network off the dialog still finishes, with canView false and the offline
		// toast.
		AppRun.offline(() -> assertFalse(login(gv, "16", "dealer", "dealer123")));
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		// None of the five answers added an ID to the unlocked list.
		assertEquals("", gv.LockCatalogString);
	}

	// ---------------------------------------------------------------- helpers

	/** Starts the app to the Photos list and waits for the start to load the category trees. */
	private static Activity_Image_List startApp() throws Exception {
		// The cast relies on the start ending on the Photos list.
		Activity_Image_List first = (Activity_Image_List) AppRun.launchToFirstScreen();
		GlobalVariable gv = (GlobalVariable) first.getApplication();
		// The catalogue node list is taken as the sign that the start has finished loading the
		// trees.
		assertTrue(AppRun.waitFor(() -> !gv.nodeList_catalog.isEmpty(), 10000));
		return first;
	}

	/** Opens the tree as LaunchCommonClickImpl.goCategory does (its button is hidden on phones). */
	private static Activity_oTree_Category openTree(Activity from) throws Exception {
		// performClick runs the listener whatever the button's visibility, so this works on phone
		// layouts too.
		from.findViewById(R.id.title_bar_b_tree).performClick();
		Activity_oTree_Category tree = AppRun.follow(from, 5000);
		ListView list = (ListView) tree.findViewById(R.id.list);
		assertTrue(AppRun.waitFor(() -> list.getChildCount() > 0, 5000));
		return tree;
	}

	private static List<String> rows(Activity tree) {
		return rowNames((ListView) tree.findViewById(R.id.list));
	}

	private static List<String> rowNames(ListView list) {
		// Waits until every adapter row has a child view, so rows below an expanded node are
		// counted. If the list holds more rows than fit, the wait gives up after 2 s and only the
		// rows shown are returned.
		AppRun.waitFor(() -> list.getChildCount() == list.getAdapter().getCount(), 2000);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
		}
		return names;
	}

	private static void tap(Activity tree, String name) {
		ListView list = (ListView) tree.findViewById(R.id.list);
		// indexOf gives -1 for a name not shown, and the assert message then names the missing
		// row.
		int position = rows(tree).indexOf(name);
		assertTrue(name, position >= 0);
		// The row's index serves as both position and id for the list's item-click listener.
		list.performItemClick(list.getChildAt(position), position, position);
		AppRun.settle(100);
	}

	/** Taps the picture of the Photos list's row that shows this name. */
	private static void tapPhotoRow(Activity photos, String name) {
		// The visible TextView with the name is found first. The loop then climbs to the list's
		// direct child, so the click goes to that row's own picture.
		View row = AppRun.find(photos.getWindow().getDecorView(),
				v -> v instanceof TextView && v.isShown() && name.equals(((TextView) v).getText().toString()));
		while (!(row.getParent() instanceof AbsListView)) {
			row = (View) row.getParent();
		}
		// Only an ImageView with a click listener counts, which skips pictures in the row that
		// take no taps.
		AppRun.find(row, v -> v instanceof ImageView && v.hasOnClickListeners()).performClick();
		AppRun.settle(100);
	}

	/**
	 * Takes the password dialog the screen asked for, types the account and password, taps OK and
	 * hands the dialog's result back to the screen; returns that result.
	 */
	private static Intent answer(Activity from, String categoryId, String account, String password) throws Exception {
		// The asking screen must have queued the login dialog, with the ID of the tapped category.
		Intent asked = shadowOf(from).getNextStartedActivity();
		assertEquals(Activity_Login_Dialog.class.getName(), asked.getComponent().getClassName());
		assertEquals(categoryId, asked.getStringExtra("CATEGORY_ID"));
		Activity dialog = type(asked, account, password);
		// Delivers the dialog's code and intent to the asking screen's result handling, as would
		// happen when the dialog closes.
		shadowOf(from).receiveResult(asked, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		return shadowOf(dialog).getResultIntent();
	}

	/** The dialog as the screens start it; true when its answer lets the category open. */
	private static boolean login(GlobalVariable gv, String categoryId, String account, String password) throws Exception {
		Intent it = new Intent(gv, Activity_Login_Dialog.class).putExtra("ASKPASS", true)
				.putExtra("COM_ID", gv.COM_ID).putExtra("CATEGORY_ID", categoryId);
		// canView defaults to true here, so a result without the extra counts as opened and fails
		// the callers' assertFalse.
		return shadowOf(type(it, account, password)).getResultIntent().getBooleanExtra("canView", true);
	}

	private static Activity type(Intent dialogIntent, String account, String password) throws Exception {
		Activity dialog = AppRun.start(dialogIntent);
		((EditText) dialog.findViewById(R.id.activity_login_dialog_editaccount)).setText(account);
		((EditText) dialog.findViewById(R.id.activity_login_dialog_editpassword)).setText(password);
		dialog.findViewById(R.id.activity_login_dialog_ok_text).performClick();
		// OK sends the account to the server, and the dialog finishes only once that call ends, so
		// the wait is up to 20 s.
		assertTrue(AppRun.waitFor(dialog::isFinishing, 20000));
		return dialog;
	}
}
