/*
 * Handles the migration terms button. With the terms box unchecked it may show an error; with it
 * checked it sends the migration request unless the login has already succeeded.
 */
package fr.teltabex.betclic.authentication.screen;

import android.view.View;
import android.widget.Toast;

import fr.teltabex.betclic.authentication.AuthenticationManager;

class MigrationTermClickListener implements View.OnClickListener
{
    final MigrationTermAndConditionActivity activity;

    MigrationTermClickListener(MigrationTermAndConditionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Check if the terms checkbox is checked
        if(!this.activity.termsCheckBox.isChecked())
        {
            // The error toast shows only while activityCreated is true. The empty message then
            // makes MigrationHandler set that flag to true about one second later.
            if(MigrationTermAndConditionActivity.activityCreated == true)
            {
                // Display error message
                String msg = AuthenticationManager.getInstance().getTandCErrorMessage();
                Toast.makeText(this.activity.getBaseContext(), msg, Toast.LENGTH_LONG).show();
                MigrationTermAndConditionActivity.handler.sendEmptyMessage(0);
            }
        }
        else if(!this.activity.loginSucceeded)
        {
            // If the box is checked and loginSucceeded is already true, neither branch runs and
            // the click does nothing.
            this.activity.sendMigrationRequest();
        }
    }
}
