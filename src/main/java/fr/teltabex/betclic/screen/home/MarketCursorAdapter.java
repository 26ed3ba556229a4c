package fr.teltabex.betclic.screen.home;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * {@link CursorAdapter} for markets cursor. Must return an instance of {@link MatchBean} for
 * every
 * clicks to be handled by parent callbacks.
 */
public class MarketCursorAdapter extends CursorAdapter {

  /* container use to bundle data in view tag */
  private static class MarketCellHolder {
    /**
     * Cell views are looked up once in newView and kept in the view tag, so binding a recycled row
     * skips findViewById.
     */
    TimeView matchTime;
    ImageView competitionPhaseImage;
    TextView competitionPhaseText;
    MultipleSelectionsView selections;
    View headerEventLayout;
    ImageView specialEventImage;
  }

  /* column indexes */
  private int marketIdColumnIndex;
  /**
   * Filled by refreshCursorColumnIndexes; while the adapter has no cursor they keep their default
   * value 0.
   */
  private int matchIdColumnIndex;
  private int matchRemainingDurationColumnIndex;
  private int competitionPhaseCaptionColumnIndex;
  private int competitionPhaseIdColumnIndex;
  private int sportTypeColumnIndex;
  private int sportCaptionColumnIndex;
  private int nbSelectionColumnIndex;
  private int matchIsLiveColumnIndex;

  /* state */
  final ScreenNavigator mActivity;

  /* listeners */
  View.OnClickListener mSelectionClicListener;
  View.OnClickListener mMatchClickListener;
  View.OnClickListener mLiveMatchClickListener;
  View.OnClickListener mCompetitionPhaseHeaderClickListener;

  /**
   * Passes autoRequery false to CursorAdapter. The four click listeners are built once here and
   * shared by every cell; they reach the navigator through this adapter. Column indexes are
   * resolved only when a cursor is given, otherwise on the first non-null changeCursor.
   */
  public MarketCursorAdapter(final ScreenNavigator activity, final Cursor cursor) {
    super(activity.getContext(), cursor, false);
    mActivity = activity;

    /* create listeners */
    mSelectionClicListener = new BetSelectionClickListener(this);
    mMatchClickListener = new MarketsClickListener(this);
    mLiveMatchClickListener = new MatchScreenClickListener(this);
    mCompetitionPhaseHeaderClickListener = new CompetitionHeaderClickListener(this);

    /* refresh index columns if a Cursor is present */
    if (cursor != null) {
      refreshCursorColumnIndexes(cursor);
    }
  }
      
  @Override
  public Object getItem(final int position) {
    final Cursor cursor = getCursor();
    // Moves the shared cursor, which then stays on position for whatever reads it next.
    cursor.moveToPosition(position);

    final Integer matchId = cursor.getInt(matchIdColumnIndex);
    final Integer competitionPhaseId = cursor.getInt(competitionPhaseIdColumnIndex);
    final Integer sportId = cursor.getInt(sportTypeColumnIndex);
    final String competitionPhaseCaption = cursor.getString(competitionPhaseCaptionColumnIndex);

    // Click callbacks expect a MatchBean, so one is built from the current row instead of handing
    // out the cursor.
    final MatchBean matchBean = new MatchBean();
    matchBean.matchId = matchId;
    matchBean.competitionPhaseId = competitionPhaseId;
    matchBean.sportId = sportId;
    matchBean.competitionPhaseCaption = competitionPhaseCaption;
    return matchBean;
  }

  @Override
  public long getItemId(final int position) {
    final Cursor cursor = getCursor();
    cursor.moveToPosition(position);

    // The int match id is widened to long and serves as the row id.
    return cursor.getInt(matchIdColumnIndex);
  }

  @Override
  public int getItemViewType(int position) {
    return 4;
  }

  @Override
  public int getViewTypeCount() {
    return 45;
  }

  @Override
  public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
    final View view = LayoutInflater.from(context).inflate(R.layout.home_screen_market_cell, null);

    final MarketCellHolder holder = saveViewHolder(view);
    
    // Listeners are attached once per inflated view; per-row data reaches them through view tags
    // set in bindView.
    holder.headerEventLayout.setOnClickListener(mCompetitionPhaseHeaderClickListener);

    /* bind event */
    holder.selections.setSelectionOnClickListener(mSelectionClicListener);
    holder.selections.setMatchOnClickListener(mMatchClickListener);
    holder.selections.setLiveMatchOnClickListener(mLiveMatchClickListener);

    return view;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    /* extract data from cursor */
    final Integer marketId = cursor.getInt(marketIdColumnIndex);
    final Integer matchId = cursor.getInt(matchIdColumnIndex);
    final Integer sportId = cursor.getInt(sportTypeColumnIndex);
    final Boolean isLive = false;
    final Integer remainingDuration = cursor.getInt(matchRemainingDurationColumnIndex);
    final String sportCaption = cursor.getString(sportCaptionColumnIndex);
    final String competitionPhaseCaption = cursor.getString(competitionPhaseCaptionColumnIndex);

