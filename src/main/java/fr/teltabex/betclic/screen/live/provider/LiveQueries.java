package fr.teltabex.betclic.screen.live.provider;

import com.google.common.collect.ImmutableList;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.List;

/**
 * This class provides database SQL queries for live part.
 */
public class LiveQueries {

    /**
     * Escaped SQL that retrieves match statistics.
     */
    private static final String statisticsSql;

    /**
     * Escaped SQL that retrieves live comments from database.
     */
    private static final String liveCommentSql;


    /**
     * Escaped SQl that retrieves comment.
     */
    private static final String commentSql;

    static {
        // Statements are built once at class load; only the ? placeholders vary, bound in the
        // order matchId, localeId, sportId.
        statisticsSql = String.format("SELECT * " + "FROM %s "
                        + "WHERE %s = ? and %s = ? and %s = ?",
                M.Statistics.entityName(), "matchId", "localeId", "sportId");
    }

    static {
        liveCommentSql = String.format("SELECT * " + "FROM %s "
                        + "WHERE %s = ? and %s = ? and %s = ? ORDER BY %s ASC",
                M.LiveComment.entityName(), "matchId", "localeId", "sportId",
                "position");
    }

    static {
        // Rows are ordered by position, then playerName. ASC applies to playerName, while position
        // keeps the SQL default ascending order.
        commentSql = String.format("SELECT * " + "FROM %s "
                        + "WHERE %s = ? and %s = ? and %s = ? ORDER BY %s ,%s ASC",
                M.Comment.entityName(), "matchId", "localeId", "sportId",
                "position","playerName");
    }

    /**
     * Build a continuous query which gets statistics for given match and sport.
     */
    public static Query statisticsQuery(Integer matchId, Integer sportId) {
        // The locale is read on every call, so a locale change only affects queries built
        // afterwards.
        final Integer defaultLocale = GlobalSettingsManager.getInstance()
                .getI18nSettings().getLocaleId();
        // Argument order must match the placeholders. ImmutableList.of throws NullPointerException
        // if matchId, the locale or sportId is null.
        final List<Object> args = ImmutableList.<Object>of(matchId, defaultLocale, sportId);
        return new Query(statisticsSql, args);
    }

    /**
     * Build a continuous query which gets live comment for given match and sport.
     */
    public static Query liveCommentQuery(Integer matchId, Integer sportId) {
        final Integer defaultLocale = GlobalSettingsManager.getInstance()
                .getI18nSettings().getLocaleId();
        final List<Object> args = ImmutableList.<Object>of(matchId, defaultLocale, sportId);
        return new Query(liveCommentSql, args);
    }

    /**
     * Build a continuous query which gets comments for given match and sport.
     */
    public static Query commentQuery(Integer matchId, Integer sportId) {
        final Integer defaultLocale = GlobalSettingsManager.getInstance()
                .getI18nSettings().getLocaleId();
        final List<Object> args = ImmutableList.<Object>of(matchId, defaultLocale, sportId);
        return new Query(commentSql, args);
    }
}
