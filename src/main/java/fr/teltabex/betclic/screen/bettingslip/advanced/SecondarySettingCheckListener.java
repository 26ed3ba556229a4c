/*
 * Logs each change of the secondary setting checkbox. Checking it turns complex suggestions off in
 * GlobalSettingsManager, and unchecking leaves that setting as it was.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.widget.CompoundButton;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.settings.GlobalSettingsManager;

class SecondarySettingCheckListener implements CompoundButton.OnCheckedChangeListener{
	
	AdvancedBettingSlipContent owner;
	
	public SecondarySettingCheckListener(AdvancedBettingSlipContent owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Logger.i(AdvancedBettingSlipContent.TAG, " isChecked %s ", isChecked);
        if (isChecked) {
            // This branch runs only when isChecked is true, so false is always passed.
            GlobalSettingsManager.getInstance().setComplexSuggestionActive(isChecked ? false : true);
        }
	}

}
