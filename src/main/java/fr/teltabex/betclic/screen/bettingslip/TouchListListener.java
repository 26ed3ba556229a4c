/*
 * Reports a touch on a list; the betting slip controller responds by cancelling its pending
 * auto-close.
 */
package fr.teltabex.betclic.screen.bettingslip;

public interface TouchListListener {

    void onListTouched();
}
