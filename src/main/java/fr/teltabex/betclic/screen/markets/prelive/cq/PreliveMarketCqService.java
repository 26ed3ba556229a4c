/*
 * Lazily created single instance of the prelive query service for every nonzero cq type; the
 * private constructor leaves getInstance as the only way to obtain it.
 */
package fr.teltabex.betclic.screen.markets.prelive.cq;

public final class PreliveMarketCqService extends PreliveCqService {

	private static PreliveMarketCqService	instance;

	/**
	 * Returns the lazily created instance.
	 * 
	 * @return the instance
	 */
	public static PreliveMarketCqService getInstance() {
		if (instance == null) {
			instance = new PreliveMarketCqService();
		}
		return instance;
	}	
	
	private PreliveMarketCqService() {
	}

}
