/*
 * Turns the checked button of the header's bet type radio group into a live or upcoming flag. It
 * then writes that flag into the shared SelectionManager singleton.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.widget.RadioGroup;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;

class BetTypeRadioListener implements RadioGroup.OnCheckedChangeListener{

	BettingSlipHeaderDelegate delegate;
	
	public BetTypeRadioListener(BettingSlipHeaderDelegate delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Boolean isLiveMode;
		switch (checkedId) {
		case R.id.betting_slip_bet_type_upcoming_radiobutton:
			isLiveMode = false;
			break;
		case R.id.betting_slip_bet_type_live_radiobutton:
			isLiveMode = true;
			break;
		// Any other id falls back to upcoming mode, including the -1 that RadioGroup reports when
		// the check is cleared.
		default:
			isLiveMode = false;
			break;
		}
		SelectionManager.getInstance().setLiveMode(isLiveMode);
	}
	
}
