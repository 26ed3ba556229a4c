/*
 * Wraps one continuous query controller for a single betting slip selection. start and stop switch
 * the controller only when its status calls for it. readSelection turns the first row of a query
 * cursor into a BettingSlipBetBean, finding each column by name. BettingSlipManager creates one
 * wrapper per selection, starts it and attaches a listener. On each cursor change the manager
 * stores the cursor here and rebuilds the bean from it. isInSync reports whether the wrapped
 * controller is IN_SYNC, and the manager copies that result onto its beans.
 */
package fr.teltabex.betclic.screen.bettingslip.query;

import android.database.Cursor;

import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;

import fr.teltabex.betclic.screen.ui.model.BettingSlipBetBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

public class AdvancedContinuousQueryController {

    private static final String TAG = AdvancedContinuousQueryController.class.getSimpleName();
    /**
     * Wrapped controller, set only by the one-argument constructor; with the no-argument
     * constructor it stays null.
     */
    private ContinuousQueryController continuousQueryController;
    /**
     * Last cursor handed over by setQueryData; here it is read only by toString, and readSelection
     * works on its own parameter instead.
     */
    private Cursor queryData;

    public AdvancedContinuousQueryController() {
    }

    public AdvancedContinuousQueryController(
            ContinuousQueryController continuousQueryController) {
        super();
        this.continuousQueryController = continuousQueryController;
    }

    /**
     * Starts the controller only when it is STOPPED, so calling start on a query that is already
     * running or syncing does nothing. Any exception from the status check or from start is logged
     * as a warning and not rethrown.
     */
    public void start() {
        try {
            if (continuousQueryController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
                continuousQueryController.start();
            }
        } catch (Exception e) {
            Logger.w(TAG, " cannot start continuousQueryController");
        }
    }

    /**
     * Stops the controller in any status other than STOPPED, so a second stop does nothing.
     * Exceptions are logged and swallowed, as in start.
     */
    public void stop() {
        try {
            if (continuousQueryController.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
                continuousQueryController.stop();
            }
        } catch (Exception e) {
            Logger.w(TAG, " cannot stop continuousQueryController");
        }
    }

    /**
     * @param listener add listener
     */
    public void addListener(BettingSlipManager.SelectionQueryListener listener) {
        continuousQueryController.addListener(listener);
    }

    public void setQueryData(Cursor data) {
        queryData = data;
    }

    /**
     * @return true if this query is in sync
     */
    public boolean isInSync() {
        // Only IN_SYNC counts; every other status, STOPPED included, gives false.
        return continuousQueryController.getStatus() == ContinuousQueryController.SyncStatus.IN_SYNC;
    }

