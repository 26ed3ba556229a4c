/*
 * Binds a cursor of matches to cells showing a phase header with an image chosen from the sport
 * id, the match time, the match caption and up to three selections. The adapter is fixed to one
 * competition phase id, which may be null. When the id is set, the phase header is hidden; the id
 * is also compared with the global special-event settings to decide whether a banner image is
 * shown. bindView reads the row, rebuilds selection beans from the numbered selection columns and
 * passes everything to MultipleSelectionsView. That view's three click listeners are created once
 * per adapter and attached in newView. getItem and getItemId both move the cursor and read the
 * match id from the "id" column.
 */
package fr.teltabex.betclic.screen.live;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.image.ImageLoader;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.screen.MultipleSelectionsView;
import fr.teltabex.betclic.screen.TimeView;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.ui.model.MatchBean;
import fr.teltabex.betclic.screen.ui.model.SelectionBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.List;

public class MarketCursorAdapter extends CursorAdapter {

    /**
     * Activity
     */
    final ScreenNavigator mActivity;

    /**
     * Selected competition
     */
    private final Integer mCompetitionPhaseId;

    /**
     * Column indexes
     */
    private int mMarketIdColumnIndex;
    private int mMatchIdColumnIndex;
    private int mSportTypeColumnIndex;
    private int mCompetitionPhaseCaptionColumnIndex;
    private int mSportCaptionColumnIndex;
    private int mMatchDateTimeColumnIndex;
    private int mMatchCaptionColumnIndex;
    private int mMatchIsLiveColumnIndex;
    /**
     * Holds the number of selection slots filled for the row, which decides which numbered
     * selection columns bindView reads.
     */
    private int nbSelectionColumnIndex;

    /**
     * Listeners
     */
    private final View.OnClickListener mSelectionClicListener;
    private final View.OnClickListener mMatchClickListener;
    /**
     * Each listener is built with a reference to this adapter and shared by every row; newView
     * attaches all three to each row's MultipleSelectionsView.
     */
    private final View.OnClickListener mLiveMatchClickListener;

    /**
     * Constructor
     * @param activity Activity
     */
    public MarketCursorAdapter(ScreenNavigator activity, Cursor c, Integer competitionId) {
        // Auto-requery is off, so fresh data reaches the list only through changeCursor.
        super(activity.getContext(), c, false);

        mActivity = activity;
        // A null id makes bindView show every row's phase header and keeps the special-event image
        // hidden, because the settings id can never equal null.
        mCompetitionPhaseId = competitionId;
        mSelectionClicListener = new MarketSelectionClickListener(this);
        mMatchClickListener = new MarketMatchMarketsClickListener(this);
        mLiveMatchClickListener = new MarketMatchClickListener(this);

        // A null cursor leaves every index at 0 until changeCursor supplies one.
        if (c != null) {
            refreshCursorColumnIndexes(c);
        }
    }

    @Override
    public Object getItem(int position) {

        // Builds a new MatchBean on each call from the row at position plus the adapter's fixed
        // phase id; the cursor is left sitting at that position.
        Cursor c = getCursor();
        Integer matchId;
        Integer sportId;
        String competitionCaption;
        String sportCaption;
        MatchBean match = null ;

        c.moveToPosition(position);
        matchId = c.getInt(mMatchIdColumnIndex);
        sportId = c.getInt(mSportTypeColumnIndex);
        competitionCaption = c.getString(mCompetitionPhaseCaptionColumnIndex);
        sportCaption = c.getString(mSportCaptionColumnIndex);
        match = new MatchBean();
        match.matchId = matchId;
        match.sportId = sportId;
        match.competitionPhaseId = mCompetitionPhaseId;
        match.competitionPhaseCaption = competitionCaption;
        match.sportCaption = sportCaption;
        return match;

    }

    @Override
    public long getItemId(int position) {
        // The row id is the match id, so click handlers receive it directly as the item id.
        Cursor c = getCursor();

        c.moveToPosition(position);

        return c.getInt(mMatchIdColumnIndex);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, which ListView requires to stay between 0 and
        // getViewTypeCount() - 1, here 44.
        return 6;
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Indexes are refreshed before the swap, so a cursor lacking a required column throws
        // while the old cursor is still installed.
        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }

