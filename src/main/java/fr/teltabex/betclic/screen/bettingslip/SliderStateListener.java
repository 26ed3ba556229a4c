package fr.teltabex.betclic.screen.bettingslip;

/**
 * Use to notify state of slider panel layout.
 */
public interface SliderStateListener {

    /**
     * Called after the panel closes and any pending auto-close is cancelled.
     */
    void onCloseSlider();

    void onOpenSlider();
}
