/*
 * Picks the cursor adapter that will display a market's selections, choosing the class from an
 * integer layout code passed by the caller. Both factory methods map codes 0 to 3 onto four
 * adapter classes and send any other code to the same class as 0. The live method uses the live
 * counterparts of the same four classes. Each call builds a new adapter over the given navigator
 * and cursor.
 */
package fr.teltabex.betclic.screen.markets.cursor;

import android.database.Cursor;

import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.live.LiveSelectionCursorAdapter;
import fr.teltabex.betclic.screen.live.market.LiveSliderSelectionCursorAdapter;
import fr.teltabex.betclic.screen.live.market.LiveThreeSelectionCursorAdapter;
import fr.teltabex.betclic.screen.live.market.LiveTwoSelectionCursorAdapter;
import fr.teltabex.betclic.screen.markets.BaseMarketCursorAdapter;
import fr.teltabex.betclic.screen.markets.SelectionCursorAdapter;
import fr.teltabex.betclic.screen.markets.SliderSelectionCursorAdapter;
import fr.teltabex.betclic.screen.markets.ThreeSelectionCursorAdapter;
import fr.teltabex.betclic.screen.markets.TwoSelectionCursorAdapter;

public class MarketAdapterFactory {

	public static BaseMarketCursorAdapter createMarketAdapter(
			ScreenNavigator screenNavigator, Cursor selectionCursor,
			int nbSelection) {

		BaseMarketCursorAdapter adapter = null;

		// Example: nbSelection 2 yields ThreeSelectionCursorAdapter here, and
		// LiveThreeSelectionCursorAdapter in the live method; a negative value or 4 falls through
		// to the default branch.
		switch (nbSelection) {
		case 0:
			adapter = new SelectionCursorAdapter(screenNavigator,
					selectionCursor);
			break;

		case 1:
			adapter = new TwoSelectionCursorAdapter(screenNavigator,
					selectionCursor);
			break;

		case 2:
			adapter = new ThreeSelectionCursorAdapter(screenNavigator,
					selectionCursor);
			break;
		case 3:
			adapter = new SliderSelectionCursorAdapter(screenNavigator,
					selectionCursor);
			break;
		default:
			adapter = new SelectionCursorAdapter(screenNavigator,
					selectionCursor);
			break;
		}
		return adapter;
	}
	
	
	public static BaseMarketCursorAdapter createLiveMarketAdapter(
			ScreenNavigator screenNavigator, Cursor selectionCursor,
			int nbSelection) {

		BaseMarketCursorAdapter adapter = null;

		switch (nbSelection) {
		case 0:
			adapter = new LiveSelectionCursorAdapter(screenNavigator,
					selectionCursor);
			break;

		case 1:
			adapter = new LiveTwoSelectionCursorAdapter(screenNavigator,
					selectionCursor);
			break;

		case 2:
			adapter = new LiveThreeSelectionCursorAdapter(screenNavigator,
					selectionCursor);
			break;
		case 3:
			adapter = new LiveSliderSelectionCursorAdapter(screenNavigator,
					selectionCursor);
			break;
		// Unknown codes get the same adapter as code 0, so neither method ever returns null.
		default:
			adapter = new LiveSelectionCursorAdapter(screenNavigator,
					selectionCursor);
			break;
		}
		return adapter;
	}

}
