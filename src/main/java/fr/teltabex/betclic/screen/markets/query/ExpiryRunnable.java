/*
 * Calls its owning NoDataCallback's onExpired when the delayed expiry worker fires.
 */
package fr.teltabex.betclic.screen.markets.query;

class ExpiryRunnable implements Runnable {

	final NoDataCallback owner;

	ExpiryRunnable(NoDataCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.onExpired();
	}
}
