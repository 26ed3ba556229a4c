/*
 * Provides the shared screen for placing a bet: a waiting overlay is shown while a subclass sends
 * the request, then the outcome arrives through the PlaceBetCallback methods and is shown in an
 * alert dialog whose OK or cancel closes the screen. Request progress (in-progress flag, response
 * code, message, error flag) is restored from the saved state in onCreate, and subclasses write
 * the same keys in onSaveInstanceState. Subclasses must call notifyForStart from onStart and
 * notifyForStop from onStop, so the channel-state receiver is registered with
 * LocalBroadcastManager only while the screen is started; when a session opens, that receiver
 * cancels any pending bet held by betPlacer.
 */
package fr.teltabex.betclic.screen.bettingslip.bet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.evriza.capptain.android.sdk.CapptainAgent;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.bettingslip.PlaceBetCallback;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.bettingslip.request.LiveBetRequestManager;
import fr.teltabex.betclic.screen.bettingslip.request.SimpleBetRequestManager;
import fr.teltabex.betclic.screen.ui.AlertDialogFragment;
import fr.teltabex.betclic.screen.ui.DialogFragmentListener;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class should be extended by all bet activities to place bets
 */
public abstract class AbstractBetActivity extends GenericActivity implements PlaceBetCallback, DialogFragmentListener {

    /**
     * Overlay shown while a request is pending and hidden by both result callbacks.
     */
    protected RelativeLayout waitingView;

    /** Flag indicating that a bet is currently placed .         */
    protected boolean betInProgress;
    /** Success message     */
    public String successMessage;
    /** Request Response */
    protected int requestResponse;

    /** Boolean indicating that a request failed. */
    protected Boolean didFailedWithError = false;

    /** Current activity */
    protected Activity activity;
    /** Underlying client channel.         */
    protected ClientChannel clientChannel;
    /** Broadcast listener.     */
    protected BroadcastReceiver channelReceiver;

    /** Object responsible for placing simple and combined bets    */
    protected SimpleBetRequestManager betPlacer;

    /** Object responsible for placing live bets   */
    protected LiveBetRequestManager liveBetPlacer;

    /**
     * Cached value of the "betCanBePlacedAfterLogin" extra, refreshed on every onStart.
     */
    private Boolean canBetBePlaced;

    /**
     * Last dialog shown by a result callback; null until the first result, and its listener is
     * detached in onPause.
     */
    private AlertDialogFragment alertDialog;

    /**
     * The extra defaults to true when absent, so the screen is closed only when the caller
     * explicitly passes false.
     */
    protected Boolean readCanBetBePlacedExtra() {
        this.canBetBePlaced = getIntent().getBooleanExtra("betCanBePlacedAfterLogin", true);
        Log.d("betActivity", "betCanBePlaced " + canBetBePlaced);
        return canBetBePlaced;
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.place_bet_waiting_screen);
        // Without saved state every field starts fresh, so the first onResume of a subclass sends
        // the bet. After recreation, betInProgress comes back as true and the subclass reads the
        // result from its placer instead of sending again.
        betInProgress = (savedInstanceState != null) ? savedInstanceState.getBoolean("isBetInProgress") : false;
        successMessage = (savedInstanceState != null) ? savedInstanceState.getString("successMessage") : "";
        // -1 matches neither 1000 nor 5000, the codes handled by the subclasses, so it falls to
        // their default branch.
        requestResponse = (savedInstanceState != null) ? savedInstanceState.getInt("requestResponse") : -1;
        didFailedWithError = (savedInstanceState != null) ? savedInstanceState.getBoolean("didFailedWithError") : false;

        mActionBar = (ActionBar) findViewById(R.id.actionbar);

        addAccountAction();

        waitingView = (RelativeLayout) findViewById(R.id.simple_betting_slip_screen_waiting_view);

