/*
 * Renders a live match scoreboard from the first row of a database Cursor. configureWithMatch
 * reads the sport, date and background, then shows one of five layouts, chosen by sport id and by
 * whether a score is displayed; each configure method fills its layout from the cursor's pipe- and
 * semicolon-delimited score columns. For some sport ids, updateTime restarts a one-second
 * java.util.Timer that is handed this view, and the last server elapsed time and the moment it
 * arrived are kept in package-visible fields. When a user id exists, the dual, tennis and default
 * layouts ask a ContestantMatchLoader for the two contestants, and onDataChanged swaps the plain
 * title for two checkable favourite toggles whose add or delete requests report back through the
 * response callbacks. stop cancels the timer, clears the handler and unregisters the listeners.
 */
package fr.teltabex.betclic.screen.live;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.favorites.cache.UserFavoriteMatchesManager;
import fr.teltabex.betclic.favorites.request.AddFavoriteManager;
import fr.teltabex.betclic.favorites.request.DeleteFavoriteManager;
import fr.teltabex.betclic.favorites.model.ContestantMatch;
import fr.teltabex.betclic.image.ImageLoader;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.screen.markets.ContestantMatchLoader;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.Timer;

/**
 * Acts as its own click listener for the two favourite toggles, as the listener for add and delete
 * favourite responses, and as the contestant loader listener. Registration happens in
 * initMatchMarquetRequest and removal in stop, so the two must be paired for each scoreboard.
 */
