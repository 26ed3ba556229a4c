/*
 * Shows a match's prelive markets as expandable groups under a match header and a horizontal
 * category filter. It adds and starts continuous queries while the page is visible and removes
 * them when the page is hidden or paused. Results come back through onMarketDataLoaded: query 1
 * feeds the header and the market data source, and query 0 feeds the category cursor. Small helper
 * classes handle category picks, favorite changes and refresh broadcasts by reading and writing
 * this fragment's package-visible fields. Arguments are read in onCreate, the list is found in
 * onCreateView, and headers are built in onResume.
 */
package fr.teltabex.betclic.screen.markets.fragments;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableExtraChild;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.ExpandableListFooterView;
import fr.teltabex.betclic.screen.HorizontalListView;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.live.FavoriteExpandableListAdapter;
import fr.teltabex.betclic.screen.live.FavoriteStore;
import fr.teltabex.betclic.screen.markets.BaseMarketCursorAdapter;
import fr.teltabex.betclic.screen.markets.MarketsDataListener;
import fr.teltabex.betclic.screen.markets.cursor.MarketAdapterFactory;
import fr.teltabex.betclic.screen.markets.prelive.cq.PreliveAllMatchMarketCqService;
import fr.teltabex.betclic.screen.markets.prelive.cq.PreliveMarketCqService;
import fr.teltabex.betclic.screen.markets.cursors.AllMatchMarketsCursorProvider;
import fr.teltabex.betclic.screen.markets.cursors.CategoryCursorFactory;
import fr.teltabex.betclic.screen.sports.CompetitionPhaseAdapter;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fragment showing the prelive markets of a match, filtered by category.
 * 
 */

