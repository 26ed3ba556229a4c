package fr.teltabex.betclic.screen.bettingslip;

import fr.teltabex.betclic.screen.bettingslip.bet.animation.BetAnimationManager;

/**
 * Task that plays the badge animation while the slider is still closed, else releases it.
 */
class BetAnimationTask implements Runnable {
    final BettingSlipController owner;

    BetAnimationTask(BettingSlipController aControl) {
        owner = aControl;
    }

    @Override
    public void run() {
        // Conditions are rechecked because the slider or touch state may have changed, or the
        // controller been released, during the delay. If they no longer hold, the animation is
        // released instead of played.
        if (owner.slidingPanel != null && !owner.slidingPanel.isOpen() && !owner.touchActive && owner.compatibility && owner.lastBetCount > 1) {
            BetAnimationManager.getInstance().play();
        } else {
            BetAnimationManager.getInstance().release();
        }
    }
}
