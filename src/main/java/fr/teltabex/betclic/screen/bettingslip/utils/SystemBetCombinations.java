/*
 * Splits a system bet into the separate accumulator bets it stands for, then derives odds and
 * returns from them. splitSystemBet reads the type code. A small code "SystemN" asks for every
 * combination of N selections, and a large code "SystemAB" asks for every combination of each size
 * from A to B. combinationsOfSize steps through index sets in ascending order with advanceIndexes.
 * It turns each set into a BettingRequestContent through buildCombination, which copies the stake
 * and stores the rounded product of the chosen odds. getTotalOdds and getMinimumReturn then
 * summarise the resulting list.
 */
package fr.teltabex.betclic.screen.bettingslip.utils;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.model.Bet;
import fr.teltabex.betclic.model.BettingRequestContent;
import fr.teltabex.betclic.model.SystemBettingRequestContent;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.model.I18nSettings;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class is responsible of splitting a system bet into regular bets
 * 
 */
public class SystemBetCombinations {

    private static final String LOG_TAG = SystemBetCombinations.class.getSimpleName();

    /**
     * Display names by type code; the N-of-M codes map to themselves, while the two-digit codes
     * map to named bets, for example System24 to Yankee.
     */
    public static final Map<String, String> systemTypeLabels = ImmutableMap.<String, String> builder()
            .put("System2", "System2")
            .put("System3", "System3")
            .put("System4", "System4")
            .put("System5", "System5")
            .put("System6", "System6")
            .put("System7", "System7")
            .put("System8", "System8")
            .put("System13", "Patent")
            .put("System14", "Lucky 15")
            .put("System15", "Lucky 31")
            .put("System16", "Lucky 63")
            .put("System17", "Lucky 127")
            .put("System18", "Super Goliath")
            .put("System23", "Trixie").put("System24", "Yankee")
            .put("System25", "Canadian")
            .put("System26", "Heinz")
            .put("System27", "Super Heinz")
            .put("System28", "Goliath").build();

    /**
     * Codes whose single digit after "System" is the only combination size to build.
     */
    private static final List<String> smallSystemTypes = new ImmutableList.Builder<String>()
            .add("System2").add("System3")
            .add("System4").add("System5")
            .add("System6").add("System7")
            .add("System8").build();

    /**
     * Codes whose two digits give the smallest and largest combination size, for example System24
     * covers sizes 2 to 4.
     */
    private static final List<String> largeSystemTypes = new ImmutableList.Builder<String>()
            .add("System13").add("System14")
            .add("System15").add("System16")
            .add("System17").add("System18")
            .add("System23").add("System24")
            .add("System25").add("System26")
            .add("System27").add("System28")
            .build();

    /**
     * Builds every size-element subset of the bet list in ascending index order, for example
     * [0,1], [0,2], [0,3], [1,2], [1,3], [2,3] for four selections and size 2.
     */
    private static List<BettingRequestContent> combinationsOfSize(SystemBettingRequestContent systemBet, int size) {
        List<BettingRequestContent> result = new Vector<BettingRequestContent>();
        // Position of the last index, which advanceIndexes increments first on every call.
        int currentSize = size - 1;
        int i;
        int selCount = systemBet.getBetList().size();
        long f1 = factorial(selCount);
        long f2 = factorial(size);
        long f3 = factorial(selCount - size);

        // Number of subsets, n!/(k!(n-k)!); four selections and size 2 give 24/(2*2) = 6, which
        // caps the loop below.
        long combinationsCount = f1 / (f2 * f3);
        int[] indexes = new int[size];
        for (i = 0; i < indexes.length; i++) {
            // start with the first combination
            indexes[i] = i;
        }
        result.add(buildCombination(systemBet, indexes));
        i = 1;
        // Stops once the expected count is reached or advanceIndexes reports that no combination
        // is left; the first set was already added, so the counter starts at 1.
        while (i < combinationsCount && !advanceIndexes(indexes, selCount, currentSize)) {
            // auto-check to see if a movable index still exist
            result.add(buildCombination(systemBet, indexes));
            Boolean movablesFound = false;
            // Index j is at its maximum when it equals selCount - (size - j); with four selections
            // and size 2, the final set [2,3] has both indexes at their maximum.
            for (int j = 0; j < size; j++) {
                if (indexes[j] != selCount - (size - j)) {
                    movablesFound = true;
                    break;
                }
            }
            // no movable index still exist !
            if (!movablesFound) {
                // Every index is at its maximum, so the set just added was the last one.
                return result;
            }
            i++;
        }
        return result;
    }

    /**
     * Values of n at or below 1, negatives included, return 1.
     */
    private static long factorial(int n) {
        long result = 1;
        for (; n > 1; n--) {
            result *= n;
        }
        return result;
    }

    /**
     * Makes one combination bet from the chosen positions and gives it the whole system stake as
     * its combined amount.
     */
    private static BettingRequestContent buildCombination(SystemBettingRequestContent systemBet, int[] indexes) {
        BettingRequestContent cPart = new BettingRequestContent();
        Logger.i(LOG_TAG, "indexes are %s", indexes.toString());
        cPart.setCombinedAmount(systemBet.getAmount());

        List<Bet> bets = systemBet.getBetList();
        for (int i = 0; i < indexes.length; i++) {
            // Positions at or past the end of the bet list are skipped rather than read.
            if (indexes[i] < bets.size()) {
                cPart.getBetList().add(bets.get(indexes[i]));
            }
        }
        cPart.setCombinedOdds(computeCombinedOdds(cPart.getBetList()));
        return cPart;
    }

