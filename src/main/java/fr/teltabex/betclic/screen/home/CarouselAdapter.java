/*
 * Cursor-backed adapter that turns each row of a match cursor into a carousel card. newView
 * inflates the card, caches its child views in a ViewHolder tag and attaches three click listeners
 * shared by every card. bindView then reads the row through column indexes cached by
 * refreshCursorIndex, builds up to three SelectionBean objects and starts the card image download.
 * It then shows either a two-team live layout or a single title line, and hands everything to
 * MultipleSelectionsView. The indexes must be recomputed whenever the cursor changes, which the
 * constructor and changeCursor do.
 */
package fr.teltabex.betclic.screen.home;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.imagedownloder.ImageDownloadTask;
import fr.teltabex.betclic.screen.MultipleSelectionsView;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.ui.model.MatchBean;
import fr.teltabex.betclic.screen.ui.model.SelectionBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.List;

public class CarouselAdapter extends CursorAdapter {

    /**
     * The only view type, which keeps getItemViewType consistent with getViewTypeCount returning
     * 1.
     */
    private final static Integer CAROUSEL_ITEM_TYPE = 0;


    /**
     * Listeners created once in the constructor, each given this adapter, and shared by every
     * inflated card.
     */
    View.OnClickListener mSelectionClicListener;
    View.OnClickListener mMatchClickListener;
    View.OnClickListener mLiveMatchClickListener;
    
    /**
     * Handed out as the live instance by getSelectionsCursorMap, not as a copy.
     */
    private final SparseArray<Cursor> mSelectionsCursorMap = new SparseArray<Cursor>();

    /**
     * Column Index
     */
    private int colomnMatchIdIndex;
    /**
     * Filled by refreshCursorIndex. getColumnIndex gives -1 for an absent column, and only the
     * first five indexes are required there.
     */
    private int colomnMarketIdIndex;
    private int colomnSportIdIndex;
    private int colomnCompetitionPhaseIdIndex;
    private int colomnCompetitionPhaseCapIndex;
    private int colomnIsLiveIndex;
    private int colomnMatchCaptionIndex;
    private int colomnScoreCaptionIndex;
    private int colomnPhotoUrlIndex;
    private int colomnTitleIndex;
    private int colomnMarketNbSelIndex;

    /**
     * view holder pattern helper
     */
    private static class ViewHolder {

        /**
         * Holder fields are looked up once per inflated card so bindView avoids repeated
         * findViewById calls.
         */
        RelativeLayout imageLayout;
        /**
         * the image
         */
        ImageView image;

        /**
         * Title team1 ( live )
         */
        TextView titleTeam1;
        /**
         * Score ( live )
         */
        TextView titleScore;
        /**
         * Title team2 ( live )
         */
        TextView titleTeam2;

        /**
         * Title ( not live ) ( first line )
         */
        TextView titleUp;
        /**
         * Title ( not live ) ( second line )
         */
        TextView titleDown;
        /**
         * Receives the three click listeners at inflation time and the market data on every bind.
         */
        MultipleSelectionsView selections;
    }

    /**
     * Activity used by this adapter ( for action )
     */
    ScreenNavigator mActivity;

