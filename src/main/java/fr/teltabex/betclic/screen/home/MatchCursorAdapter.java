package fr.teltabex.betclic.screen.home;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.image.ImageLoader;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.screen.ui.model.MatchBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * {@link CursorAdapter} for matches cursor. Must return an instance of {@link MatchBean} for
 * every
 * clicks to be handled by parent callbacks.
 */
public class MatchCursorAdapter extends CursorAdapter {
  /* container use to bundle data in view tag */
  private static class MatchCellHolder {
    ImageView sportImage;
    TextView matchText;
    TextView scoreText;
    ImageView specialEventImage;
  }

  /* column indexes */
  private int matchIdColumnIndex;
  private int sportTypeColumnIndex;
  private int competitionPhaseIdColumnIndex;
  private int sportCaptionColumnIndex;
  private int competitionPhaseCaptionColumnIndex;
  private int matchCaptionColumnIndex;
  private int scoreColumnIndex;

  private final Context mContext;

  /**
   * Passes autoRequery false; column indexes are resolved only when a cursor is given.
   */
  public MatchCursorAdapter(final Context context, final Cursor cursor) {
    super(context, cursor, false);
    mContext = context;

    /* refresh index columns if a Cursor is present */
    if (cursor != null) {
      refreshCursorColumnIndexes(cursor);
    }
  }

  @Override
  public Object getItem(final int position) {
    final Cursor cursor = getCursor();
    // Moves the shared cursor to position and leaves it there.
    cursor.moveToPosition(position);

    final Integer matchId = cursor.getInt(matchIdColumnIndex);
    final Integer competitionPhaseId = cursor.getInt(competitionPhaseIdColumnIndex);
    final Integer sportId = cursor.getInt(sportTypeColumnIndex);
    final String competitionPhaseCaption = cursor.getString(competitionPhaseCaptionColumnIndex);
    final String sportCaption = cursor.getString(sportCaptionColumnIndex);

    // Unlike MarketCursorAdapter, the bean also carries the sport caption, which the match screen
    // receives.
    final MatchBean matchBean = new MatchBean();
    matchBean.matchId = matchId;
    matchBean.competitionPhaseId = competitionPhaseId;
    matchBean.sportId = sportId;
    matchBean.competitionPhaseCaption = competitionPhaseCaption;
    matchBean.sportCaption = sportCaption;
    return matchBean;
  }

  @Override
  public long getItemId(final int position) {
    final Cursor cursor = getCursor();
    cursor.moveToPosition(position);

    // The match id widened to long serves as the row id.
    return cursor.getInt(matchIdColumnIndex);
  }
  
  @Override
  public int getViewTypeCount() {
    return 45;
  }

  @Override
  public int getItemViewType(int position) {
    return 3;
  }

  @Override
  public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
    final View view = LayoutInflater.from(context).inflate(R.layout.home_screen_match_cell, null);

    saveViewHolder(view);

    return view;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    /* extract data from cursor */
    final int sportId = cursor.getInt(sportTypeColumnIndex);
    // The icon is resolved at large size; a null drawable hides the image below.
    final Drawable icon = M.Sport.iconDrawable(sportId, M.Resolution.LARGE, mContext);
    final String matchCaption = cursor.getString(matchCaptionColumnIndex);
    final String liveCaption = cursor.getString(scoreColumnIndex);
    final Integer competitionPhaseId = cursor.getInt(competitionPhaseIdColumnIndex);

    /* extract view container */
    final MatchCellHolder holder = retrieveViewHolder(view);

    holder.sportImage.setImageDrawable(icon);
    holder.matchText.setText(matchCaption);
    holder.scoreText.setText(liveCaption);

    /* configure visibility */
    holder.sportImage.setVisibility(icon != null ? View.VISIBLE : View.GONE);
    // Each text view is hidden when d.c returns true for its caption and shown otherwise.
    holder.matchText.setVisibility(org.apache.commons.lang.StringUtils.isBlank(matchCaption) ? View.GONE : View.VISIBLE);
    holder.scoreText.setVisibility(org.apache.commons.lang.StringUtils.isBlank(liveCaption) ? View.GONE : View.VISIBLE);
    
