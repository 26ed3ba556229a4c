package fr.teltabex.betclic.screen.account.completion.recovery;

import android.content.DialogInterface;

/**
 * Action to do when the user clicks on "OK" button
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

	final CompletionRecoveryActivity activity;

	DismissDialogListener(CompletionRecoveryActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only closes the dialog. The form keeps the user's input so it can be corrected.
	 */
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Simply dismiss
		dialog.dismiss();
	}
}
