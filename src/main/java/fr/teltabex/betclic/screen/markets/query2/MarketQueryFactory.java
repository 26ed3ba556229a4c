/*
 * Builds a streamdata Query that selects every column of the selections-details table for one
 * competition phase. The rows are limited to the current locale and odds format from
 * GlobalSettingsManager and ordered by market position, then selection position.
 */
package fr.teltabex.betclic.screen.markets.query2;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * Builds the query for the selection details of a competition phase.
 */
public class MarketQueryFactory {

    /**
     * The three placeholders are bound, in order, to the phase id, locale id and odds format code.
     */
    private static final String SQL_QUERY = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s ,%s",
            M.SB3SelectionsDetailsTable.entityName(),
            "competitionPhaseId",
            "localeId",
            "oddFormatCode",
            "marketPosition",
            "selectionPosition");

    public static Query createQuery(Integer aCompettitionPhaseMarketId) {
        // A null id fails here with a NullPointerException before any settings are read.
        Preconditions.checkNotNull(aCompettitionPhaseMarketId, "aCompettitionPhaseMarketId cannot be null at this stage");
        ImmutableList<Object> parameters = ImmutableList.<Object> of(aCompettitionPhaseMarketId,
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
                GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode());
        return new Query(SQL_QUERY, parameters);
    }
}
