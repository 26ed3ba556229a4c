package fr.teltabex.betclic.screen.bettingslip.broadcast;

import android.content.Intent;

/**
 * This intent is a local broadcast intent sent when a selection is deleted
 * from the betting slip
 * 
 * 
 */
public class BettingSlipDeleteIntent extends Intent {

	public BettingSlipDeleteIntent() {
		// Receivers register for this action string, which is the fully qualified class name.
		super("fr.teltabex.betclic.screen.bettingslip.broadcast.BettingSlipDeleteIntent");
	}
}
