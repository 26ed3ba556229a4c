/*
 * Logs each change in the footer radio group and asks the owner to redraw its footer. The checked
 * id is not passed on, so refreshFooter gets no hint of which button was picked.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.widget.RadioGroup;

import com.fenrero.android.log.Logger;

class FooterRadioListener implements RadioGroup.OnCheckedChangeListener{

	AdvancedBettingSlipContent owner;
	
	public FooterRadioListener(AdvancedBettingSlipContent owner){
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		Logger.i(AdvancedBettingSlipContent.TAG,
				"updateFooterSections onCheckedChanged ");
		owner.refreshFooter();
	}
	
}
