/*
 * Builds the parameterised SQL query behind the sports screen's continuous query. The statement
 * text is formatted once into a static string. Each call binds the current locale id, read from
 * the global settings, as its single positional argument.
 */
package fr.teltabex.betclic.screen.sports.data;

import com.google.common.collect.ImmutableList;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

public class EventQueries {

    private static final String eventsSql = String.format("SELECT * FROM %s WHERE %s = ? ORDER BY %s , %s, %s",
            M.Events.entityName(), "localeId",
            "sportPosition", "competitionPhasePosition", "sportId");

    private static final String highlightedSql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? ORDER BY %s",
            M.HighlightedEventsTable.entityName(),
            "localeId", "oddFormatCode",
            "position");

    /**
     * The locale id is read when this is called and fixed in the argument list, so a query built
     * earlier keeps the locale id it was built with.
     */
    public static Query buildEventsQuery() {
        ImmutableList<Object> argValues =
                ImmutableList.<Object>of(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
        return new Query(eventsSql, argValues);
    }

}
