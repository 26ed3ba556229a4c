/*
 * Declares the callback an AdvancedBetView uses to report a new bet amount to a listener.
 */
package fr.teltabex.betclic.screen;

public interface BetChangeListener {
	public void onBetChanged(AdvancedBetView view, Float newBet);
}
