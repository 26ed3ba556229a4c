package fr.teltabex.betclic.screen.account.exclusion;

import android.view.View;

/**
 * Listener triggered by the confirm button of PermanentExclusionActivity.
 */
class PermanentConfirmClickListener implements View.OnClickListener {

    /**
     * PermanentExclusionActivity.
     */
    final PermanentExclusionActivity activity;

    /**
     * Constructor.
     *
     * @param activity PermanentExclusionActivity
     */
    PermanentConfirmClickListener(PermanentExclusionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This only opens the confirmation dialog. The exclusion itself is sent from the dialog's
        // positive click.
        activity.showConfirmDialog();
    }
}
