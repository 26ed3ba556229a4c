/*
 * Orders ArjelAsyncMessage objects by date, newest first. compare delegates to compareDates, which
 * compares the second message's date against the first's.
 */
package fr.teltabex.betclic.authentication.screen.cgulasttransactions;

import fr.teltabex.betclic.model.ArjelAsyncMessage;

import java.util.Comparator;

class DateDescendingComparator implements Comparator<ArjelAsyncMessage> {

    final CguAndLastTransactionsActivity activity;

    DateDescendingComparator(CguAndLastTransactionsActivity activity) {
        this.activity = activity;
    }

    public int compareDates(ArjelAsyncMessage m1, ArjelAsyncMessage m2) {
        // The arguments are swapped relative to natural order. For example, if m1 is older than
        // m2, the result is positive and m1 sorts after m2.
        return m2.getDate().compareTo(m1.getDate());
    }

    @Override
    public int compare(ArjelAsyncMessage m1, ArjelAsyncMessage m2) {
        return compareDates(m1, m2);
    }
}
