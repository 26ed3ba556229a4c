/*
 * Adds nothing to the shared slider listener; the fragment goes to a super constructor that does
 * not keep it.
 */
package fr.teltabex.betclic.screen.calendar.fragments;

import fr.teltabex.betclic.screen.markets.SliderTouchListener;

/**
 * Touch listener of the date scroller of the by-sport tab.
 */
class BySportTouchListener extends SliderTouchListener {

    BySportTouchListener(CalandarBySport aFragment) {
        super(aFragment);
    }
}
