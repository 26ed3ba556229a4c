/*
 * Builds one continuous query per betting slip selection, filtering the betting slip table on six
 * columns. Some of the filter values come from the caller and the rest from the current locale and
 * odds format settings.
 */
package fr.teltabex.betclic.screen.bettingslip.query;

import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.List;

public class BettingSlipQueryFactory {

    /**
     * Formatted once, when the class loads. Each "=?" is filled by position, so the order of the
     * column names here must match the order of args in createController.
     */
    private static final String QUERY_SQL = String.format(
            "SELECT * FROM %s WHERE %s =? and %s =? and %s =? and %s =? and %s =? and %s =? ",
            M.BettingSlipTable.entityName(),
            "selectionId",
            "marketId",
            "localeId",
            "oddFormatCode",
            "marketIsLive",
            "matchId");

    /**
     * @param selectionId selectionId
     * @param marketId    marketId
     * @param isLive      isLive
     * @param matchId     matchId
     * @return a new continuous query controller for the betting slip selection
     */
    public static ContinuousQueryController createController(
            Integer selectionId, Integer marketId, Integer isLive, Integer matchId) {
        List<Object> args = new ArrayList<Object>();
        args.add(selectionId);
        args.add(marketId);
        // Locale and odds format are read when the controller is created, so an existing
        // controller keeps filtering on the settings that were in force at that time.
        args.add(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
        args.add(GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode());
        args.add(isLive);
        args.add(matchId);
        Query query = new Query(QUERY_SQL, args);
        ContinuousQueryController result = FenreroFacade.getContinuousQueryFactory()
                .newContinuousQueryController(query);
        return result;
    }

}
