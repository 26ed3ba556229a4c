/*
 * Places a group of live bets, as simple bets, one combined bet, or both, using the stakes,
 * combined odds and bet list read from the launching intent. The first onResume shows the waiting
 * view, sends the request through liveBetPlacer and records an analytics event. A later onResume,
 * or one after recreation with betInProgress restored, reads the placer's response code instead
 * and routes it to the success or failure callback. The placer's listener is attached only between
 * onResume and onPause, so a result that arrives while paused is picked up by polling on the next
 * resume.
 */
package fr.teltabex.betclic.screen.bettingslip.bet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationDisabler;
import fr.teltabex.betclic.model.LiveBet;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.bettingslip.PlaceBetCallback;
import fr.teltabex.betclic.screen.bettingslip.request.LiveBetRequestManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.List;

/**
 * The live bet activity : place a group of live bets
 */
public class LiveSimpleCombinedBetActivity extends AbstractBetActivity {


    /**
     * Live selections to place; readIntentExtras rejects an empty list.
     */
    protected List<LiveBet> liveBets;

    /** Stake for each simple bet  */
    private Float simpleCurrentPlacingBet;
    /** Stake for the combined bet.  */
    private Float combinedCurrentPlacingBet;
    /** Combined odds */
    private Float combinedOdds;


    /**
     * Missing float extras default to 0, which counts as "no stake" in the analytics choice in
     * onResume. An empty bet list makes Preconditions throw IllegalArgumentException during
     * onCreate.
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();
        combinedOdds = intent.getFloatExtra("liveCombinedOdds", 0);
        simpleCurrentPlacingBet = intent.getFloatExtra("liveSimpleCurrentPlacingBet", 0);
        combinedCurrentPlacingBet = intent.getFloatExtra("liveCombinedCurrentPlacingBet", 0);

        liveBets = (List<LiveBet>) intent.getExtras().get("liveBetList");
        Logger.i("betActivity", "mLiveCombinedOdds : %s,  mLiveSimpleCurrentPlacingBet: %s, mLiveCombinedCurrentPlacingBet: %s, and mLiveBetList: %s ", combinedOdds, simpleCurrentPlacingBet, combinedCurrentPlacingBet, liveBets.toString());

        Preconditions.checkArgument(liveBets.size() != 0, "mBetList cannot not be empty at this stage");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already restored betInProgress. The extras are read
        // again on every creation, so the request data never has to be saved.
        readIntentExtras();
        liveBetPlacer = new LiveBetRequestManager();
    }

    @Override
    protected void onStart() {
        super.onStart();
        notifyForStart(this, getClientChannel());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached before sending, so the callback is in place before the request can complete.
        liveBetPlacer.setListener(this);

        // betInProgress is set before sending and saved in onSaveInstanceState, so a rotation or
        // return to this screen never sends the bet a second time.
        if(!betInProgress) {
            betInProgress = true;
            showWaitingView();
            liveBetPlacer.sendBet(this, getClientChannel(), liveBets,
                    simpleCurrentPlacingBet, combinedCurrentPlacingBet ,combinedOdds);

            //switch Simple and combined live
            if(simpleCurrentPlacingBet > 0 && combinedCurrentPlacingBet > 0) {
                AnalyticsTracker.trackBetNowSimpleAndCombinedLive(liveBets.size());
            } else if (simpleCurrentPlacingBet > 0 && combinedCurrentPlacingBet == 0) {
                AnalyticsTracker.trackBetNowSimpleLive(liveBets.size());
            } else if (simpleCurrentPlacingBet == 0 && combinedCurrentPlacingBet > 0) {
                AnalyticsTracker.trackBetNowCombinedLive(liveBets.size());
            }else {
                Log.d("betActivity", "Simple placing bet and combined placing bet are equals to 0");
            }
        }else {

            requestResponse = liveBetPlacer.getCodeResponse();
            successMessage = liveBetPlacer.getMessage();
            Logger.i("betActivity", "LiveBetActivity: else requestResponse: %s requestResponse ,responseMessage: %s", requestResponse, successMessage);

            // 1000 is handled as success and 5000 as failure followed by disabling the account.
            // Any other code counts as a failure only if the placer reports failed or timed out;
            // otherwise the request is treated as still pending and the waiting view stays up.
            switch(requestResponse) {
                case 1000:
                    // Passes betCombined as true, so the success path clears the selections of
                    // that mode.
                    onPlaceBetDidSuccess(successMessage, true, 1);
                    if(GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
                        liveBetPlacer.showBetTicket(liveBetPlacer.getRequestContent(), liveBetPlacer.getResponseContent());
                    }
                    break;
                case 5000:
                    onPlaceBetDidFail(successMessage);
                    AuthenticationDisabler.disableAccountWithMessage(null);
                    break;
                default:
                    if (liveBetPlacer.isFailed()) {
                        onPlaceBetDidFail(getApplication().getResources().getString(R.string.betting_slip_screen_placing_bet_error));
                    }
                    else if(liveBetPlacer.isTimedOut()) {
                        onPlaceBetDidFail(getApplication().getResources().getString(R.string.betting_slip_screen_placing_bet_error));
                    }
                    else {
                        showWaitingView();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaching here means callbacks never reach a paused screen; onResume polls for the
        // result instead.
        liveBetPlacer.setListener((PlaceBetCallback)null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        notifyForStop(this);
    }


    /**
     * Writes the four keys that AbstractBetActivity.onCreate reads back; the key names must stay
     * identical in both places.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isBetInProgress", betInProgress);
        outState.putString("successMessage", successMessage);
        outState.putInt("requestResponse", requestResponse);
        outState.putBoolean("didFailedWithError", didFailedWithError);

        Logger.i("betActivity", "betActivity: onSaveInstanceState ");
    }

}
