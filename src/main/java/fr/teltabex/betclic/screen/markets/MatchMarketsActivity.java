/*
 * Shows the markets of the matches of one sport and competition phase in a swipeable pager,
 * starting on the match passed in the intent. onCreate reads the intent extras, builds the action
 * bar and an empty pager, and creates a continuous query controller with an AllMatchCqCallback
 * attached. onResume starts the query when it is stopped and registers the favorite listeners, and
 * onPause stops and unregisters them, so results flow only while the screen is in front. Each
 * cursor change is parsed into matchList, which rebuilds the pager adapter and selects the page of
 * matchId. Toggling the action bar favorite sends an add or delete request whose response updates
 * the favorite icon.
 */
package fr.teltabex.betclic.screen.markets;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.application.slidingmenu.GroupItem;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.favorites.cache.FavoriteMatch;
import fr.teltabex.betclic.favorites.cache.UserFavoriteEventsManager;
import fr.teltabex.betclic.favorites.cache.UserFavoriteEventsManager.FavoriteEventListener;
import fr.teltabex.betclic.favorites.request.AddFavoriteManager;
import fr.teltabex.betclic.favorites.request.AddFavoriteManager.AddFavoriteListener;
import fr.teltabex.betclic.favorites.request.DeleteFavoriteManager;
import fr.teltabex.betclic.favorites.request.DeleteFavoriteManager.DeleteFavoriteListener;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.bettingslip.BettingSlipController;
import fr.teltabex.betclic.screen.markets.cursor.MatchesQueryBuilder;
import fr.teltabex.betclic.screen.markets.cursor.SportListParser;
import fr.teltabex.betclic.screen.markets.pager.MarketPagerAdapter;
import fr.teltabex.betclic.screen.markets.query.NoDataCallback;
import fr.teltabex.betclic.screen.ui.SlidingUpPanelLayout;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;
import fr.teltabex.betclic.screen.ui.model.MatchBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager.AppVersion;

import java.util.List;

