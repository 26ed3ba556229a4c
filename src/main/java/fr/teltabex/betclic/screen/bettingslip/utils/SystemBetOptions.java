/*
 * Supplies the system-bet choices offered for a given number of selections. Static lists pair a
 * string resource id with a type code that SystemBetCombinations.splitSystemBet parses. Two maps
 * key those lists by selection counts 3 to 8 and differ only at 8, where the non-French map adds
 * Goliath. getSystemBetOptions reads the count from SelectionManager, picks the map by app
 * version, copies the list and fills in each label from resources.
 */
package fr.teltabex.betclic.screen.bettingslip.utils;

import android.content.Context;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.bettingslip.SelectionLabel;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.List;
import java.util.Map;

/**
 * This class proposes a list of association between the selections number and
 * the Name of the System Type
 * 
 */
public class SystemBetOptions {

    /**
     * Three selections: doubles, Trixie (sizes 2 to 3, giving 3 + 1 = 4 bets) and Patent (sizes 1
     * to 3, giving 3 + 3 + 1 = 7 bets).
     */
    private static final List<SelectionLabel> options3;
    /**
     * Four selections; Lucky 15 spans sizes 1 to 4, giving 4 + 6 + 4 + 1 = 15 bets.
     */
    private static final List<SelectionLabel> options4;
    /**
     * Five selections; Canadian spans sizes 2 to 5 and Lucky 31 spans sizes 1 to 5.
     */
    private static final List<SelectionLabel> options5;
    /**
     * Six selections; System26 spans sizes 2 to 6, giving 15 + 20 + 15 + 6 + 1 = 57 bets, which
     * matches its Heinz 57 label.
     */
    private static final List<SelectionLabel> options6;
    /**
     * Seven selections; System27 gives 21 + 35 + 35 + 21 + 7 + 1 = 120 bets, which matches its
     * Heinz 120 label.
     */
    private static final List<SelectionLabel> options7;
    /**
     * Eight selections with only the N-of-8 choices.
     */
    private static final List<SelectionLabel> options8;

    /**
     * Same as options8 plus Goliath, System28, which spans sizes 2 to 8 of eight selections: 256 -
     * 1 - 8 = 247 bets.
     */
    private static final List<SelectionLabel> options8Goliath;

