/*
 * Builds the parameterised streamdata queries for a match's categories and for its market
 * selections. Each query binds the match id plus the locale id and odds format code, both read
 * from GlobalSettingsManager when the factory method runs. A Query built before the user changes
 * language or odds format therefore keeps the old values and has to be built again.
 */
package fr.teltabex.betclic.screen.markets.cursors;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

public class QueryFactory
{

  /**
   * String.format fills the table and column names once, when the class loads. The three question
   * marks are bound in order to match id, locale id and odds format code, and categories come back
   * sorted by categoryPosition, lowest first.
   */
  private final static String CATEGORIES_QUERY = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s ASC",
                                                               M.SB2CategoriesTable.entityName(),
                                                               "matchId",
                                                               "localeId",
                                                               "oddFormatCode",
                                                               "categoryPosition");

  /**
   * Rows are sorted by marketPosition, then selectionPosition, so all selections of a market
   * arrive together and in display order. The markets provider relies on this when it groups rows
   * per market id in insertion order.
   */
  private final static String MARKET_SELECTIONS_QUERY = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s , %s",
                                                                      M.SB2SelectionsDetailsTable.entityName(),
                                                                      "matchId",
                                                                      "localeId",
                                                                      "oddFormatCode",
                                                                      "marketPosition",
                                                                      "selectionPosition");

  private final static String CATEGORY_SELECTIONS_QUERY = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s , %s ",
                                                                        M.SB2SelectionsDetailsTable.entityName(),
                                                                        "matchId",
                                                                        "localeId",
                                                                        "categoryId",
                                                                        "oddFormatCode",                                                                        
                                                                        "marketPosition",
                                                                        "selectionPosition");

  public static Query categoriesQuery(final Integer aMatchId)
  {
    // Throws NullPointerException with this message when the match id is null, before any setting
    // is read.
    Preconditions.checkNotNull(aMatchId, "aMatchMarketId cannot be null at this stage");
    // The parameter order must match the placeholders of CATEGORIES_QUERY: match id, then locale
    // id, then odds format code.
    final ImmutableList<Object> params = ImmutableList.<Object> of(aMatchId,
                                                     GlobalSettingsManager.getInstance()
                                                                          .getI18nSettings()
                                                                          .getLocaleId(),
                                                      GlobalSettingsManager.getInstance()
                                                                                 .getI18nSettings()
                                                                                 .getOddsFormat()
                                                                                 .getCode());

    return new Query(CATEGORIES_QUERY, params);

  }

  public static Query marketSelectionsQuery(final Integer aMatchId)
  {
    Preconditions.checkNotNull(aMatchId, "aMatchMarketId cannot be null at this stage");

    // Takes the same three values in the same order as categoriesQuery, matching the placeholders
    // of MARKET_SELECTIONS_QUERY. ImmutableList.of throws on a null element, so a null locale id
    // or format code fails here.
    final ImmutableList<Object> params = ImmutableList.<Object> of(aMatchId,
                                                                   GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
                                                                   GlobalSettingsManager.getInstance()
                                                                                        .getI18nSettings()
                                                                                        .getOddsFormat()
                                                                                        .getCode());

    return new Query(MARKET_SELECTIONS_QUERY,
                     params);
  }

}
