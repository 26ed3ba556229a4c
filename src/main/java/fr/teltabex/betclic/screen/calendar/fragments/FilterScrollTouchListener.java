/*
 * A subclass with no behaviour of its own; the fragment is handed to a super constructor that
 * ignores it.
 */
package fr.teltabex.betclic.screen.calendar.fragments;

import fr.teltabex.betclic.screen.markets.SliderTouchListener;

/**
 * Touch listener of the filter scroller of the special-event tab.
 */
class FilterScrollTouchListener extends SliderTouchListener {

    FilterScrollTouchListener(CalandarSpecialEvent aFragment) {
        super(aFragment);
    }
}
