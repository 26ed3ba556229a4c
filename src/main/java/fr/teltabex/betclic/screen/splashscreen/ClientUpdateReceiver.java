/*
 * Reacts to a client-update broadcast by checking its URL, storing it with the mandatory flag in
 * the global settings, and opening one update dialog on the splash screen. The activity builds
 * this receiver in onCreate and registers it with the local broadcast manager in onStart, then
 * unregisters it in onStop. The dialog is kept in the activity's updateDialog field, and
 * startMainActivity does not launch while that field is set. UpdateDialogListener clears the
 * field.
 */
package fr.teltabex.betclic.screen.splashscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.fenrero.android.broadcast.ClientUpdateIntent;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.ui.AlertDialogFragment;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
* This subclass of {@link BroadcastReceiver} receives {@link ClientUpdateIntent} broadcast by the network stack when a new version of the 
* application is available.
*/
class ClientUpdateReceiver extends BroadcastReceiver {
    /**
     * Owner activity; both this receiver and the dialog listener read and write its updateDialog
     * field.
     */
    final SplashScreenActivity activity;

    ClientUpdateReceiver(final SplashScreenActivity parent) {
            super();
            this.activity = parent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
            // Any other intent type throws IllegalArgumentException, so the cast below cannot
            // fail.
            Preconditions.checkArgument(intent instanceof ClientUpdateIntent, "Unexpected intent type %s", intent);
            ClientUpdateIntent clientUpdateIntent = (ClientUpdateIntent) intent;

            final String uriString = clientUpdateIntent.getUrl();
            final boolean isMandatory = clientUpdateIntent.isMandatory();
            final String title = clientUpdateIntent.getTitle();
            final String message = clientUpdateIntent.getMessage();

            // Only absolute http or https URLs are accepted. A null URL or any other scheme is
            // logged, and no dialog is shown.
            if (org.apache.commons.lang.StringUtils.startsWith(uriString, "http://") || org.apache.commons.lang.StringUtils.startsWith(uriString, "https://")) {
                    GlobalSettingsManager.getInstance().setUri(Uri.parse(uriString), isMandatory);
                    // At most one update dialog at a time: a second broadcast while one is open
                    // only overwrites the stored URI and mandatory flag.
                    if(activity.updateDialog == null) {
                            if(!isMandatory) {
                                    // Optional update: the dialog offers both an update button and
                                    // an ignore button.
                                    activity.updateDialog = AlertDialogFragment.
                                                    newInstance(title, message,
                                                            activity.getResources().getString(R.string.button_update), 
                                                            activity.getResources().getString(R.string.button_ignore),
                                                            null,
                                                            -1, true, false, false);

                            } else {
                                    // Mandatory update: same dialog, but without the ignore
                                    // button.
                                    activity.updateDialog = AlertDialogFragment.
                                                    newInstance(title, message,
                                                                    activity.getResources().getString(R.string.button_update), 
                                                                    null,
                                                                    null,
                                                                    -1, true, false, true);
                            }
                            // The listener clears updateDialog on its outcomes, which lets
                            // startMainActivity proceed again.
                            activity.updateDialog.setListener(new UpdateDialogListener(this));
                            activity.updateDialog.showDialog(activity);
                    }
            } else {
                    Log.e(SplashScreenActivity.TAG, "Unrecognize application update URL: " + uriString);
            }
    }

}
