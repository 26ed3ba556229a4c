/*
 * Binds rows of a market cursor to list cells. Each cell shows a sport icon, a competition phase
 * caption, a match caption, a match clock and two or three selectable odds. Column positions are
 * looked up by name once per cursor in refreshCursorColumnIndexes, which runs from the constructor
 * and from changeCursor. Every later read in getItem, getItemId and bindView depends on those
 * cached indexes matching the current cursor. newView inflates a cell, caches its child views in a
 * MarketViewHolder stored as the view tag, and attaches the three shared click listeners; bindView
 * then reads the row the cursor is on, builds SelectionBean objects and pushes everything into the
 * holder's views.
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

/**
 * As a support-library CursorAdapter, it gets rows from the cursor given to the constructor or to
 * changeCursor, and the superclass moves that cursor to the right row before each bindView call.
 */
public class LiveMarketCursorAdapter extends CursorAdapter {

    /**
     * Supplies the Context for the superclass constructor and for the sport icon lookup in
     * bindView, and is held for the adapter's whole lifetime.
     */
    final ScreenNavigator mActivity;


    /**
     * One instance of each listener is built in the constructor and attached to every cell that
     * newView inflates, so a single listener object serves all rows.
     */
    View.OnClickListener mSelectionClicListener;
    View.OnClickListener mMatchClickListener;
    View.OnClickListener mLiveMatchClickListener;

    /**
     * Positions of the named columns in the current cursor. Java sets them to 0 until a non-null
     * cursor is seen, and getColumnIndex stores -1 for a column the cursor lacks.
     */
    private int marketIdColumnIndex;
    private int matchIdColumnIndex;
    private int mMatchDateTimeColumnIndex;
    private int sportTypeColumnIndex;
    private int sportCaptionColumnIndex;
    private int matchCaptionColumnIndex;
    private int competitionPhaseIdColumnIndex;
    private int competitionPhaseCaptionColumnIndex;
    private int matchIsLiveColumnIndex;
    private int selection1CaptionColumnIndex;
    private int selection2CaptionColumnIndex;
    private int selection3CaptionColumnIndex;
    private int selection1IdColumnIndex;
    private int selection2IdColumnIndex;
    private int selection3IdColumnIndex;
    private int selection1OddColumnIndex;
    private int selection2OddColumnIndex;
    private int selection3OddColumnIndex;

    public LiveMarketCursorAdapter(final ScreenNavigator activity, Cursor c) {
        // Passing false selects FLAG_REGISTER_CONTENT_OBSERVER instead of auto-requery, so a
        // change in the data reaches onContentChanged rather than making the adapter requery the
        // cursor.
        super(activity.getContext(), c, false);
        mActivity = activity;

        mSelectionClicListener = new BetSelectionClickListener(this);
        mMatchClickListener = new MarketCellClickListener(this);
        mLiveMatchClickListener = new MatchCellClickListener(this);
        // A null cursor skips the lookup, so the indexes stay at 0 until changeCursor brings a
        // real cursor.
        if (c != null) {
            refreshCursorColumnIndexes(c);
        }
    }

