package fr.teltabex.betclic.screen.live.multiplex;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Event listener for click on match item in List view
 * 
 */
class MultiplexMatchItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Multiplex live match adapater on which this listener is assigned
     */
    final MultiplexListMatchAdapter adapter;

    /**
     * Constructor
     * 
     * @param aListAdapter
     *            Multiplex live match adapater on which this listener is assigned
     */
    MultiplexMatchItemClickListener(MultiplexListMatchAdapter aListAdapter) {
        adapter = aListAdapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Column indexes come from the adapter. The clicked position must match a cursor row.
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(position);

        int statusLive = cursor.getInt(adapter.statusColumnIndex);

        // Any non-zero status counts as live. Only 0 counts as not live.
        boolean isLive = Integer.valueOf(statusLive) == 0 ? false : true;

        Integer sportTypeId = cursor.getInt((adapter.sportTypeColumnIndex));

        Integer cpid = cursor.getInt((adapter.competitionPhaseIdColumnIndex));

        String caption = cursor.getString(adapter.competitionPhaseCaptionColumnIndex);

        String sportCaption = cursor.getString(adapter.sportCaptionColumnIndex);

        // Live rows open the match screen with the match id. Other rows open the markets screen
        // with the linked match id column instead.
        if (isLive) {
            Integer matchOrPreliveMatchId = cursor.getInt((adapter.matchIdColumnIndex));
            adapter.mActivity.displayMatchScreen(matchOrPreliveMatchId, sportTypeId, sportCaption, cpid, caption, false);

        } else {
            Integer matchIdOfPrelive = cursor.getInt(adapter.linkedMatchIdColumnIndex);
            adapter.mActivity.displayMatchMarketsScreen(matchIdOfPrelive, sportTypeId, cpid, caption);
        }

    }
}
