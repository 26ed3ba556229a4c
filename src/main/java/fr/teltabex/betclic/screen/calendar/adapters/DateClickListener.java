/*
 * Forwards a click on a date item to the adapter's DateSelectionListener, using the Integer
 * position that DateAdapter.getView stored as the view tag. Clicks are ignored when no listener is
 * set.
 */
package fr.teltabex.betclic.screen.calendar.adapters;

import android.view.View;

class DateClickListener implements View.OnClickListener {

    final DateAdapter adapter;

    DateClickListener(DateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            // the view's tag holds its position in the adapter
            int position = (Integer) v.getTag();
            this.adapter.listener.onPositionSelected(position);
        }
    }
}
