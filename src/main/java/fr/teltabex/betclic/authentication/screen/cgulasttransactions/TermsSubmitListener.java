/*
 * Click handler for the terms submit button. If the terms still need accepting and the box is
 * unchecked, it shows the error toast (only when delayElapsed is true) and messages delayHandler.
 * Otherwise, unless the status is already confirmed, it shows the overlay, registers the activity
 * as listener and sends the message ids along with the checkbox state.
 */
package fr.teltabex.betclic.authentication.screen.cgulasttransactions;

import android.view.View;
import android.widget.Toast;

import fr.teltabex.betclic.authentication.AuthenticationManager;

import java.util.List;

class TermsSubmitListener implements View.OnClickListener {

    final CguAndLastTransactionsActivity activity;
    private final List messageIds;

    TermsSubmitListener(CguAndLastTransactionsActivity activity, List messageIds) {
        this.activity = activity;
        this.messageIds = messageIds;
    }

    @Override
    public void onClick(View v) {
        // The refusal applies only when the terms weren't already accepted. Once they have been,
        // an unchecked box still lets the request through, and false is sent as the checkbox
        // value.
        if (!activity.termsAlreadyAccepted && !activity.termsCheckBox.isChecked()) {
            if (CguAndLastTransactionsActivity.delayElapsed) {
                final Toast toast =
                        Toast.makeText(activity.getBaseContext(),
                                AuthenticationManager.getInstance().getTandCErrorMessage(), Toast.LENGTH_LONG);
                toast.show();
                // The message to delayHandler starts CguDelayRunnable, which sets delayElapsed to
                // true after about one second.
                CguAndLastTransactionsActivity.delayHandler.sendEmptyMessage(0);
            }
        } else {
            // After onUpdateMessageStatusChange has received status 1000, further clicks do
            // nothing.
            if (!activity.statusConfirmed) {
                activity.overlay.setVisibility(View.VISIBLE);
                activity.messageStatusRegistry.setListener(activity);
                activity.messageStatusRegistry.sendMessageIds(activity.getClientChannel(), activity.termsCheckBox.isChecked(),
                        messageIds);
            }
        }
    }
}