    /**
     * Builds a new bean from the first row of the given cursor, whatever the cursor's current
     * position. Callers in this document pass only cursors holding at least one row. Every column
     * index is looked up by name before any value is read.
     */
    public BettingSlipBetBean readSelection(final Cursor queryData) {
        final int selectionIdColumnIndex = queryData.getColumnIndex("selectionId");
        final int captionCOlumnIndex = queryData.getColumnIndex("caption");
        final int shortCaptionColumnIndex = queryData.getColumnIndex("shortCaption");
        final int oddsColumnIndex = queryData.getColumnIndex("odds");
        final int oddsValueColumnIndex = queryData.getColumnIndex("oddsValue");
        final int marketCaptionColumnIndex = queryData.getColumnIndex("marketCaption");
        final int marketIdColumnIndex = queryData.getColumnIndex("marketId");
        final int marketMatchCaptionColumnIndex = queryData.getColumnIndex("marketMatchCaption");
        final int sportTypeColumnIndex = queryData.getColumnIndex("sportType");
        final int matchIdColumnIndex = queryData.getColumnIndex("matchId");
        final int matchDateTimeColumnIndex = queryData.getColumnIndex("matchDateTime");
        final int sportCaptionColumnIndex = queryData.getColumnIndex("sportCaption");
        final int competitionCaptionColumnIndex = queryData.getColumnIndex("competitionCaption");
        final int handicapColumnIndex = queryData.getColumnIndex("handicap");
        final int combinedBetAllowedColumnIndex = queryData.getColumnIndex("combinedBetAllowed");
        final int marketIsLiveColumnIndex = queryData.getColumnIndex("marketIsLive");
        final int formattedOddColumnIndex = queryData.getColumnIndex("oddFormatCode");
        final int marketTypeColumnIndex = queryData.getColumnIndex("marketType");
        int marketStatusColumnIndex = queryData.getColumnIndex("marketStatus");
        final int marketCompetitionIdColumnIndex = queryData.getColumnIndex("competitionId");

        // Only this first row is read; any further rows the query matched are ignored.
        queryData.moveToFirst();

        int selectionId = queryData.getInt(selectionIdColumnIndex);
        String caption = queryData.getString(captionCOlumnIndex);
        String shortCaption = queryData.getString(shortCaptionColumnIndex);
        String odds = queryData.getString(oddsColumnIndex);
        float oddsValue = queryData.getFloat(oddsValueColumnIndex);
        int sportType = queryData.getInt(sportTypeColumnIndex);
        String marketCaption = queryData.getString(marketCaptionColumnIndex);
        int marketId = queryData.getInt(marketIdColumnIndex);
        String marketMatchCaption = queryData.getString(marketMatchCaptionColumnIndex);
        int matchId = queryData.getInt(matchIdColumnIndex);
        long matchDateTime = queryData.getLong(matchDateTimeColumnIndex);
        String sportCaption = queryData.getString(sportCaptionColumnIndex);
        String competitionCaption = queryData.getString(competitionCaptionColumnIndex);
        float handicap = queryData.getFloat(handicapColumnIndex);
        // combinedBetAllowed is read as text and is true only for exactly "1", while marketIsLive
        // below is read as an integer and is true only for 1. For example, a value of 0 or 2 gives
        // false for both.
        boolean combinedBetAllowed = queryData.getString(combinedBetAllowedColumnIndex).equals("1");
        boolean marketIsLive = queryData.getInt(marketIsLiveColumnIndex) == 1;
        String formattedOdd = queryData.getString(formattedOddColumnIndex);
        String marketType = queryData.getString(marketTypeColumnIndex);
        int marketCompetitionId = queryData.getInt(marketCompetitionIdColumnIndex);

        Logger.i("marketType", "marketType is %s", marketType);
        int marketStatus;
        // isNull is checked before getInt, so a null status becomes 2 rather than whatever getInt
        // returns for a null column.
        if (queryData.isNull(marketStatusColumnIndex)) {
            // default status when the column is null
            marketStatus = 2;
        } else {
            marketStatus = queryData.getInt(marketStatusColumnIndex);
        }


        //create bean
        BettingSlipBetBean bettingSlipBetBean = new BettingSlipBetBean();
        bettingSlipBetBean.setSelectionId(selectionId);
        bettingSlipBetBean.setSelectionCaption(caption);
        bettingSlipBetBean.setSelectionShortCaption(shortCaption);
        bettingSlipBetBean.setSelectionOdds(odds);
        bettingSlipBetBean.setSelectionOddsValue(oddsValue);
        bettingSlipBetBean.setSportType(sportType);
        bettingSlipBetBean.setMarketCaption(marketCaption);
        bettingSlipBetBean.setMarketId(marketId);
        bettingSlipBetBean.setMatchCaption(marketMatchCaption);
        bettingSlipBetBean.setMatchId(matchId);
        bettingSlipBetBean.setMatchDateTime(matchDateTime);
        bettingSlipBetBean.setSportCaption(sportCaption);
        bettingSlipBetBean.setCompetitionPhaseCaption(competitionCaption);
        bettingSlipBetBean.setHandicap(handicap);
        bettingSlipBetBean.setCombinedBetAllowed(combinedBetAllowed);
        bettingSlipBetBean.setMarketIsLive(marketIsLive);
        bettingSlipBetBean.setFormattedOdd(formattedOdd);
        bettingSlipBetBean.setMarketType(marketType);
        bettingSlipBetBean.setMarketStatus(Integer.valueOf(marketStatus));
        bettingSlipBetBean.setCompetitionPhaseId(Integer.valueOf(marketCompetitionId));

        // avvId and palId are read only in the Italian version; in any other version the bean
        // keeps the values it had when it was created.
        if (GlobalSettingsManager.isItalianVersion()) {
            final int avvIdColumnIndex = queryData.getColumnIndex("avvId");
            final int palColumnIndex = queryData.getColumnIndex("palId");
            int avvId = queryData.getInt(avvIdColumnIndex);
            int palId = queryData.getInt(palColumnIndex);
            bettingSlipBetBean.setAvvId(Integer.valueOf(avvId));
            bettingSlipBetBean.setPalId(Integer.valueOf(palId));

        }

        return bettingSlipBetBean;

    }

    @Override
    public String toString() {
        return "AdvancedContinuousQueryController [continuousQueryController="
                + continuousQueryController + ", queryData=" + queryData + "]";
    }
}