    final Integer competitionPhaseId = cursor.getInt(competitionPhaseIdColumnIndex);
    // Builds "sport, phase": "Tennis" and "Final" give "Tennis, Final"; a null sport caption
    // leaves only "Final".
    final StringBuffer caption = new StringBuffer();

    if (sportCaption != null) {
      caption.append(sportCaption);
    }

    // The phase caption is appended only when d.c returns false for it, and the comma only if
    // something is already in the buffer.
    if (!org.apache.commons.lang.StringUtils.isBlank(competitionPhaseCaption)) {
      if (caption.length() > 0) {
        caption.append(", ");
      }
      caption.append(competitionPhaseCaption);
    }

    final int nbSelections = cursor.getInt(nbSelectionColumnIndex);
    final List<SelectionBean> selectionList = new ArrayList<SelectionBean>();

    // A count of zero or less binds an empty list; counts above 3 also come back empty from
    // formatSelectionListFromCursor.
    if (nbSelections > 0) {
      final List<SelectionBean> tmpSelectionList = formatSelectionListFromCursor(cursor, nbSelections);
      selectionList.addAll(tmpSelectionList);
    }

    /* extract view container */
    final MarketCellHolder holder = retrieveViewHolder(view);

    // Icon and caption are set on every bind because a recycled cell still holds the previous
    // row's values.
    holder.competitionPhaseImage.setImageDrawable(M.Sport.iconDrawable(sportId, M.Resolution.SMALL, mActivity.getContext()));
    holder.competitionPhaseText.setText(caption);
    
    // The second argument is true only when the remaining duration is below 600.
    holder.matchTime.refresh(remainingDuration, remainingDuration != null ? remainingDuration < 600 : false);

    /* generate selections */
    holder.selections.bindSelections(marketId, matchId, sportId, competitionPhaseId, competitionPhaseCaption, isLive, selectionList, sportCaption, false);

    /* define the tag as the competitionPhase id to transmit it to our listener */
    final MatchBean matchHeaderBean = new MatchBean();
    // The header tag carries this row's match data to CompetitionHeaderClickListener and must be
    // reset on each bind since the view is recycled.
    matchHeaderBean.matchId = matchId;
    matchHeaderBean.sportId = sportId;
    matchHeaderBean.competitionPhaseId = competitionPhaseId;
    matchHeaderBean.competitionPhaseCaption = competitionPhaseCaption;
    holder.headerEventLayout.setTag(matchHeaderBean);
    
    // Highlight settings are read on every bind. The image is hidden first because a recycled cell
    // may still show it from a row of the highlighted phase.
    final String specialEventImageUrl = GlobalSettingsManager.getInstance().getHighlightedEventMatchCellImageLink();
    final Integer specialEventId = GlobalSettingsManager.getInstance().getHighlightedEventId();
    
    /* hide special image */
    holder.specialEventImage.setVisibility(View.GONE);
    