public class MatchMarketsActivity extends GenericActivity implements OnPageChangeListener,
		ActionBar.b, FavoriteEventListener,AddFavoriteListener,
			DeleteFavoriteListener {

	/**
	 * Tag for every Logger call here, including those made by the inner callback.
	 */
	static final String TAG = MatchMarketsActivity.class.getSimpleName();

	/**
	 * Index of the shown page: set by onPageSelected, restored from saved state, and recomputed
	 * from matchId on each cursor change.
	 */
	private int currentPagePosition;
	/**
	 * Defaults to -1 when the extra is absent; later follows the selected page so a cursor change
	 * can find the same match again.
	 */
	private Integer matchId;
	private Integer sportId;
	private Integer competitionPhaseId;
	private String competitionPhaseCaption;

	RelativeLayout waitingView;
	private TextView loadingTextView;
	TextView emptyDataView;
	MarketPagerAdapter pagerAdapter;
	ViewPager pager;

	private ContinuousQueryController queryController;
	private AllMatchCqCallback queryCallback;
	/**
	 * Null until the first cursor change; each change replaces it with a freshly parsed list.
	 */
	private List<MatchBean> matchList;
	
	public AddFavoriteManager matchFavoritesManager;
	public DeleteFavoriteManager  eventFavoritesManager;
	
	private UserFavoriteEventsManager favoriteEventsManager;

	/**
	 * Read intent params needed for market screen
	 */
	private void readIntentParams() {
		// Get the Intent that started this activity and extract the string
		Intent intent = getIntent();
		// getIntExtra returns an int that is boxed, so these fields hold -1 rather than null when
		// an extra is missing.
		matchId = intent.getIntExtra("matchId", -1);
		sportId = intent.getIntExtra("sportId", -1);
		competitionPhaseId = intent.getIntExtra("competitionPhaseId", -1);
		competitionPhaseCaption = intent.getStringExtra("competitionPhaseCaptation");
		Logger.i(TAG, "MarketActivity stated with params: matchId: %s , sportId: %s , competitionPhaseId: %s ",
				matchId, sportId, competitionPhaseId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.live_screen_bis);

		readIntentParams();
		
		slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		// bet advanced
		floatingBetManager = new BettingSlipController(slidingUpPanelLayout, this);

		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		mAccountAction = new AccountNavigationAction(getUserBalance(), this);
		mActionBar.addAction(mAccountAction);
		// sportId is never null after readIntentParams, so the sport icon or the default logo
		// depends on whether the caption extra was present.
		updateActionBarIcon(sportId, competitionPhaseCaption);
		
		matchFavoritesManager = AddFavoriteManager.getInstance();
		eventFavoritesManager =  DeleteFavoriteManager.getInstance();

		pager = (ViewPager) findViewById(R.id.live_screen_pager);
		// matchList is still null here; a new adapter with the real list is set on the first
		// cursor change.
		pagerAdapter = new MarketPagerAdapter(getSupportFragmentManager(),matchList);
		pager.setAdapter(pagerAdapter);
		// Stays hidden behind the waiting view until onCursorChanged makes it visible.
		pager.setVisibility(View.INVISIBLE);
		// Keeps up to three pages on each side of the current one alive.
		pager.setOffscreenPageLimit(3);
		pager.setOnPageChangeListener(this);
		initViews();

		pager.setPageMargin(5);
		pager.setPageMarginDrawable(R.color.solid_top_banner_gray);
		
		// Only creates the controller and attaches the callback; onResume starts it when its
		// status is STOPPED.
		startContinuousQuery();
		
		favoriteEventsManager = UserFavoriteEventsManager.getInstance();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Restored in onRestoreInstanceState, though the next cursor change recomputes it from
		// matchId.
		outState.putInt("CurrentPagePosition", currentPagePosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentPagePosition = savedInstanceState.getInt("CurrentPagePosition", 0);
		Logger.i(TAG,"Fragment update: value of mItemPosition in onRestoreInstanceState= %s",
				currentPagePosition);
	}

	/**
	 * Synchronized on the activity, the same lock as startQueryIfStopped and stopQuery, so
	 * creation, start and stop never interleave.
	 */
	private synchronized void startContinuousQuery() {
		queryCallback = new AllMatchCqCallback();
		queryController = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(
				MatchesQueryBuilder.getInstance().buildMatchesQuery(sportId, competitionPhaseId));
		queryController.addListener(queryCallback);
	}

	private synchronized void startQueryIfStopped() {
		// The null check covers calls after onDestroy has cleared the controller.
		if (queryController != null && queryController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
			queryController.start();
		}
	}

	private synchronized void stopQuery() {
		// Any exception from stop is logged and swallowed so onPause can still remove its
		// listeners.
		try {
			if (queryController != null && queryController.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
				queryController.stop();
			}
		} catch (Exception e) {
			Logger.i(TAG,"crash hidden in stopAllMatchCQ(),we should try to handle it soon :) = %s", queryController.getStatus());
		}
	}

	/**
	 * Must run after setContentView; the loading and empty texts come from inherited message
	 * getters.
	 */
	private void initViews() {
		waitingView = (RelativeLayout) findViewById(R.id.live_pager_view_screen_waiting_view);
		loadingTextView = (TextView) findViewById(R.id.progress_loading_text);
		loadingTextView.setText(getContinuousQueryInProgressMessage());

		emptyDataView = (TextView) findViewById(R.id.empty_data_pager);
		emptyDataView.setText(getNoDataMessage());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (GlobalSettingsManager.appVersion == AppVersion.IT) {
			mActionBar.showItTopBanner();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Attaches the betting slip content and clears any advanced content left from before.
		floatingBetManager.attachContent();
		// Remove existing advanced contents
		floatingBetManager.clearAdvancedContent();
		startQueryIfStopped();

		// onPause removes the listeners whatever the state, as the user may have logged out
		// since.
		if (AuthenticationManager.getInstance().getUserId() != null) {
			// Only a logged-in user gets the add/delete listeners and the favorite icon state,
			// read from the cached favorites for competitionPhaseId.
			matchFavoritesManager.addListener(this);
			eventFavoritesManager.addListener(this);
			boolean isFavorite = UserFavoriteEventsManager.getInstance().isFavoriteEvent(competitionPhaseId);
			mActionBar.setFavoriteEvent(isFavorite);
			mActionBar.registerFavoriteEvent(this);
		}

		// Set and retained on every resume regardless of login; onPause pairs these with
		// clearListener and release.
		favoriteEventsManager.setListener(this);
		favoriteEventsManager.retain();
	}

	@Override
	protected void onPause() {
		super.onPause();
		floatingBetManager.detachContent();
		stopQuery();
		matchFavoritesManager.removeListener(this);
		eventFavoritesManager.removeListener(this);
		favoriteEventsManager.clearListener();
		favoriteEventsManager.release();
	}

	@Override
	protected void onDestroy() {
		// Drops view and state references; removing the callback stops the controller from
		// delivering cursor changes to this activity.
		waitingView = null;
		loadingTextView = null;
		emptyDataView = null;
		matchId = null;
		sportId = null;
		competitionPhaseId = null;
		pagerAdapter = null;
		pager = null;
		if (queryController != null && queryCallback != null) {
			queryController.removeListener(queryCallback);
		}
		queryController = null;
		queryCallback = null;
		matchList = null;

		super.onDestroy();
	}
	
	/**
	 * Update sport icon and title in action bar
	 * 
	 * @param sportID
	 *            sport id
	 * @param competitionPhaseName
	 *            title to display
	 */
	private void updateActionBarIcon(Integer sportID, String competitionPhaseName) {

		Drawable icon;
		boolean hasFilter;
		String title = null;

		// Example: a missing caption extra leaves the caption null, so the default logo and a null
		// title are used.
		if (sportID != null && competitionPhaseName != null) {
			icon = M.Sport.iconDrawable(sportID, M.Resolution.MEDIUM, this);
			// Same as using the flag directly: the icon filter follows the global setting.
			hasFilter = GlobalSettingsManager.isIconFilterEnabled() ? true : false;
			title = competitionPhaseName;
		} else {
			// Set default logo
			icon = getResources().getDrawable(R.drawable.actionbar_logo);
			hasFilter= false;
		}

		mActionBar.setIconFiltred(icon, hasFilter);
		mActionBar.setTitle(title);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Do nothing
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Do nothing
	}

	@Override
	public void onPageSelected(int position) {
		// Keeping matchId in step with the page lets the next cursor change reselect the same
		// match even if its index moved.
		currentPagePosition = position;
		Logger.i(TAG, "Fragment update: value of mItemPosition in onPageSelected= %s",currentPagePosition);
		updateTutorialArrows(currentPagePosition, pagerAdapter.getCount());
		// Indexes the list built by the last cursor change.
		matchId = matchList.get(position).getMatchId();
	}

	@Override
	public void onFavoriteMatchDataChanged(List<FavoriteMatch> favoriteMatchs) {
		super.onFavoriteMatchDataChanged(favoriteMatchs);
	}

	/**
	 * Receives the continuous query events; cursor changes rebuild the pager, and a resync without
	 * data posts the no-data runnable.
	 */
	class AllMatchCqCallback extends NoDataCallback {
		/**
		 * Exposes the enclosing activity to code holding this callback.
		 */
		final MatchMarketsActivity activity = MatchMarketsActivity.this;

		private AllMatchCqCallback() {
		}

		@Override
		public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer exceptionContainer) {
			Logger.e(TAG,
					"CQ Start Error for : %s, caused By : %s",
					controller.toString(), exceptionContainer.toString());
		}

		@Override
		public void onStopped() {
			Logger.i(TAG, "AllMatchCQCallaback CQ stopped ");
		}

		@Override
		public void onResync() {
			// hasData comes from NoDataCallback; the view update is posted with runOnUiThread.
			if (!hasData()) {
				runOnUiThread(new MatchMarketsNoDataRunnable(this));
			}
		}

		@Override
		public void onExpired() {
			// nothing to do
		}

		@Override
		public void onCursorChanged(ContinuousQueryController controller, Cursor cursor) {

			Logger.i(TAG, "CQ response: %s", cursor.getCount());

			// The list is reparsed from the whole cursor on every change.
			matchList = SportListParser.parseSports(cursor);
			// -1 when the match is not in the list
			currentPagePosition = SportListParser.indexOfSport(matchList, matchId);
			Logger.i(TAG,
					"Fragment update: value of mItemPosition= %s and currentMatchList size %s and matchId is %s",
					currentPagePosition, matchList.size(), matchId);

			// Arrows are refreshed here only for position 0. Example: matchId 42 absent from a
			// 3-match list gives -1, replaced by 0 so the first match is shown.
			if (currentPagePosition == 0) {
				updateTutorialArrows(currentPagePosition, matchList.size());
			}else if (currentPagePosition == -1 && matchList.size() > 0) {
				// this match does not exist, can select first match in list 
				currentPagePosition = 0; 
			}


			// No position or no data while in sync: only show the pager
			if (currentPagePosition == -1 || (cursor.getCount() == 0 && controller.getStatus().ordinal()== 
					ContinuousQueryController.SyncStatus.IN_SYNC.ordinal())) {
				// Position stays -1 only when the parsed list is empty; the pager is shown with
				// its previous adapter and nothing else changes.
				waitingView.setVisibility(View.GONE);
				pager.setVisibility(View.VISIBLE);
				return;
			}


			// An empty cursor while out of sync hides both overlays but keeps the previous adapter
			// and pages.
			if (cursor.getCount() == 0 && controller.getStatus().ordinal() == 
					ContinuousQueryController.SyncStatus.OUT_OF_SYNC.ordinal()) {
				emptyDataView.setVisibility(View.GONE);
				waitingView.setVisibility(View.GONE);
				pager.setVisibility(View.VISIBLE);
			} else {

				// We have received data!
				emptyDataView.setVisibility(View.GONE);
				waitingView.setVisibility(View.GONE);

				// A new adapter is built on each change so the pages match the new list before the
				// selected position is applied.
				pagerAdapter = new MarketPagerAdapter(getSupportFragmentManager(), matchList);
				pager.setAdapter(pagerAdapter);
				pager.setVisibility(View.VISIBLE);
				pager.setCurrentItem(currentPagePosition);
				// The title switches from the phase caption to the caption of the selected match.
				matchId = matchList.get(currentPagePosition).getMatchId();
				// Set competition phase name as name of action bar
				competitionPhaseCaption = matchList.get(currentPagePosition).getMatchCaption();
				updateActionBarIcon(sportId,competitionPhaseCaption);

			}

		}
	}

	/**
	 * Left and right tutorial arrows used to indicate that swiping is possible
	 * 
	 * @param position
	 *            current selected position of pager
	 * @param nbPages
	 *            total number of pages of pager
	 */
	private void updateTutorialArrows(int position, int nbPages) {

		ImageView leftArrow = (ImageView) findViewById(R.id.tutorial_left_arrow);
		ImageView rightArrow = (ImageView) findViewById(R.id.tutorial_right_arrow);
		// Stop arrows animations
		leftArrow.clearAnimation();
		rightArrow.clearAnimation();

		// Example with 5 pages: position 0 shows the right arrow, 4 the left one, and 2 both.
		if (nbPages == 1) {
			// Nothing to display
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		} else if (position == 0) {
			// first position => only display right arrow
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.VISIBLE);

			animateArrow(rightArrow);
		} else if (position == nbPages - 1) {
			// last position => only display left arrow
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.GONE);

			animateArrow(leftArrow);
		} else {
			// an intermediate position => display both arrows
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);

			animateArrow(leftArrow);
			animateArrow(rightArrow);
		}
	}

	/**
	 * Animate view to indicate that swiping is possible
	 * 
	 * @param v
	 *            view
	 */
	private void animateArrow(View v) {

		Preconditions.checkNotNull(v, "View cannot be null at this stage");
		// Fade in
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(1000);
		fadeIn.setFillAfter(true);

		// Fade out
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(4000); // delay of 4s before fading out
		fadeOut.setDuration(1000);
		fadeOut.setFillAfter(true);

		// false lets each child keep its own interpolator.
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);

		v.startAnimation(animation);
		animation.setFillAfter(true);
	}	
	
	
	// Common code for Add and delete treatment 
	private void updateFavoriteState(boolean isFavorite) {
		// Ends the pending state started by onFavoriteEventChange: hides the progress bar, sets
		// the icon and re-enables it.
		mActionBar.setFavoritProgressBarVisibility(View.GONE);
		mActionBar.setFavoriteEvent(isFavorite);
		mActionBar.setFavoritEnabled(true);
		Logger.i(TAG,"updateActionBarForFavoriteEventChange");
	}
	
	@Override
	public void onFavoriteEventChange(boolean isChecked) {
		// The progress bar stays visible until a request response arrives.
		mActionBar.setFavoritProgressBarVisibility(View.VISIBLE);
		// true marks the request as being about the competition phase, not a single match.
		boolean isEvent = true;
		final Integer userId = AuthenticationManager.getInstance()
				.getUserId();

		if (isChecked) {
			// Checked adds competitionPhaseId to the favorites; unchecked deletes it through the
			// other manager.
			Logger.i(TAG,"FavoriteEventChange is cheked");
			// The favorite change: add the event to the favorites
			matchFavoritesManager.addEventFavorite(userId, isEvent,	competitionPhaseId);
		} else { // Otherwise, remove it from the favorites
			eventFavoritesManager.deleteEventFavorite(userId, isEvent,competitionPhaseId);
		}

	}	
	
	@Override
	public void onDeleteFavoritRequestResponse(boolean isEvent,
			Boolean isDeleteFavoriteSuccess, Integer gameId,
			Integer competitionPhaseId) {
		// Only a successful deletion updates the icon; for an event request !isEvent gives false,
		// turning the favorite off.
		if(isDeleteFavoriteSuccess){
			updateFavoriteState(!isEvent);
		}

	}

	@Override
	public void onFavoritRequestResponse(boolean isEvent,
			Boolean isAddFavoriteSuccess, Integer gameId,
			Integer competitionPhaseId) {
		// Only a successful addition updates the icon; for an event request the favorite turns on.
		if(isAddFavoriteSuccess){
			updateFavoriteState(isEvent);
		}		
	}

	/**
	 * {@inheritDoc}
	 * This method is called when a new selection is selected or deselected.
	 * The pager is refreshed when the selection was added.
	 */
	@Override
	public boolean addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(
			BettingSlipSelection selection) {
		// The pager is refreshed only when a selection was added, the activity is active and the
		// pager and adapter still exist.
		boolean isAdded = super.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(selection);
		// Only refresh if is added in bet slip and activity is active
		if (isActive() && isAdded && pager != null && pagerAdapter != null) {
			runOnUiThread(new MatchMarketsRefreshRunnable(this));
		}
		return isAdded;
	}
	
	@Override
	public void onFavoriteEventDataChanged(List<GroupItem> favoriteEvents) {
		
		// Rereads the cached favorites so the icon follows changes made elsewhere.
		boolean isFavorite = UserFavoriteEventsManager.getInstance().isFavoriteEvent(competitionPhaseId);
		mActionBar.setFavoriteEvent(isFavorite);
	}	
}
