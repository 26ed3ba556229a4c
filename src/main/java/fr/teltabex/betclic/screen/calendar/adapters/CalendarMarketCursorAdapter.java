/*
 * Turns a cursor of match and market rows into list cells for a calendar screen. Column indexes
 * are looked up once per cursor, in the constructor or in changeCursor, and kept in fields that
 * every later read depends on. newView inflates a cell, stores its child views in a ViewHolder tag
 * and attaches three click listeners built around this adapter. bindView reads the current row,
 * builds a sport and phase caption and a selection list, and hands them to the
 * MultipleSelectionsView. It then shows a special-event image when the row's competition phase id
 * equals the globally highlighted id.
 */
package fr.teltabex.betclic.screen.calendar.adapters;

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
 * Cursor adapter for market lines
 * 
 */
public class CalendarMarketCursorAdapter extends CursorAdapter {

    /**
     * Holds a cell's child views, found once in saveViewHolder and stored as the view's tag, so
     * bindView can reach them without searching the hierarchy again.
     */
    private static class ViewHolder {
        LinearLayout competitionPhaseLayout;
        ImageView competitionPhaseImage;
        TextView competitionPhaseText;
        TimeView matchTime;
        MultipleSelectionsView selections;
        TextView matchCaptionText;
        ImageView specialEventImage;
    }

    /**
     * Cached column positions, set by refreshCursorColumnIndexes. getColumnIndex gives -1 for a
     * missing column, and only eight of these are checked there; the selection and match caption
     * columns are not.
     */
    private int marketIdColumnIndex;
    private int matchIdColumnIndex;
    private int sportTypeColumnIndex;
    private int competitionPhaseIdColumnIndex;
    private int competitionPhaseCaptionColumnIndex;
    private int matchIsLiveColumnIndex;

    private int selection1IdColumnIndex;
    private int selection2IdColumnIndex;
    private int selection3IdColumnIndex;

    private int sportCaptionColumnIndex;

    private int matchCaptionColumnIndex;
    private int mMatchDateTimeColumnIndex;
    private int selection1CaptionColumnIndex;
    private int selection2CaptionColumnIndex;
    private int selection3CaptionColumnIndex;

    private int selection1OddColumnIndex;
    private int selection2OddColumnIndex;
    private int selection3OddColumnIndex;

    /**
     * Supplies the Context passed to the superclass and used in bindView to fetch the sport icon
     * drawable.
     */
    final ScreenNavigator mActivity;

    /**
     * Selection click listener
     */
    View.OnClickListener mSelectionClicListener;
    /**
     * Match click listener
     */
    View.OnClickListener mMatchClickListener;
    View.OnClickListener mLiveMatchClickListener;


    public CalendarMarketCursorAdapter(ScreenNavigator pActivity, Cursor c) {
        // Passing false turns off automatic requery, so new data reaches the adapter only through
        // changeCursor.
        super(pActivity.getContext(), c, false);

        mActivity = pActivity;
        // Each listener is created once and shared by all cells; each one receives this adapter.
        mSelectionClicListener = new MarketClickListener(this);
        mMatchClickListener = new MatchMarketsClickListener(this);
        mLiveMatchClickListener = new MatchScreenClickListener(this);

        // With a null cursor the indexes stay at their default of 0 until changeCursor supplies a
        // non-null cursor.
        if (c != null) {
            refreshCursorColumnIndexes(c);
        }
    }

    /**
     * Moves the adapter's own cursor to pPosition, which changes the cursor's position for any
     * other reader. The bean's matchCaption gets the competition phase caption and matchDate gets
     * the sport caption.
     */
    @Override
    public Object getItem(int pPosition) {
        Cursor cursor = this.getCursor();
        cursor.moveToPosition(pPosition);

        // construct new matchBean
        final Integer matchId = cursor.getInt(matchIdColumnIndex);
        Integer sportType = cursor.getInt(sportTypeColumnIndex);
        final Integer competitionPhaseId = cursor.getInt(competitionPhaseIdColumnIndex);
        final String competitionPhaseCaption = cursor.getString(competitionPhaseCaptionColumnIndex);
        final String sportCaption = cursor.getString(sportCaptionColumnIndex);

        MatchBean matchBean = new MatchBean();

        matchBean.competitionPhaseId = competitionPhaseId;
        matchBean.matchId = matchId;
        matchBean.sportId = sportType;
        matchBean.matchCaption = competitionPhaseCaption;
        matchBean.matchDate = sportCaption;

        return matchBean;
    }

