/*
 * Single-method callback; NotifyRunnable calls update on the owner's callback when one is set.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

public interface Updatable {

	void update();
	
}
