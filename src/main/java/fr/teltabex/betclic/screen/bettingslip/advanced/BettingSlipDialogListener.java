/*
 * Handles the answer to the betting slip confirmation dialog. Only a positive click acts: it
 * clears the owner's selections for the mode in confirmationFlag, then broadcasts a delete intent;
 * the other three callbacks do nothing.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import fr.teltabex.betclic.screen.bettingslip.broadcast.DeleteIntentBroadcastUtils;
import fr.teltabex.betclic.screen.ui.DialogFragmentListener;

class BettingSlipDialogListener implements DialogFragmentListener{

	AdvancedBettingSlipContent owner;
	
	public BettingSlipDialogListener(AdvancedBettingSlipContent owner) {
		this.owner = owner;
	}

    @Override
    public void onDialogFragmentPositiveClick() {
        // booleanValue() unboxes confirmationFlag, so it must be set before the dialog is answered
        // or this throws NullPointerException.
        owner.selectionManager.clearSelectionsForMode(owner.confirmationFlag.booleanValue());
        DeleteIntentBroadcastUtils.sendDeleteIntent(owner.container.getContext());
    }

    @Override
    public void onDialogFragmentNegativeClick() {
    }

    @Override
    public void onDialogFragmentNeutralClick() {
    }

    @Override
    public void onDialogFragmentCancelled() {
    }
}
