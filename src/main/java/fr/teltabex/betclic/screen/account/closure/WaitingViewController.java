/*
 * Lets both closure screens hide the waiting overlay and the action bar progress that their
 * confirm listeners show while a request runs.
 */
package fr.teltabex.betclic.screen.account.closure;

public interface WaitingViewController {
	public void hideWaitingView();
}