    /**
     * Instantiates a new carousel adapter.
     * 
     * @param activity
     *            the activity to use for action
     * @param c
     *            the cursor
     */
    public CarouselAdapter(final ScreenNavigator activity, final Cursor c) {
        // The false flag turns off automatic requery, so fresh data arrives only through
        // changeCursor.
        super(activity.getContext(), c, false);
        mActivity = activity;
        mSelectionClicListener = new CarouselBetClickListener(this);
        mMatchClickListener = new CarouselMarketsClickListener(this);
        
        mLiveMatchClickListener = new CarouselMatchClickListener(this);

        // A null cursor is accepted; the indexes then stay 0 until changeCursor supplies a
        // non-null cursor.
        if (null != c) {
            refreshCursorIndex(c);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.widget.CursorAdapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(final int position) {
        return CAROUSEL_ITEM_TYPE;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Object getItem(final int position) {
        // Moves the adapter's shared cursor, so the cursor position after this call is the
        // requested row.
        Cursor c = getCursor();
        c.moveToPosition(position);

        Integer matchId = c.getInt(colomnMatchIdIndex);
        Integer sportId = c.getInt(colomnSportIdIndex);
        Integer competitionPhaseId = c.getInt(colomnCompetitionPhaseIdIndex);
        String competitionCaption = c.getString(colomnCompetitionPhaseCapIndex);

        MatchBean match = new MatchBean();
        match.matchId = matchId;
        match.sportId = sportId;
        match.competitionPhaseId = competitionPhaseId;
        // matchCaption is filled from the competitionPhaseCaption column, not from matchCaption.
        match.matchCaption = competitionCaption;
        return match;
    }

    @Override
    public long getItemId(final int position) {
        Cursor c = getCursor();
        c.moveToPosition(position);
        // The int match id, widened to long, serves as the row id.
        return Integer.valueOf(c.getInt(colomnMatchIdIndex));
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the layout root's own layout parameters are not applied.
        View view = inflater.inflate(R.layout.home_screen_carousel_element, null);
        ViewHolder holder = saveViewHolder(view);

        // Listeners are set here rather than in bindView, so recycled cards keep them across
        // binds.
        holder.selections.setSelectionOnClickListener(mSelectionClicListener);
        holder.selections.setMatchOnClickListener(mMatchClickListener);
        
        holder.selections.setLiveMatchOnClickListener(mLiveMatchClickListener);

        return view;
    }

    /**
     * Creates the view holder and save it to convertview
     * 
     * @param row
     *            the row view
     * @return the view holder
     */
    private ViewHolder saveViewHolder(final View row) {
        final ViewHolder holder = new ViewHolder();
        holder.imageLayout = (RelativeLayout) row.findViewById(R.id.home_screen_carousel_element_image_layout);
        holder.image = (ImageView) row.findViewById(R.id.home_screen_carousel_element_image);
        holder.titleTeam1 = (TextView) row.findViewById(R.id.home_screen_carousel_element_title_team1);
        holder.titleScore = (TextView) row.findViewById(R.id.home_screen_carousel_element_title_score);
        holder.titleTeam2 = (TextView) row.findViewById(R.id.home_screen_carousel_element_title_team2);

        holder.titleUp = (TextView) row.findViewById(R.id.home_screen_carousel_element_title_up);
        holder.titleDown = (TextView) row.findViewById(R.id.home_screen_carousel_element_title_down);
        holder.selections = (MultipleSelectionsView) row.findViewById(R.id.home_screen_carousel_element_selections);

        // Fails fast with the missing view id name if the layout lacks any expected child.
        checkNotNull(holder.imageLayout, "home_screen_carousel_element_image_layout");
        checkNotNull(holder.image, "home_screen_carousel_element_image");
        checkNotNull(holder.titleTeam1, "home_screen_carousel_element_title_team1");
        checkNotNull(holder.titleScore, "home_screen_carousel_element_title_score");
        checkNotNull(holder.titleTeam2, "home_screen_carousel_element_title_team2");

        checkNotNull(holder.titleUp, "home_screen_carousel_element_title_up");
        checkNotNull(holder.titleDown, "home_screen_carousel_element_title_down");
        checkNotNull(holder.selections, "home_screen_carousel_element_selections");

        // Storing the holder as the tag is what lets retrieveViewHolder find it in bindView.
        row.setTag(holder);
        return holder;
    }

    /**
     * Retrieve view holder the tag of the view
     * 
     * @param row
     *            the view
     * @return the view holder
     */
    private ViewHolder retrieveViewHolder(final View row) {
        // Valid only for rows built by newView; any other view has no ViewHolder tag.
        return (ViewHolder) row.getTag();
    }

    /**
     * Format selection bean list
     * 
     * @param cursor
     *            the cursor contains all information
     * @param nbSelections
     *            the nb selection to extract
     * @return the list of selection bean corresponding
     */
    private List<SelectionBean> formatSelectionListFromCursor(final Cursor cursor, final int nbSelections) {
        // Zero and negative counts throw IllegalArgumentException; bindView calls this only when
        // the count is above zero.
        checkArgument(nbSelections > 0, "NbSelection must be 0 or greater than 0 value is %s", nbSelections);
        List<SelectionBean> selections = new ArrayList<SelectionBean>();
        // Count 3 reads slots 1, 2 and 3, and count 2 reads slots 1 and 3, skipping slot 2. Count
        // 1 reads slot 1, and any larger count such as 4 returns an empty list.
        switch (nbSelections) {
        case 3:
            selections.add(readSelectionFromCursorForPosition(cursor, 1));
            selections.add(readSelectionFromCursorForPosition(cursor, 2));
            selections.add(readSelectionFromCursorForPosition(cursor, 3));
            break;

        case 2:
            selections.add(readSelectionFromCursorForPosition(cursor, 1));
            selections.add(readSelectionFromCursorForPosition(cursor, 3));
            break;

        case 1:
            selections.add(readSelectionFromCursorForPosition(cursor, 1));
            break;

        default:
            break;

        }
        return selections;
    }

    /**
     * Read a selection from a cursor at a given position
     * 
     * @param cursor
     *            the cursor to move
     * @param selectionPosition
     *            the selection position
     * @return the selection bean from the cursor
     */
    private SelectionBean readSelectionFromCursorForPosition(final Cursor cursor, final int selectionPosition) {
        checkNotNull(cursor, "Cursor cannot be null at this stage");
        // The slot must be 1 to 3 because the column names are built from it, e.g. slot 2 reads
        // selection2Id, selection2Caption, selection2OddValue and selection2Odd.
        checkArgument(selectionPosition > 0, "SelectionPosition cannot be 0");
        checkArgument(selectionPosition < 4, " SelectionPosition cannot be greater than 3, on 3 is supported");

        final int indexSelectionId = cursor.getColumnIndex(String.format("selection%sId", selectionPosition));

        final int selectionId = cursor.getInt(indexSelectionId);

        // A negative selection id throws; zero is accepted.
        checkArgument(selectionId >= 0, "SelectionId must be greater than 0");

        SelectionBean selection = new SelectionBean();
        selection.selectionId = selectionId;
        selection.selectionCaption = cursor.getString(cursor.getColumnIndex(String.format("selection%sCaption",
                selectionPosition)));
        selection.selectionOddValue = cursor.getFloat(cursor.getColumnIndex(String.format("selection%sOddValue",
                selectionPosition)));
        selection.selectionOdd = cursor.getString(cursor.getColumnIndex(String.format("selection%sOdd",
                selectionPosition)));
        Logger.i("Data Selection", "selection %s", selection.toString());

        return selection;
    }

    /**
     * Download image in background thread.
     * 
     * @param imageLayout
     *            the image layout
     * @param imageView
     *            the image view
     * @param photoUrl
     *            the photo url
     */
    private void download(final RelativeLayout imageLayout, final ImageView imageView, final String photoUrl) {
        // A download starts only when cancelPotentialDownload allows it. The new task goes into
        // the image view tag so the next bind of this recycled card can compare URLs.
        if (cancelPotentialDownload(imageView, photoUrl)) {
            final ImageDownloadTask task = new ImageDownloadTask(imageLayout, photoUrl);
            imageView.setTag(task);
            task.loadImage();
        }
    }

    /**
     * Cancel potential download
     * 
     * @param imageView
     *            the image view
     * @param photoUrl
     *            the photo url
     * @return true, if successful
     */
    private boolean cancelPotentialDownload(final ImageView imageView, final String photoUrl) {
        // With no earlier task it returns true. If the earlier task's URL is null or differs, e.g.
        // a.jpg then b.jpg, that task is cancelled and it returns true. If the URL is the same, it
        // returns false and the running task is kept.
        final ImageDownloadTask downloadedTask = (ImageDownloadTask) imageView.getTag();
        if (downloadedTask != null) {
            final String downloadedUrl = downloadedTask.getUrl();
            if (downloadedUrl == null || !downloadedUrl.equals(photoUrl)) {
                downloadedTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    public SparseArray<Cursor> getSelectionsCursorMap() {
        return mSelectionsCursorMap;
    }

    @Override
    public void changeCursor(final Cursor cursor) {
        // The superclass swaps in the new cursor and closes the old one before the indexes are
        // recomputed.
        super.changeCursor(cursor);
        if (null != cursor) {
            refreshCursorIndex(cursor);
        }

    }

    /**
     * Rereads every column index by name so that bindView, getItem and getItemId read the right
     * columns of the current cursor.
     */
    private void refreshCursorIndex(final Cursor cursor) {
        colomnMatchIdIndex = cursor.getColumnIndex("matchId");
        colomnMarketIdIndex = cursor.getColumnIndex("marketId");
        colomnSportIdIndex = cursor.getColumnIndex("sportType");
        colomnCompetitionPhaseIdIndex = cursor.getColumnIndex("competitionPhaseId");
        colomnCompetitionPhaseCapIndex = cursor.getColumnIndex("competitionPhaseCaption");
        colomnIsLiveIndex = cursor.getColumnIndex("isLive");
        colomnMatchCaptionIndex = cursor.getColumnIndex("matchCaption");
        colomnScoreCaptionIndex = cursor.getColumnIndex("liveCaption");
        colomnTitleIndex = cursor.getColumnIndex("title");
        colomnPhotoUrlIndex = cursor.getColumnIndex("photoUrl");
        colomnMarketNbSelIndex = cursor.getColumnIndex("marketNbSelections");
        // matchId, marketId, sportType, competitionPhaseId and competitionPhaseCaption must exist,
        // or IllegalArgumentException is thrown.
        checkArgument(colomnMatchIdIndex > -1, "Cursor must contain matchtId.");
        checkArgument(colomnMarketIdIndex > -1, "Cursor must contain marketId.");
        checkArgument(colomnSportIdIndex > -1, "Cursor must contain sportId.");
        checkArgument(colomnCompetitionPhaseIdIndex > -1, "Cursor must contain pahseId.");
        checkArgument(colomnCompetitionPhaseCapIndex > -1, "Cursor must contain pahseCaption.");
    }

    @Override
    public void bindView(final View arg0, final Context arg1, final Cursor cursor) {
        boolean isLive = false;
        Integer matchId = cursor.getInt(colomnMatchIdIndex);
        Integer sportId = cursor.getInt(colomnSportIdIndex);
        Integer marketId = cursor.getInt(colomnMarketIdIndex);
        Integer competitionPhaseId = cursor.getInt(colomnCompetitionPhaseIdIndex);
        String competitionPhaseCaption = cursor.getString(colomnCompetitionPhaseCapIndex);
        // Any nonzero isLive value counts as live.
        isLive = (0 == cursor.getInt(colomnIsLiveIndex)) ? false : true;
        // Non-live rows get an empty match caption and take their display text from the title
        // column instead of liveCaption.
        String matchCaption = isLive ? cursor.getString(colomnMatchCaptionIndex) : "";
        String scoreCaption = isLive ? cursor.getString(colomnScoreCaptionIndex) : cursor.getString(colomnTitleIndex);
        // "Team A - Team B" splits into two teams; a null caption gives an empty array, and an
        // empty caption splits into one empty string.
        String[] teams = (matchCaption != null) ? matchCaption.split(" - ") : new String[] {};

        int nbSelections = cursor.getInt(colomnMarketNbSelIndex);
        Logger.i("Carousel Adapter ", "Market Nb Selection is %s", nbSelections);
        List<SelectionBean> selections = new ArrayList<SelectionBean>();
        // A zero or negative count leaves the list empty, so the selections view gets no bets to
        // show.
        if (nbSelections > 0) {
            selections = formatSelectionListFromCursor(cursor, nbSelections);
        }

        ViewHolder holder = retrieveViewHolder(arg0);

        String photoUrl = cursor.getString(colomnPhotoUrlIndex);
        // Called on every bind, so a recycled card cancels or keeps its earlier download depending
        // on the URL.
        download(holder.imageLayout, holder.image, photoUrl);

        if (isLive) {
            // Only a caption that splits into exactly two teams gets the three-part live layout;
            // any other live caption falls back to two plain lines.
            if (teams.length == 2) {
                holder.titleUp.setVisibility(View.GONE);
                holder.titleDown.setVisibility(View.GONE);

                holder.titleTeam1.setText(teams[0]);
                holder.titleTeam1.setVisibility(View.VISIBLE);
                holder.titleTeam2.setText(teams[1]);
                holder.titleTeam2.setVisibility(View.VISIBLE);
                holder.titleScore.setText(scoreCaption);
                // "2 - 1" has length 5 and shows at 18sp; "2 - 1 (3 - 2)" has length 13 and shows
                // at 11sp, so long scores fit.
                int fontSizeInSp = ((scoreCaption != null) && (scoreCaption.length() >= 10)) ? 11 : 18;
                holder.titleScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeInSp);
                holder.titleScore.setVisibility(View.VISIBLE);
            } else {
                holder.titleTeam1.setVisibility(View.GONE);
                holder.titleScore.setVisibility(View.GONE);
                holder.titleTeam2.setVisibility(View.GONE);

                holder.titleUp.setText(matchCaption);
                holder.titleUp.setVisibility(View.VISIBLE);
                holder.titleDown.setText(scoreCaption);
                holder.titleDown.setVisibility(View.VISIBLE);
            }
        } else {
              // Non-live cards show only the lower line, holding the title column text.
              holder.titleTeam1.setVisibility(View.GONE);
              holder.titleScore.setVisibility(View.GONE);
              holder.titleTeam2.setVisibility(View.GONE);
              holder.titleUp.setVisibility(View.GONE);
              holder.titleDown.setText(scoreCaption);
              holder.titleDown.setVisibility(View.VISIBLE);
        }

        // An empty string is always passed for the parameter before the alternate-version flag,
        // which is read from global settings on each bind.
        holder.selections.bindSelections(marketId, matchId, sportId, competitionPhaseId, competitionPhaseCaption,
                isLive, selections,"", GlobalSettingsManager.isAlternateVersion());
    }

    

}
