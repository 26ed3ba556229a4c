/*
 * Drives a live multiplex screen made of two parts: a sliding settings list of sports and their
 * competition phases, and an expandable list that groups live matches under each checked sport.
 * Callers set the activity, call initExpandableListView and initContinuousQueryView, then
 * onCreateMultiplexScreen, which builds the views and adapters and creates the settings query
 * manager. Resume starts that query and registers this object on both query managers, and pause
 * stops and unregisters them. Settings data (identifier 0) becomes sport beans merged with stored
 * preferences and starts one match query per checked sport. Match data (identifier 1) is stored
 * per sport, turned into cursors and shown as groups on the UI thread, while clicks in the
 * settings list toggle a sport or phase, start or stop queries, refresh the groups and save the
 * choice.
 */
package fr.teltabex.betclic.screen.live.multiplex;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.ContinuousQueryView;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.bettingslip.BettingSlipController;
import fr.teltabex.betclic.screen.live.multiplex.cq.controller.MultiplexSettingsCqManager;
import fr.teltabex.betclic.screen.live.multiplex.selection.MultiplexMatchListCursorProvider;
import fr.teltabex.betclic.screen.live.multiplex.selection.MultiplexSportListBuilder;
import fr.teltabex.betclic.screen.tutorial.TutorialPreferences;
import fr.teltabex.betclic.screen.ui.CustomDrawerLayout;
import fr.teltabex.betclic.screen.ui.DrawerLayoutEdgeToggle;
import fr.teltabex.betclic.screen.ui.SlidingDrawer;
import fr.teltabex.betclic.screen.ui.model.MultiplexCompetitionPhaseSettingsBean;
import fr.teltabex.betclic.screen.ui.model.MultiplexSportSettingsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Listens to settings-list clicks, to both query managers, and to opening, closing and scrolling
 * of the sliding drawer; all the drawer callbacks are empty.
 */
