package fr.teltabex.betclic.screen.bettingslip;

/**
 * Callback notified of the result of a bet placement.
 */

public interface PlaceBetCallback {
    
    /** bet place with success */
    public void onPlaceBetDidSuccess(String stakeNumber, boolean isLiveBet, final int availableFreeBets);
    
    /** bet place with failure */
    public void onPlaceBetDidFail(String reason);
    
}
