/*
 * Runs the permanent self-exclusion screen: the confirm button's listener calls showConfirmDialog,
 * a positive answer shows the waiting view and sends the request through
 * AccountClosureRequestManager, and a success callback finishes the activity. The manager's
 * self-exclusion and closure listeners point at this activity only between onStart and onStop, so
 * results arriving while it is stopped are not delivered here. Title styling and texts vary with
 * GlobalSettingsManager.appVersion, and the FR variant inserts the configured auto-exclusion delay
 * into both the screen message and the dialog message.
 */
package fr.teltabex.betclic.screen.account.exclusion;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ScrollingTextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.authentication.AccountClosureRequestManager;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.account.closure.WaitingViewController;
import fr.teltabex.betclic.screen.ui.AlertDialogFragment;
import fr.teltabex.betclic.screen.ui.DialogFragmentListener;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * Permanent self exclusion screen.
 */
public class PermanentExclusionActivity extends GenericActivity implements AccountClosureRequestManager.SelfExclusionListener, WaitingViewController, DialogFragmentListener {

    /**
     * Account closure request.
     */
    private AccountClosureRequestManager requestManager;
    /**
     * Waiting view.
     */
    private RelativeLayout waitingView;
    /**
     * Confirm dialog.
     */
    private AlertDialogFragment confirmDialog;

    /**
     * {@inheritDoc} - Initialize screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_definitive_exclusion_screen);

        mActionBar = (ActionBar) findViewById(R.id.actionbar);

        // The EXPEKT variant restyles the action bar title in black at size 13, which
        // TextView.setTextSize treats as scaled pixels.
        if (GlobalSettingsManager.AppVersion.EXPEKT == GlobalSettingsManager.appVersion) {
            ScrollingTextView mTitleView = (ScrollingTextView) mActionBar.findViewById(R.id.actionbar_title);

            mTitleView.setTextColor(getResources().getColor(R.color.solid_black));
            mTitleView.setTextSize(13);
        }

        waitingView = (RelativeLayout) findViewById(R.id.waiting_view);
        // Init account closure request
        requestManager = new AccountClosureRequestManager();
        // The manager keeps this activity from creation on; its result listeners are attached
        // separately in onStart.
        requestManager.setActivity(this);

        Button mConfirmButton = (Button) findViewById(R.id.account_definitive_exclusion_confirm_button);
        mConfirmButton.setOnClickListener(new PermanentConfirmClickListener(this));
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.FR) {
            TextView textView = (TextView) findViewById(R.id.auto_exclusion_text_message);
            // The FR message is a format string filled with the configured auto-exclusion delay;
            // other variants keep the text set in the layout.
            textView.setText(getString(R.string.auto_exclusion_message_fr, GlobalSettingsManager.getInstance().getAutoExclusionDelay()));
        }
    }

    /**
     * Display the confirmation dialog.
     */
    final void showConfirmDialog() {

        String message = null;
        // FR uses its own format string with the delay filled in, while every other variant shows
        // the fixed confirmation text.
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.FR) {
            message = getString(R.string.confirm_auto_exclusion_message_fr, GlobalSettingsManager.getInstance().getAutoExclusionDelay());
        } else {
            message = getString(R.string.confirm_auto_exclusion_message);
        }
        // The dialog answers through the DialogFragmentListener callbacks of this class; only the
        // positive answer sends the request.
        confirmDialog = AlertDialogFragment.newInstance(getString(R.string.confirmation), message, getString(R.string.confirmation_yes),
                getString(R.string.confirmation_no), null, -1, true, false, false);
        confirmDialog.setListener(this);
        confirmDialog.showDialog(this);
    }

    /**
     * {@inheritDoc} - Activity is waiting for the server response.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (requestManager != null) {
            // Listeners are set here and cleared in onStop, so a request still running after the
            // screen stops does not call back into it.
            requestManager.setSelfExclusionListener(this);
            requestManager.setClosureListener(this);
        }
    }

    /**
     * {@inheritDoc} - Track page view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackCloseAccountAutoExclusionPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc} - Activity is no longer waiting for the server response.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (requestManager != null) {
            requestManager.setSelfExclusionListener(null);
            requestManager.setClosureListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the dialog's listener detaches this destroyed instance from any later answer
        // the dialog reports.
        if (confirmDialog != null) {
            confirmDialog.clearListener();
        }
    }

    /**
     * {@inheritDoc} - Hide waiting view when request is complete.
     */
    @Override
    public void hideWaitingView() {
        if (waitingView != null) {
            // Undoes both steps taken in onDialogFragmentPositiveClick before the request was
            // sent.
            setProgressBarInActionBar(false);
            waitingView.setVisibility(View.GONE);
        }
    }

    /**
     * {@inheritDoc} - Close the activity when the exclusion is complete.
     */
    @Override
    public void onSelfExclusionSuccess() {
        finish();
    }

    @Override
    public void onDialogFragmentPositiveClick() {
        // Display waiting view before sending the request
        if (waitingView != null) {
            // The waiting view stays visible until hideWaitingView runs on completion of the
            // request.
            waitingView.setVisibility(View.VISIBLE);
            setProgressBarInActionBar(true);
        }
        // Send the exclusion request
        requestManager.sendPermanentSelfExclusion(FenreroFacade.getClientChannel());
    }

    /**
     * Declining, choosing neutral or cancelling leaves the screen as it is and sends nothing.
     */
    @Override
    public void onDialogFragmentNegativeClick() {
        // do nothing
    }

    @Override
    public void onDialogFragmentNeutralClick() {
        // do nothing
    }

    @Override
    public void onDialogFragmentCancelled() {
        // do nothing
    }
}
