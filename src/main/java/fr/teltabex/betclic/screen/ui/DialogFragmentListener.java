/*
 * Callbacks an alert dialog fragment raises for each of its three buttons and for cancellation.
 */
package fr.teltabex.betclic.screen.ui;

public interface DialogFragmentListener
{

    void onDialogFragmentPositiveClick();

    void onDialogFragmentNegativeClick();

    void onDialogFragmentNeutralClick();

    void onDialogFragmentCancelled();
}
