package fr.teltabex.betclic.screen.account.exclusion;

import android.view.View;

import fr.teltabex.betclic.application.FenreroFacade;

/**
 * Listener on a click event of the confirm button of TemporaryExclusionActivity
 */
class TemporaryConfirmClickListener implements View.OnClickListener {

    /**
     * TemporaryExclusionActivity.
     */
    final TemporaryExclusionActivity activity;

    /**
     * Constructor.
     *
     * @param activity TemporaryExclusionActivity
     */
    TemporaryConfirmClickListener(TemporaryExclusionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Nothing is sent while the date field is empty. The end date goes in whole seconds,
        // truncated: 1,700,000,123,456 ms becomes 1,700,000,123.
        if (activity.validateDate()) {
            // Display waiting view before sending the request
            if (activity.waitingView != null) {
                activity.waitingView.setVisibility(View.VISIBLE);
                activity.setProgressBarInActionBar(true);
            }
            // Send the exclusion request with the end date in seconds
            activity.temporaryClosureRequest.sendTemporarySelfExclusion(FenreroFacade.getClientChannel(),
                    activity.calendar.getTimeInMillis() / 1000L, null);
        }
    }

}
