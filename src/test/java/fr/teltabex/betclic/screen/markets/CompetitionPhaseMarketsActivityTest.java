/*
 * Opens CompetitionPhaseMarketsActivity under Robolectric for competition phase 102 against the
 * StandIn server. It compares the one outright market it shows with the odds the server's table
 * holds, then puts a selection in the betting slip through SelectionManager. child builds a row
 * straight from the adapter, so rows that are not laid out can be read too. tearDown destroys the
 * activity, clears the ApplicationManager session and stops the server.
 */
package fr.teltabex.betclic.screen.markets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fr.teltabex.betclic.ApplicationManager;
import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/** A competition's outright markets (SB3) from the server, opened from SB1's outright button, with odds for the slip. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionPhaseMarketsActivityTest {

	private StandInServer server;
	private ActivityController<CompetitionPhaseMarketsActivity> sb3;

	@After
	public void tearDown() {
		if (sb3 != null) {
			sb3.pause().stop().destroy();
		}
		// Runs after the activity is gone, so nothing from the screen touches the session once it
		// is cleared.
		ApplicationManager.getInstance().clearSession(true);
		if (server != null) {
			server.stop();
		}
	}

	private static View child(ExpandableListView list, int group, int child) {
		// With a null convertView the adapter builds a new row on each call, laid out or not.
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	@Test
	public void outrightMarketsWithTheirOddsForTheSlip() throws Exception {
		server = StandIn.startServer();
		sb3 = Robolectric.buildActivity(CompetitionPhaseMarketsActivity.class,
				IntentFactory.createCompetitionPhaseMarketsIntent(RuntimeEnvironment.getApplication(), 102, false)).setup();
		ExpandableListView list = (ExpandableListView) sb3.get().findViewById(R.id.live_screen_expandablelist);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The wait is for exactly one group, the only market this phase has on the server.
		StandIn.waitFor("the outright market", () -> adapter.getGroupCount() == 1);
		assertEquals("Winner of the competition", ((ExpandableGroup) adapter.getGroup(0)).getTitle());
		assertEquals("Champions League", ((TextView) sb3.get().findViewById(R.id.actionbar_title)).getText().toString());

		// opened from the button, the market shows its "more" row first; a tap on it shows the selections
		assertEquals(1, adapter.getChildrenCount(0));
		// Group 0's first child is the more row. Its flat position is what performItemClick needs,
		// and a null view is enough for the list to handle the click.
		int more = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		list.performItemClick(null, more, list.getItemIdAtPosition(more));
		List<String> odds = new ArrayList<String>();
		// The expected odds come in display order, by market position and then selection position,
		// in the 'eu' format.
		for (Map<String, Object> row : server.state().rows("SELECT odds FROM SB3SelectionsDetailsTable WHERE competitionPhaseId = 102"
				+ " AND oddFormatCode = 'eu' ORDER BY marketPosition, selectionPosition")) {
			odds.add((String) row.get("odds"));
		}
		// After the tap the group holds one row per selection and no more row, so the counts must
		// match.
		assertEquals(odds.size(), adapter.getChildrenCount(0));
		for (int c = 0; c < odds.size(); c++) {
			assertEquals(odds.get(c), ((TextView) child(list, 0, c).findViewById(R.id.live_markets_screen_selection_cell_button)).getText().toString());
		}
		// Child 1 is the second selection, whose id 102012 must now be in the slip.
		child(list, 0, 1).findViewById(R.id.live_markets_screen_selection_cell_button).performClick();
		assertTrue(SelectionManager.getInstance().containsSelection(102012, false));
	}
}
