/*
 * Builds the dialog text from two text views of the slip content and hands it to the parent
 * activity's showDialog.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.view.View;

/**
 * Click on the bonus information icon of the slip footer: shows the bonus explanation that
 * updateBonusView wrote (the title when it is shown, then the body) in the screen's dialog.
 */
class BonusInfoClickListener implements View.OnClickListener {

	AdvancedBettingSlipContent owner;

	public BonusInfoClickListener(AdvancedBettingSlipContent owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		StringBuilder message = new StringBuilder();
		// A hidden or empty title is left out; with title A and body B the text is A, a newline,
		// then B.
		if (owner.bonusTitle.getVisibility() == View.VISIBLE && owner.bonusTitle.getText().length() > 0) {
			message.append(owner.bonusTitle.getText()).append('\n');
		}
		message.append(owner.bonusBody.getText());
		owner.parentActivity.showDialog(message.toString());
	}

}