    /**
     * The item id is the match id widened to long, so two rows with the same match id report the
     * same item id.
     */
    @Override
    public long getItemId(int pPosition) {
        // use match id to give each match the unique ID
        Cursor cursor = this.getCursor();
        cursor.moveToPosition(pPosition);
        Integer matchId = cursor.getInt(matchIdColumnIndex);
        return matchId;
    }

    /**
     * Every row reports type 6. This lies inside the 0 to 44 range allowed by the count of 45, so
     * all cells share one recycling pool.
     */
    @Override
    public int getItemViewType(int pPosition) {
        return 6;
    }

    @Override

    public int getViewTypeCount() {

        return 45;
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so layout parameters on the cell's root are not resolved
        // against the list.
        final View view = inflater.inflate(R.layout.calendar_screen_market_cell, null);

        // save the view holder in the tag of the view
        ViewHolder tag = saveViewHolder(view);

        // Listeners are attached once per inflated view rather than per bind, so recycled cells
        // keep them.
        tag.selections.setSelectionOnClickListener(mSelectionClicListener);
        tag.selections.setMatchOnClickListener(mMatchClickListener);
        tag.selections.setLiveMatchOnClickListener(mLiveMatchClickListener);

        return view;

    }

    /**
     * Helper helps creating the selection given the market of the imported information
     * @param pCursor
     */
    private List<SelectionBean> createSelectionListForItem(Cursor pCursor) {
        // The selection count is read from marketNbSelections, and that column is looked up on
        // every call rather than cached. A count of 2 uses slots 1 and 3 and skips slot 2. A count
        // of 3 uses all three slots. Any other count, such as 0 or 4, gives an empty list.
        List<SelectionBean> selectionList = null;

        int marketsNumberSelections = pCursor.getInt(pCursor.getColumnIndex("marketNbSelections"));
        switch (marketsNumberSelections) {
        case 2:
            selectionList = new ArrayList<SelectionBean>();
            selectionList.add(buildSelectionHelper(pCursor.getInt(selection1IdColumnIndex),
                    pCursor.getString(selection1CaptionColumnIndex), pCursor.getString(selection1OddColumnIndex)));
            selectionList.add(buildSelectionHelper(pCursor.getInt(selection3IdColumnIndex),
                    pCursor.getString(selection3CaptionColumnIndex), pCursor.getString(selection3OddColumnIndex)));
            break;
        case 3:
            selectionList = new ArrayList<SelectionBean>();
            selectionList.add(buildSelectionHelper(pCursor.getInt(selection1IdColumnIndex),
                    pCursor.getString(selection1CaptionColumnIndex), pCursor.getString(selection1OddColumnIndex)));
            selectionList.add(buildSelectionHelper(pCursor.getInt(selection2IdColumnIndex),
                    pCursor.getString(selection2CaptionColumnIndex), pCursor.getString(selection2OddColumnIndex)));
            selectionList.add(buildSelectionHelper(pCursor.getInt(selection3IdColumnIndex),
                    pCursor.getString(selection3CaptionColumnIndex), pCursor.getString(selection3OddColumnIndex)));
            break;

        default:
            selectionList = new ArrayList<SelectionBean>();

            break;
        }

        return selectionList;
    }

    private SelectionBean buildSelectionHelper(Integer pSelectionID, String pCaption, String pOdd) {
        // getInt never yields null, so this check cannot fail. A null caption or odd string from
        // the cursor throws NullPointerException and stops bindView.
        Preconditions.checkNotNull(pSelectionID, "SelectionId cannot be null");
        Preconditions.checkNotNull(pCaption, "Captation cannot be null");
        Preconditions.checkNotNull(pOdd, "Odds cannot be null");

        SelectionBean selectionBean = new SelectionBean();
        selectionBean.setSelectionId(pSelectionID.intValue());
        selectionBean.setSelectionCaption(pCaption);
        selectionBean.setSelectionOdd(pOdd);

        return selectionBean;
    }

    /**
     * Ensure we refresh all necessary column indexes when a new Cursor is given
     */
    @Override
    public void changeCursor(Cursor cursor) {
        // Indexes are refreshed before super.changeCursor, which notifies observers, so any
        // rebinding reads the new cursor's positions. A null cursor keeps the previous indexes.
        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }

