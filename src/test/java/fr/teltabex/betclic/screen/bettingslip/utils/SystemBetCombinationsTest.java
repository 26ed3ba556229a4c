/*
 * Checks how a system bet is split into its single combinations, and the odds and returns computed
 * from them. split builds a system bet of a given type over generated selections and passes it to
 * SystemBetCombinations.splitSystemBet. distinct then counts the combinations as sets of selection
 * ids, so the order inside a combination does not matter and any repeat spoils the count.
 */
package fr.teltabex.betclic.screen.bettingslip.utils;

import static org.junit.Assert.assertEquals;

import fr.teltabex.betclic.model.Bet;
import fr.teltabex.betclic.model.BettingRequestContent;
import fr.teltabex.betclic.model.SystemBettingRequestContent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The combinations of a system bet and the returns the slip shows for it. */
@RunWith(RobolectricTestRunner.class)
public class SystemBetCombinationsTest {

	/** "SystemN" holds every combination of N selections once; two digits give every size from the first to the second. */
	@Test
	public void splitsASystemIntoEachCombinationOnce() {
		// Each expected count is a binomial coefficient: 3 choose 2 is 3, 4 choose 2 is 6, 5
		// choose 3 is 10, 8 choose 4 is 70 and 8 choose 6 is 28.
		assertEquals(3, distinct(split("System2", 3)));
		assertEquals(6, distinct(split("System2", 4)));
		assertEquals(10, distinct(split("System3", 5)));
		assertEquals(70, distinct(split("System4", 8)));
		assertEquals(28, distinct(split("System6", 8)));
		// Trixie: 3 doubles and the treble; Yankee: 6 doubles, 4 trebles and the four-fold
		assertEquals(4, distinct(split("System23", 3)));
		assertEquals(11, distinct(split("System24", 4)));
		// A size of 9 over only 4 selections has no combination, so the split comes back empty
		// rather than failing.
		assertEquals(0, split("System9", 4).size());
	}

	/** System 2/3 on 2.00, 3.00 and 1.50 with 2 a combination: 6.00, 3.00 and 4.50 each, so 27.00 at most and 6.00 at least. */
	@Test
	public void computesTheMinimumAndMaximumReturns() {
		SystemBettingRequestContent bet = new SystemBettingRequestContent();
		bet.setSystemType("System2");
		bet.setAmount(2f);
		bet.setBetList(bets(2f, 3f, 1.5f));
		List<BettingRequestContent> combinations = SystemBetCombinations.splitSystemBet(bet);
		// Total odds are the sum of the combined odds: 6.00 + 3.00 + 4.50 = 13.50, which times the
		// stake of 2 gives the 27.00 maximum.
		assertEquals(13.5f, SystemBetCombinations.getTotalOdds(combinations), 0.001f);
		// The minimum is the stake times the smallest combined odds: 2 x 3.00, from the 2.00 and
		// 1.50 pair, is 6.00.
		assertEquals(6f, SystemBetCombinations.getMinimumReturn(combinations, 2f), 0.001f);
		// a combination's odds are rounded to the cent: 1.25 x 2.50 = 3.125 gives 3.13
		assertEquals(3.13f, SystemBetCombinations.computeCombinedOdds(bets(1.25f, 2.5f)), 0.0001f);
	}

	/**
	 * Odds rise by one from 1.50 (1.50, 2.50, 3.50, ...), so every selection has its own odds;
	 * only the ids matter to distinct.
	 */
	private static List<BettingRequestContent> split(String type, int selections) {
		float[] odds = new float[selections];
		for (int i = 0; i < selections; i++) {
			odds[i] = 1.5f + i;
		}
		SystemBettingRequestContent bet = new SystemBettingRequestContent();
		bet.setSystemType(type);
		bet.setAmount(1f);
		bet.setBetList(bets(odds));
		return SystemBetCombinations.splitSystemBet(bet);
	}

	/** The number of distinct combinations (sets of selection ids); fails if a combination repeats a selection. */
	private static int distinct(List<BettingRequestContent> combinations) {
		Set<Set<Integer>> seen = new HashSet<Set<Integer>>();
		for (BettingRequestContent combination : combinations) {
			Set<Integer> ids = new HashSet<Integer>();
			for (Bet bet : combination.getBetList()) {
				ids.add(bet.getSelectionId());
			}
			assertEquals(combination.getBetList().size(), ids.size());
			seen.add(ids);
		}
		// Returning -1 when two combinations hold the same ids makes the caller's count assertion
		// fail on duplicates.
		return seen.size() == combinations.size() ? seen.size() : -1;
	}

	private static List<Bet> bets(float... odds) {
		List<Bet> bets = new ArrayList<Bet>();
		for (int i = 0; i < odds.length; i++) {
			Bet bet = new Bet();
			// Ids are the position plus one, starting at 1, so each selection in a list has its
			// own id.
			bet.setSelectionId(i + 1);
			bet.setOdds(odds[i]);
			bets.add(bet);
		}
		return bets;
	}
}
