/*
 * Handles the update dialog's outcomes for ClientUpdateReceiver, reaching the splash activity
 * through the receiver's activity field. A positive click opens the stored update URI in a viewer.
 * A cancel finishes the activity when the settings report the URI as enabled; otherwise it retries
 * the launch right away. A negative click only clears the dialog field, so the launch waits for
 * the next sync change.
 */
package fr.teltabex.betclic.screen.splashscreen;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import fr.teltabex.betclic.screen.ui.DialogFragmentListener;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * Each outcome except neutral clears updateDialog; once the dialog is dismissed without closing
 * the splash, the start goes on.
 */
class UpdateDialogListener implements DialogFragmentListener {

	final ClientUpdateReceiver receiver;

	UpdateDialogListener(ClientUpdateReceiver clientUpdateReceiver) {
		this.receiver = clientUpdateReceiver;
	}

	public void onDialogFragmentPositiveClick() {
		Log.i("DialogFragment", "PositiveClickForApplicationUpdate!");
		GlobalSettingsManager globalSettingsManager = GlobalSettingsManager.getInstance();
		Uri uri = globalSettingsManager.getUri();
		// With no stored URI, nothing is opened, but the dialog field is still cleared.
		if (uri != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			this.receiver.activity.startActivity(intent);
		}

		this.receiver.activity.updateDialog = null;
	}

	public void onDialogFragmentNegativeClick() {
		Log.i("DialogFragment", "NegativeClickForApplicationUpdate!");
		this.receiver.activity.updateDialog = null;
	}

	public void onDialogFragmentNeutralClick() {
	}

	public void onDialogFragmentCancelled() {
		Log.i("DialogFragment", "CancelDialogForApplicationUpdate!");
		if(GlobalSettingsManager.getInstance().isUriEnabled()){
			this.receiver.activity.finish();
		}
		// Cleared before startMainActivity, which refuses to launch while updateDialog is set.
		this.receiver.activity.updateDialog = null;
		// After finish() the activity is finishing, so no launch is attempted.
		if (!this.receiver.activity.isFinishing()) {
			this.receiver.activity.startMainActivity();
		}
	}


}
