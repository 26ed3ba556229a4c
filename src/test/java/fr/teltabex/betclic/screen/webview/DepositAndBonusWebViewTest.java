/*
 * Runs with the fr-rFR qualifier. @Before starts a StandInServer, opens Home and then the account
 * screen, and waits until the first group of the account list holds three children. Each test then
 * opens a web page from that list. assertLoadsWithToken requires the web view's last loaded URL to
 * be the URL from GlobalSettingsManager followed directly by a token. It also requires the
 * server's ssoToken table to map that token to user 1. @After closes the page, then the account
 * screen, then Home, and stops the server.
 */
package fr.teltabex.betclic.screen.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.screen.account.AccountActivity;
import fr.teltabex.betclic.screen.home.HomeActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** The deposit and bonus pages, opened from the account screen: each loads its URL with the user's sso token from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class DepositAndBonusWebViewTest {

	private StandInServer server;
	private ActivityController<HomeActivity> home;
	private ActivityController<AccountActivity> account;
	private ActivityController<? extends InteractiveWebViewActivity> page;
	private ExpandableListView list;

	@Before
	public void openAccount() throws Exception {
		server = StandIn.startServer();
		home = StandIn.startApp();
		account = StandIn.openAccount(home);
		list = account.get().findViewById(R.id.account_screen_expandablelist);
		// Three children in group 0 means the rows are built; the deposit test needs child 1, the
		// balance cell.
		StandIn.waitFor("the balance", () -> list.getExpandableListAdapter().getChildrenCount(0) == 3);
	}

	@After
	public void closeApp() {
		page.pause().stop().destroy();
		account.destroy();
		home.destroy();
		server.stop();
	}

	/** The balance cell's deposit button opens the deposit page with the user's token. */
	@Test
	public void depositLoadsTheDepositUrlWithTheToken() throws Exception {
		// getChildView builds a new view for child 1 of group 0 instead of using the one on
		// screen. The click reaches the deposit page only because the adapter attaches the
		// button's listener while it builds the view.
		list.getExpandableListAdapter().getChildView(0, 1, false, null, list)
				.findViewById(R.id.account_screen_user_informations_balance_cell_deposit_button).performClick();
		page = StandIn.open(account, DepositWebViewActivity.class, false);
		assertLoadsWithToken(GlobalSettingsManager.getInstance().getDepositUrl());
		// the page has the form that sends an amount with the token
		String url = shadowOf(page.get().webView).getLastLoadedUrl();
		// The page is fetched again over plain HTTP, outside the web view, so that its HTML can be
		// read.
		String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		// The token is the text after "token=": indexOf finds the 't', and adding 6, the length of
		// "token=", skips the name. For example "...?token=abc" gives "abc", which must appear as
		// a field's value.
		assertTrue(html, html.contains("<input name=\"amount\">") && html.contains("value=\"" + url.substring(url.indexOf("token=") + 6) + "\""));
	}

	/** The first bonus tools row (overview) opens its page with the user's token. */
	@Test
	public void bonusRowLoadsItsUrlWithTheToken() throws Exception {
		StandIn.clickChild(list, "bonusTools", 0);
		page = StandIn.open(account, BonusWebViewActivity.class, false);
		// The second entry of the first bonus tools row is used as the URL prefix the page must
		// load.
		assertLoadsWithToken(GlobalSettingsManager.getInstance().getBonusTools().get(0).get(1));
	}

	/**
	 * If the settings URL is u, the loaded URL must be u with the token straight after it, because
	 * substring(url.length()) takes everything past u as the token. The literal 1 is boxed to an
	 * Integer for assertEquals(Object, Object), so the row's userId must come back as an Integer.
	 */
	private void assertLoadsWithToken(String url) throws Exception {
		StandIn.waitFor("the page", () -> shadowOf(page.get().webView).getLastLoadedUrl() != null);
		String loaded = shadowOf(page.get().webView).getLastLoadedUrl();
		assertTrue(loaded, loaded.startsWith(url));
		assertEquals(1, server.state().row("SELECT userId FROM ssoToken WHERE token = ?", loaded.substring(url.length())).get("userId"));
	}
}