        // Created once per activity instance and registered only between notifyForStart and
        // notifyForStop.
        channelReceiver = new BetChannelStateReceiver(this);

    }

    private void addAccountAction() {
        mAccountAction = new AccountNavigationAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs after super.onStart, so a subclass's own onStart code still runs after finish() is
        // requested here.
        if(this.readCanBetBePlacedExtra()) {
            Log.d("betActivity", "bet can be placed");
        }
        else {
            Log.d("betActivity", "bet cannot be placed");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activateSlidingMenuActionBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null when no result dialog has been shown yet.
        if (alertDialog != null) {
            alertDialog.clearListener();
        }
    }

    /**
     * Implement PlaceBetCallback
     * */
    @Override
    public void onPlaceBetDidSuccess(String responseMessage, boolean betCombined, int nbBets) {

        Logger.i("betActivity", "betActivity: placeBetDidSuccess (isActive) :  requestResponse %s ,responseMessage: %s",requestResponse, responseMessage);
        hideWaitingView();

        // On the IT version the screen closes at once with no dialog. Elsewhere the dialog's
        // positive click or cancel calls finish through the DialogFragmentListener methods below.
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
            finish();
        } else {
            alertDialog = AlertDialogFragment.newInstance(null, responseMessage, getString(R.string.button_ok),
                    null, null, -1, true, false, false);
            alertDialog.setListener(this);
            alertDialog.showDialog(this);
            closeOptionsMenu();
        }

        // Selections are cleared only on success, for the mode given by betCombined.
        // onPlaceBetDidFail leaves them in place so the user can retry.
        SelectionManager.getInstance().clearSelectionsForMode(betCombined);

        // We send info to Capptain analytics

        sendBetAppInfo();

    }

    /**
     * SetBet failed a message is displayed but
     * selections are not cleared.
     * */
    @Override
    public void onPlaceBetDidFail(String responseMessage) {
        // Same dialog as on success, but on every app version and without clearing selections or
        // sending analytics.
        hideWaitingView();

        alertDialog = AlertDialogFragment.newInstance(null, responseMessage, getString(R.string.button_ok),
                null, null, -1, true, false, false);
        alertDialog.setListener(this);
        alertDialog.showDialog(this);
        closeOptionsMenu();
    }

    protected void showWaitingView() {
        waitingView.setVisibility(View.VISIBLE);
    }

    protected void hideWaitingView() {
        waitingView.setVisibility(View.GONE);
    }

    /**
     * Sends two separate bundles to Capptain: the current date formatted as yyyy-MM-dd in the
     * device's default time zone, and a flag set to true.
     */
    private void sendBetAppInfo() {
        Bundle bundle = new Bundle();
        Bundle bundle2 = new Bundle();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(new Date());

        bundle.putString("LastSportBetDate", currentDate.toString());
        bundle2.putBoolean("HasAlreadyPlayedOnMobile", true);

        CapptainAgent.getInstance(getApplicationContext()).sendAppInfo(bundle);
        CapptainAgent.getInstance(getApplicationContext()).sendAppInfo(bundle2);
    }


    /**
     * Adds nothing to the parent behaviour; it only delegates.
     */
    @Override
    public void onAuthenticationStateChanged(
            final AuthenticationManager.AuthenticationState state) {

        super.onAuthenticationStateChanged(state);

    }

    /**
     * This should be called from onStart in a subclass.
     *
     * @param activityParam
     *            started activity
     * @param clientChannelParam
     *            channel of the started activity
     */
    public void notifyForStart(final Activity activityParam,
                               final ClientChannel clientChannelParam) {
        // If a receiver is already registered for an earlier activity, it is unregistered first,
        // so the single channelReceiver instance is never registered twice at once.
        Preconditions.checkNotNull(activityParam, "Activity is expected.");
        Preconditions.checkNotNull(clientChannelParam,
                "ClientChannel must not be null.");
        Logger.i("betActivity", "betActivity: notifyForStart ");
        if (activity != null) {
            unregisterChannelReceiver(activity, clientChannel);
        }
        activity = activityParam;
        clientChannel = clientChannelParam;

        registerChannelReceiver(activity, clientChannel);
    }

    /**
     * This should be called from onStop in a subclass.
     *
     * @param activityParam
     *            stopped activity
     */
    public void notifyForStop(final Activity activityParam) {
        Preconditions.checkNotNull(activityParam, "Activity is expected.");
        Logger.i("betActivity", "betActivity: notifyForStop ");
        // Only the activity that registered can unregister. A stop notification for any other
        // activity leaves the current registration and fields untouched.
        if (activityParam == activity) {
            unregisterChannelReceiver(activity, clientChannel);
            activity = null;
            clientChannel = null;
        }
    }

    private void registerChannelReceiver(final Activity activity,
                                         final ClientChannel channel) {

        Logger.i("betActivity", "betActivity: registerActivity ");
        // The action string must match the one the channel-state broadcaster sends, or the
        // receiver never fires.
        final IntentFilter filter = new IntentFilter(
                "fr.teltabex.betclic.application.FenreroFacade.ActionChannelStateChanged");
        filter.setPriority(100);

        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(
                channelReceiver, filter);
    }

    private void unregisterChannelReceiver(final Activity activity,
                                           final ClientChannel channel) {

        Logger.i("betActivity", "betActivity: unregisterActivity ");

        LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(
                channelReceiver);

    }

    /**
     * Positive click and cancel both close the screen, whether the dialog reported success or
     * failure.
     */
    @Override
    public void onDialogFragmentPositiveClick() {
        Logger.i("betActivity", "onDialogFragmentPositiveClick AbstractBetActivity");
        finish();
    }

    /**
     * Intentionally empty, like the neutral handler below: the result dialog is created with only
     * an OK button.
     */
    @Override
    public void onDialogFragmentNegativeClick() {

    }

    @Override
    public void onDialogFragmentNeutralClick() {

    }

    @Override
    public void onDialogFragmentCancelled() {
        finish();
    }

}
