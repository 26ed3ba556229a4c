/*
 * Lazily created single instance of the prelive query service for cq type 0; the private
 * constructor leaves getInstance as the only way to obtain it.
 */
package fr.teltabex.betclic.screen.markets.prelive.cq;

public final class PreliveAllMatchMarketCqService extends PreliveCqService {

	private static PreliveAllMatchMarketCqService	instance;

	/**
	 * Returns the lazily created instance.
	 * 
	 * @return the instance
	 */
	public static PreliveAllMatchMarketCqService getInstance() {
		if (instance == null) {
			instance = new PreliveAllMatchMarketCqService();
		}
		return instance;
	}	
	
	private PreliveAllMatchMarketCqService() {
	}

}