        super.changeCursor(cursor);
    }

    /**
     * Get the index of interests to not search over again
     * 
     * @param pCursor cursor
     */
    private void refreshCursorColumnIndexes(Cursor pCursor) {
        // All fields are assigned before the checks run. A cursor missing a required column
        // therefore leaves the fields overwritten, and the IllegalArgumentException stops
        // changeCursor before super.changeCursor is reached.
        marketIdColumnIndex = pCursor.getColumnIndex("marketId");
        matchIdColumnIndex = pCursor.getColumnIndex("id");
        mMatchDateTimeColumnIndex = pCursor.getColumnIndex("dateTime");
        sportTypeColumnIndex = pCursor.getColumnIndex("sportId");
        sportCaptionColumnIndex = pCursor.getColumnIndex("sportCaption");
        matchCaptionColumnIndex = pCursor.getColumnIndex("caption");
        competitionPhaseIdColumnIndex = pCursor.getColumnIndex("competitionPhaseId");
        competitionPhaseCaptionColumnIndex = pCursor.getColumnIndex("competitionPhaseCaption");
        matchIsLiveColumnIndex = pCursor.getColumnIndex("isLive");

        selection1CaptionColumnIndex = pCursor.getColumnIndex("selection1Caption");
        selection2CaptionColumnIndex = pCursor.getColumnIndex("selection2Caption");
        selection3CaptionColumnIndex = pCursor.getColumnIndex("selection3Caption");

        selection1IdColumnIndex = pCursor.getColumnIndex("selection1Id");
        selection2IdColumnIndex = pCursor.getColumnIndex("selection2Id");
        selection3IdColumnIndex = pCursor.getColumnIndex("selection3Id");

        selection1OddColumnIndex = pCursor.getColumnIndex("selection1Odd");
        selection2OddColumnIndex = pCursor.getColumnIndex("selection2Odd");
        selection3OddColumnIndex = pCursor.getColumnIndex("selection3Odd");

        Preconditions.checkArgument(marketIdColumnIndex > -1, "Cursor must contain marketId.");
        Preconditions.checkArgument(matchIdColumnIndex > -1, "Cursor must contain matchId.");
        Preconditions.checkArgument(mMatchDateTimeColumnIndex > -1, "Cursor must contain matchRemainingDuration.");
        Preconditions.checkArgument(sportTypeColumnIndex > -1, "Cursor must contain sportType.");
        Preconditions.checkArgument(sportCaptionColumnIndex > -1, "Cursor must contain sportCaption.");
        Preconditions.checkArgument(competitionPhaseIdColumnIndex > -1, "Cursor must contain competitionPhaseId.");
        Preconditions.checkArgument(competitionPhaseCaptionColumnIndex > -1,
                "Cursor must contain competitionPhaseCaption.");
        Preconditions.checkArgument(matchIsLiveColumnIndex > -1, "Cursor must contain matchIsLive.");
    }

    /**
     * Save in Tag all the view of the component for an easy access
     * 
     * @param pView
     */
    private ViewHolder saveViewHolder(View pView) {
        ViewHolder viewTag = new ViewHolder();

        viewTag.competitionPhaseLayout = (LinearLayout) pView.findViewById(R.id.live_screen_market_cell_competition_phase_layout);
        // The image and text are searched inside the competition phase layout rather than the
        // whole cell.
        viewTag.competitionPhaseImage = (ImageView) viewTag.competitionPhaseLayout.findViewById(R.id.competition_phase_image);
        viewTag.competitionPhaseText = (TextView) viewTag.competitionPhaseLayout.findViewById(R.id.competition_phase_text);
        viewTag.matchTime = (TimeView) pView.findViewById(R.id.live_screen_market_cell_match_time);
        viewTag.selections = (MultipleSelectionsView) pView.findViewById(R.id.live_screen_market_cell_selections);
        viewTag.matchCaptionText = (TextView) pView.findViewById(R.id.live_screen_market_cell_text);
        viewTag.specialEventImage = (ImageView) pView.findViewById(R.id.custom_image_special_event);

        // making sure view are available and assigning tag only in that case
        Preconditions.checkNotNull(viewTag.competitionPhaseLayout, "View must contain competition_phase_layout.");
        Preconditions.checkNotNull(viewTag.competitionPhaseImage, "View must contain competition_phase_image.");
        Preconditions.checkNotNull(viewTag.competitionPhaseText, "View must contain competition_phase_text.");
        Preconditions.checkNotNull(viewTag.matchTime, "View must contain live_screen_market_cell_match_time.");
        Preconditions.checkNotNull(viewTag.selections, "View must contain live_screen_market_cell_selections.");
        Preconditions.checkNotNull(viewTag.matchCaptionText, "View must contains matchCaption TextView.");
        Preconditions.checkNotNull(viewTag.specialEventImage, "View must contains specialEvent ImageView.");
        // The tag is set only after every lookup has passed its null check.
        pView.setTag(viewTag);

        return viewTag;
    }

    /**
     * Get view holder content for the view
     * 
     * @param pView
     */
    private ViewHolder retrieveViewHolder(View pView) {
        // Relies on newView having stored the holder as the tag. A view not made by this adapter
        // would fail the cast or return null.
        return (ViewHolder) pView.getTag();
    }

    @Override
    public void bindView(View pView, Context pContext, Cursor pCursor) {

        final Integer marketId = pCursor.getInt(marketIdColumnIndex);
        final Integer matchId = pCursor.getInt(matchIdColumnIndex);
        final Integer sportId = pCursor.getInt(sportTypeColumnIndex);
        // Boolean.valueOf gives true only for the text "true", ignoring case; "1" or null give
        // false. A Boolean stored by MatchRows.toRow in a MatrixCursor reads back as "true" or
        // "false".
        final Boolean isLive = Boolean.valueOf(pCursor.getString(matchIsLiveColumnIndex));
        final Long matchDateTime = pCursor.getLong(mMatchDateTimeColumnIndex);
        final String sportCaption = pCursor.getString(sportCaptionColumnIndex);
        final String matchCaption = pCursor.getString(matchCaptionColumnIndex);
        final String competitionPhaseCaption = pCursor.getString(competitionPhaseCaptionColumnIndex);
        final Integer competitionPhaseId = pCursor.getInt(competitionPhaseIdColumnIndex);

        // Builds the header text. A sport caption of "Tennis" with phase "Open" gives "Tennis,
        // Open". A null sport caption gives "Open". A blank phase gives "Tennis".
        final StringBuffer levelCaption = new StringBuffer();
        if (sportCaption != null) {
            levelCaption.append(sportCaption);
        }

        if (!org.apache.commons.lang.StringUtils.isBlank(competitionPhaseCaption)) {
            if (levelCaption.length() > 0) {
                levelCaption.append(", ");
            }
            levelCaption.append(competitionPhaseCaption);
        }

        List<SelectionBean> selections = createSelectionListForItem(pCursor);

        ViewHolder tag = retrieveViewHolder(pView);
        tag.matchCaptionText.setText(matchCaption);
        tag.competitionPhaseImage.setImageDrawable(M.Sport.iconDrawable(sportId, M.Resolution.SMALL, mActivity.getContext()));
        tag.competitionPhaseText.setText(levelCaption);
        tag.matchTime.refresh(matchDateTime);
        // Create a Match bean
        MatchBean matchBean = new MatchBean();
        matchBean.matchId = matchId;
        matchBean.sportId = sportId;
        matchBean.competitionPhaseId = competitionPhaseId;
        matchBean.matchCaption = competitionPhaseCaption;
        // The selections view receives the row's ids, its live flag, the selection list built
        // above and the sport caption.
        tag.selections.bindSelections(marketId, matchId, sportId.intValue(), competitionPhaseId.intValue(), competitionPhaseCaption, isLive, selections,
                sportCaption,
                false);

        // The special event image link and id come from the global settings manager.

        final String specialEventImageLink = GlobalSettingsManager.getInstance().getCalendarImageLink();
        final Integer specialId = GlobalSettingsManager.getInstance().getHighlightedEventId();

        // The image is hidden first because a recycled cell may still show it from an earlier row.
        tag.specialEventImage.setVisibility(View.GONE);
        // The image is shown only when a highlighted id exists, equals this row's competition
        // phase id and an image link is set. For example, a highlighted id of 42 and a row phase
        // of 42 show the image.
        if ((specialId != null) && (competitionPhaseId.equals(specialId)) && (specialEventImageLink != null)) {

            // A new ImageLoader is created on each bind that needs the image, and it loads into
            // the cell's special event view.
            final ImageLoader imagerLoader = new ImageLoader(pView);

            // load the special event image
            imagerLoader.loadInto(specialEventImageLink, R.id.custom_image_special_event);

            // We have a special event, we add the image
            tag.specialEventImage.setVisibility(View.VISIBLE);
        }

    }
}
