/*
 * Opens SplashScreenActivity with a VIEW intent in the BROWSABLE category carrying a link, and
 * checks which screen it leads to once it has synced with the server. follow waits until the
 * splash starts a screen, then opens it through StandIn.open. Live and prelive links with all
 * three ids reach the match's screen. A link missing ids, or of another scheme, leaves the start
 * at Home. The fields let tearDown close whatever a test reached.
 */
package fr.teltabex.betclic.screen.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.screen.home.HomeActivity;
import fr.teltabex.betclic.screen.live.LiveMatchActivity;
import fr.teltabex.betclic.screen.markets.MatchMarketsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/** A match link (sport, match and competition phase ids) opening the app at the match, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

	private StandInServer server;
	private ActivityController<SplashScreenActivity> splash;
	/**
	 * The screen the splash opened; null if the test failed before it.
	 */
	private ActivityController<? extends Activity> opened;

	@After
	public void tearDown() {
		// The finally stops the server even if closing a screen throws.
		try {
			if (opened != null) {
				opened.pause().stop().destroy();
			}
			if (splash != null) {
				splash.destroy();
			}
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}

	/** The splash, opened by Android with the link, syncs with the server and opens that screen, which is returned. */
	private <T extends Activity> T follow(String link, Class<T> screen) throws Exception {
		server = StandIn.startServer();
		splash = Robolectric.buildActivity(SplashScreenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))
				.addCategory(Intent.CATEGORY_BROWSABLE)).setup();
		// peekNextStartedActivity leaves the intent in the queue, so StandIn.open can still take
		// it.
		StandIn.waitFor("the next screen", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
		opened = StandIn.open(splash, screen, false);
		return screen.cast(opened.get());
	}

	@Test
	public void aLiveLinkOpensTheLiveMatch() throws Exception {
		// A live link with sport 1, match 3001 and phase 101 must show that match's scoreboard
		// title.
		LiveMatchActivity live = follow("fr.exampleapp.android://live?sportId=1&matchId=3001&competitionPhaseId=101", LiveMatchActivity.class);
		StandIn.waitFor("the match's scoreboard", () -> live.findViewById(R.id.scoreboard_dual_title) != null
				&& "Paris SG - Marseille".equals(((TextView) live.findViewById(R.id.scoreboard_dual_title)).getText().toString()));
	}

	@Test
	public void aPreliveLinkOpensTheMatchsMarkets() throws Exception {
		// A prelive link with match 3002 must show that match's markets and caption.
		MatchMarketsActivity markets = follow("fr.exampleapp.android://prelive?sportId=1&matchId=3002&competitionPhaseId=101", MatchMarketsActivity.class);
		StandIn.waitFor("the match's markets", () -> markets.findViewById(R.id.live_markets_screen_selection_cell_button) != null
				&& "Lyon - Monaco".equals(((TextView) markets.findViewById(R.id.markets_screen_match_caption_text)).getText().toString()));
	}

	/** A link to the live section without a match's ids opens Home. */
	@Test
	public void aLinkWithoutTheMatchsIdsOpensHome() throws Exception {
		follow("fr.exampleapp.android://live?sportId=1", HomeActivity.class);
	}

	/** A link of a scheme the app does not parse leaves the start where it was: Home. */
	@Test
	public void aLinkOfAnotherSchemeIsIgnored() throws Exception {
		HomeActivity home = follow("https://www.example.org/live?sportId=1&matchId=3001&competitionPhaseId=101", HomeActivity.class);
		// Home gets no data from the link, so it was not passed on.
		assertEquals(null, home.getIntent().getData());
	}
}
