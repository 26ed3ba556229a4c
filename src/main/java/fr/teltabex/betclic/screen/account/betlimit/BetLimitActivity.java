/*
 * Shows the account bet-limit form, fills it from the limits passed in the launching intent, and
 * hands submission to ConfirmClickListener. That listener calls back into the validation and
 * change-detection methods here before sending through BetLimitRequestManager. The app version in
 * GlobalSettingsManager decides the layout: the IT version shows only a monthly limit and a
 * password, and the others show four weekly or threshold limits. currentLimits, the edit fields,
 * authHelper and waitingView are shared with the listener, so onCreate must set them before any
 * click. A limit of -1 or below means none is set.
 */
package fr.teltabex.betclic.screen.account.betlimit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.BetLimitRequestManager;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager.AppVersion;

public class BetLimitActivity extends GenericActivity implements BetLimitRequestManager.BetLimitListener {

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_bet_limit_screen);
		mActionBar = (ActionBar) findViewById(R.id.actionbar);

		// Hidden at start; the confirm listener shows it after sending a request, and
		// onRequestBetLimitDidSentAndReceivedCallback hides it again.
		waitingView = findViewById(R.id.account_bet_limit_screen_waiting_view);
		waitingView.setVisibility(View.GONE);

		// IT layout: the four non-IT rows are hidden and the password and monthly limit views are
		// shown. These IT fields stay null in other versions, so code reading them must run only
		// on the IT path.
		if (GlobalSettingsManager.appVersion == AppVersion.IT) {
			weeklyMaxAmountLayout = (LinearLayout) findViewById(R.id.account_bet_limit_weekly_max_amount_layout);
			weeklyMaxDepositLayout = (LinearLayout) findViewById(R.id.account_bet_limit_weekly_maximum_deposit_layout);
			automaticWithdrawalLayout = (LinearLayout) findViewById(R.id.account_bet_limit_automatic_withdrawal_threshold_layout);
			accountMinimumLayout = (LinearLayout) findViewById(R.id.account_bet_limit_accout_minimum_layout);

			weeklyMaxAmountLayout.setVisibility(View.GONE);
			weeklyMaxDepositLayout.setVisibility(View.GONE);
			automaticWithdrawalLayout.setVisibility(View.GONE);
			accountMinimumLayout.setVisibility(View.GONE);

			passwordLabel = (TextView) findViewById(R.id.password);
			passwordEdit = (EditText) findViewById(R.id.password_value);

			monthlyLimitEdit = (EditText) findViewById(R.id.account_bet_monthly_limit_value);

			monthlyLimitLabel = (TextView) findViewById(R.id.account_bet_monthly_limit);

			passwordEdit.setVisibility(View.VISIBLE);
			passwordLabel.setVisibility(View.VISIBLE);
			monthlyLimitEdit.setVisibility(View.VISIBLE);
			monthlyLimitLabel.setVisibility(View.VISIBLE);
		}

		// The activity registers itself as listener so the request manager can hide the waiting
		// view when the reply comes back.
		authHelper = new BetLimitRequestManager();
		authHelper.setActivity(this);
		authHelper.setBetLimitListener(this);

		final Button confirmButton = (Button) findViewById(R.id.account_bet_limit_confirm_button);
		final ConfirmClickListener confirmClickListener = new ConfirmClickListener(this);
		confirmButton.setOnClickListener(confirmClickListener);

		// The extra must hold one value for IT, or four in the order weekly max amount, weekly max
		// deposit, automatic withdrawal threshold, account minimum. currentLimits points at this
		// same array and is the baseline for change detection.
		initialLimits = getIntent().getIntArrayExtra("betLimitsId");
		currentLimits = initialLimits;

		if (GlobalSettingsManager.appVersion == AppVersion.IT) {
			// A wrong length throws IllegalArgumentException here and the screen does not finish
			// opening. A value of -1 or lower leaves the field empty, meaning no limit is set; 0
			// and above are shown.
			Preconditions.checkArgument(initialLimits.length == 1,
					"It must have exactly 1 value in the currentLimits array for italy version");
			if (initialLimits[0] > -1) {
				monthlyLimitEdit.setText(String.valueOf(initialLimits[0]));
			}
		} else {
			Preconditions.checkArgument(initialLimits.length == 4, "It must have exactly 4 values in the currentLimits array");
			// The four non-IT edit fields are looked up only here, so in the IT version they stay
			// null.
			weeklyMaxAmountEdit = (EditText) findViewById(R.id.account_bet_limit_weekly_max_amount_edit_text);
			if (initialLimits[0] > -1) {
				weeklyMaxAmountEdit.setText(String.valueOf(initialLimits[0]));
			}

			weeklyMaxDepositEdit = (EditText) findViewById(R.id.account_bet_limit_weekly_maximum_deposit_edit_text);
			if (initialLimits[1] > -1) {
				weeklyMaxDepositEdit.setText(String.valueOf(initialLimits[1]));
			}

			automaticWithdrawalEdit = (EditText) findViewById(R.id.account_bet_limit_automatic_withdrawal_threshold_edit_text);
			if (initialLimits[2] > -1) {
				automaticWithdrawalEdit.setText(String.valueOf(initialLimits[2]));
			}

			accountMinimumEdit = (EditText) findViewById(R.id.account_bet_limit_accout_minimum_edit_text);
			if (initialLimits[3] > -1) {
				accountMinimumEdit.setText(String.valueOf(initialLimits[3]));
			}
		}
	}

	/**
	 * Turns field text into the value sent to the server: an empty or non-numeric text such as ""
	 * or "12a" gives null instead of throwing.
	 */
	final Integer parseInteger(final String text) {
		try {
			return Integer.valueOf(text);
		} catch (final NumberFormatException e) {
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counted on every resume, not only when the activity is first created.
		AnalyticsTracker.trackGameLimitsPage();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (GlobalSettingsManager.appVersion == AppVersion.IT) {
			mActionBar.showItTopBanner();
		}
	}

	/**
	 * Returns the error text to show, or null when the four non-IT fields pass. The checks run in
	 * order and each failure overwrites the previous message, so the last failing check wins: a
	 * removed existing limit beats an empty field, which beats the account-minimum comparison. It
	 * reads the non-IT fields, so the IT version must not call it.
	 */
	protected String validateLimits() {

		final String weeklyMaxAmount = weeklyMaxAmountEdit.getText().toString();
		final String weeklyMaximumDeposit = weeklyMaxDepositEdit.getText().toString();
		final String automaticWithdrawalThreshold = automaticWithdrawalEdit.getText().toString();
		final String accountMinimum = accountMinimumEdit.getText().toString();

		// Compare automatic withdrawal threshold to account minimum.
		String errorString = null;
		if ((accountMinimum != null) && (accountMinimum.length() > 0)) {
			if ((automaticWithdrawalThreshold != null) && (automaticWithdrawalThreshold.length() > 0)) {
				// Compared only when both texts are integers, so non-numeric text skips this
				// check. Example: a minimum of 50 and a threshold of 30 gives the error; 30 and 30
				// does not.
				if ((parseInteger(accountMinimum) != null) && (parseInteger(automaticWithdrawalThreshold) != null)) {
					if (Integer.valueOf(accountMinimum).intValue() > Integer.valueOf(automaticWithdrawalThreshold).intValue()) {
						errorString = getResources().getString(R.string.account_bet_limit_money_kept_greater_than_withdrawal_threshold_error_message);
					}
				}
			}
		}

		// Check if all fields are filled in.
		if ((weeklyMaxAmount == null) || (weeklyMaxAmount.length() == 0) || (weeklyMaximumDeposit == null) || (weeklyMaximumDeposit.length() == 0)
				|| (automaticWithdrawalThreshold == null) || (automaticWithdrawalThreshold.length() == 0) || (accountMinimum == null)
				|| (accountMinimum.length() == 0)) {
			// Any one empty field sets this error, even when the other three are filled.
			errorString = getResources().getString(R.string.account_bet_limit_enter_at_least_one_limit_error_message);
		}

		// Check if all values already specified are still set.
		if ((currentLimits[0] > -1) && ((weeklyMaxAmount == null) || (weeklyMaxAmount.length() == 0))) {
			// A field that held a limit (0 or above) in the intent cannot be cleared: emptying it
			// gives the matching error, and the checks for later fields take precedence over this
			// one.
			errorString = getResources().getString(R.string.account_bet_limit_wblu_cant_be_removed_error_message);
		}
		if ((currentLimits[1] > -1) && ((weeklyMaximumDeposit == null) || (weeklyMaximumDeposit.length() == 0))) {
			errorString = getResources().getString(R.string.account_bet_limit_wdl_cant_be_removed_error_message);
		}
		if ((currentLimits[2] > -1) && ((automaticWithdrawalThreshold == null) || (automaticWithdrawalThreshold.length() == 0))) {
			errorString = getResources().getString(R.string.account_bet_limit_awt_cant_be_removed_error_message);
		}
		if ((currentLimits[3] > -1) && ((accountMinimum == null) || (accountMinimum.length() == 0))) {
			errorString = getResources().getString(R.string.account_bet_limit_akua_cant_be_removed_error_message);
		}

		return errorString;
	}

	/**
	 * Only the IT path of the confirm listener calls this. A missing monthly limit is reported
	 * before a missing password, so at most one message comes back.
	 */
	protected String validatePassword() {

		String errorString = null;

		final String password = passwordEdit.getText().toString();
		final String monthlyLimit = monthlyLimitEdit.getText().toString();

		// Check the monthly limit is filled in.
		if ((GlobalSettingsManager.appVersion == AppVersion.IT) && (monthlyLimit.length() == 0)) {
			errorString = getResources().getString(R.string.account_bet_limit_enter_limit_error_message);
		}

		// Check password for italian version
		else if ((GlobalSettingsManager.appVersion == AppVersion.IT) && (password.length() == 0)) {
			errorString = getResources().getString(R.string.account_bet_limit_screen_missing_password);
		}

		return errorString;
	}

	/**
	 * Compares the typed monthly limit with currentLimits[0]. Example with a current limit of 200:
	 * "250" is a change and "200" is not. Non-numeric "2x" falls back to 200 and counts as
	 * unchanged. An empty field counts as a change because it would remove the limit; with no
	 * limit (-1), an empty field is unchanged.
	 */
	protected boolean hasMonthlyLimitChanged() {

		final String monthlyLimit = monthlyLimitEdit.getText().toString();

		boolean monthlyLimitChanged = false;

		if (monthlyLimit != null && monthlyLimit.length() > 0) {
			Integer newLimit;
			try {
				newLimit = Integer.valueOf(monthlyLimit);
			} catch (final NumberFormatException e) {
				newLimit = currentLimits[0];
			}
			monthlyLimitChanged = newLimit.intValue() != currentLimits[0];
		} else {
			monthlyLimitChanged = currentLimits[0] > -1;
		}

		return monthlyLimitChanged;

	}

	/**
	 * Applies the hasMonthlyLimitChanged rule to each of the four non-IT fields against the
	 * matching currentLimits index, and returns true when any one differs. Example with current
	 * limits [100, -1, -1, 20]: fields "100", "", "", "" give true, because clearing the account
	 * minimum counts as a change.
	 */
	protected boolean hasLimitChanged() {
		final String weeklyMaxAmount = weeklyMaxAmountEdit.getText().toString();
		final String weeklyMaximumDeposit = weeklyMaxDepositEdit.getText().toString();
		final String automaticWithdrawalThreshold = automaticWithdrawalEdit.getText().toString();
		final String accountMinimum = this.accountMinimumEdit.getText().toString();

		boolean newWBLU = false;
		boolean newWDL = false;
		boolean newAWT = false;
		boolean newAKUA = false;
		boolean hasNewLimit = false;

		if ((weeklyMaxAmount != null) && (weeklyMaxAmount.length() > 0)) {
			// Only logs which branch ran; the result does not depend on it.
			Logger.i("BetLimitActivity", "BetLimitActivity hasNewLimit true");
			Integer newLimit;
			try {
				newLimit = Integer.valueOf(weeklyMaxAmount);
			} catch (final NumberFormatException e) {
				newLimit = currentLimits[0];
			}
			newWBLU = (newLimit.intValue() != currentLimits[0]);
		} else {
			Logger.i("BetLimitActivity", "BetLimitActivity hasNewLimit false");
			newWBLU = (currentLimits[0] > -1);
		}

		if ((weeklyMaximumDeposit != null) && (weeklyMaximumDeposit.length() > 0)) {
			Integer newLimit;
			try {
				newLimit = Integer.valueOf(weeklyMaximumDeposit);
			} catch (final NumberFormatException e) {
				newLimit = currentLimits[1];
			}
			newWDL = (newLimit.intValue() != currentLimits[1]);
		} else {
			newWDL = (currentLimits[1] > -1);
		}

		if ((automaticWithdrawalThreshold != null) && (automaticWithdrawalThreshold.length() > 0)) {
			Integer newLimit;
			try {
				newLimit = Integer.valueOf(automaticWithdrawalThreshold);
			} catch (final NumberFormatException e) {
				newLimit = currentLimits[2];
			}
			newAWT = (newLimit.intValue() != currentLimits[2]);
		} else {
			newAWT = (currentLimits[2] > -1);
		}

		if ((accountMinimum != null) && (accountMinimum.length() > 0)) {
			Integer newLimit;
			try {
				newLimit = Integer.valueOf(accountMinimum);
			} catch (final NumberFormatException e) {
				newLimit = currentLimits[3];
			}
			newAKUA = (newLimit.intValue() != currentLimits[3]);
		} else {
			newAKUA = (currentLimits[3] > -1);
		}

		hasNewLimit = (newWBLU || newWDL || newAWT || newAKUA);
		return hasNewLimit;
	}

	@Override
	public void onRequestBetLimitDidSentAndReceivedCallback() {
		// Called when the request manager is done with a request; it only hides the waiting view,
		// and the screen stays open.
		waitingView.setVisibility(View.GONE);
	}

	/**
	 * Non-IT limit fields, set in onCreate only outside the IT version; package-private so
	 * ConfirmClickListener can read them.
	 */
	EditText weeklyMaxAmountEdit;
	EditText weeklyMaxDepositEdit;
	EditText automaticWithdrawalEdit;
	EditText accountMinimumEdit;
	BetLimitRequestManager authHelper;
	View waitingView;

	/**
	 * Same array as initialLimits. Indices follow the order of the intent extra, and -1 or lower
	 * means no limit.
	 */
	private int[] currentLimits;
	private int[] initialLimits;
	/**
	 * IT-only field, null in other versions; ConfirmClickListener reads it when sending.
	 */
	EditText passwordEdit;
	private TextView passwordLabel;
	EditText monthlyLimitEdit;
	private TextView monthlyLimitLabel;

	private LinearLayout weeklyMaxAmountLayout;
	private LinearLayout weeklyMaxDepositLayout;
	private LinearLayout automaticWithdrawalLayout;
	private LinearLayout accountMinimumLayout;
}