    // Same highlight rule as MarketCursorAdapter: hidden first for recycled cells, shown only when
    // the highlighted id equals the row's competition phase id and a link exists.
    final String specialEventImageUrl = GlobalSettingsManager.getInstance().getHighlightedEventMatchCellImageLink();
    final Integer specialEventId = GlobalSettingsManager.getInstance().getHighlightedEventId();
    
    /* hide special image */
    holder.specialEventImage.setVisibility(View.GONE);
    
    /* there is a special event */
    if (specialEventId != null && specialEventId.equals(competitionPhaseId) && specialEventImageUrl != null) {
      final ImageLoader imageLoader = new ImageLoader(view);
      imageLoader.loadInto(specialEventImageUrl, R.id.custom_image_special_event);
      
      /* show the special image with loading  ... */
      holder.specialEventImage.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void changeCursor(final Cursor cursor) {
    // Indexes are refreshed only after super.changeCursor has installed the new cursor.
    super.changeCursor(cursor);
    /* refresh column indexes */
    if (cursor != null) {
      refreshCursorColumnIndexes(cursor);
    }
  }

  /**
   * Refresh cursor indexes.
   */
  private void refreshCursorColumnIndexes(final Cursor cursor) {
    // Match cursor columns: the id comes from "id", the sport from "sportId", the text from
    // "caption" and the score from "liveCaption".
    matchIdColumnIndex = cursor.getColumnIndex("id");
    sportTypeColumnIndex = cursor.getColumnIndex("sportId");
    competitionPhaseIdColumnIndex = cursor.getColumnIndex("competitionPhaseId");
    sportCaptionColumnIndex = cursor.getColumnIndex("sportCaption");
    competitionPhaseCaptionColumnIndex = cursor.getColumnIndex("competitionPhaseCaption");
    matchCaptionColumnIndex = cursor.getColumnIndex("caption");
    scoreColumnIndex = cursor.getColumnIndex("liveCaption");

    checkArgument(matchIdColumnIndex > -1, "Cursor must contain matchId.");
    checkArgument(sportTypeColumnIndex > -1, "Cursor must contain sportType.");
    checkArgument(matchCaptionColumnIndex > -1, "Cursor must contain matchCaption.");
    checkArgument(scoreColumnIndex > -1, "Cursor must contain matchLiveCaption.");
    checkArgument(competitionPhaseIdColumnIndex > -1, "Cursor must contain competitionPhaseIdColumnIndex.");
    checkArgument(sportCaptionColumnIndex > -1, "Cursor must contain sportCaptionColumnIndex.");
    checkArgument(competitionPhaseCaptionColumnIndex > -1, "Cursor must contain competitionPhaseCaptionColumnIndex.");
  }

  /** Save view given in parameter and create associated {@link MatchCellHolder}. */
  private MatchCellHolder saveViewHolder(final View view) {
    final MatchCellHolder holder = new MatchCellHolder();
    holder.sportImage = (ImageView) view.findViewById(R.id.home_screen_match_cell_sport_image);
    holder.matchText = (TextView) view.findViewById(R.id.home_screen_match_cell_match_text);
    holder.scoreText = (TextView) view.findViewById(R.id.home_screen_match_cell_score_text);
    holder.specialEventImage = (ImageView) view.findViewById(R.id.custom_image_special_event);


    // A missing view id fails here with a message naming it.
    checkNotNull(holder.sportImage, "View must contain home_screen_match_cell_sport_image.");
    checkNotNull(holder.matchText, "View must contain home_screen_match_cell_match_text.");
    checkNotNull(holder.scoreText, "View must contain home_screen_match_cell_score_text.");
    checkNotNull(holder.specialEventImage, "View must contain custom_image_special_event.");

    /* serialize data in view */
    view.setTag(holder);

    return holder;
  }

  /** Retrieve {@link MatchCellHolder} from specified view. */
  private MatchCellHolder retrieveViewHolder(final View view) {
    return (MatchCellHolder) view.getTag();
  }
}