public class MultiplexScreenManager implements AdapterView.OnItemClickListener,
        MultiplexCqListener, SlidingDrawer.SlidingDrawerOpenListener, SlidingDrawer.SlidingDrawerCloseListener,
        SlidingDrawer.SlidingDrawerScrollListener {
	
	static final String TAG = MultiplexScreenManager.class.getSimpleName();
	
	private LinearLayout leftHandler;
    private ImageView leftHandlerImage;
	
	ExpandableListView mExpandableListView;
	
	private DrawerLayoutEdgeToggle drawerToggleLeftSlider;
	Activity mActivity;
	
	private View mExpandableListFooterView;
	
	/** Floating View LeftSlider. */
	private View floatingHandlerViewLeftSlider;
	private BettingSlipController floatingBetManager;
	private CustomDrawerLayout drawerLayout;
	
	/**
	 * Flattened rows of multiplexSportSettingsListBean; onItemClick indexes it with the clicked
	 * row position, so it must stay in step with what the settings adapter shows.
	 */
	private ArrayList<MultiplexSettingsItem> multiplexSettingsItemList;
	/**
	 * Sport beans from the server merged with stored preferences; their checked flags decide which
	 * match queries run and which groups are displayed.
	 */
	private List<MultiplexSportSettingsBean> multiplexSportSettingsListBean;
	
	AdvancedExpandableListAdapter multiplexExpandableListAdapter;
	private MultiplexListMatchAdapter multiplexListMatchAdapter;
	private MultiplexListMatchCqManager multiplexListMatchCqService;
	
	private MultiplexSettingsCqManager multiplexSettingsCqManager;
	private MultiplexMatchListCursorProvider multiplexListMatchsCursorProvider;
    
    /** Custom View containing the animation CQ */
    private View mCustomContiniouqueryView = null;
    
    /** ContinuousQueryView instance. */
	ContinuousQueryView mContinuousQueryView;
	
	/**
	 * Counts no-data callbacks from match queries and is compared with the match manager's sport
	 * count in onNoData. It is static, so every instance of this class shares it, and onResume
	 * replaces it with a new counter at zero.
	 */
	private static AtomicInteger CQ_NO_MULTIPLEX_MATCH_COUNT ;
	
	private MultiplexSettingsListAdapter multiplexSettingsListAdapter;
	
	ListView settingsListView;
	SlidingDrawer slidingDrawer;
	
	 /** ContinuousQueryView instance. */
    ContinuousQueryView settingsContinuousQueryView = null;
    
    /**
     * Merges server settings with the stored selection and saves each sport or phase toggle.
     */
    private MultiplexSettingsManager multiplexeSettingsHolder;
    
    /** Map context list. */
    private final Map<String, AdvancedExpandableListAdapter.ExpandableGroup> groupMap = new HashMap<String, AdvancedExpandableListAdapter.ExpandableGroup>();
       
    
	/**
	 * Activity creation method.
	 * 
	 * @param footerView
	 *            The footer view added below the expandable list.
	 */
	public void onCreateMultiplexScreen(View footerView) {
		// Both checks enforce the call order, because handleLandscapeDisplayMode adds footers to
		// these two views.
		Preconditions.checkNotNull(mExpandableListView, "mExpandableListView cannot be null at this stage," +
				"initExpandableListView method must be called first");
		Preconditions.checkNotNull(mContinuousQueryView, "mContinuousQueryView cannot be null at this stage," +
				"initContinuousQueryView method must be called first");
		mExpandableListFooterView = footerView; 
		// Sets the multiplex tutorial flag to true every time the screen is created.
		TutorialPreferences.getInstance(mActivity.getApplicationContext()).setMultiplexTutorial(true);
		multiplexeSettingsHolder = MultiplexSettingsManager.getInstance(mActivity);
    	multiplexListMatchCqService = MultiplexListMatchCqManager.getInstance();
        /**
         * Init Advanced Floating view action
         */
        handleLandscapeDisplayMode();
        /**
         * Create the settings continuous query service
         */
		createMultiplexSettingsListCQ();
	}
	
	/**
	 * On start activity.
	 */
	public void onStartMultiplexScreen() {
		// Null check needed because onDestroyMultiplexScreen clears this field.
		if (mExpandableListView != null) {
			mExpandableListView.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
     * Activity resuming event. The settings query is started and the listeners are registered here.
     */
    public void onResumeMultiplexScreen(BettingSlipController betManager) {		
    	
        floatingBetManager = betManager;
        // When the caller passes no controller, one is built on the activity's drawer layout; the
        // cast requires the activity to be a ScreenNavigator and throws ClassCastException
        // otherwise.
        if(floatingBetManager == null) {
        	drawerLayout = (CustomDrawerLayout) mActivity
            .findViewById(R.id.drawer_layout);
        	floatingBetManager = new BettingSlipController(drawerLayout, (ScreenNavigator) mActivity);
        }
        
        // A new counter on each resume, so no-data callbacks from an earlier session do not count
        // toward the empty-state threshold.
        CQ_NO_MULTIPLEX_MATCH_COUNT = new AtomicInteger(0);
		// The settings manager only exists after onCreateMultiplexScreen, so resume must follow
		// create.
		startMultiplexSettingsCQ();
		// Registers this object on both managers so their results reach onDataChanged and
		// onNoData.
		multiplexSettingsCqManager.setListener(this);	
    	multiplexListMatchCqService.setListener(this);
    }
    
    /**
     * Activity pausing event. All services are killed here.
     */
    public void onPauseMultiplexScreen() {
    	// Stops the settings query and every sport query and clears both listeners, so no callback
    	// reaches this object while paused.
    	stopMultiplexSettingsCQ();
		multiplexSettingsCqManager.clearListener();
   		multiplexListMatchCqService.stopAll();
        multiplexListMatchCqService.clearListener();
    }
    
    /**
	 * Stop Activity event.
	 */
    public void onStopMultiplexScreen() {
    	if(mExpandableListView != null) {
    		// INVISIBLE hides the list but keeps its layout space, and onStartMultiplexScreen
    		// shows it again.
    		mExpandableListView.setVisibility(View.INVISIBLE);
    	}
    	
    }
	
    /**
     * Destroy activity event. All layouts used in the activity are cleared here 
     * (avoid memory leaks).
     */
    public void onDestroyMultiplexScreen() {
    
    	// Drops the view references after destroy; the null checks in onStart, onStop and
    	// updateEmptyView rely on this, and create needs the init methods to run again.
    	if(mExpandableListView != null) {
    		mExpandableListView = null;
    	}
    	if(mContinuousQueryView != null) {
    		mContinuousQueryView = null;
    	}
    }

	/**
     * Handle LandScape Display Mode View initiliasation.
     */
    private void handleLandscapeDisplayMode() {
		/** Floating Hanlder view */
        floatingHandlerViewLeftSlider = LayoutInflater.from(mActivity).inflate(R.layout.advanced_floating_handle, null);
        
        // The sliding drawer must exist in the activity layout; its three listeners point here,
        // where they do nothing.
        slidingDrawer = (SlidingDrawer)mActivity.findViewById(R.id.sliding_drawer);
        slidingDrawer.setOnDrawerOpenListener(this);
        slidingDrawer.setOnDrawerCloseListener(this);
        slidingDrawer.setOnDrawerScrollListener(this);
        
        // The handle comes from an inflated layout that is not attached here; it is checked
        // because the click listener and the betting slip badge container rely on it.
        leftHandler = (LinearLayout) floatingHandlerViewLeftSlider.findViewById(R.id.handle);
        Preconditions.checkNotNull(leftHandler, "leftHandler cannot be null at this stage");
        settingsListView = (ListView) mActivity.findViewById(R.id.settings_list);
        
        /** View to display CQ or no Data case */
       /** No data layout */
        mCustomContiniouqueryView = LayoutInflater.from(mActivity).inflate(R.layout.custom_continiousquery_block, null);
        // Status view shown at the bottom of the settings list while settings load or when none
        // arrive.
        settingsContinuousQueryView = (ContinuousQueryView)mCustomContiniouqueryView.findViewById(R.id.continuousquery);
        //Apply colors to the settings continuous query view
    		int textColor = mActivity.getResources().getColor(R.color.solid_black); 
        int textBackgroundColor = mActivity.getResources().getColor(R.color.multiplex_settings_list_background);
        // Black text on the settings list background color.
        settingsContinuousQueryView.applyColors(textColor, textBackgroundColor);
        
        // Added as a non-selectable footer, so it cannot be clicked like a settings row.
        settingsListView.addFooterView(mCustomContiniouqueryView, null, false);
       
        // Reuses beans if settings data has already arrived; otherwise it starts with empty lists
        // so the adapter and onItemClick never see null lists.
        if(multiplexSportSettingsListBean != null) {
        	multiplexSettingsItemList = generateMultiplexSettingsListITems(multiplexSportSettingsListBean);
        }
        else {
        	multiplexSportSettingsListBean = new ArrayList<MultiplexSportSettingsBean>();
        	multiplexSettingsItemList = new ArrayList<MultiplexSettingsItem>();
        }
        
        // Starting adapter with no cursor; displayedMultiplexSportsGroupList replaces it with a
        // new adapter for each group.
        multiplexListMatchAdapter = new MultiplexListMatchAdapter((ScreenNavigator)mActivity,null);
        multiplexSettingsListAdapter = new MultiplexSettingsListAdapter(mActivity, multiplexSettingsItemList);
		settingsListView.setAdapter(multiplexSettingsListAdapter);
		settingsListView.setOnItemClickListener(this);
        
        multiplexListMatchsCursorProvider = new MultiplexMatchListCursorProvider();

        /**
         * View For live match
         */
        mContinuousQueryView.updateBlock(null, true, 0);
        // Footer order is the status view first, not selectable, then the caller's footer;
        // updateEmptyView keeps this order when it recreates the status view.
        mExpandableListView.addFooterView(mContinuousQueryView, null, false);
        mExpandableListView.setHeaderDividersEnabled(false);
        // Removes dividers and the default group indicator from the expandable list.
        mExpandableListView.setDividerHeight(0);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.addFooterView(mExpandableListFooterView);
        
        multiplexExpandableListAdapter = new AdvancedExpandableListAdapter(
                mActivity, mExpandableListView);
        Logger.i(TAG, "MultiplexScreenManager, multiplexExpandableListAdapter: %s , mExpandableListView: %s", multiplexExpandableListAdapter, mExpandableListView);
        
        Preconditions.checkNotNull(multiplexExpandableListAdapter, "multiplexExpandableListAdapter cannot be null at this stage");
        mExpandableListView.setAdapter(multiplexExpandableListAdapter);
        // Group clicks go to MultiplexGroupClickListener, which holds a reference to this manager.
        mExpandableListView.setOnGroupClickListener(new MultiplexGroupClickListener(this));
        
        
        /** Init drawer */
        leftHandlerImage = (ImageView) floatingHandlerViewLeftSlider
                .findViewById(R.id.betting_slip_image_view);
        
        // Tapping the handle is handled by MultiplexDrawerClickListener with a reference to this
        // manager.
        leftHandler.setOnClickListener(new MultiplexDrawerClickListener(this));
        
        drawerLayout = (CustomDrawerLayout) mActivity
                .findViewById(R.id.drawer_layout);
        // The same handle view is passed twice, together with its image, false and Gravity.START;
        // the toggle is then set as the drawer layout's listener.
        drawerToggleLeftSlider = new MultiplexDrawerToggle(this,
                mActivity, drawerLayout, floatingHandlerViewLeftSlider, 
                floatingHandlerViewLeftSlider, leftHandlerImage, false,
                Gravity.START);

        drawerLayout.setDrawerListener(drawerToggleLeftSlider);
           
	}

	private void createMultiplexSettingsListCQ() {
		// Passes 0, the same value onDataChanged and onNoData treat as the settings query
		// identifier.
		multiplexSettingsCqManager = new MultiplexSettingsCqManager(0);
	}
    
	/**
	 * Called from onResumeMultiplexScreen; stopMultiplexSettingsCQ pairs with it on pause.
	 */
	private void startMultiplexSettingsCQ() {
		multiplexSettingsCqManager.start();
	}

	private void stopMultiplexSettingsCQ() {
		multiplexSettingsCqManager.stop();
	}
	
	/**
	 * Joins each sport's flatten() result in list order; two sports whose flatten returns 3 and 2
	 * rows give a 5-row list, and an empty input gives an empty list.
	 */
	private ArrayList<MultiplexSettingsItem> generateMultiplexSettingsListITems(List<MultiplexSportSettingsBean> sportSettingsBeanList) {
		ArrayList<MultiplexSettingsItem> multiplexSettingsItemListLocal = new ArrayList<MultiplexSettingsItem>();
		for(MultiplexSportSettingsBean item : sportSettingsBeanList) {
			multiplexSettingsItemListLocal.addAll(item.flatten());
		}
		return multiplexSettingsItemListLocal;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapView, View view, int position, long id) {
		// The row position is used directly as the list index; the settings footer was added as
		// non-selectable.
		MultiplexSettingsItem settingsItem = multiplexSettingsItemList.get(position);
		if(settingsItem != null) {
			
			if(settingsItem.isSport()) {
		    	// The bean stored in multiplexSportSettingsListBean is found with indexOf, which
		    	// compares with equals, and that stored bean is the one toggled.
		    	MultiplexSportSettingsBean clickedSport = ((MultiplexSportSettingsBean) settingsItem);
		    	int clickedSportIndex = multiplexSportSettingsListBean.indexOf(clickedSport);
		    	MultiplexSportSettingsBean savedSport = multiplexSportSettingsListBean.get(clickedSportIndex);
		    	// Read before the toggle, so true means the sport is now being unchecked.
		    	boolean isSederChecked = savedSport.isSportChecked();
		    	int sportId = savedSport.getSportId();
		    	Logger.i(TAG , "MultiplexListMatchs, state of check : %s", isSederChecked);
		    	savedSport.toggleSportChecked();
		    	//Update adapter content after toggle checked state
		    	multiplexSettingsListAdapter.setMultiplexSettingsList(multiplexSettingsItemList);
		    	multiplexSettingsListAdapter.notifyDataSetChanged();
		    	// Unchecking stops the sport query and drops its cursor so no group is built for
		    	// that sport; checking only starts the query, and the group appears once data
		    	// comes through onDataChanged.
		    	if(isSederChecked == true) {
		    		Logger.i(TAG , "MultiplexListMatchs, savedsport was checked");
		    		multiplexListMatchCqService.stopSportCq(sportId);
		    		multiplexListMatchsCursorProvider.getCursors().remove(sportId);
		    		
		    		 /** Refresh the list through its adapter */
		    		multiplexExpandableListAdapter.setGroupList(displayedMultiplexSportsGroupList(), true);
		    	
		    	}
		    	else {
		    		Logger.i("Multiplex" , "MultiplexListMatchs, savedsport was unchecked");
			    	//Start sport select all match Continuous Query
			    	createUserPreferencesMultiplexMatchListCqForCheckedSport(sportId);
		    	}
		    	//Update inDB the toggle Sport State
		    	multiplexeSettingsHolder.updateSportSelection(savedSport.getSportId(), savedSport.isSportChecked());
		    }
		    else {
		    	// A phase row carries its sport id in getPosition(); a probe bean holding only
		    	// that id finds the owning sport through indexOf, so the match depends on how the
		    	// bean's equals treats sport ids.
		    	MultiplexCompetitionPhaseSettingsBean clickedCompetitionPhase = ((MultiplexCompetitionPhaseSettingsBean) settingsItem);
		    	MultiplexSportSettingsBean tempSearchSport = new MultiplexSportSettingsBean();
		    	tempSearchSport.setSportId(clickedCompetitionPhase.getPosition());
		    	
		    	//find the clicked item sport
		    	int savedSportIndex = multiplexSportSettingsListBean.indexOf(tempSearchSport);
		    	MultiplexSportSettingsBean savedSportItem = multiplexSportSettingsListBean.get(savedSportIndex);
		    	//find the clicked item competition
		    	int savedCompetitionIndex = savedSportItem.getCompetitionPhases().indexOf(clickedCompetitionPhase);
		    	MultiplexCompetitionPhaseSettingsBean savedCompetitionCaption = (MultiplexCompetitionPhaseSettingsBean) savedSportItem.getCompetitionPhases().get(savedCompetitionIndex);
		    	Logger.i(TAG,"LiveActivity savedCompetitionCaption: %s,isChecked: %s",savedCompetitionCaption.getCompetitionPhaseCaption(), savedCompetitionCaption.isChecked());
		    	
		    	// Toggles the stored phase bean; the adapter is then refreshed with the same
		    	// flattened list.
		    	savedCompetitionCaption.toggleChecked();
		    	//Update adapter content after toggle checked state
		    	multiplexSettingsListAdapter.setMultiplexSettingsList(multiplexSettingsItemList);
		    	multiplexSettingsListAdapter.notifyDataSetChanged();

		    	// Rebuilds the display cursors from the last match cursor stored for this sport
		    	// together with the updated bean list, then regenerates the groups.
		    	Cursor cursor = multiplexListMatchCqService.getCursor(clickedCompetitionPhase.getPosition());
		    	multiplexListMatchsCursorProvider.buildCursors(cursor , multiplexSportSettingsListBean);
		    	
		    	 /** Refresh the list through its adapter */
		    	 multiplexExpandableListAdapter.setGroupList(displayedMultiplexSportsGroupList(), true);
		    	 
		    	//update Phases Select State
		    	multiplexeSettingsHolder.updatePhaseSelection(savedCompetitionCaption.getPosition(), savedCompetitionCaption.getCompetitionPhaseId(), savedCompetitionCaption.isChecked());
		    	 
		    }
		}
		else {
			//should not append
			Logger.e("IndexError" , "unvalid user settings!! ignore click");
		}
		
	}
	
	@Override
	public void onScrollStarted() {
		
	}

	@Override
	public void onScrollEnded() {
		
	}

	@Override
	public void onDrawerClosed() {
		
	}

	@Override
	public void onDrawerOpened() {
		
	}
	
	private void createUserPreferencesMultiplexMatchListCqForCheckedSport(int sportId) {
		// Starts the match query for one sport; its results come back through onDataChanged and
		// onNoData.
		multiplexListMatchCqService.startSportCq(sportId);
	}
	
	@Override
	public void onDataChanged(int identifier, ContinuousQueryController controller, Cursor aQueryData) {
		// The count logged here is read from the query data passed in.
		Logger.i(TAG, "AllMultiplexSelectionCqManager onDataChanged, queryDataCount is: %s, identifier is: %s", aQueryData.getCount(), identifier);
		Cursor temp = aQueryData;
		switch(identifier) {
			// Settings query
			case 0 :{
				
				// Non-empty settings hide the settings status view and rebuild the beans, the
				// flattened rows and the match queries.
				if(aQueryData != null && aQueryData.getCount() > 0) {
					if(settingsContinuousQueryView != null) {
						settingsContinuousQueryView.setVisibility(View.GONE);
					}
					multiplexSportSettingsListBean = MultiplexSportListBuilder.buildSportList(temp);
					if(multiplexSportSettingsListBean != null ) {
						
						// Merges the server list with the stored user selection before the rows
						// are generated.
						multiplexSportSettingsListBean = multiplexeSettingsHolder.mergeServerSettings(multiplexSportSettingsListBean);

						multiplexSettingsItemList = generateMultiplexSettingsListITems(multiplexSportSettingsListBean);
						//First time
						if(createUserPreferencesMultiplexMatchListCq(multiplexSportSettingsListBean) == false) {
								// When no sport is checked, no match query starts, so the
								// no-article state is posted to the UI thread.
								mActivity.runOnUiThread(new MultiplexShowNoArticleTask(this));
						}
						Logger.i("Multiplex", "List size settings is : %s", multiplexSettingsItemList.size());
						// Gives the new flattened rows to the settings adapter and redraws it.
						multiplexSettingsListAdapter.setMultiplexSettingsList(multiplexSettingsItemList);
						multiplexSettingsListAdapter.notifyDataSetChanged();
					}
					else {
						Logger.i("Empty List Multiplexe settings List");
					}
				}
				else {
					// Empty or missing settings show the status view with its in-progress block.
					settingsContinuousQueryView.setVisibility(View.VISIBLE);
					/** Update block message to "In Progress" message. */
			        settingsContinuousQueryView.updateBlock(null, true, 0);
				}
				
			break;
		}
			// Live match query
			case 1 :{
				// Match query result for one sport.
				Logger.i(TAG,"MULTIPLEX_LIVE_MATCH_IDENTIFIER");
				if(aQueryData != null && aQueryData.getCount() > 0) {
					
					// The sport id is read from the first row only, so the whole result is stored
					// under that one sport.
					aQueryData.moveToFirst();
					Integer aliveSportId = aQueryData.getInt(aQueryData.getColumnIndex("sportId"));
					// Stored per sport so a later phase click can rebuild the display from it.
					multiplexListMatchCqService.putCursor(aliveSportId, aQueryData);
					
					Logger.i(TAG,"MultiplexMatchListCQ, datachanged size of aQueryData: %s", aQueryData.getCount() );
					//Refresh the ExpandableListView with the appropriate group
					Preconditions.checkNotNull(multiplexListMatchsCursorProvider, "multiplexListMatchsCursorProvider cannot be null at this stage");
					// The cursors are built on the calling thread, and only the list refresh is
					// posted to the UI thread.
					multiplexListMatchsCursorProvider.buildCursors(temp, multiplexSportSettingsListBean);
					mActivity.runOnUiThread(new MultiplexRefreshListTask(this));
					
				}
				else {
					//Prevent live-article NoData first callback display empty article view
					if(mContinuousQueryView == null) {
						// A no-data result with no status view creates a new one with the
						// in-progress message and posts a task that re-adds it as a footer on the
						// UI thread.
						mContinuousQueryView = new ContinuousQueryView(mActivity);
						mContinuousQueryView.updateBlock(getContinuousQueryInProgressMessage(), true, 0);
						mActivity.runOnUiThread(new MultiplexAddFooterTask(this));
					}
				}
				break;
			}
		}
	}

	@Override
	 public void onNoData(int arg0) {
        Logger.i(TAG, "noData multiplex identifier: %s ",arg0);
        switch (arg0) {
        case 0: {
        	// No settings data: the no-data state is posted to the UI thread.
        	mActivity.runOnUiThread(new MultiplexShowNoDataTask(this));
        	break;
        }
        case 1 :{
        	// Each no-data callback counts once, so a sport that reports no data twice counts
        	// twice. When the count reaches the manager's sport count, the empty view task is
        	// posted; with three sport queries, the third callback posts it.
        	CQ_NO_MULTIPLEX_MATCH_COUNT.incrementAndGet();
        	Logger.i(TAG, "CQ_NO_MULTIPLEX_MATCH_COUNT == %s and map size is ", CQ_NO_MULTIPLEX_MATCH_COUNT.intValue(), multiplexListMatchCqService.getSportCount() );
		    if (CQ_NO_MULTIPLEX_MATCH_COUNT.intValue() >= multiplexListMatchCqService.getSportCount()) {
        		mActivity.runOnUiThread(new MultiplexUpdateEmptyViewTask(this));	
		    }
		    break;
        }
        }
        
	}

	 /**
	  * These query callbacks are empty and take no action.
	  */
	 @Override
	public void noMatch() {
		
		
	}

	@Override
	public void continuousQueryDidTimeOut(int arg0) {
		
		
	}

	@Override
	public void onSyncStatusChanged(int arg0,
			ContinuousQueryController controller, ContinuousQueryController.SyncStatus aStatus) {
		
		
	}
	
	 /**
     * This method creates User Preferences based Cq Services for Each checked sport, by iterating on server settings list 
     * @param multiplexSportSettingsListBean
     * @return true if at least one sport is checked, false otherwise
     */
	private boolean createUserPreferencesMultiplexMatchListCq(List<MultiplexSportSettingsBean> multiplexSportSettingsListBean) {
		// Starts a query for each checked sport: with sports 1 and 3 checked out of three, two
		// queries start and the method returns true; with none checked it starts nothing and
		// returns false.
		boolean atLeastOneSportSelected = false;
		for(MultiplexSportSettingsBean sportBean  : multiplexSportSettingsListBean) {
			if(sportBean.isSportChecked() == true) {
				int sportId = sportBean.getSportId();
				multiplexListMatchCqService.startSportCq(sportId);
				atLeastOneSportSelected = true;
			}
		}
		return atLeastOneSportSelected;
	}
	
	/**
	 * Builds the groups for the expandable list from the current cursors, following the order of
	 * the sport bean list.
	 */
	final List<AdvancedExpandableListAdapter.ExpandableGroup> displayedMultiplexSportsGroupList() {	
		final List<AdvancedExpandableListAdapter.ExpandableGroup> groupList = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();
		
		/** List all matches */
		Map<Integer, MatrixCursor> multiplexMapCopy = multiplexListMatchsCursorProvider.getCursors();
		Logger.i(TAG,"MultiplexScreenManager, size of multiplexLiveMap: %s, multiplexSportSettingsListBean: %s  " , multiplexMapCopy.size(),multiplexSportSettingsListBean.size());
		// With no cursors at all, the no-article message is shown; the loop still runs and returns
		// an empty list.
		if(multiplexMapCopy.size() == 0) {
			updateEmptyView(mActivity.getResources().getString(R.string.no_article), false);
		}		
		/** Iterate on serverSettings List, and generate current selected sport groupList */
		for(MultiplexSportSettingsBean sportBean : multiplexSportSettingsListBean) {
			
			Integer sportIntId = sportBean.getSportId();
			
			// The sport id as text serves as both the group id and the groupMap key.
			String sportId = sportIntId.toString();
			String sportCaption = sportBean.getSportCaption();
			
			// Medium-resolution icon for the sport, shown on the group.
			Integer sportImage = M.Sport.iconDrawableRessouuceId(sportBean.getSportId(), M.Resolution.MEDIUM, mActivity);
			
			MatrixCursor tempCursor = multiplexMapCopy.get(sportIntId);
			
			// Only sports with a non-empty cursor get a group; each gets a new match adapter, and
			// groupMap's entry for that id is replaced.
			if(tempCursor != null && tempCursor.getCount() > 0) {
				multiplexListMatchAdapter = new MultiplexListMatchAdapter((ScreenNavigator)mActivity,null);
				AdvancedExpandableListAdapter.ExpandableGroup expCom= groupMap.get(sportId);
				final AdvancedExpandableListAdapter.ExpandableGroup subdividedGroup = new AdvancedExpandableListAdapter.ExpandableGroup(sportId, 11 ,sportCaption, multiplexListMatchAdapter, true,sportImage);
				
				Logger.i(TAG,"MultiplexListMatchs, sportCaption is :%s and its id is %s", sportCaption, sportIntId);
				groupMap.put(subdividedGroup.getId(), subdividedGroup);
			
				((MultiplexListMatchAdapter)subdividedGroup.getAdapter()).changeCursor(tempCursor);
				// Turns off the group's "more" option before adding the group.
				subdividedGroup.setMoreEnabled(false);
				groupList.add(subdividedGroup);
			}
		}
		return groupList;
	}
	
	protected String getContinuousQueryInProgressMessage() {
		// In-progress text used when a status view is recreated after a match query returns no
		// rows.
		return mActivity.getResources().getString(R.string.continuousquery_message_in_progress);
	}
	
	/**
     * @return no data message.
     */
	public  String getNoDataMessage() {
		// Text for the no-data state of the live screen.
		return mActivity.getResources().getString(R.string.live_screen_continuousquery_no_data);
	}
	
	  /**
     * Update empty view with a message, hide it if needed.
     *
     * @param message
     *            the message to display
     * @param visible
     *            the continuous query view visibility.
     */
	final void updateEmptyView(String message, boolean visible) {

      // If the status view was cleared, it is recreated, and the caller's footer is removed and
      // re-added so the status view sits above it; otherwise only its block is updated. With both
      // views null, nothing happens.
      if(mContinuousQueryView  == null && mExpandableListView != null ) {
    	  mExpandableListView.removeFooterView(mExpandableListFooterView);
    	  mContinuousQueryView = new ContinuousQueryView(mActivity);
    	  mContinuousQueryView.updateBlock(message, visible, 0);
          mExpandableListView.addFooterView(mContinuousQueryView, null, false);
          mExpandableListView.addFooterView(mExpandableListFooterView);
      }
      else if(mContinuousQueryView != null) {
    	  mContinuousQueryView.updateBlock(message, visible, 0);
      }
}

	public BettingSlipController initFloatingBettingSlipManager() {
		// Uses drawerLayout and leftHandler set in handleLandscapeDisplayMode, so it must run
		// after onCreateMultiplexScreen; it replaces any controller kept from onResume and makes
		// the handle its badge container.
		floatingBetManager = new BettingSlipController(drawerLayout,
                (ScreenNavigator) mActivity);
		Preconditions.checkNotNull(floatingBetManager, "floatingBetManager cannot be null at this stage");
		floatingBetManager.setBadgeContainer(leftHandler);
		return floatingBetManager;
	}
	
	public ContinuousQueryView initContinuousQueryView() {
		// Must run before onCreateMultiplexScreen, whose precondition checks this view.
		mContinuousQueryView = new ContinuousQueryView(mActivity);
		return mContinuousQueryView;
	}
	
	public ExpandableListView initExpandableListView() {
		// Looks up the list in the activity layout, so setActivity and the content view must
		// already be in place.
		mExpandableListView = (ExpandableListView) mActivity.findViewById(R.id.multiplex_live_screen_expandablelist);
		return  mExpandableListView;
	}

	public void setActivity(Activity mActivity) {
		// Must be set first, since every other method uses the activity for views, resources or
		// UI-thread posting.
		this.mActivity = mActivity;
	}
	
	

}
