/*
 * Logs each change of the primary setting checkbox. Checking it turns suggestions off in
 * GlobalSettingsManager, while unchecking it changes no setting.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.widget.CompoundButton;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.settings.GlobalSettingsManager;

class PrimarySettingCheckListener implements CompoundButton.OnCheckedChangeListener {
	AdvancedBettingSlipContent owner;

	public PrimarySettingCheckListener(AdvancedBettingSlipContent owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Logger.i(AdvancedBettingSlipContent.TAG, " isChecked %s ", isChecked);
		if (isChecked) {
			// Inside this branch isChecked is true, so the argument passed is always false.
			GlobalSettingsManager.getInstance().setSuggestionActive(isChecked ? false : true);
		}
	}
}
