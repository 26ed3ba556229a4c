/*
 * Wraps one ContinuousQueryController so callers can start, stop and add a listener without
 * checking its status first. start and stop act only when the status calls for it, and any
 * exception they raise is logged as a warning instead of being thrown. The cursor passed to
 * setQueryData is kept only so toString can show it.
 */
package fr.teltabex.betclic.screen.account.bets.query;

import android.database.Cursor;

import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;

import fr.teltabex.betclic.screen.markets.query.NoDataCallback;

public class AdvancedQueryController {

    private static final String logTag = AdvancedQueryController.class.getSimpleName();

    private ContinuousQueryController continuousQueryController;

    private Cursor queryData;

    /**
     * Leaves the wrapped controller null; start and stop then only log a warning, because the
     * exception they hit is caught.
     */
    public AdvancedQueryController() {

    }

    public AdvancedQueryController(ContinuousQueryController continuousQueryController) {
        this.continuousQueryController = continuousQueryController;
    }

    public void start() {
        try {
            if (continuousQueryController.getStatus() == SyncStatus.STOPPED) {
                continuousQueryController.start();
            }
        } catch (Exception e) {
            Logger.w(logTag, "cannot start continuousQueryController");
        }
    }

    public void stop() {
        try {
            if (continuousQueryController.getStatus() != SyncStatus.STOPPED) {
                continuousQueryController.stop();
            }
        } catch (Exception e) {
            Logger.w(logTag, "cannot stop continuousQueryController");
        }

    }

    /**
     * Unlike start and stop, this call is not guarded, so a failure in the wrapped controller
     * reaches the caller.
     */
    public void addListener(NoDataCallback listener) {
        continuousQueryController.addListener(listener);
    }

    public void setQueryData(Cursor queryData) {
        this.queryData = queryData;
    }

    @Override public String toString() {
        return "AdvancedContinuousQueryController [" + "continuousQueryController="
                + continuousQueryController + ", queryData=" + queryData + "]";
    }

}
