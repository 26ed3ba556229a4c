/*
 * Builds the home screen: a carousel header above an expandable list of sections (live matches,
 * special event, favourites, last-minute bets, top bets), plus a sliding betting slip and several
 * banners. onCreate wires the views, builds every section with a null cursor and creates five
 * continuous-query managers numbered 0 to 4. onResume sets this activity as each manager's
 * listener and starts it, and onPause stops each one and clears the listener. Each onDataChanged
 * callback stores the cursor for its id, updates that section's more flag and adapter, then
 * rebuilds the visible groups through buildSectionList. Sync callbacks toggle per-section loading
 * flags and count IN_SYNC events in syncCounter, hiding the action-bar progress bar once the count
 * reaches three.
 */
package fr.teltabex.betclic.screen.home;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableExtraChild;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.ExpandableListFooterView;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.GenericSlidingExpandableListActivity;
import fr.teltabex.betclic.screen.account.bets.query.UserInformationCQManager;
import fr.teltabex.betclic.screen.account.validation.ValidationProcessBannerManager;
import fr.teltabex.betclic.screen.calendar.CalendarTabState;
import fr.teltabex.betclic.screen.bettingslip.BettingSlipController;
import fr.teltabex.betclic.screen.home.cq.manager.CarouselCqManager;
import fr.teltabex.betclic.screen.home.cq.manager.FavoriteCqManager;
import fr.teltabex.betclic.screen.home.cq.manager.LastMinuteCqManager;
import fr.teltabex.betclic.screen.home.cq.manager.LiveHomeCqManager;
import fr.teltabex.betclic.screen.home.cq.manager.TopBetCqManager;
import fr.teltabex.betclic.screen.tabbar.TabNaviguationPreference;
import fr.teltabex.betclic.screen.tabbar.TabNaviguationPreference.TAB;
import fr.teltabex.betclic.screen.ui.AlertDialogFragment;
import fr.teltabex.betclic.screen.ui.DialogFragmentListener;
import fr.teltabex.betclic.screen.ui.SlidingUpPanelLayout;
import fr.teltabex.betclic.screen.ui.model.UserInfo;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager.AppVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeActivity extends GenericSlidingExpandableListActivity implements
		View.OnClickListener, ValidationProcessBannerManager.ValidationStateListener, ContinuousQueryListener, DialogFragmentListener {

	/**
	 * Log tag for every Logger and Log call in this activity except a few that use literal tags.
	 */
	static final String TAG3 = HomeActivity.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance; onResume replaces it with a fresh zero counter,
	 * onSyncStatusChanged increments it on each IN_SYNC event, and both that method and
	 * continuousQueryDidTimeOut compare it against 3.
	 */
	static AtomicInteger syncCounter;

    // Carousel Value
    private static final Integer carouselPeriod = 8000;

    /**
     * Minimum and maximum child counts handed to each section's ExpandableGroup; askMoreChildren
     * later raises the favourite and last-minute sections to their group's maximum limit.
     */
    private static final Integer liveMatchesMinCount = 5;
    private static final Integer liveMatchesMaxCount = 50;

    private static final Integer favoriteBetsMinCount = 4;
    private static final Integer favoriteBetsMaxCount = 50;

    private static final Integer lastMinuteMinCount = 5;
    private static final Integer lastMinuteMaxCount = 50;

    /**
     * Top bets and the special event pass the same value as both bounds, so those sections cannot
     * grow.
     */
    private static final Integer topBetsCount = 5;
	private static final Integer specialEventCount = 5;

	// Carousel
	CarouselGallery carouselGallery;
	/**
	 * Null whenever the carousel is not animating; stopCarouselTimer cancels and clears it, and
	 * startCarouselTimer replaces it with a new Timer.
	 */
	private Timer carouselTimer;
	/**
	 * Latest cursor from query id 0; it is kept even when the gallery has no adapter yet, so
	 * onResume can build a CarouselAdapter from the last known data.
	 */
	Cursor carouselCursor;

	// Expandable List View
	private Cursor liveMatchesCursor;
	/**
	 * Together with liveMatchesCursor, these hold the latest cursor per section as delivered to
	 * onDataChanged; buildSectionList reads them to decide which sections appear.
	 */
	private Cursor favoriteBetsCursor;
	private Cursor lastMinuteCursor;
	private Cursor topBetsCursor;

	/**
	 * Built once in onCreate and set to null in onDestroy after their adapters drop their cursors.
	 */
	private ExpandableGroup liveMatchesSection;
	private ExpandableGroup favoriteBetsSection;
	private ExpandableGroup lastMinuteSection;
	private ExpandableGroup topBetsSection;
	private ExpandableGroup specialEventSection;

	/**
	 * Receives the ordered group list from buildSectionList on every data or sync change.
	 */
	private AdvancedExpandableListAdapter listAdapter;

	// Footer
	private ExpandableListFooterView footerView;

	// Carousel View
	private View carouselLayout;

    // Top banner
    private ValidationProcessBannerManager validationManager;

    /**
     * Hidden on every resume and shown again only through showValidationBanner.
     */
    private View activationBanner;
	/**
	 * Its tag holds a Boolean written by showValidationBanner and read by onClick: true for the
	 * activation-code banner, false for the documents banner.
	 */
	private Button validateButton;

	private View registrationBanner;
	private RegistrationBannerListener registrationBannerPresenter;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it stays active while the activity
     * is paused.
     */
    private BroadcastReceiver unreadMailReceiver;

    private View legalContent;
    /**
     * Created in onCreate and possibly recreated in onResume; updateUserInformation writes player
     * details into it only when it is non-null.
     */
    private PlayerInfoPanel legalContentPresenter;

	/**
	 * The number passed to each manager's constructor matches the case values in onDataChanged,
	 * setSectionLoading and updateSectionState: 0 carousel, 1 live, 2 last minute, 3 top bets, 4
	 * favourites. Changing one without the others routes data to the wrong section.
	 */
	private CarouselCqManager firstSectionController;

	private LiveHomeCqManager secondSectionController;

    private LastMinuteCqManager thirdSectionController;

	private TopBetCqManager fourthSectionController;

	private FavoriteCqManager fifthSectionController;

	/**
	 * Kept so onPause can clear the dialog's listener and stop callbacks into a paused activity.
	 */
	private AlertDialogFragment alertDialog;

	/**
	 * Builds the view tree and the section models once; no data flows yet, because the query
	 * managers are only created here and are started in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_screen);

		// Initialize slidingPanel layout before activating betting slip
		slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

		// Betting Slip
		bettingSlipView = new BettingSlipController(slidingPanel, this);

		// Validation process & banner
		validationManager = ValidationProcessBannerManager.getInstance();
		// Cleared again in onDestroy through clearValidationStateListener.
		validationManager.setValidationStateListener(this);

		// Action bar
		actionBar = (ActionBar) findViewById(R.id.actionbar);

		// Expandable List View
		expandableListView = (ExpandableListView) findViewById(R.id.home_screen_expandablelist);

		// Account Navigation
		balanceDisplay = new GenericActivity.AccountNavigationAction(
				getBalanceText(), this);
		// The balance action is built from getBalanceText at creation time.
		actionBar.addAction(balanceDisplay);

		// Legal content layout
		legalContent = findViewById(R.id.home_screen_legal_content);
		// Starts hidden; updateLegalContentVisibility shows it only in the IT app version for
		// logged-in states.
		legalContent.setVisibility(View.GONE);
		legalContentPresenter = new PlayerInfoPanel(legalContent);

		// Carousel
		View carouselBlock = LayoutInflater.from(this).inflate(
				R.layout.home_screen_carousel_block, null);

		carouselLayout = carouselBlock
				.findViewById(R.id.home_screen_carousel_layout);

		carouselGallery = (CarouselGallery) carouselBlock
				.findViewById(R.id.home_screen_carousel_block_gallery);
		// The gallery gets its own touch and item-click listeners, separate from the list's child
		// clicks.
		carouselGallery.setOnTouchListener(new HomeTouchListener(this));
		carouselGallery.setOnItemClickListener(new HomeItemClickListener(this));

        // Receiver
        unreadMailReceiver = new UnreadMailReceiver(this);
        // Uses LocalBroadcastManager, so only broadcasts sent in-process with this exact action
        // string reach the receiver.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(unreadMailReceiver,new IntentFilter("fr.teltabex.betclic.UnreadedMailBoxAction"));

        // Sliding menu
		getSlidingMenu().addIgnoredView(carouselLayout);

		// Add header to expandable list view
		expandableListView.addHeaderView(carouselBlock);

		// Add footer to expandable list view
		footerView = new ExpandableListFooterView(this);
		expandableListView.addFooterView(footerView);

		// List adapter for expandable list view
		listAdapter = new AdvancedExpandableListAdapter(this, expandableListView);
		// The adapter starts empty; groups arrive through setGroupList once data or sync callbacks
		// run.
		expandableListView.setAdapter(listAdapter);

		expandableListView.setHeaderDividersEnabled(false);
		// A divider height of zero removes the lines between rows, and header dividers are turned
		// off too.
		expandableListView.setDividerHeight(0);

		expandableListView.setOnChildClickListener(new HomeChildClickListener(
				this));

        // build sections
        final Resources resources = getResources();
        // Each section adapter starts with a null cursor; onDataChanged swaps the real cursor in
        // once the matching query delivers rows.
        final MatchCursorAdapter liveMatchesAdapter = new MatchCursorAdapter(this, null);
        // The live section has an extra child cell with its own text; the favourite and
        // last-minute sections below follow the same pattern.
        liveMatchesSection = new ExpandableGroup("live", 1, resources
                .getString(R.string.home_screen_section_live_matches_title), liveMatchesAdapter, true, liveMatchesMinCount,
                liveMatchesMaxCount, new ExpandableExtraChild(
                43,
                resources
                        .getString(R.string.home_screen_section_live_matches_extra_cell_text)));

        final MarketCursorAdapter favoriteAdapter = new MarketCursorAdapter(this, null);
        favoriteBetsSection = new ExpandableGroup("favoriteBets",  0, resources
                .getString(R.string.home_screen_section_favorite_events_title), favoriteAdapter, true, favoriteBetsMinCount,
                favoriteBetsMaxCount, new ExpandableExtraChild(
                43,
                resources
                        .getString(R.string.home_screen_section_favorite_events_extra_cell_text)));

        final MarketCursorAdapter lastMinuteAdapter = new MarketCursorAdapter(this, null);
        lastMinuteSection = new ExpandableGroup("lastMinute", 0, resources
                .getString(R.string.home_screen_section_last_minute_bets_title), lastMinuteAdapter, true, lastMinuteMinCount,
                lastMinuteMaxCount, new ExpandableExtraChild(
                43,
                resources
                        .getString(R.string.home_screen_section_last_minute_bets_extra_cell_text)));

        final MarketCursorAdapter topBetsAdapter = new MarketCursorAdapter(this, null);
        // No extra child here, and min equals max, so the top-bets section stays at a fixed count.
        topBetsSection = new ExpandableGroup("topBets", 5, resources
                .getString(R.string.home_screen_section_top_bets_title), topBetsAdapter, true, topBetsCount,
                topBetsCount, null);

		final SpecialEventBannerAdapter specialEventAdapter = new SpecialEventBannerAdapter();
		specialEventSection = new ExpandableGroup(
				"specialEvent",
				12,
				null,
				specialEventAdapter,
				true,
				specialEventCount,
				specialEventCount,
				null);

		// The special event section never shows a load-more state; buildSectionList adds it only
		// when a highlighted event id is set.
		specialEventSection.setMoreEnabled(false);


		activationBanner = findViewById(R.id.activation_code_banner);
		validateButton = (Button) activationBanner.findViewById(R.id.home_screen_banner_validate_button);
		// Clicks land in onClick, which reads the tag set by showValidationBanner to choose which
		// screen to open.
		validateButton.setOnClickListener(this);

		// Registration banner
		registrationBanner = findViewById(R.id.home_screen_registration_banner_content);
		registrationBannerPresenter = new RegistrationBannerListener(registrationBanner, this);

		/// Gestion des sections
		firstSectionController = new CarouselCqManager(0);

		secondSectionController = new LiveHomeCqManager(1);

		thirdSectionController = new LastMinuteCqManager(2);

		fourthSectionController = new TopBetCqManager(3);

		fifthSectionController = new FavoriteCqManager(4);
	}

	@Override
	protected void onResume() {

		// Each resume creates a new carousel timer, and onPause cancels it, so resume and pause
		// together keep a single timer running.
		startCarouselTimer();
		super.onResume();
		Logger.i(TAG3, "HomeActivity onResume");
		
		// The counter restarts at zero and the progress bar turns on; it turns off once
		// syncCounter reaches three IN_SYNC events.
		syncCounter = new AtomicInteger(0);
		setProgressBarInActionBar(true);
		

		// In the IT app version, when an authentication message is pending and the user is logged
		// in (with or without documents to send), the legal-content presenter is rebuilt on the
		// same view.
		if (AppVersion.IT == GlobalSettingsManager.appVersion && AuthenticationManager.getInstance().getAuthenticationMessage() != null && (AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(AuthenticationManager.getInstance().getAuthenticationState())
		||
				AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS.equals(AuthenticationManager.getInstance().getAuthenticationState())
		))
		{
			// Legal content layout
			legalContentPresenter = new PlayerInfoPanel(legalContent);
		}
			// Runs on every resume, whatever the outcome of the condition above.
			updateLegalContentVisibility();

			// For each manager, the listener is set before start; onPause undoes both, stopping
			// first and then clearing the listener.
			firstSectionController.setListener(this);
			firstSectionController.start();

			secondSectionController.setListener(this);
			secondSectionController.start();

			thirdSectionController.setListener(this);
			thirdSectionController.start();

			fourthSectionController.setListener(this);
			fourthSectionController.start();

			fifthSectionController.setListener(this);
			fifthSectionController.start();

		// Both banners are hidden first so that only the conditions below decide whether they
		// reappear on this resume.
		activationBanner.setVisibility(View.GONE);
		registrationBanner.setVisibility(View.GONE);

		Integer userId = AuthenticationManager.getInstance().getUserId();

		// Shown only to signed-out users (no user id) and only when the global setting enables it.
		if (GlobalSettingsManager.isRegistrationBannerEnabled() && userId == null) {
			// Registration banner
			registrationBanner.setVisibility(View.VISIBLE);
			registrationBannerPresenter
					.bindBanner(registrationBanner);
		}

		// FR version only: a logged-in user triggers a fresh status request whose answer arrives
		// through onValidationStatusChange, while the flags already held decide the banner shown
		// right now.
		if (AppVersion.FR == GlobalSettingsManager.appVersion) {

			if (userId != null) {
				ValidationProcessBannerManager.getInstance()
						.requestValidationStatus(userId);
			}

			if (validationManager.getDisplayActivationCodeBanner()
					|| validationManager.getDisplayDocumentBanner()) {
				showValidationBanner();
			}
		}
		
		// COM version, logged in, with a pending message: the message is shown once in a dialog
		// and then cleared, so the next resume shows nothing.
		if (AuthenticationManager.getInstance().getAuthenticationMessage() != null && AppVersion.COM == GlobalSettingsManager.appVersion && AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(AuthenticationManager.getInstance().getAuthenticationState())) {
			alertDialog = AlertDialogFragment.newInstance(
					getBaseContext().getResources().getString(
							R.string.cgu_and_last_transaction_screen_title),
					AuthenticationManager.getInstance()
							.getAuthenticationMessage(), getBaseContext()
							.getResources().getString(R.string.button_ok), null,
					null, -1, true, false, false);
			alertDialog.setListener(this);
			alertDialog.showDialog(this);
			AuthenticationManager.getInstance().setAuthenticationMessage(null);
		}

		AnalyticsTracker.trackHomePage();

		// The carousel adapter is rebuilt from the last stored cursor, which is null on the first
		// resume; the carousel layout is hidden when the adapter reports zero items.
		CarouselAdapter carouselAdapter = new CarouselAdapter(this, carouselCursor);
		if (carouselAdapter.getCount() > 0) {
			carouselLayout.setVisibility(View.VISIBLE);
		} else {
			carouselLayout.setVisibility(View.GONE);
		}

		carouselGallery.setAdapter(carouselAdapter);

		activateSlidingMenuActionBar();

		updateTopBanner();

		// attachContent here pairs with detachContent in onPause.
		bettingSlipView.attachContent();
		bettingSlipView.clearAdvancedContent();

		Logger.i(TAG3, "From Activity Home OnResume");


	}

	/**
	 * On every start in the IT app version, the action bar shows its IT top banner.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Logger.i(TAG3, "HomeActivity onStart");
			if(AppVersion.IT == GlobalSettingsManager.appVersion)
				actionBar.showItTopBanner();
	}

	/**
	 * Show the validation reminder banner.
	 */
	private void showValidationBanner() {
		// When both flags are set, the activation-code text wins and the tag becomes true; with
		// only the document flag, the tag becomes false. Both texts are formatted with
		// getRemainingDays.
		activationBanner.setVisibility(View.VISIBLE);

		TextView textView = (TextView) activationBanner.findViewById(R.id.banner_reminder_text);

		boolean userState = false;
		Resources resources = getResources();

		if (validationManager.getDisplayActivationCodeBanner()) {

			textView.setText(String.format(resources.getString(R.string.activation_code_banner_reminder), validationManager.getRemainingDays()));
			userState = true;

		}
		else if (validationManager.getDisplayDocumentBanner()) {
			textView.setText(String.format(resources.getString(R.string.document_banner_reminder), validationManager.getRemainingDays()));
			userState = false;
		}
		validateButton.setTag(userState);
	}

    /**
     * Only the plain LOGGED_IN state opens the activation-code screen; any other state,
     * LOGGED_IN_SEND_DOCUMENTS included, shows the login screen.
     */
    private void openActivationCodeScreen() {
		if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
			AuthenticationManager.getInstance().openActivationCodeScreen(this);

		}
		else {
			displayLoginScreen(null);
		}
	}

	/**
	 * Same state rule as openActivationCodeScreen, but it opens the documents screen.
	 */
	private void openDocumentValidationScreen() {
		if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
			AuthenticationManager.getInstance().openDocumentsScreen(this);
		}
		else {
			displayLoginScreen(null);
		}
	}

	/**
	 * Undoes onResume: managers are stopped and detached, the progress bar is hidden, the carousel
	 * timer is cancelled, the betting slip content is detached and the dialog listener is cleared.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Logger.i(TAG3, "HomeActivity onPause");

		firstSectionController.stop();
		firstSectionController.setListener(null);

		secondSectionController.stop();
		secondSectionController.setListener(null);

		thirdSectionController.stop();
		thirdSectionController.setListener(null);

		fourthSectionController.stop();
		fourthSectionController.setListener(null);

		fifthSectionController.stop();
		fifthSectionController.setListener(null);

		setProgressBarInActionBar(false);

		addBetAnimationContainer();

		stopCarouselTimer();

		bettingSlipView.detachContent();

		
		Logger.i(TAG3, "From Activity Home OnPause");

		if(alertDialog != null){
			alertDialog.clearListener();
		}

		
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.i(TAG3, "HomeActivity OnStop");
	}



	/**
	 * Build the group list according to the following behavior:
	 * - A group is shown when its cursor has items or its viewMore bloc is enabled.
	 * - The special event group is shown when a highlighted event is set.
	 * - The favorite group is only shown to a logged in user.
	 *
	 * @return the group information ready to be display
	 */
	private List<ExpandableGroup> buildSectionList() {
        // Groups are appended in display order: live, special event, favourites, last minute, top
        // bets. In each test, && binds tighter than ||, so a section is added either when its
        // cursor is open and non-empty or when isMoreEnabled() is true. For example, a null live
        // cursor with more enabled still adds the live group. moveToFirst also resets the cursor
        // position.
        final List<ExpandableGroup> groupList = new ArrayList<ExpandableGroup>();
        if (liveMatchesCursor != null && !liveMatchesCursor.isClosed() && liveMatchesCursor.moveToFirst() && liveMatchesCursor.getCount() > 0 || liveMatchesSection.isMoreEnabled()) {
			groupList.add(liveMatchesSection);
        }

		Logger.i(
				TAG3,
				"HomeActivity specialEvent Id: %s, eventHomePageBanner: %s, highlightedEventSpecialContentUrl:%s",
				GlobalSettingsManager.getInstance().getHighlightedEventId(),
				GlobalSettingsManager.getInstance().getHomePageBannerLink(),
				GlobalSettingsManager.getInstance().getSpecialContentUrl());

		// The special event group is added whenever a highlighted event id exists, independent of
		// any cursor.
		if(GlobalSettingsManager.getInstance().getHighlightedEventId() != null)
		{
			groupList.add(specialEventSection);
		}

		// Favourites need exactly LOGGED_IN; LOGGED_IN_SEND_DOCUMENTS leaves them out.
		if (AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(AuthenticationManager.getInstance().getAuthenticationState())) {
			if (favoriteBetsCursor != null && !favoriteBetsCursor.isClosed() && favoriteBetsCursor.moveToFirst() && favoriteBetsCursor.getCount() > 0 || favoriteBetsSection.isMoreEnabled()) {
                groupList.add(favoriteBetsSection);
            }
        }

		if (lastMinuteCursor != null && !lastMinuteCursor.isClosed() && lastMinuteCursor.moveToFirst() && lastMinuteCursor.getCount() > 0 || lastMinuteSection.isMoreEnabled()) {
            groupList.add(lastMinuteSection);
        }

		if (topBetsCursor != null && !topBetsCursor.isClosed() && topBetsCursor.moveToFirst() && topBetsCursor.getCount() > 0 || topBetsSection.isMoreEnabled()) {
            groupList.add(topBetsSection);
        }

        return groupList;
	}

	/**
	 * Stop carousel timer.
	 */
	final void stopCarouselTimer() {
		// Repeat calls do nothing once the timer is null; clearing it matters because a cancelled
		// java.util.Timer cannot schedule again.
		if (carouselTimer != null) {
			carouselTimer.cancel();
			carouselTimer = null;
		}
	}

	/**
	 * Start carousel timer.
	 */
	final void startCarouselTimer() {

		// AutoScrollTask runs on the Timer's own thread, first after carouselPeriod milliseconds
		// and then every carouselPeriod milliseconds.
		carouselTimer = new Timer("CarouselAnimation");
		carouselTimer.schedule(new AutoScrollTask(this),
                carouselPeriod, carouselPeriod);
	}

	/**
	 * Update list adapter to ask for more child.
	 *
	 * @param groupIdentifier
	 *            the selected group identifier.
	 */
	void askMoreChildren(String groupIdentifier) {

		// A null, empty or whitespace-only id throws IllegalArgumentException.
		Preconditions.checkArgument(!org.apache.commons.lang.StringUtils.isBlank(groupIdentifier),
				"AskMoreChildren require groupIdentifier.");

		// Only "favoriteBets" and "lastMinute" can expand: the section's child limit is raised to
		// its maximum and load-more is turned off. Any other id returns without rebuilding the
		// list.
		if ("favoriteBets".equals(groupIdentifier)) {
            final int g1 = favoriteBetsSection.getChildrenLimitMax();
            // Remove load more indicator
            favoriteBetsSection.setChildrenLimit(g1);
            favoriteBetsSection.setMoreEnabled(false);
		} else if ("lastMinute".equals(groupIdentifier)) {
            final int g1 = lastMinuteSection.getChildrenLimitMax();
            // Remove load more indicator
            lastMinuteSection.setChildrenLimit(g1);
            lastMinuteSection.setMoreEnabled(false);
		} else {
			return;
		}

		// General update

        listAdapter.setGroupList(buildSectionList(), true);

	}

	@Override
	protected void onDestroy() {
		// Each section adapter drops its cursor before the section field is cleared; the managers
		// were already stopped and detached in onPause, and they are released below.
		CalendarTabState.clearInstance();

		validationManager.reset();

        ((MatchCursorAdapter) liveMatchesSection.getAdapter()).changeCursor(null);
        liveMatchesSection = null;
        ((MarketCursorAdapter) favoriteBetsSection.getAdapter()).changeCursor(null);
        favoriteBetsSection = null;
        ((MarketCursorAdapter) lastMinuteSection.getAdapter()).changeCursor(null);
        lastMinuteSection = null;
        ((MarketCursorAdapter) topBetsSection.getAdapter()).changeCursor(null);
        topBetsSection = null;

        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadMailReceiver);
		validationManager.clearValidationStateListener();

		// Each manager is released after the broadcast receiver and validation listener are
		// removed, and super.onDestroy runs last.
		firstSectionController.release();

		secondSectionController.release();

		thirdSectionController.release();

		fourthSectionController.release();

		fifthSectionController.release();

		super.onDestroy();
	}

	@Override
	public void onValidationStatusChange() {
		// Hiding first means the banner disappears when the new status clears both flags.
		activationBanner.setVisibility(View.GONE);
		Logger.i("Banner", "Receiving Status Change %s", validationManager.toString());
		if (validationManager.getDisplayActivationCodeBanner() || validationManager.getDisplayDocumentBanner()) {
			showValidationBanner();
		}
	}

	@Override
	public void onClick(View v) {

		// The tag is unboxed to a boolean; the banner becomes visible only through
		// showValidationBanner, which always sets the tag before the button can be pressed.
		boolean userState = (Boolean) v.getTag();

		Log.d(TAG3, "userState and isActivationCode is " + userState);

		if (userState) {
			openActivationCodeScreen();
		} else {
			openDocumentValidationScreen();
		}
	}

	@Override
	public void onAuthenticationStateChanged(
			AuthenticationManager.AuthenticationState authenticationState) {
		super.onAuthenticationStateChanged(authenticationState);
		Logger.i("Test", "HomeActivity: onAuthenticationStateChanged %s",
				authenticationState);

	}


	@Override
	public void onUpdateAuthentificationState(AuthenticationState authenticationState) {
		Logger.i(TAG3, "HomeActivity: onUpdateAuthentificationState %s", authenticationState);
			super.onUpdateAuthentificationState(authenticationState);
			// The footer is swapped for a new ExpandableListFooterView on each authentication
			// change, and the legal panel visibility is re-evaluated.
			if (expandableListView != null) {
				expandableListView.removeFooterView(footerView);
				footerView = new ExpandableListFooterView(this);
				expandableListView.addFooterView(footerView);
			}

			updateLegalContentVisibility();
	}

	private void updateLegalContentVisibility() {

		// IT version only. The two logged-in states show the panel and create its presenter if
		// missing; the logging-in and logging-out transitions leave visibility as it is; any other
		// state hides it. A null state would throw NullPointerException at the switch.
		if (AppVersion.IT == GlobalSettingsManager.appVersion) {
			AuthenticationState authenticationState = AuthenticationManager.getInstance().getAuthenticationState();

			switch (authenticationState) {

				case AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS:
				case AUTHENTICATION_STATE_LOGGED_IN:
					legalContent.setVisibility(View.VISIBLE);

					if (legalContentPresenter == null) {
						legalContentPresenter = new PlayerInfoPanel(legalContent);
					}

					break;
				case AUTHENTICATION_STATE_LOGGING_IN:
				case AUTHENTICATION_STATE_LOGGING_OUT:
					break;
				default:
					legalContent.setVisibility(View.GONE);
					break;
			}
		}
	}

	@Override
	public void onError(int code) {

	}

	@Override
	public void onDataChanged(int id, ContinuousQueryController controller, Cursor cursor) {

		// These local ids must equal the numbers given to the managers in onCreate.
		final int idLive = 1;
		final int idLastMinute = idLive + 1;
		final int idTopBets = idLastMinute + 1;
		final int idFavorite = idTopBets + 1;

		switch (id) {
			case 0: {
				// The cursor is stored even when the gallery has no adapter yet; onResume then
				// builds the adapter from it.
				carouselCursor = cursor;

				CarouselAdapter carouselAdapter = (CarouselAdapter) carouselGallery
						.getAdapter();

				if (carouselAdapter != null) {
					carouselAdapter.changeCursor(carouselCursor);

					if(carouselAdapter.getCount() > 0){
						carouselLayout.setVisibility(View.VISIBLE);
					}else{
						carouselLayout.setVisibility(View.GONE);
					}

					carouselAdapter.notifyDataSetChanged();
				}

			}
			break;
			case idLive: {
				liveMatchesCursor = cursor;


				Logger.i("Home Live Match", "CQ : live %s", controller.getStatus());

				// Rules shared by all four list sections: a null cursor, or an empty cursor while
				// IN_SYNC, clears the more flag. A non-empty cursor goes to the adapter and clears
				// the flag only when IN_SYNC. An empty cursor while OUT_OF_SYNC sets the flag.
				// Example: three live rows arriving OUT_OF_SYNC are shown, and the flag keeps the
				// value setSectionLoading gave it.
				if (liveMatchesCursor == null || (liveMatchesCursor.getCount() == 0 && controller.getStatus() == SyncStatus.IN_SYNC)) {

                    liveMatchesSection.setMoreEnabledFlag(false);
				}
                else
				{
					if (liveMatchesCursor != null && liveMatchesCursor.getCount() > 0) {
                        if (controller.getStatus() == SyncStatus.IN_SYNC) {
                            liveMatchesSection.setMoreEnabledFlag(false);
                        }
                        // Show cursor
                        ((MatchCursorAdapter) liveMatchesSection.getAdapter()).changeCursor(liveMatchesCursor);
					}
					else {
						if (controller.getStatus() == SyncStatus.OUT_OF_SYNC) {

							liveMatchesSection.setMoreEnabledFlag(true);
						}
					}

				}

                listAdapter.setGroupList(buildSectionList(), true);

				
				Logger.i("aquery data for live");
			}
			break;
			case idLastMinute: {

				// Same three-way rule as the live case, applied to the last-minute section.
				lastMinuteCursor = cursor;

				// Safe check to know if the query return a cursor
				if (lastMinuteCursor == null
						|| (lastMinuteCursor.getCount() == 0 && controller
								.getStatus() == SyncStatus.IN_SYNC)) {
                    lastMinuteSection.setMoreEnabledFlag(false);

                } else {
					if (lastMinuteCursor != null && lastMinuteCursor.getCount() > 0)
					{
                        if (controller.getStatus() == SyncStatus.IN_SYNC) {
                            lastMinuteSection.setMoreEnabledFlag(false);
                        }
                        ((MarketCursorAdapter) lastMinuteSection.getAdapter()).changeCursor(lastMinuteCursor);
					} else {
						if (controller.getStatus() == SyncStatus.OUT_OF_SYNC) {
                            lastMinuteSection.setMoreEnabledFlag(true);
						}
					}
				}

                listAdapter.setGroupList(buildSectionList(), true);
			}
			break;
			case idTopBets: {
				// Same rule as the live case, applied to top bets.
				topBetsCursor = cursor;

				if (topBetsCursor == null || (topBetsCursor.getCount() == 0 && controller.getStatus() == SyncStatus.IN_SYNC)) {
                    topBetsSection.setMoreEnabledFlag(false);
				} else {
					if (topBetsCursor != null && topBetsCursor.getCount() > 0) {
                        if (controller.getStatus() == SyncStatus.IN_SYNC) {
                            topBetsSection.setMoreEnabledFlag(false);
                        }
                        ((MarketCursorAdapter) topBetsSection.getAdapter()).changeCursor(topBetsCursor);
					}else
					{
						if (controller.getStatus() == SyncStatus.OUT_OF_SYNC) {
                            topBetsSection.setMoreEnabledFlag(true);
						}
					}
				}

                listAdapter.setGroupList(buildSectionList(), true);
				break;
			}
			case idFavorite: {




				// Same rule again for favourites; buildSectionList still hides this group from
				// users who are not logged in.
				favoriteBetsCursor = cursor;

				// Safe check to know if the query return a cursor
				if (favoriteBetsCursor == null
						|| (favoriteBetsCursor.getCount() == 0 && controller
								.getStatus() == SyncStatus.IN_SYNC)) {
                    favoriteBetsSection.setMoreEnabledFlag(false);

                } else {
					if (favoriteBetsCursor != null && favoriteBetsCursor.getCount() > 0)
					{
                        if (controller.getStatus() == SyncStatus.IN_SYNC) {
                            favoriteBetsSection.setMoreEnabledFlag(false);
                        }
                        ((MarketCursorAdapter) favoriteBetsSection.getAdapter()).changeCursor(favoriteBetsCursor);
					}
					else {
						if (controller.getStatus() == SyncStatus.OUT_OF_SYNC) {
                            favoriteBetsSection.setMoreEnabledFlag(true);
						}
					}


				}

                listAdapter.setGroupList(buildSectionList(), true);
			}

				break;
		}
	}

	@Override
	public void onNoData(int id) {



    }



	@Override
	public void onSyncStatusChanged(int id,
									ContinuousQueryController controller, SyncStatus status) {


		// The counter counts IN_SYNC events, not distinct ids. Example: if ids 1, 2 and 3 report
		// IN_SYNC, the counter hits 3 and the progress bar hides even while 0 and 4 are still
		// syncing; one id reporting three times has the same effect.
		if (status == SyncStatus.IN_SYNC) {
            setSectionLoading(id, false);
            syncCounter.incrementAndGet();
            if (syncCounter.intValue() >= 3) {
                setProgressBarInActionBar(false);
            }
		}
		else if (status == SyncStatus.OUT_OF_SYNC)
		{
            setSectionLoading(id, true);
		}
		Logger.i(TAG3, "CQ : %s status %s and counterValue is %s ", id, status.toString(), syncCounter.intValue());
	}

    private void setSectionLoading(final int id, final boolean isLoading) {
        // Ids 0 (carousel) and any unknown id fall through without changing any section.
        switch (id) {
            case 1:
                liveMatchesSection.setMoreEnabledFlag(isLoading);
                break;
            case 3:
                topBetsSection.setMoreEnabledFlag(isLoading);
                break;
            case 2:
                lastMinuteSection.setMoreEnabledFlag(isLoading);
                break;
            case 4:
                favoriteBetsSection.setMoreEnabledFlag(isLoading);
                break;
        }
    }

    /**
     * While syncing, the section adapter drops its cursor so old rows disappear, the more flag
     * follows isSyncing, and the list is rebuilt. The live case skips the explicit
     * notifyDataSetChanged that the other three cases make.
     */
    final void updateSectionState(final int id, final boolean isSyncing) {
		switch (id) {
            case 1:
                if(isSyncing) {
				((MatchCursorAdapter) liveMatchesSection.getAdapter()).changeCursor(null);
                }
                liveMatchesSection.setMoreEnabledFlag(isSyncing);
                listAdapter.setGroupList(buildSectionList(), false);
                break;
            case 2:
			if(isSyncing) {

                final MarketCursorAdapter adapter = (MarketCursorAdapter) lastMinuteSection.getAdapter();
                adapter.changeCursor(null);
				adapter.notifyDataSetChanged();
			}
            lastMinuteSection.setMoreEnabledFlag(isSyncing);
            listAdapter.setGroupList(buildSectionList(), false);
            break;
            case 3:
			if(isSyncing) {

                final MarketCursorAdapter adapter = (MarketCursorAdapter) topBetsSection.getAdapter();
                adapter.changeCursor(null);
				adapter.notifyDataSetChanged();
			}
            topBetsSection.setMoreEnabledFlag(isSyncing);
            listAdapter.setGroupList(buildSectionList(), false);
            break;
            case 4:
			if(isSyncing) {

                final MarketCursorAdapter adapter = (MarketCursorAdapter) favoriteBetsSection.getAdapter();
                adapter.changeCursor(null);
				adapter.notifyDataSetChanged();
			}
            favoriteBetsSection.setMoreEnabledFlag(isSyncing);
            listAdapter.setGroupList(buildSectionList(), false);
            break;
		}
	}

	@Override
	public void continuousQueryDidTimeOut(int id) {
		// The section update is posted to the UI thread. The counter is only read here, never
		// incremented, so a timeout hides the progress bar only if three IN_SYNC events have
		// already occurred.
		runOnUiThread(new PendingUpdateTask(this, id));
		Logger.i(TAG3, "CQ : %s  continuousQueryDidTimeOut and counter value is %s ", id, syncCounter.intValue());


		if (syncCounter.intValue() >= 3) {
			runOnUiThread(new ProgressBarHider(this));
		}
	}


    @Override
    public void onDataChanged(String queryName, Cursor cursor) {
        // A separate overload from the superclass, keyed by query name; in the IT version, each
        // call also refreshes the player panel.
        super.onDataChanged(queryName, cursor);

		if (AppVersion.IT == GlobalSettingsManager.appVersion) {
			updateUserInformation();
		}
	}

    // update user information into the player info panel
    protected void updateUserInformation() {

		UserInfo userInformation = UserInformationCQManager
				.getInstance().getUserInformation();

		Logger.i(TAG3, "userInformationCQManager user info is %s ",
				userInformation);

		// Skipped when no user information is available yet or the presenter is missing; the user
		// id is formatted with %s.
		if (userInformation != null && legalContentPresenter != null) {
			Logger.i(TAG3, "userInformationCQManager user info is %s ",
					userInformation.toString());

			legalContentPresenter
					.setPlayerInfo(
							userInformation.getFirstName(),
							userInformation.getLastName(),
							userInformation.getOtherInfo(),
							String.format("%s", userInformation.getUserId()),
							userInformation.getCodeFiscal());

		}
	}

	@Override
    public void onBackPressed() {
		// With the betting slip closed, Back sends the device to the launcher home instead of
		// finishing this activity.
		if (bettingSlipView.isSliderOpen()) {
			bettingSlipView.closeSlider();
		} else {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startActivity(startMain);
		}
	}

	@Override
	protected void refreshOnUiThread() {
		super.refreshOnUiThread();

		// Only the carousel adapter is refreshed here; the section lists are not touched.
		if (carouselGallery != null) {

			if (carouselGallery.getAdapter() != null) {
				((CarouselAdapter) carouselGallery.getAdapter())
						.notifyDataSetChanged();
			}

		}
	}

	@Override
	protected void setupSlidingMenu() {
		// Records HOME as both the current and previous tab, but only when a tab bar exists.
		if(tabBar != null) {
			TabNaviguationPreference.getInstance().setCurrentTab(TAB.HOME);
			TabNaviguationPreference.getInstance().setPreviousTab(TAB.HOME);
		}

	}

	@Override
	public void onTabClicked(TAB tab){
		// Clicking the HOME tab is ignored, because this screen is already the home tab.
		if(tab != TAB.HOME){
			super.onTabClicked(tab);
		}
	}

	// The authentication message dialog only informs: its OK button just closes it.
	@Override
	public void onDialogFragmentPositiveClick() {
	}

	/**
	 * The dialog built in onResume passes null for the other two button labels, so this callback
	 * and the two below have nothing to do.
	 */
	@Override
	public void onDialogFragmentNegativeClick() {
	}

	@Override
	public void onDialogFragmentNeutralClick() {
	}

	@Override
	public void onDialogFragmentCancelled() {
	}
}