    /**
     * Moves the indexes to the next combination; returns true when no
     * combination is left.
     */
    private static Boolean advanceIndexes(int[] indexes, int selCount, int currentSize) {
        // Works like an odometer: it bumps the last index, and when that index passes its ceiling
        // selCount - (length - position), it carries into the previous index and lays the later
        // indexes out consecutively after it. With four selections and size 3, [0,1,3] bumps to
        // [0,1,4], which is above the ceiling 3, so the carry gives [0,2,3].
        Boolean moved = false;
        int i = 1;
        // Each pass is one bump or carry; the loop ends after a bump that stays in range or a
        // carry that lands on a valid set, and after 100 passes it returns false.
        while (i < 100) {
            indexes[currentSize]++;
            Boolean reset = false;
            if (indexes[currentSize] > selCount - (indexes.length - currentSize)) {
                reset = true;
                currentSize--;
                if (currentSize < 0) {
                    // The carry ran off the front, so the previous set was the last one.
                    return true;
                }
                indexes[currentSize]++;
                // Trace from [0,2,3]: the last index goes to 4, the carry lifts index 1 to 3 and
                // this refill gives [0,3,4], which is still out of range.
                for (int j = currentSize + 1; j < indexes.length; j++) {
                    indexes[j] = indexes[j - 1] + 1;
                }
                // Scans back to the carry position for an index at or below its ceiling; for
                // [0,3,4] none is found, so the next pass bumps index 1 to 4, carries into index 0
                // and yields [1,2,3].
                for (int j = indexes.length - 1; j >= currentSize; j--) {
                    if (indexes[j] < selCount - (indexes.length - j) + 1) {
                        currentSize = j;
                        moved = true;
                        break;
                    }
                }
            }
            if (moved || !reset) {
                break;
            } else {
                i++;
            }
        }
        return false;
    }

    /**
     * Compute combined part odds, The computed odd is rounded to the second
     * decimal
     */
    public static Float computeCombinedOdds(List<Bet> bets) {
        // An empty list yields 1 before rounding; odds 1.5 and 2.0 give 3.0.
        Float odds = 1f;
        for (Bet bet : bets) {
            odds *= bet.getOdds();
        }
        return BetSlipCalculator.roundTo(odds, 2);
    }

    /**
     * @return the total odds for all combinations
     */
    public static Float getTotalOdds(List<BettingRequestContent> combinationBets) {
        // Read once per call; the tax branch applies only when the German tax flag is non-null and
        // true and the com version is active.
        I18nSettings i18nSettings = GlobalSettingsManager.getInstance().getI18nSettings();
        Float totalOdds = 0f;
        for (BettingRequestContent combination : combinationBets) {
            if (i18nSettings.getIsGermanTax() != null && i18nSettings.getIsGermanTax()
                    && GlobalSettingsManager.isComVersion()) {
                // Taxed combinations count at 95 percent of their odds, so 3.0 contributes 2.85.
                float combinedOddsTax = combination.getCombinedOdds() * 0.05f;
                totalOdds += combination.getCombinedOdds() - combinedOddsTax;
            } else {
                totalOdds += combination.getCombinedOdds();
            }
        }

        return totalOdds;
    }

    /**
     * @return the minimum amount of money that could be won whatever the
     *         combination result
     */
    public static Float getMinimumReturn(List<BettingRequestContent> system, Float amountBet) {
        // Guava's checkNotNull throws NullPointerException with this message when the value is
        // null.
        Preconditions.checkNotNull(amountBet, "AmountBet cannot be null");
        Preconditions.checkNotNull(system, "System cannot be null");
        // Starts at Float.MAX_VALUE so that the first combination always lowers it; an empty list
        // leaves that value to be rounded.
        Float minimumReturns = Float.MAX_VALUE;
        for (BettingRequestContent combination : system) {
            // Stake times combined odds; a stake of 2 with combinations at 1.5 and 3.0 gives 3.0.
            minimumReturns = Math.min(minimumReturns,
                    amountBet.floatValue() * combination.getCombinedOdds().floatValue());
        }
        return BetSlipCalculator.roundTo(minimumReturns, 2);
    }

    /**
     * Returns a new list; a null bet, or a type code in neither list, gives an empty list.
     */
    public static List<BettingRequestContent> splitSystemBet(SystemBettingRequestContent systemBet) {
        List<BettingRequestContent> combinations = new Vector<BettingRequestContent>();

        if (systemBet != null) {
            String systemType = systemBet.getSystemType();
            Logger.i(LOG_TAG, "System type is %s ", systemType);
            if (smallSystemTypes.contains(systemType)) {
                // The character at index 6 is the digit after "System"; "System3" gives 3.
                int type = Integer.parseInt(systemType.substring(6, 7), 10);
                List<BettingRequestContent> combinationsOfSize = combinationsOfSize(systemBet, type);
                combinations.addAll(combinationsOfSize);
            } else if (largeSystemTypes.contains(systemType)) {
                // the two digits give the smallest and the largest combination size
                int types = Integer.parseInt(systemType.substring(6, 8), 10);
                // "System25" parses to 25, so sizes 2 to 5 on five selections give 10 + 10 + 5 + 1
                // = 26 bets.
                int type1 = types / 10;
                int type2 = types % 10;
                for (int i = type1; i <= type2; i++) {
                    List<BettingRequestContent> combinationsOfSize = combinationsOfSize(systemBet, i);
                    combinations.addAll(combinationsOfSize);
                }
            }
        }
        return combinations;
    }
}
