package fr.teltabex.betclic.screen.ui.helper;

import android.content.Context;

import fr.teltabex.betclic.R;

/**
 * This class provides some helpers to style succeeded and failed bets.
 */
public final class BetResultStyles {

	/**
	 * A winning bet would be displayed in green, a lost bet in red, and a results-pending bet in black.
	 * @param resources Resources
	 * @param winnings Real winnings. If null, pending results.
	 * @param odds Odds value. If 1, pending results.
	 * @return The appropriate color.
	 */
	public static int resultColor(Context resources, Float winnings, Float odds) {
		// Checked first, so odds may be null for a pending bet.
		if (winnings == null) {
			return resources.getResources().getColor(R.color.solid_black);
		}
		// When winnings is non-null, odds must be non-null too. Odds of exactly 1 show as pending
		// even if winnings are set.
		if (odds.floatValue() == 1) {
			return resources.getResources().getColor(R.color.solid_black);
		} else if (winnings.floatValue() > 0) {
			return resources.getResources().getColor(R.color.solid_green);
		} else {
			return resources.getResources().getColor(R.color.solid_red);
		}
	}

	/**
	 * A pending bet would display the expected winnings, not the actual ones as there are none.
	 * @param resources Resources to get the string from
	 * @param winnings Actual winnings. If null, pending.
	 * @return The appropriate label for the winnings
	 */
	public static String winningsLabel(Context resources, Float winnings) {
		// A null value means pending, so the expected-winnings label is shown.
		if (winnings != null) {
			return resources.getString(R.string.account_screen_stake_cell_winnings_title);
		} else {
			return resources.getString(R.string.account_screen_stake_cell_possibles_gains_title);
		}
	}
}