    static {
        // The resource id becomes text only in getSystemBetOptions; the code string must be one
        // that splitSystemBet recognises, or the split yields no combinations.
        options3 = ImmutableList.<SelectionLabel> builder()
                .add(new SelectionLabel(R.string.system_bet_spinner_2_bet_on_3, "System2"))
                .add(new SelectionLabel(R.string.system_bet_spinner_trixie, "System23"))
                .add(new SelectionLabel(R.string.system_bet_spinner_patent, "System13")).build();

        options4 = ImmutableList.<SelectionLabel> builder()
                .add(new SelectionLabel(R.string.system_bet_spinner_2_bet_on_4, "System2"))
                .add(new SelectionLabel(R.string.system_bet_spinner_3_bet_on_4, "System3"))
                .add(new SelectionLabel(R.string.system_bet_spinner_yankee, "System24"))
                .add(new SelectionLabel(R.string.system_bet_spinner_lucky_15, "System14")).build();

        options5 = ImmutableList.<SelectionLabel> builder()
                .add(new SelectionLabel(R.string.system_bet_spinner_2_bet_on_5, "System2"))
                .add(new SelectionLabel(R.string.system_bet_spinner_3_bet_on_5, "System3"))
                .add(new SelectionLabel(R.string.system_bet_spinner_4_bet_on_5, "System4"))
                .add(new SelectionLabel(R.string.system_bet_spinner_canadian, "System25"))
                .add(new SelectionLabel(R.string.system_bet_spinner_lucky_31, "System15")).build();

        options6 = ImmutableList
                .<SelectionLabel> builder()
                .add(new SelectionLabel(R.string.system_bet_spinner_2_bet_on_6, "System2"))
                .add(new SelectionLabel(R.string.system_bet_spinner_3_bet_on_6, "System3"))
                .add(new SelectionLabel(R.string.system_bet_spinner_4_bet_on_6, "System4"))
                .add(new SelectionLabel(R.string.system_bet_spinner_5_bet_on_6, "System5"))
                .add(new SelectionLabel(R.string.system_bet_spinner_heinz_57, "System26"))
                .add(new SelectionLabel(R.string.system_bet_spinner_lucky_63, "System16")).build();

        options7 = ImmutableList
                .<SelectionLabel> builder()
                .add(new SelectionLabel(R.string.system_bet_spinner_2_bet_on_7, "System2"))
                .add(new SelectionLabel(R.string.system_bet_spinner_3_bet_on_7, "System3"))
                .add(new SelectionLabel(R.string.system_bet_spinner_4_bet_on_7, "System4"))
                .add(new SelectionLabel(R.string.system_bet_spinner_5_bet_on_7, "System5"))
                .add(new SelectionLabel(R.string.system_bet_spinner_6_bet_on_7, "System6"))
                .add(new SelectionLabel(R.string.system_bet_spinner_heinz_120, "System27")).build();

        options8 = ImmutableList
                .<SelectionLabel> builder()
                .add(new SelectionLabel(R.string.system_bet_spinner_2_bet_on_8, "System2"))
                .add(new SelectionLabel(R.string.system_bet_spinner_3_bet_on_8, "System3"))
                .add(new SelectionLabel(R.string.system_bet_spinner_4_bet_on_8, "System4"))
                .add(new SelectionLabel(R.string.system_bet_spinner_5_bet_on_8, "System5"))
                .add(new SelectionLabel(R.string.system_bet_spinner_6_bet_on_8, "System6"))
                .add(new SelectionLabel(R.string.system_bet_spinner_7_bet_on_8, "System7")).build();

        options8Goliath = ImmutableList
                .<SelectionLabel> builder()
                .add(new SelectionLabel(R.string.system_bet_spinner_2_bet_on_8, "System2"))
                .add(new SelectionLabel(R.string.system_bet_spinner_3_bet_on_8, "System3"))
                .add(new SelectionLabel(R.string.system_bet_spinner_4_bet_on_8, "System4"))
                .add(new SelectionLabel(R.string.system_bet_spinner_5_bet_on_8, "System5"))
                .add(new SelectionLabel(R.string.system_bet_spinner_6_bet_on_8, "System6"))
                .add(new SelectionLabel(R.string.system_bet_spinner_7_bet_on_8, "System7"))
                .add(new SelectionLabel(R.string.system_bet_spinner_goliath, "System28")).build();
    }

    /**
     * Used for the FR version; eight selections offer no Goliath.
     */
    private static final Map<Integer, List<SelectionLabel>> frenchOptionsByCount = ImmutableMap
            .<Integer, List<SelectionLabel>> builder()
            .put(Integer.valueOf(3), options3)
            .put(Integer.valueOf(4), options4)
            .put(Integer.valueOf(5), options5)
            .put(Integer.valueOf(6), options6)
            .put(Integer.valueOf(7), options7)
            .put(Integer.valueOf(8), options8)
            .build();

    /**
     * Used for every other version; identical except that eight selections map to options8Goliath.
     */
    private static final Map<Integer, List<SelectionLabel>> otherOptionsByCount = ImmutableMap.<Integer, List<SelectionLabel>> builder()
            .put(Integer.valueOf(3), options3)
            .put(Integer.valueOf(4), options4)
            .put(Integer.valueOf(5), options5)
            .put(Integer.valueOf(6), options6)
            .put(Integer.valueOf(7), options7)
            .put(Integer.valueOf(8), options8Goliath)
            .build();

    public static List<SelectionLabel> getSystemBetOptions(Context context, Boolean live) {
        // Number of selections for the given live flag, as counted by SelectionManager.
        int countForMode = SelectionManager.getInstance().countForMode(live);
        List<SelectionLabel> options = null;
        // Counts outside 3 to 8 return null, so callers must handle a null list.
        if (countForMode >= 3 && countForMode <= 8) {
            if (GlobalSettingsManager.AppVersion.FR.equals(GlobalSettingsManager.appVersion)) {
                // The copy is a new mutable list, but its elements are the same SelectionLabel
                // objects held in the static lists, so setLabel below writes into those shared
                // objects.
                options = Lists.newArrayList(frenchOptionsByCount.get(Integer.valueOf(countForMode)));
            } else {
                options = Lists.newArrayList(otherOptionsByCount.get(Integer.valueOf(countForMode)));
            }
            for (SelectionLabel option : options) {
                // Resolves each resource id through the given context's resources, so labels
                // follow the locale in effect at the call.
                option.setLabel(context.getResources().getString(option.getId()));
            }
        }
        return options;
    }
}