        super.changeCursor(cursor);
    }

    private void refreshCursorColumnIndexes(Cursor cursor) {
        mMarketIdColumnIndex = cursor.getColumnIndex("marketId");
        // The match id comes from the column named "id", not "matchId".
        mMatchIdColumnIndex = cursor.getColumnIndex("id");
        mSportTypeColumnIndex = cursor.getColumnIndex("sportId");
        mCompetitionPhaseCaptionColumnIndex = cursor.getColumnIndex("competitionPhaseCaption");
        mSportCaptionColumnIndex = cursor.getColumnIndex("sportCaption");
        mMatchDateTimeColumnIndex = cursor.getColumnIndex("dateTime");
        mMatchCaptionColumnIndex = cursor.getColumnIndex("caption");
        mMatchIsLiveColumnIndex = cursor.getColumnIndex("isLive");
        nbSelectionColumnIndex = cursor.getColumnIndex("marketNbSelections");

        // getColumnIndex gives -1 for an absent column, so each checkArgument below throws
        // IllegalArgumentException when its column is missing.
        Preconditions.checkArgument(mMarketIdColumnIndex > -1, "Cursor must contain marketId.");
        Preconditions.checkArgument(mMatchIdColumnIndex > -1, "Cursor must contain matchId.");
        Preconditions.checkArgument(mSportTypeColumnIndex > -1, "Cursor must contain sportType.");
        Preconditions.checkArgument(mCompetitionPhaseCaptionColumnIndex > -1, "Cursor must contain competitionPhaseCaption.");
        Preconditions.checkNotNull(Boolean.valueOf(mSportCaptionColumnIndex > -1), "Cursor must contain sportCaption.");
        Preconditions.checkArgument(mMatchDateTimeColumnIndex > -1, "Cursor must contain matchDateTime.");
        Preconditions.checkArgument(mMatchCaptionColumnIndex > -1, "Cursor must contain matchCaption.");
        Preconditions.checkArgument(mMatchIsLiveColumnIndex > -1, "Cursor must contain matchIsLive.");
    }

    private List<SelectionBean> formatSelectionListFromCursor(Cursor cursor, int nbSelections) {
        // Arguments
        Preconditions.checkArgument(nbSelections > 0, "NbSelection must be greater than 0 value is %s", nbSelections);

        List<SelectionBean> listSelections = new ArrayList<SelectionBean>();
        // The count decides which numbered slots are read: 1 reads slot 1, 2 reads slots 1 and 3
        // while skipping slot 2, and 3 reads slots 1, 2 and 3; any larger count matches no case
        // and returns an empty list.
        switch (nbSelections) {
            case 1:
                listSelections.add(readSelectionFromCursorForPosition(cursor, 1));
                break ;
            case 2:
                // With two selections the second bean comes from the selection3 columns, so a
                // two-selection row must fill slots 1 and 3.
                listSelections.add(readSelectionFromCursorForPosition(cursor, 1));
                listSelections.add(readSelectionFromCursorForPosition(cursor, 3));
                break ;
            case 3:
                listSelections.add(readSelectionFromCursorForPosition(cursor, 1));
                listSelections.add(readSelectionFromCursorForPosition(cursor, 2));
                listSelections.add(readSelectionFromCursorForPosition(cursor, 3));
                break ;
        }
        return listSelections;
    }

    private SelectionBean readSelectionFromCursorForPosition(Cursor cursor, int position) {
        Preconditions.checkNotNull(cursor, "Cursor cannot be null at this stage");
        Preconditions.checkArgument(position > 0, "SelectionPosition cannot be 0");
        Preconditions.checkArgument(position < 4, " SelectionPosition cannot be greater than 3, on 3 is supported");
        // Column names are built from the slot number; for position 2 they are selection2Id,
        // selection2Caption, selection2OddValue and selection2Odd. Their indexes are looked up on
        // every call, not cached.
        int selectionId = cursor.getInt(cursor.getColumnIndex(String.format("selection%sId", position)));
        // A selected slot whose id is 0 or negative throws IllegalArgumentException, so every slot
        // chosen by the count must hold a positive id.
        Preconditions.checkArgument(selectionId > 0, "SelectionId must be greater than 0");

        SelectionBean selection = new SelectionBean();
        selection.selectionId = selectionId;
        selection.selectionCaption = cursor.getString(cursor.getColumnIndex(String.format("selection%sCaption", position)));
        selection.selectionOddValue = cursor.getFloat(cursor.getColumnIndex(String.format("selection%sOddValue", position)));
        selection.selectionOdd = cursor.getString(cursor.getColumnIndex(String.format("selection%sOdd", position)));

        return selection;
    }

    private MarketViewHolder saveViewHolder(View v) {
        MarketViewHolder holder = new MarketViewHolder();
        holder.competitionPhaseLayout = (LinearLayout)v.findViewById(R.id.live_screen_market_cell_competition_phase_layout);
        // The phase image and phase text are looked up inside competitionPhaseLayout, not in the
        // whole cell.
        holder.competitionPhaseImage = (ImageView)holder.competitionPhaseLayout.findViewById(R.id.competition_phase_image);
        holder.text = (TextView)v.findViewById(R.id.live_screen_market_cell_text);
        holder.competitionPhaseText = (TextView)holder.competitionPhaseLayout.findViewById(R.id.competition_phase_text);
        holder.matchTime = (TimeView)v.findViewById(R.id.live_screen_market_cell_match_time);
        holder.selections = (MultipleSelectionsView)v.findViewById(R.id.live_screen_market_cell_selections);
        holder.specialEventImage = (ImageView)v.findViewById(R.id.custom_image_special_event);

        Preconditions.checkNotNull(holder.competitionPhaseLayout, "View must contain competition_phase_layout.");
        Preconditions.checkNotNull(holder.competitionPhaseImage, "View must contain competition_phase_image.");
        Preconditions.checkNotNull(holder.competitionPhaseText, "View must contain competition_phase_text.");
        Preconditions.checkNotNull(holder.matchTime, "View must contain live_screen_market_cell_match_time.");
        Preconditions.checkNotNull(holder.selections, "View must contain live_screen_market_cell_selections.");
        Preconditions.checkNotNull(holder.specialEventImage, "View must contain custom_image_special_event.");

        // Storing the holder as the tag lets retrieveViewHolder skip findViewById on each bind.
        v.setTag(holder);

        return holder;
    }

    private MarketViewHolder retrieveViewHolder(View v) {
        return (MarketViewHolder)v.getTag();
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        // Retrieve data from cursor
        final Integer marketId = cursor.getInt(mMarketIdColumnIndex);
        Integer matchId = cursor.getInt(mMatchIdColumnIndex);
        final Integer sportId = cursor.getInt(mSportTypeColumnIndex);
        final String sportCaption = cursor.getString(mSportCaptionColumnIndex);
        // Boolean.valueOf is true only for the string "true", ignoring case; "1", "0" and null all
        // give false.
        final Boolean isLive = Boolean.valueOf(cursor.getString(mMatchIsLiveColumnIndex));
        final String competitionPhaseCaption = cursor.getString(mCompetitionPhaseCaptionColumnIndex);
        final String matchCaption = cursor.getString(mMatchCaptionColumnIndex);
        final Long matchDateTime = cursor.getLong(mMatchDateTimeColumnIndex);
        int nbSelection = cursor.getInt(nbSelectionColumnIndex);

        // Retrieve selections
        List<SelectionBean> listSelection = new ArrayList<SelectionBean>();

        Logger.i("nbSelection", "nbSelection is %s", nbSelection);
        // A count of 0 or less keeps the empty list, which avoids the positive-count check in
        // formatSelectionListFromCursor.
        if(nbSelection>0)
            listSelection = formatSelectionListFromCursor(cursor, nbSelection);

        // Retrieve view holder
        MarketViewHolder holder = retrieveViewHolder(v);

        // Fill view holder wiget
        holder.competitionPhaseImage.setImageDrawable(M.Sport.iconDrawable(sportId, M.Resolution.SMALL, mActivity.getContext()));
        holder.competitionPhaseText.setText(competitionPhaseCaption);
        holder.matchTime.refresh(matchDateTime);
        holder.text.setText(matchCaption);
        // All row data, the adapter's phase id and the selection beans are handed to
        // MultipleSelectionsView, which lays out the selections for this match.
        holder.selections.bindSelections(marketId, matchId, sportId, mCompetitionPhaseId, competitionPhaseCaption,
                isLive, listSelection, sportCaption,false);

        // Hide layout if needed
        holder.competitionPhaseLayout.setVisibility(mCompetitionPhaseId != null ? View.GONE : View.VISIBLE);

        // Special event image
        String url = GlobalSettingsManager.getInstance().getSpecialEventImageUrl();
        Integer competitionPhaseId = GlobalSettingsManager.getInstance().getSpecialEventCompetitionPhaseId();

        // The image is hidden first on every bind, because a recycled cell may still show it from
        // an earlier row.
        holder.specialEventImage.setVisibility(View.GONE);

        // The image is shown only when the settings hold a phase id equal to this adapter's and a
        // non-null URL; for example, a settings id of 12 with an adapter id of 12 and a URL shows
        // it, while an adapter id of null or 13 keeps it hidden.
        if (competitionPhaseId != null && competitionPhaseId.equals(mCompetitionPhaseId) && url != null) {
            // The loader is built on the row view and given the image view's id, so the URL is
            // loaded into that child of this row.
            ImageLoader imageLoader = new ImageLoader(v);
            imageLoader.loadInto(url, R.id.custom_image_special_event);

            holder.specialEventImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.live_screen_market_cell, null);

        MarketViewHolder viewHolder = saveViewHolder(v);
        // Listeners are attached once per inflated view; bindView only rebinds data, and the same
        // three instances serve every row.
        viewHolder.selections.setSelectionOnClickListener(mSelectionClicListener);
        viewHolder.selections.setMatchOnClickListener(mMatchClickListener);
        viewHolder.selections.setLiveMatchOnClickListener(mLiveMatchClickListener);

        return v;
    }

    /**
     * Caches the seven child views of a cell so bindView can fill them without looking them up
     * again.
     */
    private static class MarketViewHolder {
        LinearLayout competitionPhaseLayout;
        ImageView competitionPhaseImage;
        TextView competitionPhaseText;
        TextView text;
        TimeView matchTime;
        MultipleSelectionsView selections;
        ImageView specialEventImage;
    }
}
