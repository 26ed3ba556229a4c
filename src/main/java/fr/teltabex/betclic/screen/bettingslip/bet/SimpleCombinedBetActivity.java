/*
 * Places pre-match bets, as simple bets, one combined bet, or both, using the stakes, combined
 * odds and bet list read from the launching intent. The first onResume shows the waiting view,
 * sends the request through betPlacer and records an analytics event. A later onResume, or one
 * after recreation with betInProgress restored, polls the placer's response code instead and
 * routes it to the shared success or failure callback. betPlacer is also the object the base
 * class's channel receiver cancels when a session opens, so it must be assigned in onCreate before
 * that receiver is registered in onStart.
 */
package fr.teltabex.betclic.screen.bettingslip.bet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationDisabler;
import fr.teltabex.betclic.model.Bet;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.bettingslip.PlaceBetCallback;
import fr.teltabex.betclic.screen.bettingslip.request.SimpleBetRequestManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.List;

/**
 * The result activity : place a simple or combined bet
 */
public class SimpleCombinedBetActivity extends AbstractBetActivity {

    /**
     * Pre-match selections to place; readIntentExtras requires at least one.
     */
    private List<Bet> bets;
    /** Stake for each simple bet  */
    private Float simpleCurrentPlacingBet;
    /** Stake for the combined bet.  */
    private Float combinedCurrentPlacingBet;
    /** Combined odds */
    private Float combinedOdds;


    /**
     * Uses different extra keys from the live screen. Absent floats become 0, and an empty list
     * throws IllegalArgumentException from Preconditions.
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();

        combinedOdds = intent.getFloatExtra("combinedOdds", 0);
        simpleCurrentPlacingBet = intent.getFloatExtra("simpleCurrentPlacingBet", 0);
        combinedCurrentPlacingBet = intent.getFloatExtra("combinedCurrentPlacingBet", 0);
        bets = (List<Bet>) intent.getExtras().get("betList");
        Logger.i("betActivity", "mCombinedOdds : %s,  mSimpleCurrentPlacingBet: %s, mCombinedCurrentPlacingBet: %s, and mBetList: %s ", combinedOdds, simpleCurrentPlacingBet, combinedCurrentPlacingBet, bets.toString());

        Preconditions.checkArgument(bets.size() != 0, "mBetList cannot not be empty at this stage");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        // Assigned after super.onCreate, which creates the channel receiver that reads this field.
        betPlacer = new SimpleBetRequestManager();
    }

    @Override
    protected void onStart() {
        super.onStart();
        notifyForStart(this, getClientChannel());
        Logger.i("betActivity", "betActivity: onStart ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is active only between onResume and onPause, matching the base class's
        // dialog listener handling.
        betPlacer.setListener(this);
        Logger.i("betActivity", "betActivity: onResume ");
        // The flag, restored from the saved state, decides between sending the request now and
        // reading back the result of a request already sent.
        if(!betInProgress) {
            betInProgress = true;
            showWaitingView();
            betPlacer.sendBet(this, getClientChannel(), bets,
                    simpleCurrentPlacingBet, combinedCurrentPlacingBet ,combinedOdds);

            //switch Simple and combined pre_match
            if(simpleCurrentPlacingBet > 0 && combinedCurrentPlacingBet > 0) {
                AnalyticsTracker.trackBetNowSimpleAndCombined(bets.size());
            } else if (simpleCurrentPlacingBet > 0 && combinedCurrentPlacingBet == 0) {
                AnalyticsTracker.trackBetNowSimple(bets.size());
            } else if (simpleCurrentPlacingBet == 0 && combinedCurrentPlacingBet > 0) {
                AnalyticsTracker.trackBetNowCombined(bets.size());
            } else {
                Log.d("betActivity", "Simple placing bet and combined placing bet are equals to 0");
            }
        }
        else {
            requestResponse = betPlacer.getCodeResponse();
            successMessage = betPlacer.getMessage();
            Logger.i("betActivity", "betActivity: else requestResponse: %s requestResponse ,responseMessage: %s", requestResponse, successMessage);
            // Code 1000 shows success (and on the IT version also the bet ticket built from the
            // request and response content). Code 5000 shows the message and disables the account.
            // Other codes show the generic error only after failure or timeout, otherwise the
            // waiting view stays up.
            switch(requestResponse) {
                case 1000:
                    // Passes betCombined as false, unlike the live screen, which affects which
                    // selection mode is cleared.
                    onPlaceBetDidSuccess(successMessage, false, 1);
                    if(GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
                        betPlacer.showBetTicket(betPlacer.getRequestContent(), betPlacer.getResponseContent());
                    }
                    break;
                case 5000:
                    onPlaceBetDidFail(successMessage);
                    AuthenticationDisabler.disableAccountWithMessage(null);
                    break;
                default:
                    if (betPlacer.isFailed()) {
                        onPlaceBetDidFail(getApplication().getResources().getString(R.string.betting_slip_screen_placing_bet_error));
                    }
                    else if(betPlacer.isTimedOut()) {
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
        // Prevents results from reaching a paused activity; the next onResume reads them from
        // betPlacer.
        betPlacer.setListener((PlaceBetCallback)null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the channel receiver only if this activity is the one that registered it in
        // onStart.
        notifyForStop(this);
    }


    /**
     * The key names must match those read in AbstractBetActivity.onCreate so the request is not
     * resent after recreation.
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