public class PreliveMatchMarketFragment extends GenericExpandableListFragment implements
		MarketsDataListener {

	private FavoriteStore favoriteManager;
	FavoriteExpandableListAdapter favoriteAdapter;
	/**
	 * The selected category. CategorySelectListener writes it, onSaveInstanceState saves it,
	 * onCreate restores it, and buildMarketGroups uses it to pick the markets.
	 */
	Integer categoryId;
	View noFavoriteView;
	HorizontalListView filterList;
	private View rootView;

	private Integer sportId;
	private Integer matchId;
	private PreliveAllMatchMarketCqService oddsSubscriber;
	private PreliveMarketCqService statsSubscriber;
	private String sportCaption;

	/**
	 * The child limit applied when the extra row is clicked. It is also the upper limit given to
	 * each market group, which starts at INITIAL_VISIBLE_ITEMS.
	 */
	static final Integer MAX_VISIBLE_ITEMS = 1000;
	private static final Integer INITIAL_VISIBLE_ITEMS = 10;

	/**
	 * A new false value is created in each onCreateView. It becomes true once onResume has added
	 * the headers to that view, and onDestroyView sets it back to false.
	 */
	private AtomicBoolean initialized;
	/**
	 * Created on the first onResume; onPause requires it to be non-null.
	 */
	private AtomicBoolean activeState;
	private Cursor categoryCursor;
	private RelativeLayout waitingView;
	private FrameLayout headerView;

	/**
	 * The instance counter used to give each new instance of the Fragment a
	 * unique ID
	 */

	private static int instanceCounter = 1;

	/** The unique ID of the current instance */
	private final int instanceId;

	/**
	 * We memorize the differents market adapters so we will not need to create
	 * new adapter at every refresh
	 */
	private final Map<String, ExpandableGroup> marketAdapters = new HashMap<String, ExpandableGroup>();

	/**
	 * Holds the market data from query 1 results. buildMarketGroups reads it by category,
	 * hasFavorite reads it for favorites, and onDestroyView closes its cursors.
	 */
	private AllMatchMarketsCursorProvider marketDataSource;
	
	
	private MatchBlockHolder headerController;
	private int competitionPhaseColumn;
	private int dateTimeColumn;
	private int matchCaptionColumn;	
	private FavoriteStore.FavoriteChangeListener favoriteListener;

	/**
	 * Creates a new fragment with the given arguments
	 * 
	 * @param arguments
	 *            Android Bundle containing arguments information
	 * @return the fragment
	 */

	public static PreliveMatchMarketFragment newInstance(Bundle arguments) {

		PreliveMatchMarketFragment f = new PreliveMatchMarketFragment();

		if (arguments != null) {
			f.setArguments(arguments);
		}
		return f;
	}

	public PreliveMatchMarketFragment() {

		// The counter is incremented before being read, so the first instance gets id 2.
		PreliveMatchMarketFragment.instanceCounter++;
		instanceId = PreliveMatchMarketFragment.instanceCounter;
	}

	/**
	 * This method will read arguments from bundle so they are available in
	 * local mode
	 */

	private void readArguments() {

		Bundle arguments = getArguments();
		// getInt returns the -1 default when the key is absent, so each check throws
		// IllegalArgumentException if the match id or sport id is missing.
		matchId = arguments.getInt("matchId", -1);
		Preconditions.checkArgument(matchId != -1, "MatchId cannot not be empty at this stage");
		sportId = arguments.getInt("sportId", -1);
		// getString returns null when the key is absent; the caption is passed on as is to
		// FavoriteExpandableListAdapter.
		sportCaption = arguments.getString("sportCaption");
		Preconditions.checkArgument(sportId != -1,
				"mSportType cannot not be empty at this stage");
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState); // This is the first call made
		readArguments();
		Logger.i("Test", "value of context(on resume): %s", getActivity());
		// A restored fragment gets back the category saved in onSaveInstanceState. A new one
		// starts on the all-categories id.
		categoryId = savedInstanceState != null ? savedInstanceState.getInt("categoryId")
				: M.SB2CategoriesTable.CATEGORY_ID_ALL.intValue();
		Logger.i("PreliveMatchMarketFragment", "FragState: onCreate TAG =%s | matchId= %s ,categoryID= :%s ",
				instanceId, matchId, categoryId);

		// Shared query services. Listeners are added in onResume, and queries are added in
		// setUserVisibleHint.
		oddsSubscriber = PreliveAllMatchMarketCqService.getInstance();
		statsSubscriber = PreliveMarketCqService.getInstance();

		marketDataSource = new AllMatchMarketsCursorProvider();
	}

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Logger.i("PreliveMatchMarketFragment", "FragState: onCreateView TAG =%s | matchId= %s ,categoryID= :%s ",
				instanceId, matchId, categoryId);
		// Reset for each new view, so onResume adds headers and the adapter to the list again
		// after a view rebuild.
		initialized = new AtomicBoolean(false);
		
		rootView = inflater.inflate(R.layout.live_screen_match_page, null);
		favoriteManager = FavoriteStore.getInstance(0);
		favoriteListener = new CategoryFavoriteListener(this);

        // Matched by removeListener in onDestroyView, which stops the fragment from receiving
        // changes after its view is gone.
        favoriteManager.addListener(favoriteListener);
		listView = (ExpandableListView) rootView.findViewById(R.id.live_screen_expandablelist);
		// Keeps the list hidden until onMarketDataLoaded decides which view to show.
		setupWaitingView();

		return rootView;
	}

	/**
	 * Builds the list decorations in order: match header, category filter, no-favorite footer,
	 * then the custom footer. It needs rootView and listView from onCreateView and runs once per
	 * view.
	 */
	private void setupListViews() {

		LayoutInflater inflater = LayoutInflater.from(rootView.getContext());

        headerView = (FrameLayout) inflater.inflate(R.layout.markets_screen_header, null);

        View filterView = inflater.inflate(
        
                GlobalSettingsManager.useBlackTheme() ? R.layout.horizontal_filter_block_black : R.layout.horizontal_filter_block, null);

        filterList = (HorizontalListView) filterView.findViewById(R.id.horizontal_filter);
        filterList.setLeftIndicatorView(filterView.findViewById(R.id.horizontal_filter_indicator_left));
        filterList.setRightIndicatorView(filterView.findViewById(R.id.horizontal_filter_indicator_right));
        filterList.setOnTouchListener(new HorizontalTouchListener(this));

        noFavoriteView = inflater.inflate(R.layout.live_screen_no_favorite, null);

        // Header and footer views
        
        listView.addHeaderView(headerView);
        // Header views come before the groups in the order they are added, so the filter sits
        // under the match header.
        listView.addHeaderView(filterView);
        listView.addFooterView(noFavoriteView);

        // Custom footer view

        listView.addFooterView(new ExpandableListFooterView(getActivity()));

        // Uses the sport id and caption read from the arguments.
        favoriteAdapter = new FavoriteExpandableListAdapter(sportId, sportCaption, rootView.getContext(), listView);

        listView.setAdapter(favoriteAdapter);
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);
        listView.setOnChildClickListener(new GroupClickListener(this));

        // Binds the header to this match; onDestroyView detaches it.
        headerController = new MatchBlockHolder(headerView, this.matchId); 

	}

	/** {@inheritDoc} */
	@Override
	public void onPause() {

		super.onPause();

		// Only the visible page drops its queries here. Hidden pages already dropped them in
		// setUserVisibleHint(false).
		if (getUserVisibleHint()) {

			if (oddsSubscriber != null) {
				oddsSubscriber.removeCq(matchId);
			}
			if (statsSubscriber != null) {
				statsSubscriber.removeCq(matchId);
			}
		}
		// Undoes the addListener calls from onResume, so results that arrive while paused are not
		// delivered to this fragment.
		oddsSubscriber.removeListener(matchId, this);
		statsSubscriber.removeListener(matchId, this);
		// Detached so no category change is handled while paused; onResume attaches a new
		// listener.
		filterList.setOnCheckedChangeListener(null);
		Logger.i("PreliveMatchMarketFragment", "FragState: onPause TAG =%s | matchId= %s ,categoryID= :%s ",
				instanceId, matchId, categoryId);

		// Throws NullPointerException if the fragment is paused before any onResume.
		Preconditions.checkNotNull(activeState, " isActiveState cannot be null at this stage");
	}

	/** {@inheritDoc} */
	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// Read back in onCreate on recreation.
		outState.putInt("categoryId", categoryId);
	}

	/** {@inheritDoc} */
	@Override
	public void onResume() {

		super.onResume();

		// Listeners are registered before the queries are restarted below.
		oddsSubscriber.addListener(matchId, this);
		statsSubscriber.addListener(matchId, this);
		// The pager marks its first page visible before the fragment is created (no subscribers
		// yet), and onPause releases the visible page's queries: the visible page (re)starts them here.
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
		
		// Created lazily on the first resume, then just set again on later ones.
		if (activeState == null) {
			activeState = new AtomicBoolean(true);
		} else {
			activeState.set(true);
		}

		// Headers and the adapter are added only once per view. initialized is false after each
		// onCreateView and true from here on.
		if (!initialized.get()) {

			// we only initialize the views if needed
			setupListViews();
			initialized.set(true);
		}

		loadCategoryCursor(null);
		// A new CategoryAdapter is built on each resume over the freshly built category cursor.
		// The selection listener is attached only after this, so setting the adapter does not
		// reach CategorySelectListener.
		filterList.setAdapter(new CategoryAdapter(getActivity(), categoryCursor, marketDataSource, sportId));
		filterList.setOnCheckedChangeListener(new CategorySelectListener(this));
		Logger.i("PreliveMatchMarketFragment", "FragState: onResume TAG =%s | matchId= %s ,categoryID= :%s ",
				instanceId, matchId, categoryId);
		loadCategoryCursor(null);
	}
	
	/**
	 * Fills the match header from the first row of a query 1 cursor. A null or empty cursor binds
	 * an empty ScoreMatch instead.
	 */
	private void updateHeader(Cursor cursor) {
		
		// moveToFirst fails on an empty cursor, which leads to the empty-header branch.
		if (cursor != null && cursor.moveToFirst()) {
			
			matchCaptionColumn = cursor.getColumnIndex("matchCaption");
			dateTimeColumn = cursor.getColumnIndex("dateTime");
			competitionPhaseColumn = cursor.getColumnIndex("competitionPhaseId");

			Integer competitionPhaseId = cursor.getInt(competitionPhaseColumn);
			String dateTime = FormatUtils.formatLongDateTime(cursor.getLong(dateTimeColumn));
			String caption = cursor.getString(matchCaptionColumn);
			
			MatchBlockHolder.ScoreMatch header = new MatchBlockHolder.ScoreMatch();
			header.dateTime = dateTime;
			header.caption = caption;
			header.competitionPhaseId = competitionPhaseId;
			headerController.bindScore(header );

		} else {
			MatchBlockHolder.ScoreMatch header = new MatchBlockHolder.ScoreMatch();
			headerController.bindScore(header);
		}
	}

	/**
	 * True when the data source holds a favorite market for this sport. It controls the
	 * no-favorite footer for category -3.
	 */
	final boolean hasFavorite() {
		return marketDataSource.hasFavoriteMarkets(sportId);
	}

	/**
	 * Replaces categoryCursor with one built from the given query result, or with null when there
	 * is no result, as onResume and onMarketSelected(0) use it. Without an activity the previous
	 * cursor is kept.
	 */
	private void loadCategoryCursor(Cursor cursor) {

		Logger.i("Test", "value of context: %s", getActivity());
		if (getActivity() != null) {
			
			categoryCursor = CategoryCursorFactory.buildCategoryCursor(cursor, getActivity());
			
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onDestroyView() {

		// Detaches the header only if this view was set up. Resetting the flag makes the next
		// onResume build the list again.
		if (initialized.get()) {
			if (headerController != null) {
				headerController.detach();
				initialized.set(false);
			}
		}

		favoriteManager.removeListener(favoriteListener);
		
		// Closes the market cursors; later query 1 results reload them through loadFromCursor.
		if (marketDataSource != null) {
			marketDataSource.closeAll();
		}

		super.onDestroyView();
	}

	// Waiting View for Continuous Query
	public void setupWaitingView() {

		// The waiting view is only looked up here. onMarketDataLoaded decides whether it is shown.
		waitingView = (RelativeLayout) rootView.findViewById(R.id.prelive_match_fragment_waiting_view);
		listView.setVisibility(View.GONE);
	}

	protected void refreshCategoryAdapter() {

		// Hands the adapter the current categoryCursor, so a cursor loaded by loadCategoryCursor
		// appears in the filter.
		CategoryAdapter categoryAdapter = (CategoryAdapter) filterList.getAdapter();
		categoryAdapter.changeCursor(categoryCursor);
	}

	/**
	 * This method will create the ExpandableGroup of every market of the
	 * selected category, reusing the groups already created
	 * 
	 * @return (ExpandableGroup list) all market adapter instances
	 */

	final List<ExpandableGroup> buildMarketGroups() {

		// Requires an attached activity for resources and for the ScreenNavigator cast.
		Resources resources = getActivity().getResources();
		List<ExpandableGroup> listOfExpendableGroup = new ArrayList<ExpandableGroup>();
		// One MatrixCursor per market in the selected category. Each market's caption, id and
		// display mode are read from its first row.
		List<MatrixCursor> listOfMarket = marketDataSource.getCursorsForCategory(categoryId, sportId);
		Logger.i("Test", "Size of listOfMarket: %s", ""+listOfMarket.size());
		// Here we iterate on the response of ODDS cq to get all markets as Cursor on each iteration
		for (MatrixCursor cursor : listOfMarket) {
			Logger.i("Test", "size of groupCursorData: %s",  ""+cursor.getCount());
			// Empty market cursors are skipped, so they add no group.
			if (cursor.moveToFirst()) {

				int marketIdColumn = cursor.getColumnIndex("marketId");
				marketCaptionColumn = cursor.getColumnIndex("marketCaption");
				betDisplayModeColumn = cursor.getColumnIndex("betDisplayMode");

				String marketCaption = cursor.getString(marketCaptionColumn);
				Integer betDisplayMode= cursor.getInt(betDisplayModeColumn);
				String marketId = cursor.getString(marketIdColumn);

				// Groups are cached by market id, so a market keeps its group, and with it the
				// expanded child limit, across rebuilds.
				ExpandableGroup group = marketAdapters.get(marketId);

				if (group == null) {

					Integer icon = getFavoriteIconRes(marketCaption, sportId);
					
					BaseMarketCursorAdapter mAdapter = MarketAdapterFactory.createMarketAdapter((ScreenNavigator) getActivity(), null, betDisplayMode);
					Logger.i("Test", "Value of betDisplayMode: %s", betDisplayMode);
					// A new group starts with INITIAL_VISIBLE_ITEMS (10) children shown, up to
					// MAX_VISIBLE_ITEMS, and a favorite icon chosen by caption and sport.
					group = new ExpandableGroup(marketId, 8, marketCaption, mAdapter, true, INITIAL_VISIBLE_ITEMS.intValue(),
							MAX_VISIBLE_ITEMS.intValue(), new ExpandableExtraChild(
									43,
									resources.getString(R.string.markets_screen_section_extra_cell_text)),
							icon, null);
					marketAdapters.put(marketId, group);
					group.setMoreEnabled(false);
				} else {
					// A cached group only has its icon refreshed, because the market's favorite
					// state may have changed.
					group.setIcon(Integer.valueOf(getFavoriteIconRes(marketCaption, sportId)));
				}

				// here we modify this use of this adapter because in sometimes we need to create new instance of it
				BaseMarketCursorAdapter mAdapter = (BaseMarketCursorAdapter) group.getAdapter();
				// If the display mode from the data differs from the adapter's, the old adapter is
				// released from its cursor and a new one is made for that mode with the cursor.
				// Otherwise the same adapter just receives the new cursor.
				if (betDisplayMode.intValue() != mAdapter.getMarketDisplay()) { 
					mAdapter.changeCursor(null);
					// A different display mode needs a new adapter instance
					Logger.i("Test", "different betDisplayMode ", betDisplayMode);
					mAdapter = MarketAdapterFactory.createMarketAdapter((ScreenNavigator) getActivity(), cursor, betDisplayMode);
					mAdapter.setMarketDisplay(betDisplayMode);
					group.setAdapter(mAdapter);
				} else {
					// in thi case we don't need to create new adapter so we
					// have to juste change data inside the cursor
					Logger.i("Test", "the same betDisplayMode", betDisplayMode);
					mAdapter.changeCursor(cursor);
				}
				group.setTitle(marketCaption);
				listOfExpendableGroup.add(group);
			}
		}

		// An empty result for any category but -3 is replaced by a single waiting group. For -3
		// the empty list is returned, and CategorySelectListener shows the no-favorite footer.
		if (listOfExpendableGroup.isEmpty()) {
			Logger.i("Test", "Value of mLastCategorieId: %s", categoryId);
			if (categoryId.intValue() != -3) {
				return buildWaitingGroups();
			} 
		}
		return listOfExpendableGroup;
	}

	/**
	 * Preconditions.checkNotNull throws NullPointerException on a null caption or sport.
	 */
	private int getFavoriteIconRes(String marketCaption, Integer sportId) {

		Preconditions.checkNotNull(marketCaption, "MarketCaption cannot be null");
		Preconditions.checkNotNull(sportId, "SportType cannot be null");

		return favoriteManager.isFavorite(marketCaption, sportId) ? R.drawable.icon_bet_favorite_selected
				: R.drawable.icon_bet_favorite_unselected;
	}

	/** Column index of the bet display mode used by the adapter factory */
	
	private int betDisplayModeColumn;
	/**
	 * Overwritten for each market cursor in buildMarketGroups, like betDisplayModeColumn.
	 */
	private int marketCaptionColumn;

	/**
	 * Returns one untitled group whose adapter has no cursor and whose more option is enabled. It
	 * stands in while a category has no market groups.
	 */
	private List<ExpandableGroup> buildWaitingGroups() {

		List<ExpandableGroup> groups = new ArrayList<ExpandableGroup>();
		CompetitionPhaseAdapter adapter = new CompetitionPhaseAdapter(getActivity(), null);
		ExpandableGroup group = new ExpandableGroup("waiting", 8, null, adapter, true,null);
		group.setMoreEnabled(true);
		group.setTitle("");
		groups.add(group);
		return groups;
	}

	/**
	 * build "No data" Group Expandable adapters depending on list view adapter
	 * 
	 * @param contentType
	 *            the group type of the "No data" group
	 * @return list of Adapters
	 */

	public List<ExpandableGroup> buildNoDataGroups(int contentType) {

		Preconditions.checkNotNull(contentType, "GroupType cannot be null");
		List<ExpandableGroup> groups = new ArrayList<ExpandableGroup>();
		// Returns an empty list while the list view or its adapter is missing, which makes
		// GroupRefreshTask do nothing.
		if (listView != null && listView.getExpandableListAdapter() != null) {
			CompetitionPhaseAdapter adapter = new CompetitionPhaseAdapter(getActivity(), null);
			// The child limit equals the count of an adapter built with no cursor, and the no-data
			// message is shown as the extra row.
			ExpandableGroup group = new ExpandableGroup("noData", contentType, null, adapter, true, adapter.getCount(),
					new ExpandableExtraChild(43, getResources().getString(
							R.string.continuousquery_message_no_data)));
			group.setMoreEnabled(false);
			group.setHasExtraRow(true);
			group.setTitle("");
			groups.add(group);
		}
		return groups;
	}

	@Override
	public void onMarketDataLoaded(int query, ContinuousQueryController sync, Cursor cursor) {
		
		// Dispatches on the query number from the data listener. Other numbers are ignored, as are
		// null cursors.
		switch (query) {

		case 1: {
			if (cursor != null) {
				updateHeader(cursor);
				
				Logger.i("PreliveMatchMarketFragment",
						"FragState: onDataChanged(AllCategories) TAG =%s | matchId= %s ,categoryID= :%s ",
						instanceId, matchId, categoryId);
				
				// Loads the markets before the category adapter redraws and the groups are
				// rebuilt, so both read the new data.
				marketDataSource.loadFromCursor(cursor);
				CategoryAdapter categoryAdapter = (CategoryAdapter) filterList.getAdapter();
				
				categoryAdapter.notifyDataSetChanged();
				
				// Rebuilding needs an activity (see buildMarketGroups), so a detached fragment
				// keeps its old groups.
				if (getActivity() != null) {
					favoriteAdapter.setGroupList(buildMarketGroups(), true);

				}
				
				// Checks the stored category again after the redraw.
				filterList.setItemChecked((long) categoryId.intValue(), true);
				
				// An empty cursor shows the waiting view only when the status is IN_SYNC or
				// OUT_OF_SYNC, compared by ordinal. A non-empty cursor, or an empty one with any
				// other status, shows the list.
				if (cursor.getCount() == 0 && sync.getStatus().ordinal() == ContinuousQueryController.SyncStatus.IN_SYNC.ordinal()) {
					waitingView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else if (cursor.getCount() == 0 && sync.getStatus().ordinal() == ContinuousQueryController.SyncStatus.OUT_OF_SYNC.ordinal()) {
					waitingView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					waitingView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			}
			break;
		}

		case 0: {
			if (cursor != null) {
				Logger.i("PreliveMatchMarketFragment", "FragState: onDataChanged(Category) TAG =%s | matchId= %s ,categoryID= :%s ",
						 instanceId, matchId, categoryId);
				Logger.i("PreliveMatchMarketFragment", "value of hasFavorite is:(data changed)  %s",hasFavorite());
				// Builds the category cursor from this result and hands it to the filter adapter,
				// then checks the stored category again.
				loadCategoryCursor(cursor);
				refreshCategoryAdapter();
				 filterList.setItemChecked((long) categoryId.intValue(), true);

			}
			break;
		}

		}
	}

	/** {@inheritDoc} */
	@Override
	public void onMarketSelected(int position) {
		
		Logger.i("PreliveMatchMarketFragment", "the identifier of no data is %s", position);
		switch (position) {

		// Position 0 reloads the category cursor with no query data. This only replaces the field;
		// it is not handed to the filter adapter here.
		case 0: {
			loadCategoryCursor(null);
			break;
		}
		case 1: {
			// Posted to the UI thread because it changes the adapter's group list.
			getActivity().runOnUiThread(new GroupRefreshTask(this));
			break;
		}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);

		// Visible: each service registers its query for this match and starts it. The null checks
		// cover calls made before onCreate has fetched the services.
		if (isVisibleToUser) {
			if (oddsSubscriber != null) {
				oddsSubscriber.addCq(0, matchId);
				oddsSubscriber.startCq(matchId);
			}
			if (statsSubscriber != null) {
				statsSubscriber.addCq(1, matchId);
				statsSubscriber.startCq(matchId);
			}
		} else {

			// Hidden: the match's queries are removed. onPause does the same for the visible page.
			if (oddsSubscriber != null) {
				oddsSubscriber.removeCq(matchId);
			}
			if (statsSubscriber != null) {
				statsSubscriber.removeCq(matchId);
			}
		}

		Logger.i("User", "Track Fragment userVisibility frag id %s isVisible %s", instanceId,
				isVisibleToUser);
	}

	@Override
	public void refreshContent() {
		// The adapter exists only after the first onResume, so a refresh broadcast that arrives
		// earlier does nothing.
		if (favoriteAdapter != null) {
			favoriteAdapter.notifyDataSetChanged();
		}
	}


}
