/*
 * Watches the betting-slip bet field and pushes each real change of the typed amount back into the
 * owning AdvancedBetView through updateCurrentPlacingBet.
 */
package fr.teltabex.betclic.screen;

import android.text.Editable;
import android.text.TextWatcher;

import fr.teltabex.betclic.settings.GlobalSettingsManager;

class BettingSlipTextWatcher implements TextWatcher {
	
	final AdvancedBetView betView;
	
	private final AdvancedBetView.ViewHolder holder;

	BettingSlipTextWatcher(AdvancedBetView betView, AdvancedBetView.ViewHolder holder) {
		this.betView = betView;
		this.holder = holder;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String betValueString = holder.placingBet.getText().toString();
		
		if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT && betValueString.contains(".")) {
			// Italian version only: points are removed from the bet field
			betValueString = betValueString.replace(".", "");
			// Setting the text fires afterTextChanged again, and on that second pass no point
			// remains, so the else branch parses and applies the cleaned value; for example "1.5"
			// typed in the Italian version becomes "15".
			holder.placingBet.setText(betValueString);
		} else {
			// update the current placing bet only if it has actually changed
			
			Float newBetValue = betView.createFloatBetFromBettingSlipField(betValueString);
			
			// Empty text is skipped, so clearing the field keeps the previous bet, and a value
			// equal to the current bet is skipped to avoid a redundant update.
			if (!org.apache.commons.lang.StringUtils.isEmpty(betValueString) && !betView.mCurrentPlacingBet.equals(newBetValue)) {
				betView.updateCurrentPlacingBet(newBetValue);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
