/*
 * Adds no behaviour; the fragment passed in is ignored by the shared listener's constructor.
 */
package fr.teltabex.betclic.screen.calendar.fragments;

import fr.teltabex.betclic.screen.markets.SliderTouchListener;

/**
 * Touch listener of the date scroller of the by-date tab.
 */
class TouchScrollListener extends SliderTouchListener {

    TouchScrollListener(CalandarByDate aFragment) {
        super(aFragment);
    }
}