    @Override
    public Object getItem(int position) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        Integer matchId = cursor.getInt(matchIdColumnIndex);
        Integer competitionPhaseId = cursor.getInt(competitionPhaseIdColumnIndex);
        Integer sportId = cursor.getInt(sportTypeColumnIndex);
        String competitionPhaseCaption = cursor.getString(competitionPhaseCaptionColumnIndex);
        String sportCaption = cursor.getString(sportCaptionColumnIndex);
        MatchBean matchBean = new MatchBean();
        matchBean.competitionPhaseId = competitionPhaseId;
        matchBean.matchId = matchId;
        matchBean.sportId = sportId;
        matchBean.matchCaption = competitionPhaseCaption;
        matchBean.matchDate = sportCaption;
        return matchBean;
    }

    @Override
    public long getItemId(int position) {
        // The match id becomes the row id, widened from int to long; match 4217 gives 4217L, and
        // two market rows of the same match give the same id.
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        return cursor.getInt(matchIdColumnIndex);
    }

    @Override
    public int getItemViewType(int position) {
        return 6;
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflates with a null parent, so the layout_* attributes on the cell's root are not
        // resolved against the list. The holder is built and tagged here, so bindView reuses it
        // without calling findViewById again.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.calendar_screen_market_cell, null);
        MarketViewHolder marketViewHolder = saveViewHolder(view);
        // Listeners are attached once per inflated cell and stay on it when the list recycles the
        // cell for another row.
        marketViewHolder.selections.setSelectionOnClickListener(mSelectionClicListener);
        marketViewHolder.selections.setMatchOnClickListener(mMatchClickListener);
        marketViewHolder.selections.setLiveMatchOnClickListener(mLiveMatchClickListener);
        return view;
    }

    private List<SelectionBean> createSelectionListForItem(Cursor cursor) {
        // The selection count is read by name on every call, not from the cached indexes. Its
        // value picks the branch: 3 gives selections 1, 2 and 3 in that order, while any count
        // other than 2 or 3, such as 0 or 4, falls to default and gives an empty list.
        int nbreSelection = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("marketNbSelections")));
        List<SelectionBean> selectionBeans;
        switch(nbreSelection) {

            case 3 :
                selectionBeans = new ArrayList<SelectionBean>();
                // A row needs an id, caption and odd for each selection it uses; a null caption or
                // odd cell makes buildSelectionHelper throw and aborts the bind of that row.
                selectionBeans.add(buildSelectionHelper(Integer.valueOf(cursor.getInt(selection1IdColumnIndex)), cursor.getString(selection1CaptionColumnIndex), cursor.getString(selection1OddColumnIndex)));
                selectionBeans.add(buildSelectionHelper(Integer.valueOf(cursor.getInt(selection2IdColumnIndex)), cursor.getString(selection2CaptionColumnIndex), cursor.getString(selection2OddColumnIndex)));
                selectionBeans.add(buildSelectionHelper(Integer.valueOf(cursor.getInt(selection3IdColumnIndex)), cursor.getString(selection3CaptionColumnIndex), cursor.getString(selection3OddColumnIndex)));
                break;
            case 2 :
                // Two-selection markets read the first and third selection columns.
                selectionBeans = new ArrayList<SelectionBean>();
                selectionBeans.add(buildSelectionHelper(Integer.valueOf(cursor.getInt(selection1IdColumnIndex)), cursor.getString(selection1CaptionColumnIndex), cursor.getString(selection1OddColumnIndex)));
                selectionBeans.add(buildSelectionHelper(Integer.valueOf(cursor.getInt(selection3IdColumnIndex)), cursor.getString(selection3CaptionColumnIndex), cursor.getString(selection3OddColumnIndex)));
                break;
            default :
                selectionBeans = new ArrayList<SelectionBean>();
        }
        return selectionBeans;
    }

    /**
     * Rejects null arguments with a NullPointerException carrying the given message, then copies
     * the values into a new SelectionBean and unboxes the id. The odd keeps the cursor's string
     * form and is not parsed into a number.
     */
    private SelectionBean buildSelectionHelper(Integer selectionId, String selectionCaption, String selectionOdd) {
        Preconditions.checkNotNull(selectionId, "SelectionId cannot be null");
        Preconditions.checkNotNull(selectionCaption, "Captation cannot be null");
        Preconditions.checkNotNull(selectionOdd, "Odds cannot be null");

        SelectionBean selection = new SelectionBean();
        selection.setSelectionId(selectionId.intValue());
        selection.setSelectionCaption(selectionCaption);
        selection.setSelectionOdd(selectionOdd);
        return selection;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }
        super.changeCursor(cursor);
    }

    /**
     * Caches every column position by name, then requires the nine match and market columns to be
     * present, throwing IllegalArgumentException for the first one missing. The selection columns
     * are looked up but not checked here; only rows whose marketNbSelections is 2 or 3 read them,
     * in createSelectionListForItem.
     */
    private void refreshCursorColumnIndexes(Cursor cursor) {

        marketIdColumnIndex = cursor.getColumnIndex("marketId");
        matchIdColumnIndex = cursor.getColumnIndex("id");
        mMatchDateTimeColumnIndex = cursor.getColumnIndex("dateTime");
        sportTypeColumnIndex = cursor.getColumnIndex("sportId");
        sportCaptionColumnIndex = cursor.getColumnIndex("sportCaption");
        matchCaptionColumnIndex = cursor.getColumnIndex("caption");
        competitionPhaseIdColumnIndex = cursor.getColumnIndex("competitionPhaseId");
        competitionPhaseCaptionColumnIndex = cursor.getColumnIndex("competitionPhaseCaption");
        matchIsLiveColumnIndex = cursor.getColumnIndex("isLive");
        selection1CaptionColumnIndex = cursor.getColumnIndex("selection1Caption");
        selection2CaptionColumnIndex = cursor.getColumnIndex("selection2Caption");
        selection3CaptionColumnIndex = cursor.getColumnIndex("selection3Caption");
        selection1IdColumnIndex = cursor.getColumnIndex("selection1Id");
        selection2IdColumnIndex = cursor.getColumnIndex("selection2Id");
        selection3IdColumnIndex = cursor.getColumnIndex("selection3Id");
        selection1OddColumnIndex = cursor.getColumnIndex("selection1Odd");
        selection2OddColumnIndex = cursor.getColumnIndex("selection2Odd");
        selection3OddColumnIndex = cursor.getColumnIndex("selection3Odd");

        Preconditions.checkArgument(marketIdColumnIndex > -1, "Cursor must contain marketId.");
        Preconditions.checkArgument(matchIdColumnIndex > -1, "Cursor must contain matchId.");
        Preconditions.checkArgument(mMatchDateTimeColumnIndex > -1, "Cursor must contain matchRemainingDuration.");
        Preconditions.checkArgument(sportTypeColumnIndex > -1, "Cursor must contain sportType.");
        Preconditions.checkArgument(sportCaptionColumnIndex > -1, "Cursor must contain sportCaption.");
        Preconditions.checkArgument(matchCaptionColumnIndex > -1, "Cursor must contain matchCaption.");
        Preconditions.checkArgument(competitionPhaseIdColumnIndex > -1, "Cursor must contain competitionPhaseId.");
        Preconditions.checkArgument(competitionPhaseCaptionColumnIndex > -1, "Cursor must contain competitionPhaseCaption.");
        Preconditions.checkArgument(matchIsLiveColumnIndex > -1, "Cursor must contain matchIsLive.");
    }

    /**
     * Finds each child once. The phase image and text are searched inside the phase layout, so
     * they must be its descendants. The checkNotNull calls then throw NullPointerException naming
     * the id a layout lacks, and the filled holder becomes the view's tag.
     */
    private MarketViewHolder saveViewHolder(View view) {
        MarketViewHolder marketViewHolder = new MarketViewHolder();

        marketViewHolder.competitionPhaseLayout = (LinearLayout) view.findViewById(R.id.live_screen_market_cell_competition_phase_layout);
        marketViewHolder.competitionPhaseImage = (ImageView) marketViewHolder.competitionPhaseLayout.findViewById(R.id.competition_phase_image);
        marketViewHolder.competitionPhaseText = (TextView) marketViewHolder.competitionPhaseLayout.findViewById(R.id.competition_phase_text);
        marketViewHolder.matchTime = (TimeView) view.findViewById(R.id.live_screen_market_cell_match_time);
        marketViewHolder.selections = (MultipleSelectionsView) view.findViewById(R.id.live_screen_market_cell_selections);
        marketViewHolder.caption = (TextView) view.findViewById(R.id.live_screen_market_cell_text);
        marketViewHolder.specialEventImage = (ImageView) view.findViewById(R.id.custom_image_special_event);

        Preconditions.checkNotNull(marketViewHolder.competitionPhaseLayout, "View must contain competition_phase_layout.");
        Preconditions.checkNotNull(marketViewHolder.competitionPhaseImage, "View must contain competition_phase_image.");
        Preconditions.checkNotNull(marketViewHolder.competitionPhaseText, "View must contain competition_phase_text.");
        Preconditions.checkNotNull(marketViewHolder.matchTime, "View must contain live_screen_market_cell_match_time.");
        Preconditions.checkNotNull(marketViewHolder.selections, "View must contain live_screen_market_cell_selections.");
        Preconditions.checkNotNull(marketViewHolder.specialEventImage, "View must contain custom_image_special_event.");

        view.setTag(marketViewHolder);
        return marketViewHolder;
    }

    /**
     * Casts the tag set by saveViewHolder, so it works only for views that came from newView.
     */
    private MarketViewHolder retrieveViewHolder(View view) {
        return (MarketViewHolder) view.getTag();
    }

    private static class MarketViewHolder {
        LinearLayout competitionPhaseLayout;
        ImageView competitionPhaseImage;
        TextView competitionPhaseText;
        TimeView matchTime;
        MultipleSelectionsView selections;
        TextView caption;
        ImageView specialEventImage;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        Integer marketId = cursor.getInt(marketIdColumnIndex);
        Integer matchId = cursor.getInt(matchIdColumnIndex);
        Integer sportId = cursor.getInt(sportTypeColumnIndex);
        // Boolean.valueOf(String) gives true only for text equal to "true" in any letter case; a
        // cell holding "1" or NULL gives false.
        Boolean isLive =  Boolean.valueOf(cursor.getString(matchIsLiveColumnIndex));
        Long matchDateTime = cursor.getLong(mMatchDateTimeColumnIndex);
        String competitionPhaseCaption = cursor.getString(competitionPhaseCaptionColumnIndex);
        Integer competitionPhaseId = cursor.getInt(competitionPhaseIdColumnIndex);
        String sportCaption = cursor.getString(sportCaptionColumnIndex);
        String matchCaption = cursor.getString(matchCaptionColumnIndex);

        // The phase caption is wrapped in a StringBuffer before it goes to setText; a null caption
        // is appended as the four letters null.
        StringBuffer strBuffer = new StringBuffer().append(competitionPhaseCaption);
        List<SelectionBean> selectionBeans = createSelectionListForItem(cursor);
        MarketViewHolder marketViewHolder = retrieveViewHolder(view);
        marketViewHolder.competitionPhaseImage.setImageDrawable(M.Sport.iconDrawable(sportId, M.Resolution.SMALL, mActivity.getContext()));
        marketViewHolder.competitionPhaseText.setText(strBuffer);
        marketViewHolder.caption.setText(matchCaption);
        marketViewHolder.matchTime.refresh(matchDateTime);
        // Passes the market, match, sport and phase ids together with the selections, since the
        // cell keeps no other link to its row.
        marketViewHolder.selections.bindSelections(marketId, matchId, sportId.intValue(), competitionPhaseId.intValue(), competitionPhaseCaption, isLive, selectionBeans, sportCaption, false);
        marketViewHolder.competitionPhaseLayout.setVisibility((competitionPhaseId == null) ? View.GONE : View.VISIBLE);

        // Highlight settings are read again on every bind, so a change in GlobalSettingsManager
        // shows up the next time a cell is bound, without replacing the cursor.
        String highlightedEventImageLink = GlobalSettingsManager.getInstance().getHighlightedEventMatchCellImageLink();
        Integer highlightedEventId = GlobalSettingsManager.getInstance().getHighlightedEventId();
        // The banner is hidden first because the cell may come from a highlighted row. It becomes
        // visible only when the settings id equals this row's competitionPhaseId and a link
        // exists: with setting 12, phase 12 shows the banner and phase 13 stays hidden.
        marketViewHolder.specialEventImage.setVisibility(View.GONE);
        if (highlightedEventId != null && highlightedEventId.equals(competitionPhaseId) && highlightedEventImageLink != null) {
            // A new ImageLoader is created per bind, given the cell, and loads the link into the
            // view with id custom_image_special_event.
            ImageLoader imageLoader = new ImageLoader(view);
            imageLoader.loadInto(highlightedEventImageLink, R.id.custom_image_special_event);
            marketViewHolder.specialEventImage.setVisibility(View.VISIBLE);
        }
    }
}