    /* there is a special event */
    if (specialEventId != null && specialEventId.equals(competitionPhaseId) && specialEventImageUrl != null) {
      // Shown only when the highlighted event id equals this row's competition phase id and an
      // image link exists.
      final ImageLoader imageLoader = new ImageLoader(view);
      imageLoader.loadInto(specialEventImageUrl, R.id.custom_image_special_event);
      
      /* show the special image with loading  ... */
      holder.specialEventImage.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void changeCursor(final Cursor cursor) {
    // Indexes are resolved before the swap, so a cursor missing a required column throws while the
    // current cursor stays in place, and the rebind triggered by super already uses the new
    // indexes.
    if (cursor != null) {
      refreshCursorColumnIndexes(cursor);
    }

    super.changeCursor(cursor);
  }

  /**
   * Refresh cursor indexes.
   */
  private void refreshCursorColumnIndexes(final Cursor cursor) {
    // The remainingDuration and marketNbSelections columns map to differently named fields.
    marketIdColumnIndex = cursor.getColumnIndex("marketId");
    matchIdColumnIndex = cursor.getColumnIndex("matchId");
    matchRemainingDurationColumnIndex = cursor.getColumnIndex("remainingDuration");
    sportTypeColumnIndex = cursor.getColumnIndex("sportType");
    sportCaptionColumnIndex = cursor.getColumnIndex("sportCaption");
    competitionPhaseIdColumnIndex = cursor.getColumnIndex("competitionPhaseId");
    competitionPhaseCaptionColumnIndex = cursor.getColumnIndex("competitionPhaseCaption");
    nbSelectionColumnIndex = cursor.getColumnIndex("marketNbSelections");

    // A missing column fails with IllegalArgumentException when the cursor is set, not later
    // during a bind.
    checkArgument(marketIdColumnIndex > -1, "Cursor must contain marketId.");
    checkArgument(matchIdColumnIndex > -1, "Cursor must contain matchId.");
    checkArgument(matchRemainingDurationColumnIndex > -1, "Cursor must contain matchRemainingDuration.");
    checkArgument(sportTypeColumnIndex > -1, "Cursor must contain sportType.");
    checkArgument(sportCaptionColumnIndex > -1, "Cursor must contain sportCaption.");
    checkArgument(competitionPhaseIdColumnIndex > -1, "Cursor must contain competitionPhaseId.");
    checkArgument(competitionPhaseCaptionColumnIndex > -1, "Cursor must contain competitionPhaseCaption.");
    checkArgument(matchIsLiveColumnIndex > -1, "Cursor must contain matchIsLive.");
  }

  /**
   * Transform a Cursor to a formatted Selection list. It assume that position column index are
   * ordered and value range in [1, 3] .
   */
  private List<SelectionBean> formatSelectionListFromCursor(final Cursor cursor, final int nbSelection) {
    // Selections come from fixed column groups selection1 to selection3. One selection reads
    // position 1; two read positions 1 and 3 and skip 2; any other count returns an empty list.
    checkArgument(nbSelection > 0, "NbSelection must be greater than 0 value is %s", nbSelection);

    final List<SelectionBean> selectionList = new ArrayList<SelectionBean>();

    switch (nbSelection) {
      case 1: {
        selectionList.add(readSelectionFromCursorForPosition(cursor, 1));
        break;
      }
      case 2: {
        selectionList.add(readSelectionFromCursorForPosition(cursor, 1));
        selectionList.add(readSelectionFromCursorForPosition(cursor, 3));
        break;
      }
      case 3: {
        selectionList.add(readSelectionFromCursorForPosition(cursor, 1));
        selectionList.add(readSelectionFromCursorForPosition(cursor, 2));
        selectionList.add(readSelectionFromCursorForPosition(cursor, 3));
        break;
      }
      default: {
        break;
      }
    }

    return selectionList;
  }

  /**
   * Fetch selection from cursor for the given position. If the selection is undefined will throw an
   * IllegalArgumentException.
   */
  private SelectionBean readSelectionFromCursorForPosition(final Cursor cursor,
                                                               final int selectionPosition) {
    // Position must lie in [1, 3], since only three column groups exist.
    checkNotNull(cursor, "Cursor cannot be null at this stage");
    checkArgument(selectionPosition > 0, "SelectionPosition cannot be 0");
    checkArgument(selectionPosition < 4, " SelectionPosition cannot be greater than 3, on 3 is supported");

    // Column names are built from the position: 2 gives "selection2Id", "selection2Caption",
    // "selection2OddValue" and "selection2Odd".
    final int selectionId = cursor.getInt(cursor.getColumnIndex(String.format("selection%sId", selectionPosition)));
    // A selection id of 0 or less throws IllegalArgumentException, which propagates out of
    // bindView.
    checkArgument(selectionId > 0, "SelectionId must be greater than 0");

    /* map selection data */
    final SelectionBean selection = new SelectionBean();
    selection.selectionId = selectionId;
    selection.selectionCaption = cursor.getString(cursor.getColumnIndex(String.format("selection%sCaption", selectionPosition)));
    selection.selectionOddValue = cursor.getFloat(cursor.getColumnIndex(String.format("selection%sOddValue", selectionPosition)));
    selection.selectionOdd = cursor.getString(cursor.getColumnIndex(String.format("selection%sOdd", selectionPosition)));
    return selection;
  }

  /** Save view given in parameter and create associated {@link MarketCellHolder}. */
  private MarketCellHolder saveViewHolder(final View view) {
    // The phase image and text are looked up inside their LinearLayout, so that layout must exist
    // in the cell layout.
    final MarketCellHolder holder = new MarketCellHolder();
    holder.matchTime = (TimeView) view.findViewById(R.id.home_screen_market_cell_match_time);
    holder.headerEventLayout = view.findViewById(R.id.home_screen_header_event_layout);
    final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.home_screen_market_cell_competition_phase_layout);
    holder.competitionPhaseImage = (ImageView) linearLayout.findViewById(R.id.competition_phase_image);
    holder.competitionPhaseText = (TextView) linearLayout.findViewById(R.id.competition_phase_text);
    holder.selections = (MultipleSelectionsView) view.findViewById(R.id.home_screen_market_cell_selections);
    holder.specialEventImage = (ImageView) view.findViewById(R.id.custom_image_special_event);

    // A layout missing any of these ids fails right after inflation with a message naming the id.
    checkNotNull(holder.matchTime, "View must contain home_screen_market_cell_match_time.");
    checkNotNull(holder.competitionPhaseImage, "View must contain competition_phase_image.");
    checkNotNull(holder.competitionPhaseText, "View must contain competition_phase_text.");
    checkNotNull(holder.selections, "View must contain home_screen_market_cell_selections.");
    checkNotNull(holder.headerEventLayout, "View must contain home_screen_header_event_layout.");
    checkNotNull(holder.specialEventImage, "View must contain custom_image_special_event.");

    /* serialize data in view */
    view.setTag(holder);

    return holder;
  }

  /** Retrieve {@link MarketCellHolder} from specified view. */
  private MarketCellHolder retrieveViewHolder(final View view) {
    // Only views created by newView carry this holder in their tag.
    return (MarketCellHolder) view.getTag();
  }
}
