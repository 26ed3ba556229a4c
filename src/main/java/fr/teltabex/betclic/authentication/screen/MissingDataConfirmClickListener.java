/*
 * Guards the confirm tap with two flags: the static activityCreated of MissingDataActivity, shared
 * by all its instances, and the activity's own confirmed flag. An accepted tap clears the static
 * flag, posts message 0 to the shared handler, marks the activity confirmed, opens the migration
 * URL if there is one and finishes.
 */
package fr.teltabex.betclic.authentication.screen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import fr.teltabex.betclic.authentication.AuthenticationManager;

/**
 * Handles the confirm click of the missing-data notice: the user goes on to the page the server
 * gave (the migration URL) to complete the data, and the notice closes. Taps within a second of
 * the previous one are ignored, and the page is opened once per screen.
 */
class MissingDataConfirmClickListener implements View.OnClickListener
{
    final MissingDataActivity activity;

    MissingDataConfirmClickListener(MissingDataActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (MissingDataActivity.activityCreated && !this.activity.confirmed)
        {
            // Set back to true one second later by the handler.
            MissingDataActivity.activityCreated = false;
            MissingDataActivity.handler.sendEmptyMessage(0);
            this.activity.confirmed = true;

            String url = AuthenticationManager.getInstance().getMigrationUrl();
            // A null or empty URL skips the browser, but the activity still finishes.
            if (url != null && url.length() > 0)
            {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            this.activity.finish();
        }
    }
}
