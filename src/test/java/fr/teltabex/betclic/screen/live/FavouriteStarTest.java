/*
 * Logs in, opens the sliding menu on Home and uses it to reach a competition screen whose
 * action-bar star adds or removes that competition from the account's favourites. Menu rows are
 * found by their visible text through row and clicked through click. The activity the click starts
 * is built by hand from Home's next started intent. Each test checks the UserFavoritesEvents table
 * on the server, then goes back to Home to see the menu updated.
 */
package fr.teltabex.betclic.screen.live;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** A tall screen, so that the sliding menu's list shows its competitions below the menu rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FavouriteStarTest {

	/**
	 * Only the server is a field; each test creates and closes its own activities.
	 */
	private StandInServer server;

	@After
	public void tearDown() {
		// Logging out comes before stopping the server.
		AuthenticationManager.getInstance().logout();
		if (server != null) {
			server.stop();
		}
	}

	/** A competition opened from the sliding menu, starred in its action bar, is stored and listed among the menu's favourites. */
	@Test
	public void starCompetition() throws Exception {
		server = StandIn.startServer();
		Context context = RuntimeEnvironment.getApplication();
		ActivityController<HomeActivity> home = StandIn.logIn(IntentFactory.createHomeIntent(context), HomeActivity.class);
		home.get().findViewById(R.id.actionbar_home_btn).performClick();
		ExpandableListView menu = (ExpandableListView) home.get().findViewById(R.id.menu_list);
		// Ligue 1 is already a favourite of the account, and Top competitions is the group that
		// leads to the others.
		StandIn.waitFor("the menu's favourite and top competitions", () -> row(menu, R.id.item_groupId, "Ligue 1") != null
				&& row(menu, R.id.item_groupId, "Top competitions") != null);
		// Champions League must not be among the favourites before it is starred.
		assertFalse(row(menu, R.id.item_groupId, "Champions League") != null);
		click(menu, row(menu, R.id.item_groupId, "Top competitions"));
		StandIn.waitFor("the top competitions", () -> row(menu, R.id.simple_item, "Champions League") != null);
		click(menu, row(menu, R.id.simple_item, "Champions League"));
		// Home is paused before the competition is built and stopped after it, the order Android
		// uses when one activity starts another.
		home.pause();
		ActivityController<CompetitionPhaseLiveActivity> competition = Robolectric.buildActivity(CompetitionPhaseLiveActivity.class,
				shadowOf(home.get()).getNextStartedActivity()).setup();
		home.stop();

		CompoundButton star = (CompoundButton) competition.get().findViewById(R.id.check_favorit);
		// The star starts unchecked, so the click below adds the favourite.
		StandIn.waitFor("the star", () -> star.isShown() && !star.isChecked());
		star.performClick();
		// The server row for user 1 and event 102 shows the add has gone through.
		StandIn.waitFor("the favourite on the server", () -> server.state().row(
				"SELECT 1 FROM UserFavoritesEvents WHERE userId = 1 AND eventId = 102") != null);
		// Checked and enabled together show the screen has settled on the new state.
		StandIn.waitFor("the star on", () -> star.isChecked() && star.isEnabled());

		// Going back reverses the earlier order: the competition pauses, Home restarts and
		// resumes, then the competition stops and is destroyed.
		competition.pause();
		home.restart().resume();
		competition.stop().destroy();
		// The menu is read again after Home resumes and must now list Champions League among the
		// favourites.
		StandIn.waitFor("the new favourite in the menu", () -> row(menu, R.id.item_groupId, "Champions League") != null);
		home.pause().stop().destroy();
	}

	/** Removing: a favourite opened from the menu shows its star on; unstarring deletes it on the server and from the menu. */
	@Test
	public void unstarFavourite() throws Exception {
		server = StandIn.startServer();
		ActivityController<HomeActivity> home = StandIn.logIn(IntentFactory.createHomeIntent(RuntimeEnvironment.getApplication()),
				HomeActivity.class);
		home.get().findViewById(R.id.actionbar_home_btn).performClick();
		ExpandableListView menu = (ExpandableListView) home.get().findViewById(R.id.menu_list);
		StandIn.waitFor("the favourite", () -> row(menu, R.id.item_groupId, "Ligue 1") != null);
		click(menu, row(menu, R.id.item_groupId, "Ligue 1"));
		home.pause();
		ActivityController<CompetitionPhaseLiveActivity> competition = Robolectric.buildActivity(CompetitionPhaseLiveActivity.class,
				shadowOf(home.get()).getNextStartedActivity()).setup();
		home.stop();

		CompoundButton star = (CompoundButton) competition.get().findViewById(R.id.check_favorit);
		// Ligue 1 is a favourite, so its star starts checked and the click deletes it.
		StandIn.waitFor("the star on", () -> star.isShown() && star.isChecked());
		star.performClick();
		// Event 101 is the competition opened from the menu.
		StandIn.waitFor("the favourite deleted on the server", () -> server.state().row(
				"SELECT 1 FROM UserFavoritesEvents WHERE userId = 1 AND eventId = 101") == null);
		StandIn.waitFor("the star off", () -> !star.isChecked() && star.isEnabled());

		competition.pause();
		home.restart().resume();
		competition.stop().destroy();
		// Top competitions must still show while Ligue 1 is gone, so an empty menu doesn't pass.
		StandIn.waitFor("the menu without it", () -> row(menu, R.id.item_groupId, "Top competitions") != null
				&& row(menu, R.id.item_groupId, "Ligue 1") == null);
		home.pause().stop().destroy();
	}

	static void click(ExpandableListView list, View row) {
		// The position is taken from the row view itself, and the id passed is 0.
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	/** The list row whose text view (by id) shows the text, or null. */
	static View row(ViewGroup list, int textId, String text) {
		// Only rows that are laid out are scanned, which is why the class asks for a tall screen;
		// isShown skips hidden ones.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView view = (TextView) list.getChildAt(i).findViewById(textId);
			if (view != null && view.isShown() && text.equals(view.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}
}