public class Scoreboard extends RelativeLayout implements View.OnClickListener, AddFavoriteManager.AddFavoriteListener,
      DeleteFavoriteManager.DeleteFavoriteListener, ContestantMatchLoader.ContestantMatchListener {
   private static final String TAG = Scoreboard.class.getSimpleName();

   /**
    * Regex for String.split. A bare pipe would be read as an empty alternation and would split
    * between every character. The StringTokenizer calls below take a literal "|" instead, because
    * they do not use regex.
    */
   private static final String DELEMITE_PIPE = "\\|";
   private static final String DELEMITE_SEMICOlON = ";";
   /**
    * Value of liveCaption or pointCaption that means the match has not begun. The left text then
    * shows the start time built from mDateTime instead of the caption, and no clock is shown.
    */
   private static final String NOT_STARTED_YET_FLAG = "matchstartat";

   /**
    * Delay before the first timer run and period between runs, both in milliseconds.
    */
   private static final Integer UPDATE_TIME = 1000;
   static final Integer MAX_OBSOLOSCENCE_TIME = 10000;

   /**
    * Positions in the contestant list read by onDataChanged; that list must hold at least two
    * entries, in first-side then second-side order.
    */
   private static final Integer FIRST_TEAM_INDEX = 0;
   private static final Integer SECOND_TEAM_INDEX = 1;

   /**
    * Used for resources and the favourites cache. stop sets it to null, and the configure methods
    * and onDataChanged dereference it, so they require a scoreboard that has not been stopped.
    */
   private Context mActivity;

   /**
    * Row source for every configure method and for manageElapsedTimeDsiplay, which moves back to
    * the first row on its own. This class never closes it.
    */
   Cursor mCursor;
   /**
    * Created with the no-argument constructor, so it is bound to the Looper of the thread that
    * builds the view. stop removes all of its pending callbacks and messages.
    */
   protected Handler mHandler;
   /**
    * Elapsed time shown on the clock for the continuous-clock sports. It is null until updateTime
    * seeds it, which keeps the clock text invisible, and negative values render as empty text.
    */
   Integer mContinuousTime;
   /**
    * Last elapsed value read from the cursor. A different value reseeds mContinuousTime; an equal
    * value leaves the running count alone.
    */
   private Integer mLastUpdatedTime;
   /**
    * Wall-clock milliseconds at which a new elapsed value was taken from the cursor. It is
    * package-visible alongside mContinuousTime.
    */
   Long mLastServerTimeUpdate;

   /**
    * Value of the matchDateTime column. A value of zero or less hides the date text, and the value
    * also feeds the "starts at" caption.
    */
   private long mDateTime;

   /**
    * Header and footer views shared by every layout, bound once in setViews.
    */
   private ImageView mBackground;
   private TextView mSportText;
   private TextView mDateText;
   private TextView mPreviousPeriodScores;
   private TextView mLeftText;
   private TextView mRightText;
   private TextView mTimeText;

   /**
    * Points at the title of whichever layout was configured last; onDataChanged hides it once the
    * favourite toggles are ready. The toggle, progress and container fields below are looked up on
    * the whole scoreboard, so the dual, tennis and default layouts all share the same instances.
    */
   private TextView matchCaptionText;
   private CheckedTextView firstMatchCaptionTextView;
   private CheckedTextView secondMatchCaptionTextView;
   private ProgressBar fisrtFavoritProgress;
   private ProgressBar secondFavoritProgress;
   private LinearLayout favoritContainer;

   /**
    * Contestant identifiers filled by onDataChanged and null until it runs. Favourite requests
    * send them, and the response callbacks compare incoming ids against them to find which toggle
    * to update.
    */
   private Integer firstContestantExternalIdTeam;
   private Integer firstContestantTypeIdTeam;
   private Integer secondContestantTypeIdTeam;
   private Integer secondContestantExternalIdTeam;

   /**
    * Chooses the layout in configureWithMatch, the clock format in updateTime and a few per-sport
    * tweaks in the default grid.
    */
   int mSportId;
   /**
    * Created by the constructors when a user id exists, or lazily by initMatchMarquetRequest; stop
    * detaches it and sets it to null.
    */
   private ContestantMatchLoader matchMarketsRequestManager;
   /**
    * Upper bound on classement rows. The formula one loop is also bounded by the size of its view
    * list, which is filled with four rows.
    */
   private static final int MAX_PILOTES_SHOWN = 5;
   /**
    * Number of period slots in the tennis and default grids; five views of each kind are bound
    * there.
    */
   private static final int MAX_PERIOD_SHOWN = 5;
   /**
    * Null whenever no clock is running. updateTime replaces it on every call for the
    * continuous-clock sports.
    */
   private Timer mTimer;
   /**
    * Original default-grid background, saved the first time it is replaced by the moto and cycling
    * image because no period scores exist. The flag stops a later call from saving the replacement
    * image over it, and tells the next call that has scores to put the original back.
    */
   private Drawable mGenericGridBackground;
   private boolean mGenericGridBackgroundSwapped;

   /**
    * Inflates the generic layout into this view and hides every grid until configureWithMatch
    * picks one. The loader is created early only when a user id is already known.
    */
   public Scoreboard(Context context) {
      super(context);
      mActivity = context;
      // Passing this as the root attaches the inflated children here, so the findViewById calls in
      // hideAllGrid and setViews can find them; inflation must come first.
      inflate(mActivity, R.layout.scoreboard_generic, this);
      mHandler = new Handler();
      mTimer = null;
      hideAllGrid();

      setViews();
      if (AuthenticationManager.getInstance().getUserId() != null) {
         matchMarketsRequestManager = new ContestantMatchLoader();

      }
   }

   /**
    * Same setup as the one-argument constructor, used when the view is inflated from XML with
    * attributes.
    */
   public Scoreboard(Context context, AttributeSet attrs) {
      super(context, attrs);
      mActivity = context;
      inflate(mActivity, R.layout.scoreboard_generic, this);
      mHandler = new Handler();
      mTimer = null;
      hideAllGrid();

      setViews();
      if (AuthenticationManager.getInstance().getUserId() != null) {
         matchMarketsRequestManager = new ContestantMatchLoader();

      }
   }

   /**
    * Same setup again, for XML inflation with a default style attribute.
    */
   public Scoreboard(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      mActivity = context;
      inflate(mActivity, R.layout.scoreboard_generic, this);
      mHandler = new Handler();
      mTimer = null;
      hideAllGrid();

      setViews();
      if (AuthenticationManager.getInstance().getUserId() != null) {
         matchMarketsRequestManager = new ContestantMatchLoader();

      }
   }

   /**
    * Caches the shared header and footer text views and the background. The constructors call it
    * after inflation, and every configure method reads these fields.
    */
   private void setViews() {
      mBackground = (ImageView) findViewById(R.id.scoreboard_generic_background);
      mSportText = (TextView) findViewById(R.id.scoreboard_live_sport_text);
      mDateText = (TextView) findViewById(R.id.scoreboard_live_date_text);
      mPreviousPeriodScores = (TextView) findViewById(R.id.scoreboard_live_previous_periods_score_text);
      mLeftText = (TextView) findViewById(R.id.scoreboard_live_left_text);
      mRightText = (TextView) findViewById(R.id.scoreboard_live_right_text);
      mTimeText = (TextView) findViewById(R.id.scoreboard_live_time_text);
   }

   /**
    * Entry point for new match data. It stores the cursor before checking it, so a closed or empty
    * cursor still replaces mCursor, but the method returns without touching any view. It can be
    * called again with fresh rows, because hideAllGrid resets the layouts on each call.
    */
   public void configureWithMatch(Cursor cursor) {
      mCursor = cursor;
      if (mCursor.isClosed() || !mCursor.moveToFirst()) {
         return;
      }

      // Every column name read in this class must exist in the cursor, because getColumnIndex
      // returns -1 for an unknown name.
      mSportId = mCursor.getInt(mCursor.getColumnIndex("sportType"));
      Integer surfaceValue = mCursor.getInt(mCursor.getColumnIndex("surfaceValue"));

      mSportText.setText(mCursor.getString(mCursor.getColumnIndex("sportCaption")));

      mDateTime = mCursor.getLong(cursor.getColumnIndex("matchDateTime"));

      if (mDateTime > 0) {
         // WordUtils.capitalize upper-cases the first letter of each whitespace-separated word of
         // the formatted date.
         String dateString = org.apache.commons.lang.WordUtils.capitalize(FormatUtils.formatLongDateTime(mDateTime));
         mDateText.setText(dateString);
      }
      else {
         // INVISIBLE rather than GONE keeps the header row's spacing when there is no date.
         mDateText.setVisibility(View.INVISIBLE);
      }

      // Hiding every grid again means that switching sports between two calls leaves only the
      // newly chosen layout visible.
      hideAllGrid();

      // The highlighted competition gets its own scoreboard image, other matches the sport background
      GlobalSettingsManager globalSettings = GlobalSettingsManager.getInstance();
      Integer competitionId = mCursor.getInt((mCursor.getColumnIndex("competitionId")));
      Integer highlightedEventId = globalSettings.getHighlightedEventId();
      String competitionBackgroundLink = globalSettings.getHighlightedEventScoreboardImageLink();

      // All three values must line up. For example, if the highlighted id is 12, the row's
      // competitionId is 12 and a link is set, the remote image is loaded; if the link is null, or
      // the ids differ, the sport background is used.
      if (highlightedEventId != null && competitionId.equals(highlightedEventId) && competitionBackgroundLink != null) {
         ImageLoader imageLoader = new ImageLoader(mBackground);
         imageLoader.loadInto(competitionBackgroundLink, R.id.scoreboard_generic_background);
         // FIT_XY stretches the loaded image to the view bounds without keeping its aspect ratio.
         mBackground.setScaleType(ImageView.ScaleType.FIT_XY);
      }
      else {
         mBackground.setImageDrawable(M.Sport.backgroundDrawable(mSportId, surfaceValue, mActivity));
      }

      // Only the value 1 enables the sport-specific layouts; 0 or any other value falls back to
      // the caption-only layout.
      Boolean isScoreDisplayed = mCursor.getInt(mCursor.getColumnIndex("isScoreDisplayed")) == 1;
      if (isScoreDisplayed) {
         // Sport ids 1, 5, 9, 13, 52 and 56 share the dual layout, 2 uses the tennis grid, 3 the
         // classement, and 6 and 15 the caption-only layout. Any id not listed, such as 4 or 49,
         // goes to the default grid, which then applies its own per-id tweaks.
         switch (mSportId) {
            case 1:
            case 5:
            case 9:
            case 13:
            case 52:
            case 56:
               configureForSoccerHandballRugbyAndHockey();
               break;
            case 2:
               configureForTennis();
               break;
            case 3:
               configureForFormulaOne();
               break;
            case 6:
            case 15:
               configureForMotoAndCycling();
               break;
            default:
               configureForDefaultSprots();
               break;
         }
      }
      else {
         // When scores are hidden, the caption-only layout is used whatever the sport.
         configureForMotoAndCycling();
      }
   }

   /**
    * GONE, rather than INVISIBLE, makes each hidden layout take no space, so the one made visible
    * afterwards fills the scoreboard.
    */
   private void hideAllGrid() {
      findViewById(R.id.scoreboard_tennis_grid_layout).setVisibility(View.GONE);
      findViewById(R.id.scoreboard_generic_grid_layout).setVisibility(View.GONE);
      findViewById(R.id.scoreboard_dual_layout).setVisibility(View.GONE);
      findViewById(R.id.scoreboard_moto_cycling_layout).setVisibility(View.GONE);
      findViewById(R.id.scoreboard_formula_one_layout).setVisibility(View.GONE);
   }

   /**
    * Caption-only layout. It hides the period, left, right and time texts and shows the match
    * caption and the scoreboardCaption column exactly as stored. It neither calls updateTime nor
    * requests contestants.
    */
   private void configureForMotoAndCycling() {
      View view = findViewById(R.id.scoreboard_moto_cycling_layout);
      view.setVisibility(View.VISIBLE);

      mPreviousPeriodScores.setVisibility(View.GONE);
      mLeftText.setVisibility(View.GONE);
      mRightText.setVisibility(View.GONE);
      mTimeText.setVisibility(View.GONE);

      String matchCaption;

      // The IT app version reads the matchCaption column and every other version reads
      // matchCaption2; the same choice is repeated in each layout below.
      if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
         matchCaption = mCursor.getString(mCursor.getColumnIndex("matchCaption"));
      }
      else {
         matchCaption = mCursor.getString(mCursor.getColumnIndex("matchCaption2"));
      }
      TextView title = (TextView) view.findViewById(R.id.scoreboard_moto_cycling_title);
      title.setText(matchCaption);

      String contestantsAndScore = mCursor.getString(mCursor.getColumnIndex("scoreboardCaption"));
      TextView text = (TextView) view.findViewById(R.id.scoreboard_moto_cycling_text);
      text.setText(contestantsAndScore);
   }

   /**
    * Two-sided layout. It shows the clock or the start time, the title and favourite toggles, the
    * main score, each team's yellow and red card counts, and a bracketed summary of period scores
    * in the previous-periods text.
    */
   private void configureForSoccerHandballRugbyAndHockey() {
      View view = findViewById(R.id.scoreboard_dual_layout);
      view.setVisibility(View.VISIBLE);

      mPreviousPeriodScores.setVisibility(View.VISIBLE);

      String liveCaption = mCursor.getString(mCursor.getColumnIndex("liveCaption"));
      // There are three cases. A null caption shows only the clock. The not-started flag shows
      // "starts at" plus the short start time, with no clock. Any other caption is rendered as
      // HTML beside the clock.
      if (liveCaption == null) {
         mLeftText.setVisibility(View.GONE);

         mTimeText.setVisibility(View.VISIBLE);
         // updateTime can hide the time text again when the elapsedTime column is null.
         updateTime();
      }
      else {
         mLeftText.setVisibility(View.VISIBLE);
         if (liveCaption.equals(NOT_STARTED_YET_FLAG)) {
            mTimeText.setVisibility(View.GONE);

            String time = FormatUtils.formatShortTime(mDateTime);
            mLeftText.setText(mActivity.getResources().getString(R.string.scoreboard_match_start_at) + " " + time);
         }
         else {
            // Html.fromHtml turns markup in the server caption into styled text, instead of
            // showing the tags.
            mLeftText.setText(Html.fromHtml(liveCaption));

            mTimeText.setVisibility(View.VISIBLE);
            updateTime();
         }
      }
      mRightText.setVisibility(View.GONE);

      String periodicScore = mCursor.getString(mCursor.getColumnIndex("periodicScore"));
      String[] periodsScores = null;
      int count = 0;
      // count stays 0 for a null or empty column, which later sets the previous-periods text to an
      // empty string.
      if (periodicScore != null && !TextUtils.isEmpty(periodicScore)) {
         // Each ';'-separated entry holds label|team1|team2; for example, "1|1|0;2|0|2" gives two
         // entries.
         periodsScores = periodicScore.split(DELEMITE_SEMICOlON);
         count = periodsScores.length;
      }
      Integer matchId = mCursor.getInt(mCursor.getColumnIndex("matchId"));
      String matchCaption;

      if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
         matchCaption = mCursor.getString(mCursor.getColumnIndex("matchCaption"));
      }
      else {
         matchCaption = mCursor.getString(mCursor.getColumnIndex("matchCaption2"));
      }
      matchCaptionText = (TextView) view.findViewById(R.id.scoreboard_dual_title);
      matchCaptionText.setText(matchCaption);
      Logger.i(TAG, "The team name from server is :%s and the score team from text is %s :",
            new Object[] { matchCaption, matchCaptionText.getText().toString() });
      // These toggles are found on the whole scoreboard rather than inside the dual layout, so
      // every layout with favourites rebinds and reuses the same views.
      firstMatchCaptionTextView = (CheckedTextView) findViewById(R.id.first_generic_match_favorit);
      firstMatchCaptionTextView.setOnClickListener(this);

      secondMatchCaptionTextView = (CheckedTextView) findViewById(R.id.second_generic_match_favorit);
      secondMatchCaptionTextView.setOnClickListener(this);

      fisrtFavoritProgress = (ProgressBar) findViewById(R.id.progress_bar_first_favorite);

      secondFavoritProgress = (ProgressBar) findViewById(R.id.progress_bar_second_favorite);

      favoritContainer = (LinearLayout) findViewById(R.id.favorit_content);

      // This layout splits on the last bare hyphen, so a hyphenated first name stays whole. For
      // "Alpha-Nord - Beta" the first toggle shows "Alpha-Nord  - " and the second " Beta", both
      // keeping the spaces around the hyphen. A caption with no hyphen leaves the toggles'
      // previous text.
      boolean containHyphen400 = matchCaption != null && matchCaption.contains("-");
      if (containHyphen400 && matchCaption != null) {
         int hyphenPosition = matchCaption.lastIndexOf("-");
         firstMatchCaptionTextView.setText(String.format("%s - ", matchCaption.substring(0, hyphenPosition)));
         secondMatchCaptionTextView.setText(matchCaption.substring(hyphenPosition + 1, matchCaption.length()));
      }

      // Does nothing without a user id. Contestants arrive later through onDataChanged, which
      // fills the toggles' contestant ids.
      initMatchMarquetRequest(matchId);

      String score = mCursor.getString(mCursor.getColumnIndex("score"));
      // The score column must hold two pipe-separated parts: "2|1" is shown as "2 - 1". A null
      // score, or a score with a single part, throws here.
      String[] scores = score.split(DELEMITE_PIPE);
      String gameScore1 = scores[0];
      String gameScore2 = scores[1];
      TextView scoreGenericTextView = (TextView) view.findViewById(R.id.scoreboard_generic_grid_text);
      scoreGenericTextView.setText(gameScore1 + " - " + gameScore2);

      int nbTeam1YellowCard = mCursor.getInt(mCursor.getColumnIndex("nbTeam1YellowCard"));
      int nbTeam1RedCard = mCursor.getInt(mCursor.getColumnIndex("nbTeam1RedCard"));
      int nbTeam2YellowCard = mCursor.getInt(mCursor.getColumnIndex("nbTeam2YellowCard"));
      int nbTeam2RedCard = mCursor.getInt(mCursor.getColumnIndex("nbTeam2RedCard"));

      View team1YellowCard = view.findViewById(R.id.scoreboard_dual_team1_yellow_card);
      View team1RedCard = view.findViewById(R.id.scoreboard_dual_team1_red_card);
      View team2YellowCard = view.findViewById(R.id.scoreboard_dual_team2_yellow_card);
      View team2RedCard = view.findViewById(R.id.scoreboard_dual_team2_red_card);

      // Each badge uses INVISIBLE when the count is zero, so the card row keeps its width;
      // otherwise it shows the count as text.
      if (nbTeam1YellowCard == 0) {
         team1YellowCard.setVisibility(View.INVISIBLE);
      }
      else {
         team1YellowCard.setVisibility(View.VISIBLE);
         TextView nbTeam1YellowCardTextView = (TextView) view.findViewById(R.id.scoreboard_dual_team1_yellow_card_number);
         nbTeam1YellowCardTextView.setText("" + nbTeam1YellowCard);
      }

      if (nbTeam1RedCard == 0) {
         team1RedCard.setVisibility(View.INVISIBLE);
      }
      else {
         team1RedCard.setVisibility(View.VISIBLE);
         TextView nbTeam1RedCardTextView = (TextView) view.findViewById(R.id.scoreboard_dual_team1_red_card_number);
         nbTeam1RedCardTextView.setText("" + nbTeam1RedCard);
      }

      if (nbTeam2YellowCard == 0) {
         team2YellowCard.setVisibility(View.INVISIBLE);
      }
      else {
         team2YellowCard.setVisibility(View.VISIBLE);
         TextView nbTeam2YellowCardTextView = (TextView) view.findViewById(R.id.scoreboard_dual_team2_yellow_card_number);
         nbTeam2YellowCardTextView.setText("" + nbTeam2YellowCard);
      }

      if (nbTeam2RedCard == 0) {
         team2RedCard.setVisibility(View.INVISIBLE);
      }
      else {
         team2RedCard.setVisibility(View.VISIBLE);
         TextView nbTeam2RedCardTextView = (TextView) view.findViewById(R.id.scoreboard_dual_team2_red_card_number);
         nbTeam2RedCardTextView.setText("" + nbTeam2RedCard);
      }

      String previousPeriodsScore;
      // Builds the summary from the second and third tokens of each entry, dropping the label.
      // "1|1|0;2|0|2" becomes "( 1 - 0 / 0 - 2 /", and deleting the last character and appending
      // ")" gives "( 1 - 0 / 0 - 2 )".
      if (count > 0) {
         StringBuilder sb = new StringBuilder("(");
         for (int i = 0; i < count; i++) {
            String str = periodsScores[i];
            StringTokenizer tokenizer = new StringTokenizer(str, "|");
            if (tokenizer.hasMoreElements()) {
               // Skips the period label; only the two team scores appear in the summary.
               tokenizer.nextElement();
               String team1 = (String) tokenizer.nextElement();
               String team2 = (String) tokenizer.nextElement();
               sb.append(" ").append(team1).append(" - ").append(team2).append(" /");
            }
         }
         sb.deleteCharAt(sb.length() - 1).append(")");

         previousPeriodsScore = sb.toString();
      }
      else {
         previousPeriodsScore = "";
      }
      mPreviousPeriodScores.setText(previousPeriodsScore);
   }

   /**
    * Classement layout. Each periodicScore entry fills one row with pilote, position and time, and
    * favourites are never requested for it. The periodicScore column must not be null here,
    * because it is split without a check.
    */
   private void configureForFormulaOne() {
      View view = findViewById(R.id.scoreboard_formula_one_layout);
      view.setVisibility(View.VISIBLE);

      mPreviousPeriodScores.setVisibility(View.GONE);

      // The liveCaption handling below follows the same three cases as the dual layout and sets
      // this visibility again in each branch.
      mLeftText.setVisibility(View.VISIBLE);
      String liveCaption = mCursor.getString(mCursor.getColumnIndex("liveCaption"));
      if (liveCaption == null) {
         mLeftText.setVisibility(View.GONE);

         mTimeText.setVisibility(View.VISIBLE);
         updateTime();
      }
      else {
         mLeftText.setVisibility(View.VISIBLE);
         if (liveCaption.equals(NOT_STARTED_YET_FLAG)) {
            mTimeText.setVisibility(View.GONE);

            String time = FormatUtils.formatShortTime(mDateTime);
            mLeftText.setText(mActivity.getResources().getString(R.string.scoreboard_match_start_at) + " " + time);
         }
         else {
            mLeftText.setText(Html.fromHtml(liveCaption));

            mTimeText.setVisibility(View.VISIBLE);
            updateTime();
         }
      }
      mRightText.setVisibility(View.GONE);

      String periodicScore = mCursor.getString(mCursor.getColumnIndex("periodicScore"));
      String[] positionPiloteTime = periodicScore.split(";");
      int count = positionPiloteTime.length;

      // Display classmeent  only
      view.findViewById(R.id.scoreboard_formula_one_classement).setVisibility(View.VISIBLE);
      view.findViewById(R.id.scoreboard_formula_one_text).setVisibility(View.GONE);

      List<TextView> positionList = new ArrayList<TextView>(MAX_PILOTES_SHOWN);
      List<TextView> piloteList = new ArrayList<TextView>(MAX_PILOTES_SHOWN);
      List<TextView> timeList = new ArrayList<TextView>(MAX_PILOTES_SHOWN);

      positionList.add((TextView) findViewById(R.id.scoreboard_formula_one_position_1));
      piloteList.add((TextView) findViewById(R.id.scoreboard_formula_one_pilote_1));
      timeList.add((TextView) findViewById(R.id.scoreboard_formula_one_time_1));

      positionList.add((TextView) findViewById(R.id.scoreboard_formula_one_position_2));
      piloteList.add((TextView) findViewById(R.id.scoreboard_formula_one_pilote_2));
      timeList.add((TextView) findViewById(R.id.scoreboard_formula_one_time_2));

      positionList.add((TextView) findViewById(R.id.scoreboard_formula_one_position_3));
      piloteList.add((TextView) findViewById(R.id.scoreboard_formula_one_pilote_3));
      timeList.add((TextView) findViewById(R.id.scoreboard_formula_one_time_3));

      positionList.add((TextView) findViewById(R.id.scoreboard_formula_one_position_4));
      piloteList.add((TextView) findViewById(R.id.scoreboard_formula_one_pilote_4));
      timeList.add((TextView) findViewById(R.id.scoreboard_formula_one_time_4));

      // The row count is the smaller of MAX_PILOTES_SHOWN and the four bound rows. With six
      // entries rows 0 to 3 are filled; with two entries rows 2 and 3 keep whatever text they had
      // before.
      for (int i = 0; i < MAX_PILOTES_SHOWN && i < positionList.size(); i++) {
         if (i < count) {
            String str = positionPiloteTime[i];
            StringTokenizer tokenizer = new StringTokenizer(str, "|");
            if (tokenizer.hasMoreElements()) {
               // Token order in each entry is pilote, then position, then time; for example,
               // "A|1|1'32" sets the pilote to "A", the position to "1" and the time to "1'32".
               String pilote = (String) tokenizer.nextElement();
               String position = (String) tokenizer.nextElement();
               String time = (String) tokenizer.nextElement();

               piloteList.get(i).setText(pilote);
               positionList.get(i).setText(position);
               timeList.get(i).setText(time);
            }
         }
      }
   }

   /**
    * Tennis grid. It shows the point caption and clock, the tie-break and suspension states, title
    * and favourite toggles, singles or doubles names with a service marker, the set score and up
    * to five period slots.
    */
   private void configureForTennis() {
      View view = findViewById(R.id.scoreboard_tennis_grid_layout);
      view.setVisibility(View.VISIBLE);

      mPreviousPeriodScores.setVisibility(View.GONE);

      // Same three cases as liveCaption elsewhere, but read from pointCaption; the caption also
      // gets a black background.
      String pointCaption = mCursor.getString(mCursor.getColumnIndex("pointCaption"));
      if (pointCaption == null) {
         mLeftText.setVisibility(View.GONE);

         mTimeText.setVisibility(View.VISIBLE);
         updateTime();
      }
      else {
         mLeftText.setVisibility(View.VISIBLE);
         mLeftText.setBackgroundResource(R.color.background_black);
         if (pointCaption.equals(NOT_STARTED_YET_FLAG)) {
            mTimeText.setVisibility(View.GONE);

            String time = FormatUtils.formatShortTime(mDateTime);
            mLeftText.setText(mActivity.getResources().getString(R.string.scoreboard_match_start_at) + " " + time);
         }
         else {
            mLeftText.setText(Html.fromHtml(pointCaption));

            mTimeText.setVisibility(View.VISIBLE);
            updateTime();
         }
      }

      // A null tieBreak counts as "false". The right text is hidden only when the value is exactly
      // "true" and a current point caption exists; otherwise it shows that caption, and a null
      // caption shows as empty text.
      String isTieBreak = (mCursor.getString(mCursor.getColumnIndex("tieBreak")) != null) ? mCursor.getString(mCursor
            .getColumnIndex("tieBreak")) : "false";
      String currentPointCaption = mCursor.getString(mCursor.getColumnIndex("currentPointCaption"));
      if (isTieBreak.equals("true") && currentPointCaption != null) {
         mRightText.setVisibility(View.INVISIBLE);
      }
      else {
         mRightText.setVisibility(View.VISIBLE);
         mRightText.setText(currentPointCaption);
      }
      // Display suspend match message
      TextView matchOnStandBy = (TextView) findViewById(R.id.scoreboard_live_suspended_match);
      LinearLayout scoreBoardFooter = (LinearLayout) findViewById(R.id.scoreboard_live_footer);
      // A null isSuspended counts as empty. Only the exact string "true" shows the suspended
      // message and hides the footer, and any other value restores both.
      String isAMatchSuspended = ((mCursor.getString(mCursor.getColumnIndex("isSuspended")) != null) ? mCursor.getString(mCursor
            .getColumnIndex("isSuspended")) : "");
      if (isAMatchSuspended.equals("true")) {
         matchOnStandBy.setVisibility(View.VISIBLE);
         scoreBoardFooter.setVisibility(View.GONE);
      }
      else {
         matchOnStandBy.setVisibility(View.GONE);
         scoreBoardFooter.setVisibility(View.VISIBLE);
      }

      Integer matchId = mCursor.getInt(mCursor.getColumnIndex("matchId"));
      String periodicScore = mCursor.getString(mCursor.getColumnIndex("periodicScore"));
      // periodicScore must not be null here; an empty string gives one empty entry, so count is 1.
      String[] periodsScoreList = periodicScore.split(DELEMITE_SEMICOlON);
      // Besides sizing the period slots, count is passed with each name to the FormatUtils
      // truncation helpers.
      int count = periodsScoreList.length;
      String matchCaption;
      if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
         matchCaption = mCursor.getString(mCursor.getColumnIndex("matchCaption"));
      }
      else {
         matchCaption = mCursor.getString(mCursor.getColumnIndex("matchCaption2"));
      }
      matchCaptionText = (TextView) findViewById(R.id.scoreboard_tennis_grid_text);
      matchCaptionText.setText(matchCaption);

      favoritContainer = (LinearLayout) findViewById(R.id.favorit_content);

      firstMatchCaptionTextView = (CheckedTextView) findViewById(R.id.first_generic_match_favorit);
      firstMatchCaptionTextView.setOnClickListener(this);

      secondMatchCaptionTextView = (CheckedTextView) findViewById(R.id.second_generic_match_favorit);
      secondMatchCaptionTextView.setOnClickListener(this);

      fisrtFavoritProgress = (ProgressBar) findViewById(R.id.progress_bar_first_favorite);
      secondFavoritProgress = (ProgressBar) findViewById(R.id.progress_bar_second_favorite);

      // Splits on the last " - " separator, and adding 3 skips its three characters. "A - B" gives
      // "A - " on the first toggle and "B" on the second.
      boolean containHyphen = matchCaption != null && matchCaption.contains(" - ");
      if (containHyphen && matchCaption != null) {
         int hyphenPosition = matchCaption.lastIndexOf(" - ");
         firstMatchCaptionTextView.setText(String.format("%s - ", matchCaption.substring(0, hyphenPosition)));
         secondMatchCaptionTextView.setText(matchCaption.substring(hyphenPosition + 3, matchCaption.length()));
      }

      initMatchMarquetRequest(matchId);

      // Names are filled only when the caption splits into exactly two sides; "A - B - C" gives
      // three parts and leaves every name view unchanged.
      String[] teams = matchCaption != null ? matchCaption.split(" - ") : new String[0];

      TextView simpleTeams1 = (TextView) view.findViewById(R.id.scoreboard_tennis_grid_simple_team1);
      TextView simpleTeams2 = (TextView) view.findViewById(R.id.scoreboard_tennis_grid_simple_team2);

      Boolean tintIcons = GlobalSettingsManager.shouldTintIcons();
      if (teams.length == 2) {
         String[] player1 = teams[0] != null ? teams[0].split(" / ") : new String[0];
         TextView tennisGridDoubleTeam1Player1 = (TextView) view.findViewById(R.id.scoreboard_tennis_grid_double_team1_player1);
         TextView tennisGridDoubleTeam1Player2 = (TextView) view.findViewById(R.id.scoreboard_tennis_grid_double_team1_player2);

         String[] player2 = teams[1] != null ? teams[1].split(" / ") : new String[0];
         TextView tennisGridDoubleTeam2Player1 = (TextView) view.findViewById(R.id.scoreboard_tennis_grid_double_team2_player1);
         TextView tennisGridDoubleTeam2Player2 = (TextView) view.findViewById(R.id.scoreboard_tennis_grid_double_team2_player2);

         // Doubles are detected when both sides split on " / " into exactly two players, as in "A
         // / B - C / D"; the simple team block is then hidden.
         if (player1.length == 2 && player2.length == 2) {
            tennisGridDoubleTeam1Player1.setText(FormatUtils.truncateWithSlash(player1[0] + " /", count));
            tennisGridDoubleTeam1Player2.setText(FormatUtils.truncateText(player1[1], count));
            tennisGridDoubleTeam2Player1.setText(FormatUtils.truncateWithSlash(player2[0] + " /", count));
            tennisGridDoubleTeam2Player2.setText(FormatUtils.truncateText(player2[1], count));
            view.findViewById(R.id.scoreboard_tennis_grid_teams_simple).setVisibility(View.GONE);

            int server = mCursor.getInt(mCursor.getColumnIndex("server"));
            ImageView servicePlayer1 = (ImageView) findViewById(R.id.scoreboard_tennis_grid_double_team1_service);
            ImageView servicePlayer2 = (ImageView) findViewById(R.id.scoreboard_tennis_grid_double_team2_service);
            // Server values 1 and 3 mark the first side and 2 and 4 the second side. The serving
            // side's names turn yellow and only its icon is visible. Any other value leaves icons
            // and colours as they were.
            switch (server) {
               case 1:
               case 3:
                  // When icon tinting is enabled, a white colour filter is applied to both service
                  // icons, not only the visible one.
                  if (tintIcons) {
                     servicePlayer1.setColorFilter(Color.WHITE);
                     servicePlayer2.setColorFilter(Color.WHITE);
                  }
                  servicePlayer1.setVisibility(View.VISIBLE);
                  servicePlayer2.setVisibility(View.INVISIBLE);

                  tennisGridDoubleTeam1Player1.setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
                  tennisGridDoubleTeam1Player2.setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
                  tennisGridDoubleTeam2Player1.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  tennisGridDoubleTeam2Player2.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  break;
               case 2:
               case 4:
                  if (tintIcons) {
                     servicePlayer1.setColorFilter(Color.WHITE);
                     servicePlayer2.setColorFilter(Color.WHITE);
                  }
                  servicePlayer1.setVisibility(View.INVISIBLE);
                  servicePlayer2.setVisibility(View.VISIBLE);

                  tennisGridDoubleTeam1Player1.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  tennisGridDoubleTeam1Player2.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  tennisGridDoubleTeam2Player1.setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
                  tennisGridDoubleTeam2Player2.setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
                  break;
               default:
                  break;
            }
         }
         else {
            // Singles: each side's name is truncated and shown in the simple block, and the
            // doubles block is hidden.
            simpleTeams1.setText(FormatUtils.truncateText(teams[0], count));
            simpleTeams2.setText(FormatUtils.truncateText(teams[1], count));
            view.findViewById(R.id.scoreboard_tennis_grid_teams_double).setVisibility(View.GONE);
            int server = mCursor.getInt(mCursor.getColumnIndex("server"));

            ImageView imageTeamA = (ImageView) findViewById(R.id.scoreboard_tennis_grid_simple_team1_service);
            ImageView imageTeamB = (ImageView) findViewById(R.id.scoreboard_tennis_grid_simple_team2_service);

            switch (server) {
               case 1:
               case 3:
                  if (tintIcons) {
                     imageTeamA.setColorFilter(Color.WHITE);
                     imageTeamB.setColorFilter(Color.WHITE);
                  }
                  imageTeamA.setVisibility(View.VISIBLE);
                  imageTeamB.setVisibility(View.INVISIBLE);
                  simpleTeams1.setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
                  simpleTeams2.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  break;
               case 2:
               case 4:
                  if (tintIcons) {
                     imageTeamA.setColorFilter(Color.WHITE);
                     imageTeamB.setColorFilter(Color.WHITE);
                  }
                  imageTeamA.setVisibility(View.INVISIBLE);
                  imageTeamB.setVisibility(View.VISIBLE);
                  simpleTeams1.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  simpleTeams2.setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
                  break;
               default:
                  break;
            }
         }
      }

      // The short caption is optional; when it is null, the global score title keeps its previous
      // text.
      String gameShortCaption = mCursor.getString(mCursor.getColumnIndex("scoreShortCaption"));
      String score = mCursor.getString(mCursor.getColumnIndex("score"));
      // As in the dual layout, the score must hold two pipe-separated parts. split never yields
      // null elements, so both global score texts are shown here.
      String[] scores = score.split(DELEMITE_PIPE);
      String gameScore1 = scores[0];
      String gameScore2 = scores[1];

      Logger.i("ScoreBoard", "gameScore is %s :", new Object[] { score });
      Log.d(TAG, "gamescore1 = " + gameScore1);
      Log.d(TAG, "gamescore2 = " + gameScore2);

      TextView gameGenericTextView = (TextView) view.findViewById(R.id.scoreboard_tennis_grid_global_score_text);
      TextView gameGenericTextViewTeam1 = (TextView) view.findViewById(R.id.scoreboard_tennis_grid_global_score_team1);
      TextView gameGenericTextViewTeam2 = (TextView) view.findViewById(R.id.scoreboard_tennis_grid_global_score_team2);

      if (gameShortCaption != null) {
         gameGenericTextView.setText(gameShortCaption);
      }
      if (gameScore1 != null && gameScore2 != null) {
         gameGenericTextViewTeam1.setVisibility(View.VISIBLE);
         gameGenericTextViewTeam1.setText(gameScore1);
         gameGenericTextViewTeam2.setVisibility(View.VISIBLE);
         gameGenericTextViewTeam2.setText(gameScore2);
      }
      else {
         gameGenericTextViewTeam1.setVisibility(View.GONE);
         gameGenericTextViewTeam2.setVisibility(View.GONE);
      }

      // When both sides read N/A, in any letter case, the whole global score block is hidden.
      if (isScoreNA(gameScore1) && isScoreNA(gameScore2)) {
         view.findViewById(R.id.scoreboard_tennis_grid_global_score).setVisibility(View.GONE);
      }

      Log.d(TAG, "count = " + count);

      List<LinearLayout> periodLayoutList = new ArrayList<LinearLayout>(MAX_PERIOD_SHOWN);
      List<TextView> periodLabelList = new ArrayList<TextView>(MAX_PERIOD_SHOWN);
      List<TextView> team1LabelList = new ArrayList<TextView>(MAX_PERIOD_SHOWN);
      List<TextView> team2LabelList = new ArrayList<TextView>(MAX_PERIOD_SHOWN);

      periodLayoutList.add((LinearLayout) findViewById(R.id.scoreboard_tennis_grid_period1_score));
      periodLabelList.add((TextView) findViewById(R.id.scoreboard_tennis_grid_period1_score_label));
      team1LabelList.add((TextView) findViewById(R.id.scoreboard_tennis_grid_period1_score_team1));
      team2LabelList.add((TextView) findViewById(R.id.scoreboard_tennis_grid_period1_score_team2));

      periodLayoutList.add((LinearLayout) findViewById(R.id.scoreboard_tennis_grid_period2_score));
      periodLabelList.add((TextView) findViewById(R.id.scoreboard_tennis_grid_period2_score_label));
      team1LabelList.add((TextView) findViewById(R.id.scoreboard_tennis_grid_period2_score_team1));
      team2LabelList.add((TextView) findViewById(R.id.scoreboard_tennis_grid_period2_score_team2));

      periodLayoutList.add((LinearLayout) findViewById(R.id.scoreboard_tennis_grid_period3_score));
      periodLabelList.add((TextView) findViewById(R.id.scoreboard_tennis_grid_period3_score_label));
      team1LabelList.add((TextView) findViewById(R.id.scoreboard_tennis_grid_period3_score_team1));
      team2LabelList.add((TextView) findViewById(R.id.scoreboard_tennis_grid_period3_score_team2));

      periodLayoutList.add((LinearLayout) findViewById(R.id.scoreboard_tennis_grid_period4_score));
      periodLabelList.add((TextView) findViewById(R.id.scoreboard_tennis_grid_period4_score_label));
      team1LabelList.add((TextView) findViewById(R.id.scoreboard_tennis_grid_period4_score_team1));
      team2LabelList.add((TextView) findViewById(R.id.scoreboard_tennis_grid_period4_score_team2));

      periodLayoutList.add((LinearLayout) findViewById(R.id.scoreboard_tennis_grid_period5_score));
      periodLabelList.add((TextView) findViewById(R.id.scoreboard_tennis_grid_period5_score_label));
      team1LabelList.add((TextView) findViewById(R.id.scoreboard_tennis_grid_period5_score_team1));
      team2LabelList.add((TextView) findViewById(R.id.scoreboard_tennis_grid_period5_score_team2));

      // Slots below count are shown and filled, and later slots are hidden; entries beyond the
      // fifth are not shown. The last entry is taken as the current period and shown in yellow,
      // while earlier ones are parsed as integers and the lower side is greyed. For "1|6|4;2|3|5",
      // period 1 shows team 2 in grey and period 2 shows both in yellow.
      for (int j = 0; j < MAX_PERIOD_SHOWN; j++) {
         if (j < count) {
            periodLayoutList.get(j).setVisibility(View.VISIBLE);
            // Each entry must hold three tokens; fewer makes nextElement throw
            // NoSuchElementException.
            StringTokenizer tokenizer = new StringTokenizer(periodsScoreList[j], "|");
            String name = (String) tokenizer.nextElement();
            String score_1 = (String) tokenizer.nextElement();
            String score_2 = (String) tokenizer.nextElement();

            periodLabelList.get(j).setText(name);
            team1LabelList.get(j).setText(score_1);
            team2LabelList.get(j).setText(score_2);

            if (j == count - 1) {
               team1LabelList.get(j).setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
               team2LabelList.get(j).setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
            }
            else {
               // Earlier periods must hold integer scores, or Integer.valueOf throws
               // NumberFormatException.
               Integer score1 = Integer.valueOf(score_1);
               Integer score2 = Integer.valueOf(score_2);
               if (score1 == score2) {
                  team1LabelList.get(j).setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  team2LabelList.get(j).setTextColor(mActivity.getResources().getColor(R.color.solid_white));
               }
               else if (score1 < score2) {
                  team1LabelList.get(j).setTextColor(mActivity.getResources().getColor(R.color.solid_gray));
                  team2LabelList.get(j).setTextColor(mActivity.getResources().getColor(R.color.solid_white));
               }
               else {
                  team1LabelList.get(j).setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  team2LabelList.get(j).setTextColor(mActivity.getResources().getColor(R.color.solid_gray));

               }
            }
         }
         else {
            periodLayoutList.get(j).setVisibility(View.GONE);
         }
      }
   }

   /**
    * Default grid for every sport id not handled elsewhere. It follows the tennis grid, but
    * tolerates a null periodicScore or a one-part score, shows per-player service icons for sport
    * id 49, and can show more than five periods by condensing the older ones.
    */
   private void configureForDefaultSprots() {
      View view = findViewById(R.id.scoreboard_generic_grid_layout);
      view.setVisibility(View.VISIBLE);

      mPreviousPeriodScores.setVisibility(View.GONE);

      // Same three liveCaption cases as in the dual layout.
      String liveCaption = mCursor.getString(mCursor.getColumnIndex("liveCaption"));
      if (liveCaption == null) {
         mLeftText.setVisibility(View.GONE);

         mTimeText.setVisibility(View.VISIBLE);
         updateTime();
      }
      else {
         mLeftText.setVisibility(View.VISIBLE);
         if (liveCaption.equals(NOT_STARTED_YET_FLAG)) {
            mTimeText.setVisibility(View.GONE);

            String time = FormatUtils.formatShortTime(mDateTime);
            mLeftText.setText(mActivity.getResources().getString(R.string.scoreboard_match_start_at) + " " + time);
         }
         else {
            mLeftText.setText(Html.fromHtml(liveCaption));

            mTimeText.setVisibility(View.VISIBLE);
            updateTime();
         }
      }
      mRightText.setVisibility(View.GONE);

      Integer matchId = mCursor.getInt(mCursor.getColumnIndex("matchId"));
      String periodicScore = mCursor.getString(mCursor.getColumnIndex("periodicScore"));
      // A null column gives an empty array, so count is 0 and every period slot is hidden further
      // down.
      String[] periodsScoreList = periodicScore != null ? periodicScore.split(";") : new String[0];

      int count = periodsScoreList.length;
      // With no period scores, the team block is hidden and the moto and cycling background
      // replaces the grid background. The original is saved only on the first swap, and a later
      // call that has scores puts it back and clears the flag.
      if (periodicScore == null || TextUtils.isEmpty(periodicScore)) {
         view.findViewById(R.id.scoreboard_generic_grid_teams).setVisibility(View.INVISIBLE);
         ImageView imageBackground = (ImageView) view.findViewById(R.id.scoreboard_genereic_grid_bg);
         if (!mGenericGridBackgroundSwapped) {
            mGenericGridBackground = imageBackground.getDrawable();
            mGenericGridBackgroundSwapped = true;
         }
         imageBackground.setImageDrawable(getResources().getDrawable(R.drawable.scoreboard_moto_cycling_background));
      }
      else {
         view.findViewById(R.id.scoreboard_generic_grid_teams).setVisibility(View.VISIBLE);
         if (mGenericGridBackgroundSwapped) {
            ((ImageView) view.findViewById(R.id.scoreboard_genereic_grid_bg)).setImageDrawable(mGenericGridBackground);
            mGenericGridBackgroundSwapped = false;
         }
      }
      String matchCaption;
      if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
         matchCaption = mCursor.getString(mCursor.getColumnIndex("matchCaption"));
      }
      else {
         matchCaption = mCursor.getString(mCursor.getColumnIndex("matchCaption2"));
      }
      matchCaptionText = (TextView) findViewById(R.id.scoreboard_generic_grid_text);
      matchCaptionText.setText(matchCaption);

      favoritContainer = (LinearLayout) findViewById(R.id.favorit_content);

      firstMatchCaptionTextView = (CheckedTextView) findViewById(R.id.first_generic_match_favorit);
      firstMatchCaptionTextView.setOnClickListener(this);

      secondMatchCaptionTextView = (CheckedTextView) findViewById(R.id.second_generic_match_favorit);
      secondMatchCaptionTextView.setOnClickListener(this);

      fisrtFavoritProgress = (ProgressBar) findViewById(R.id.progress_bar_first_favorite);
      secondFavoritProgress = (ProgressBar) findViewById(R.id.progress_bar_second_favorite);

      // Same last " - " split as in the tennis grid; the toggles keep their previous text when the
      // caption has no separator.
      boolean containHyphen = matchCaption != null && matchCaption.contains(" - ");
      if (containHyphen && matchCaption != null) {
         int hyphenPosition = matchCaption.lastIndexOf(" - ");
         firstMatchCaptionTextView.setText(String.format("%s - ", matchCaption.substring(0, hyphenPosition)));
         secondMatchCaptionTextView.setText(matchCaption.substring(hyphenPosition + 3, matchCaption.length()));
      }

      initMatchMarquetRequest(matchId);

      String[] teams = matchCaption != null ? matchCaption.split(" - ") : new String[0];
      TextView genericTeams1 = (TextView) view.findViewById(R.id.scoreboard_generic_grid_simple_team1);
      TextView genericTeams2 = (TextView) view.findViewById(R.id.scoreboard_generic_grid_simple_team2);

      ImageView team1Server1 = (ImageView) view.findViewById(R.id.sport_icon_server1);
      ImageView team1Server2 = (ImageView) view.findViewById(R.id.sport_icon_server2);
      ImageView team2Server1 = (ImageView) view.findViewById(R.id.sport_icon_server3);
      ImageView team2Server2 = (ImageView) view.findViewById(R.id.sport_icon_server4);

      // All four per-player service icons start hidden, so only sport id 49 with doubles ever
      // shows one, and only the icon of the current server.
      team1Server1.setVisibility(View.INVISIBLE);
      team1Server2.setVisibility(View.INVISIBLE);
      team2Server1.setVisibility(View.INVISIBLE);
      team2Server2.setVisibility(View.INVISIBLE);

      if (teams.length == 2) {
         String[] player1 = teams[0] != null ? teams[0].split(" / ") : new String[0];
         TextView tennisGridDoubleTeam1Player1 = (TextView) view.findViewById(R.id.scoreboard_generic_grid_double_team1_player1);
         TextView tennisGridDoubleTeam1Player2 = (TextView) view.findViewById(R.id.scoreboard_generic_grid_double_team1_player2);

         String[] player2 = teams[1] != null ? teams[1].split(" / ") : new String[0];
         TextView tennisGridDoubleTeam2Player1 = (TextView) view.findViewById(R.id.scoreboard_generic_grid_double_team2_player1);
         TextView tennisGridDoubleTeam2Player2 = (TextView) view.findViewById(R.id.scoreboard_generic_grid_double_team2_player2);

         // For sport id 49 each doubles player has an icon. Server 1 marks team 1 player 1, 2
         // marks team 2 player 1, 3 marks team 1 player 2 and 4 marks team 2 player 2; that single
         // name turns yellow and its icon becomes visible.
         if (player1.length == 2 && player2.length == 2 && mSportId == 49) {
            tennisGridDoubleTeam1Player1.setText(FormatUtils.truncateWithSlash(player1[0] + " /", count));
            tennisGridDoubleTeam1Player2.setText(FormatUtils.truncateText(player1[1], count));
            tennisGridDoubleTeam2Player1.setText(FormatUtils.truncateWithSlash(player2[0] + " /", count));
            tennisGridDoubleTeam2Player2.setText(FormatUtils.truncateText(player2[1], count));
            view.findViewById(R.id.scoreboard_generic_grid_teams_simple).setVisibility(View.GONE);

            int server = mCursor.getInt(mCursor.getColumnIndex("server"));

            // Repeats the reset above; the four icons are hidden again before the serving one is
            // shown.
            team1Server1.setVisibility(View.INVISIBLE);
            team1Server2.setVisibility(View.INVISIBLE);
            team2Server1.setVisibility(View.INVISIBLE);
            team2Server2.setVisibility(View.INVISIBLE);
            Boolean tintIcons = GlobalSettingsManager.shouldTintIcons();
            // Each player of a double has his own service icon
            switch (server) {
               case 1:
                  tennisGridDoubleTeam1Player1.setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
                  tennisGridDoubleTeam1Player2.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  tennisGridDoubleTeam2Player1.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  tennisGridDoubleTeam2Player2.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  if (tintIcons) {
                     team1Server1.setColorFilter(Color.WHITE);
                  }
                  team1Server1.setVisibility(View.VISIBLE);
                  break;
               case 2:
                  tennisGridDoubleTeam1Player1.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  tennisGridDoubleTeam1Player2.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  tennisGridDoubleTeam2Player1.setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
                  tennisGridDoubleTeam2Player2.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  if (tintIcons) {
                     team2Server1.setColorFilter(Color.WHITE);
                  }
                  team2Server1.setVisibility(View.VISIBLE);
                  break;
               case 3:
                  tennisGridDoubleTeam1Player1.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  tennisGridDoubleTeam1Player2.setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
                  tennisGridDoubleTeam2Player1.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  tennisGridDoubleTeam2Player2.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  if (tintIcons) {
                     team1Server2.setColorFilter(Color.WHITE);
                  }
                  team1Server2.setVisibility(View.VISIBLE);
                  break;
               case 4:
                  tennisGridDoubleTeam1Player1.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  tennisGridDoubleTeam1Player2.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  tennisGridDoubleTeam2Player1.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  tennisGridDoubleTeam2Player2.setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
                  if (tintIcons) {
                     team2Server2.setColorFilter(Color.WHITE);
                  }
                  team2Server2.setVisibility(View.VISIBLE);
                  break;
               default:
                  break;
            }
         }
         else if (player1.length == 2 && player2.length == 2) {
            tennisGridDoubleTeam1Player1.setText(FormatUtils.truncateWithSlash(player1[0] + " /", count));
            tennisGridDoubleTeam1Player2.setText(FormatUtils.truncateText(player1[1], count));
            tennisGridDoubleTeam2Player1.setText(FormatUtils.truncateWithSlash(player2[0] + " /", count));
            tennisGridDoubleTeam2Player2.setText(FormatUtils.truncateText(player2[1], count));
            view.findViewById(R.id.scoreboard_generic_grid_teams_simple).setVisibility(View.GONE);
            int server = mCursor.getInt(mCursor.getColumnIndex("server"));
            switch (server) {
               case 1:
               case 3:
                  tennisGridDoubleTeam1Player1.setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
                  tennisGridDoubleTeam1Player2.setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
                  tennisGridDoubleTeam2Player1.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  tennisGridDoubleTeam2Player2.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  break;
               case 2:
               case 4:
                  tennisGridDoubleTeam1Player1.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  tennisGridDoubleTeam1Player2.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  tennisGridDoubleTeam2Player1.setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
                  tennisGridDoubleTeam2Player2.setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
                  break;
               default:
                  break;
            }
         }
         else {
            genericTeams1.setText(FormatUtils.truncateText(teams[0], count));
            genericTeams2.setText(FormatUtils.truncateText(teams[1], count));
            view.findViewById(R.id.scoreboard_generic_grid_teams_double).setVisibility(View.GONE);

            int server = mCursor.getInt(mCursor.getColumnIndex("server"));
            switch (server) {
               case 1:
               case 3:
                  genericTeams1.setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
                  genericTeams2.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  break;
               case 2:
               case 4:
                  genericTeams1.setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  genericTeams2.setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
                  break;
               default:
                  break;
            }
         }
      }

      String gameShortCaption = mCursor.getString(mCursor.getColumnIndex("scoreShortCaption"));
      String score = mCursor.getString(mCursor.getColumnIndex("score"));
      // The score column must not be null. A single part such as "3" leaves both game scores null,
      // so the block switches to the period background and hides its texts.
      String[] scores = score.split(DELEMITE_PIPE);
      Logger.i(TAG, "scores values is %s and lenght split is %s  ", new Object[] { score, Integer.valueOf(scores.length) });
      String gameScore1 = null;
      String gameScore2 = null;
      if (scores.length > 1) {
         gameScore1 = scores[0];
         gameScore2 = scores[1];
      }

      TextView gameGenericTextViewTeam1 = (TextView) view.findViewById(R.id.scoreboard_generic_grid_global_score_team1);
      TextView gameGenericTextViewTeam2 = (TextView) view.findViewById(R.id.scoreboard_generic_grid_global_score_team2);
      TextView gameGenericTextView = (TextView) view.findViewById(R.id.scoreboard_generic_grid_global_score_title);
      LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.scoreboard_generic_grid_global_scores);
      // Sport id 54 never shows the global score block, although its texts are still filled below.
      linearLayout.setVisibility(54 == mSportId ? View.GONE : View.VISIBLE);

      if (gameScore1 != null && gameScore2 != null) {
         linearLayout.setBackgroundResource(R.drawable.scoreboard_generic_grid_global_score_background);
         gameGenericTextView.setVisibility(View.VISIBLE);
         if (gameShortCaption != null) {
            gameGenericTextView.setText(gameShortCaption);
         }
         gameGenericTextViewTeam1.setVisibility(View.VISIBLE);
         gameGenericTextViewTeam1.setText(gameScore1);
         gameGenericTextViewTeam2.setVisibility(View.VISIBLE);
         gameGenericTextViewTeam2.setText(gameScore2);
      }
      else {
         linearLayout.setBackgroundResource(R.drawable.scoreboard_generic_grid_period_score_background);
         gameGenericTextView.setVisibility(View.GONE);
         gameGenericTextViewTeam1.setVisibility(View.GONE);
         gameGenericTextViewTeam2.setVisibility(View.GONE);
      }

      Log.d(TAG, "count = " + count);

      List<LinearLayout> periodLayoutList = new ArrayList<LinearLayout>(MAX_PERIOD_SHOWN);
      List<TextView> periodLabelList = new ArrayList<TextView>(MAX_PERIOD_SHOWN);
      List<TextView> team1LabelList = new ArrayList<TextView>(MAX_PERIOD_SHOWN);
      List<TextView> team2LabelList = new ArrayList<TextView>(MAX_PERIOD_SHOWN);

      periodLayoutList.add((LinearLayout) findViewById(R.id.scoreboard_generic_grid_period1_score));
      periodLabelList.add((TextView) findViewById(R.id.scoreboard_generic_grid_period1_score_label));
      team1LabelList.add((TextView) findViewById(R.id.scoreboard_generic_grid_period1_score_team1));
      team2LabelList.add((TextView) findViewById(R.id.scoreboard_generic_grid_period1_score_team2));

      periodLayoutList.add((LinearLayout) findViewById(R.id.scoreboard_generic_grid_period2_score));
      periodLabelList.add((TextView) findViewById(R.id.scoreboard_generic_grid_period2_score_label));
      team1LabelList.add((TextView) findViewById(R.id.scoreboard_generic_grid_period2_score_team1));
      team2LabelList.add((TextView) findViewById(R.id.scoreboard_generic_grid_period2_score_team2));

      periodLayoutList.add((LinearLayout) findViewById(R.id.scoreboard_generic_grid_period3_score));
      periodLabelList.add((TextView) findViewById(R.id.scoreboard_generic_grid_period3_score_label));
      team1LabelList.add((TextView) findViewById(R.id.scoreboard_generic_grid_period3_score_team1));
      team2LabelList.add((TextView) findViewById(R.id.scoreboard_generic_grid_period3_score_team2));

      periodLayoutList.add((LinearLayout) findViewById(R.id.scoreboard_generic_grid_period4_score));
      periodLabelList.add((TextView) findViewById(R.id.scoreboard_generic_grid_period4_score_label));
      team1LabelList.add((TextView) findViewById(R.id.scoreboard_generic_grid_period4_score_team1));
      team2LabelList.add((TextView) findViewById(R.id.scoreboard_generic_grid_period4_score_team2));

      periodLayoutList.add((LinearLayout) findViewById(R.id.scoreboard_generic_grid_period5_score));
      periodLabelList.add((TextView) findViewById(R.id.scoreboard_generic_grid_period5_score_label));
      team1LabelList.add((TextView) findViewById(R.id.scoreboard_generic_grid_period5_score_team1));
      team2LabelList.add((TextView) findViewById(R.id.scoreboard_generic_grid_period5_score_team2));

      // Up to five periods fill slots one to one, as in the tennis grid, and unused slots are
      // hidden. Here an entry with no tokens is skipped for text but still coloured, using score_1
      // and score_2 left over from the previous entry.
      if (count <= MAX_PERIOD_SHOWN) {
         String name;
         String score_1 = null;
         String score_2 = null;
         for (int j = 0; j < MAX_PERIOD_SHOWN; j++) {
            if (j < count) {
               periodLayoutList.get(j).setVisibility(View.VISIBLE);
               StringTokenizer tokenizer = new StringTokenizer(periodsScoreList[j], "|");
               if (tokenizer.hasMoreElements()) {
                  name = (String) tokenizer.nextElement();
                  score_1 = (String) tokenizer.nextElement();
                  score_2 = (String) tokenizer.nextElement();

                  periodLabelList.get(j).setText(name);
                  team1LabelList.get(j).setText(score_1);
                  team2LabelList.get(j).setText(score_2);
               }

               if (j == count - 1) {
                  team1LabelList.get(j).setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
                  team2LabelList.get(j).setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
               }
               else {
                  Integer score1 = Integer.valueOf(score_1);
                  Integer score2 = Integer.valueOf(score_2);
                  if (score1 == score2) {
                     team1LabelList.get(j).setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                     team2LabelList.get(j).setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  }
                  else if (score1 < score2) {
                     team1LabelList.get(j).setTextColor(mActivity.getResources().getColor(R.color.solid_gray));
                     team2LabelList.get(j).setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                  }
                  else {
                     team1LabelList.get(j).setTextColor(mActivity.getResources().getColor(R.color.solid_white));
                     team2LabelList.get(j).setTextColor(mActivity.getResources().getColor(R.color.solid_gray));
                  }
               }
            }
            else {
               periodLayoutList.get(j).setVisibility(View.GONE);
            }
         }
      }
      else {
         // With more than five periods, the first slot shows "..." and the other four show the
         // last four entries. With count 7, splitIndex starts at 7 - 5 + 1 = 3, so slots 1 to 4
         // show entries 3 to 6, and the last slot is marked yellow as the current period.
         String name;
         String score_1 = null;
         String score_2 = null;
         // the first slot stands for the earlier periods that are not shown
         periodLabelList.get(0).setText("...");
         team1LabelList.get(0).setText("...");
         team2LabelList.get(0).setText("...");
         int splitIndex = count - MAX_PERIOD_SHOWN + 1;
         for (int j = 1; j < MAX_PERIOD_SHOWN; j++) {
            periodLayoutList.get(j).setVisibility(View.VISIBLE);
            StringTokenizer tokenizer = new StringTokenizer(periodsScoreList[splitIndex], "|");
            name = (String) tokenizer.nextElement();
            score_1 = (String) tokenizer.nextElement();
            score_2 = (String) tokenizer.nextElement();

            periodLabelList.get(j).setText(name);
            team1LabelList.get(j).setText(score_1);
            team2LabelList.get(j).setText(score_2);

            splitIndex++;
         }

         team1LabelList.get(MAX_PERIOD_SHOWN - 1).setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
         team2LabelList.get(MAX_PERIOD_SHOWN - 1).setTextColor(mActivity.getResources().getColor(R.color.solid_yellow));
      }

      // Sport id 4 gets smaller period text and top margins of 6 and 9 pixels, since setMargins
      // takes pixels, and a 15sp global score. Team 2's global score receives the same
      // LayoutParams object as team 1. These changes are not undone if the view is later
      // configured for another sport.
      if (mSportId == 4) {
         for (TextView temp : team1LabelList) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) temp.getLayoutParams();
            layoutParams.setMargins(0, 6, 0, 0);
            temp.setLayoutParams(layoutParams);
            temp.setTextSize(11);
         }
         for (TextView temp : team2LabelList) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) temp.getLayoutParams();
            layoutParams.setMargins(0, 9, 0, 0);
            temp.setTextSize(11);
            temp.setLayoutParams(layoutParams);
         }
         LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gameGenericTextViewTeam1.getLayoutParams();
         layoutParams.setMargins(0, 0, 0, 0);
         gameGenericTextViewTeam1.setTextSize(15);
         gameGenericTextViewTeam1.setLayoutParams(layoutParams);
         layoutParams.setMargins(0, 0, 0, 0);
         gameGenericTextViewTeam2.setTextSize(15);
         gameGenericTextViewTeam2.setLayoutParams(layoutParams);
      }
   }

   /**
    * Sets the clock from the elapsedTime column. A null value hides the clock and returns before
    * any timer handling. Sport ids 1, 5, 13, 52 and 56 keep a running clock with a timer; 2 and 3
    * format the value once; 6 and 15 leave the text as it is; every other id formats once, in
    * minutes and seconds for 9 and as elapsed time otherwise.
    */
   private void updateTime() {
      int columnIndex = mCursor.getColumnIndex("elapsedTime");
      if (mCursor.isNull(columnIndex)) {
         mTimeText.setVisibility(View.GONE);
         return;
      }
      mTimeText.setVisibility(View.VISIBLE);

      Integer elapsedTime = mCursor.getInt(columnIndex);
      Log.d(TAG, "elapsedTime = " + elapsedTime);

      String time = null;

      switch (mSportId) {
         case 1:
         case 5:
         case 13:
         case 52:
         case 56:
            if (elapsedTime == null) {
               mContinuousTime = -1;
            }
            else {
               // If this is the first time we've received the time, or the server sent a new value
               if ((mLastUpdatedTime == null) || !mLastUpdatedTime.equals(elapsedTime)) {
                  mContinuousTime = elapsedTime;
                  mLastUpdatedTime = elapsedTime;
                  mLastServerTimeUpdate = System.currentTimeMillis();
                  Log.d(TAG, "mContinuousTime = " + mContinuousTime);
                  Log.d(TAG, "mLastUpdatedTime = " + mLastUpdatedTime);
                  Log.d(TAG, "mLastServerTimeUpdate = " + mLastServerTimeUpdate);
               }
            }
            manageElapsedTimeDsiplay();

            // Stopping first keeps at most one Timer alive; each call restarts it, so the next run
            // comes a full second after this refresh.
            stopTimer();
            startTimer();
            break;
         case 2:
            time = FormatUtils.formatElapsedTime(elapsedTime);
            mTimeText.setText(time);
            break;
         case 3:
            time = FormatUtils.formatMinutesSeconds(elapsedTime);
            mTimeText.setText(time);
            break;
         case 6:
         case 15:
            break;
         default:
            // Sport id 9 uses the dual layout but is not in the running-clock group, so it reaches
            // this branch and is formatted in minutes and seconds.
            time = mSportId == 9 ? FormatUtils.formatMinutesSeconds(elapsedTime) : FormatUtils.formatElapsedTime(elapsedTime);
            mTimeText.setText(time);
            break;
      }
   }

   /**
    * Formats mContinuousTime against the base length that PeriodUtils returns for the current
    * period number. It is package-visible and final, and because it sets view text it must run on
    * the thread that owns the views.
    */
   final void manageElapsedTimeDsiplay() {
      int period = 0;
      String time;
      if (mContinuousTime == null) {
         mTimeText.setVisibility(View.INVISIBLE);
      }
      else {
         mTimeText.setVisibility(View.VISIBLE);
         // Moves the cursor back to its first row to read the period number; a closed or empty
         // cursor leaves period at 0, which gives empty text.
         if (!mCursor.isClosed() && mCursor.moveToFirst()) {
            period = mCursor.getInt(mCursor.getColumnIndex("number"));
         }

         // A negative time, such as the -1 set when no server value exists, or a period of 0,
         // shows empty text.
         if (mContinuousTime.intValue() >= 0 && period != 0) {
            Integer currentPeriodWN = PeriodUtils.getPeriod(mSportId, period);

            // Past the base length, the text is shown as base plus stoppage. If the base formats
            // as "45'00" it is shortened to "45'", giving "45' + " followed by the formatted
            // stoppage; "90'00" is shortened the same way.
            if (mContinuousTime.intValue() > currentPeriodWN.intValue()) {
               Integer stoppageTime = mContinuousTime.intValue() - currentPeriodWN.intValue();
               String basePeriodDurationFormatted = FormatUtils.formatMinutesSeconds(currentPeriodWN);
               String stoppageTimeFormatted = FormatUtils.formatMinutesSeconds(stoppageTime);

               if (basePeriodDurationFormatted.equals("45'00")) {
                  basePeriodDurationFormatted = basePeriodDurationFormatted.replace("45'00", "45'");
               }
               else if (basePeriodDurationFormatted.equals("90'00")) {
                  basePeriodDurationFormatted = basePeriodDurationFormatted.replace("90'00", "90'");
               }
               time = basePeriodDurationFormatted + " + " + stoppageTimeFormatted;
            }
            else {
               // At or below the base length, the time is shown as is, except that exactly "45'00"
               // and "90'00" are shortened to "45'" and "90'".
               time = FormatUtils.formatMinutesSeconds(mContinuousTime);
               if (time.equals("45'00")) {
                  time = time.replace("45'00", "45'");
               }
               else if (time.equals("90'00")) {
                  time = time.replace("90'00", "90'");
               }
            }
         }
         else {
            time = "";
         }
         mTimeText.setText(time);
      }
   }

   /**
    * Timer.cancel discards all scheduled runs; setting the field to null lets the next start or
    * stop see that no clock is running.
    */
   private void stopTimer() {
      if (mTimer != null) {
         mTimer.cancel();
         mTimer = null;
      }
   }

   /**
    * The Timer(String) constructor starts a named non-daemon thread, so it keeps running until
    * stopTimer cancels it. The task receives this scoreboard and first runs after one second, then
    * every second.
    */
   private void startTimer() {
      mTimer = new Timer("liveMatchTimer");
      mTimer.schedule(new ScoreboardTimerTask(this), UPDATE_TIME, UPDATE_TIME);
   }

   /**
    * Matches "N/A" in any of its four letter-case forms, which is the same as a case-insensitive
    * comparison; null returns false.
    */
   private boolean isScoreNA(String s) {
      return (s != null && (s.equals("N/A") || s.equals("n/a") || s.equals("N/a") || s.equals("n/A")));
   }

   /**
    * Tears down everything the scoreboard started: the timer thread, pending handler work, the
    * context reference, the loader listener and the two favourite manager listeners. Call it when
    * the view is discarded; configuring the view afterwards is not supported because mActivity is
    * then null.
    */
   public void stop() {
      stopTimer();

      if (mHandler != null) {
         mHandler.removeCallbacksAndMessages(null);
      }
      mActivity = null;
      if (matchMarketsRequestManager != null) {
         matchMarketsRequestManager.removeListener(this);
         matchMarketsRequestManager = null;
      }
      AddFavoriteManager.getInstance().removeListener(this);
      DeleteFavoriteManager.getInstance().removeListener(this);
   }

   /**
    * Does nothing without a user id. Otherwise it recreates the loader if stop or a constructor
    * left it null, registers this view with the loader and both favourite managers, and requests
    * the contestants for the match in the current locale. Each configure call registers again, so
    * whether duplicates are filtered depends on those managers.
    */
   private void initMatchMarquetRequest(Integer matchId) {
      if (AuthenticationManager.getInstance().getUserId() != null) {

         if (matchMarketsRequestManager == null) {
            matchMarketsRequestManager = new ContestantMatchLoader();
         }
         matchMarketsRequestManager.addListener(this);
         Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();
         matchMarketsRequestManager.requestContestants(matchId, localeId);
         AddFavoriteManager.getInstance().addListener(this);
         DeleteFavoriteManager.getInstance().addListener(this);
      }
   }

   @Override
   public void onClick(View v) {

      // The toggle is flipped before the request is sent, and the response callback then confirms
      // or reverts it. Disabling the toggle blocks a second click while the request is in flight,
      // and the progress bar shows until the response arrives.
      switch (v.getId()) {
         case R.id.first_generic_match_favorit:
            firstMatchCaptionTextView.toggle();
            firstMatchCaptionTextView.setEnabled(false);
            fisrtFavoritProgress.setVisibility(View.VISIBLE);
            handbleFirstMatchFavoriteClick();
            break;
         case R.id.second_generic_match_favorit:
            secondMatchCaptionTextView.toggle();
            secondMatchCaptionTextView.setEnabled(false);
            secondFavoritProgress.setVisibility(View.VISIBLE);
            handbleSecondMatchFavoriteClick();
            break;
      }
   }

   /**
    * Runs after the toggle has flipped: checked means the user now wants the contestant as a
    * favourite, so it adds; unchecked means it deletes. Both requests send the ids stored by
    * onDataChanged.
    */
   private void handbleFirstMatchFavoriteClick() {
      if (firstMatchCaptionTextView.isChecked()) {
         AddFavoriteManager.getInstance().addContestantFavorite(AuthenticationManager.getInstance().getUserId(), firstContestantExternalIdTeam, firstContestantTypeIdTeam, false);
      }
      else {
         DeleteFavoriteManager.getInstance().deleteContestantFavorite(AuthenticationManager.getInstance().getUserId(), firstContestantExternalIdTeam, firstContestantTypeIdTeam, false);
      }
   }

   private void handbleSecondMatchFavoriteClick() {
      if (secondMatchCaptionTextView.isChecked()) {
         AddFavoriteManager.getInstance().addContestantFavorite(AuthenticationManager.getInstance().getUserId(), secondContestantExternalIdTeam, secondContestantTypeIdTeam, false);
      }
      else {
         DeleteFavoriteManager.getInstance().deleteContestantFavorite(AuthenticationManager.getInstance().getUserId(), secondContestantExternalIdTeam, secondContestantTypeIdTeam, false);

      }
   }

   /**
    * Requires at least two contestants, first side then second; a shorter list makes get throw. It
    * stores their ids, sets each toggle from the local favourites cache, shows the toggles and
    * hides the plain title.
    */
   @Override
   public void onDataChanged(List<ContestantMatch> matchContestants) {
      firstContestantExternalIdTeam = matchContestants.get(FIRST_TEAM_INDEX).getExternalId();
      firstContestantTypeIdTeam = matchContestants.get(FIRST_TEAM_INDEX).getContestantTypeId();

      secondContestantExternalIdTeam = matchContestants.get(SECOND_TEAM_INDEX).getExternalId();
      secondContestantTypeIdTeam = matchContestants.get(SECOND_TEAM_INDEX).getContestantTypeId();

      boolean isFirstMatchFavorite = UserFavoriteMatchesManager.getInstance(mActivity).isFavoriteMatch(firstContestantExternalIdTeam, firstContestantTypeIdTeam);
      firstMatchCaptionTextView.setChecked(isFirstMatchFavorite);
      boolean isSecondMatchFavorite = UserFavoriteMatchesManager.getInstance(mActivity).isFavoriteMatch(secondContestantExternalIdTeam, secondContestantTypeIdTeam);
      secondMatchCaptionTextView.setChecked(isSecondMatchFavorite);
      favoritContainer.setVisibility(View.VISIBLE);
      matchCaptionText.setVisibility(View.GONE);
   }

   /**
    * Matches the response to a side by both external id and type id, ignoring responses for other
    * contestants; if both sides hold the same ids, both are updated. On success the toggle stays
    * unchecked, on failure it is checked again to undo the click, and in both cases the toggle is
    * re-enabled and its progress bar hidden.
    */
   @Override
   public void onDeleteFavoritRequestResponse(boolean success, Boolean isLiveEvent, Integer idExt, Integer typeId) {
      if (Objects.equals(firstContestantExternalIdTeam, idExt) && Objects.equals(firstContestantTypeIdTeam, typeId)) {
         Log.d(TAG, "RequestResponse : delete : first Match");
         fisrtFavoritProgress.setVisibility(View.GONE);
         firstMatchCaptionTextView.setChecked(!success);
         firstMatchCaptionTextView.setEnabled(true);
      }
      if (Objects.equals(secondContestantExternalIdTeam, idExt) && Objects.equals(secondContestantTypeIdTeam, typeId)) {
         secondFavoritProgress.setVisibility(View.GONE);
         secondMatchCaptionTextView.setChecked(!success);
         secondMatchCaptionTextView.setEnabled(true);
         Log.d(TAG, "RequestResponse : delete :  Second Match");
      }
   }

   /**
    * Mirror of the delete response: a successful add leaves the toggle checked, a failure unchecks
    * it, and in both cases the toggle is re-enabled.
    */
   @Override
   public void onFavoritRequestResponse(boolean success, Boolean isLiveEvent, Integer idExt, Integer typeId) {
      if (Objects.equals(firstContestantExternalIdTeam, idExt) && Objects.equals(firstContestantTypeIdTeam, typeId)) {
         Log.d(TAG, "RequestResponse : ADD : first Match");
         fisrtFavoritProgress.setVisibility(View.GONE);
         firstMatchCaptionTextView.setChecked(success);
         firstMatchCaptionTextView.setEnabled(true);
      }
      if (Objects.equals(secondContestantExternalIdTeam, idExt) && Objects.equals(secondContestantTypeIdTeam, typeId)) {
         Log.d(TAG, "RequestResponse : ADD :  Second Match");
         secondFavoritProgress.setVisibility(View.GONE);
         secondMatchCaptionTextView.setChecked(success);
         secondMatchCaptionTextView.setEnabled(true);
      }
   }
}
