/*
 * Checks the app's side of the content server: launching fills the company fields from the
 * downloaded database, and JSONParser's catalogue zip and category lock calls return the server's
 * answers, or null when it cannot be reached.
 */
package com.sj.catalogviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sj.catalogviewer.lib.JSONParser;
import com.sj.catalogviewer.ui.GlobalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's client side of the content server: the database download and JSONParser's answers. */
@RunWith(RobolectricTestRunner.class)
public class ContentServerTest {

	@Test
	public void startDownloadsTheContentDatabaseAndReadsItsCompany() throws Exception {
		GlobalVariable app = (GlobalVariable) RuntimeEnvironment.getApplication();
		AppRun.launch();
		// COM_ID becomes "88" only once the database has been downloaded and read, so it serves as
		// the signal, with a one-minute limit.
		assertTrue(AppRun.waitFor(() -> "88".equals(app.COM_ID), 60000));
		assertEquals("Harbor Flow Industries", app.COM_NAME);
		assertEquals("+886-2-2345-6789", app.COM_TEL);
		assertEquals("http://www.harborflow.example/", app.COM_WEBURL);
		assertEquals("http://img.catalog.example/card/600x360-namecard.jpg", app.COM_NAMECARD);
	}

	@Test
	public void catalogZipPathForAKnownCatalogueOnly() throws Exception {
		AppRun.server();
		// The answer is a relative path built from the folder "422" and the catalogue id; an
		// unknown id gives null.
		assertEquals("zip/422/EC01.zip", new JSONParser().getCatalogZipUrl("88", "EC01", "en", "422"));
		assertNull(new JSONParser().getCatalogZipUrl("88", "EC99", "en", "422"));
	}

	@Test
	public void categoryLockAnswers() throws Exception {
		AppRun.server();
		JSONParser parser = new JSONParser();
		// A valid account answers with a date; other accounts answer with a message, and category
		// 11 refuses the same account.
		assertEquals("20991231", parser.checkCategoryLock("88", "16", "dealer", "dealer123"));
		assertEquals("account disabled", parser.checkCategoryLock("88", "16", "former", "former123"));
		assertEquals("password error", parser.checkCategoryLock("88", "16", "dealer", "wrong"));
		assertEquals("account is not existed", parser.checkCategoryLock("88", "16", "nobody", "x"));
		assertEquals("login failed", parser.checkCategoryLock("88", "11", "dealer", "dealer123"));
	}

	@Test
	public void noAnswerWhenTheServerCannotBeReached() throws Exception {
		AppRun.server();
		AppRun.offline(() -> {
			// An unreachable server yields null from both calls, not a message.
			assertNull(new JSONParser().checkCategoryLock("88", "16", "dealer", "dealer123"));
			assertNull(new JSONParser().getCatalogZipUrl("88", "EC01", "en", "422"));
		});
	}
}
