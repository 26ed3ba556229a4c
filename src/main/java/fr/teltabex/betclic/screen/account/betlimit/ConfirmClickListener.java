/*
 * Handles the confirm button of BetLimitActivity by reading its fields and calling its validation
 * and change methods before sending limits through the activity's request manager. In the IT
 * version it checks the monthly limit and password, closes the screen if the limit is unchanged,
 * and otherwise sends the monthly limit with the password. Other versions close with a toast when
 * nothing changed, and otherwise validate the four limits and send them. Each send shows the
 * waiting view, and each validation failure shows its message as a short toast and keeps the
 * screen open.
 */
package fr.teltabex.betclic.screen.account.betlimit;

import android.view.View;
import android.widget.Toast;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager.AppVersion;

class ConfirmClickListener implements android.view.View.OnClickListener {

	final BetLimitActivity activity;

	ConfirmClickListener(final BetLimitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {

		// Specific action for italian version
		if (GlobalSettingsManager.appVersion == AppVersion.IT) {
			final String errorString = activity.validatePassword();
			if (errorString == null) {
				if (!activity.hasMonthlyLimitChanged()) {
					// Nothing changed: close the screen
					activity.finish();
				} else {
					final String password = activity.passwordEdit.getText().toString();

					// An empty password is sent as null
					if ((activity.passwordEdit != null) && (activity.passwordEdit.getText().length() <= 0)) {
						activity.authHelper.sendUserLimitsUpdateWithPassword(activity.getClientChannel(), null, activity.parseInteger(activity.monthlyLimitEdit
								.getText().toString()));
					} else {
						activity.authHelper.sendUserLimitsUpdateWithPassword(activity.getClientChannel(), password, activity.parseInteger(activity.monthlyLimitEdit
								.getText().toString()));
					}
					activity.waitingView.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(activity.getBaseContext(), errorString, Toast.LENGTH_SHORT).show();
			}
		}
		// Behavior for others versions
		else {
			if (!activity.hasLimitChanged()) {
				Toast.makeText(activity.getBaseContext(), R.string.account_bet_limit_no_modification, Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				final String errorString = activity.validateLimits();
				if (errorString == null) {
					// Each field goes through parseInteger, so text that is not an integer is sent
					// as null.
					activity.authHelper.sendUserLimitsUpdate(activity.getClientChannel(), activity.parseInteger(activity.weeklyMaxAmountEdit.getText().toString()),
							activity.parseInteger(activity.weeklyMaxDepositEdit.getText().toString()),
							activity.parseInteger(activity.automaticWithdrawalEdit.getText().toString()),
							activity.parseInteger(activity.accountMinimumEdit.getText().toString()));
					activity.waitingView.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(activity.getBaseContext(), errorString, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
