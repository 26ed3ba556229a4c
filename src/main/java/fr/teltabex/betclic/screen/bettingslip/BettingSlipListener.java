package fr.teltabex.betclic.screen.bettingslip;

/**
 * Interface listener linked to betting slip (add/remove) changed events.
 */
public interface BettingSlipListener {
    
    /**
     * Called when bets changed.
     */
    void onBetsChanged();
    
    /**
     * Called when the bet number changed.
     * 
     * @param aBetNumber
     *            the new bet number
     */
    void onBetNumberChanged(int aBetNumber);

    /**
     * The controller posts a delayed animation only while the slider is closed.
     */
    void playBadgeAnimation();

    /**
     * The controller's implementation does nothing.
     */
    void onSliderReset();

}
