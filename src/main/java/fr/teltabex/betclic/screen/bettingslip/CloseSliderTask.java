package fr.teltabex.betclic.screen.bettingslip;

/**
 * {@link Runnable} implementation to close the slider.
 */
class CloseSliderTask implements Runnable {
    final BettingSlipController owner;

    CloseSliderTask(BettingSlipController aController) {
        owner = aController;
    }

    @Override
    public void run() {
        // Does nothing if the panel is already closed.
        owner.closeSlider();
    }
}
