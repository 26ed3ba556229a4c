/*
 * Adds no behaviour to the shared slider listener; the adapter passed in is not kept.
 */
package fr.teltabex.betclic.screen.live.market;

/**
 * Touch listener of the live market slider's pager inside a list row.
 */
class SliderTouchListener extends fr.teltabex.betclic.screen.markets.SliderTouchListener {

    SliderTouchListener(LiveSliderSelectionCursorAdapter anAdapter) {
        super(anAdapter);
    }
}
