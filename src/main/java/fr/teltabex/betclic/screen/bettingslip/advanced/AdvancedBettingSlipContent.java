/*
 * Runs the advanced betting-slip screen: it lists the current selections and a footer with
 * quick/combined, system-spinner and slider stake sections, recomputes bet counts, totals and
 * possible gains as stakes change, places bets through BetRequestManager, and after a success
 * shows an expandable summary with optional suggestion footers. Selection data lives in the
 * SelectionManager singleton; data, sync and bet-list callbacks post to RefreshHandler, whose
 * message runs refreshAllView, which calls buildFooter and then refreshFooter. An integer bet type
 * (0 quick/combined, 1 live, 2 system spinner, 3 system slider, 4 slider simple) goes to the
 * request manager; it is read back to replay a bet after login and to build the summary.
 * startContentManager registers the listeners and stopContentManager removes them; destroy nulls
 * every field, so no method may run afterwards.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.evriza.capptain.android.sdk.CapptainAgent;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.model.Bet;
import fr.teltabex.betclic.model.BettingRequestContent;
import fr.teltabex.betclic.model.BettingResponseContent;
import fr.teltabex.betclic.model.ComplexSuggestion;
import fr.teltabex.betclic.model.ComplexSuggestionSelection;
import fr.teltabex.betclic.model.LiveBet;
import fr.teltabex.betclic.model.LiveBettingRequestContent;
import fr.teltabex.betclic.model.SystemBettingRequestContent;
import fr.teltabex.betclic.model.ValidateStakeResponseContent;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.AdvancedBetView;
import fr.teltabex.betclic.screen.BetChangeListener;
import fr.teltabex.betclic.screen.GenericSliderView;
import fr.teltabex.betclic.screen.IndexChangeListener;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.bettingslip.BetDetails;
import fr.teltabex.betclic.screen.bettingslip.BettingSlipListener;
import fr.teltabex.betclic.screen.bettingslip.PlaceBetCallback;
import fr.teltabex.betclic.screen.bettingslip.SelectionLabel;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.bettingslip.SummaryBet;
import fr.teltabex.betclic.screen.bettingslip.SummaryBetListAdapter;
import fr.teltabex.betclic.screen.bettingslip.TouchListListener;
import fr.teltabex.betclic.screen.bettingslip.request.BetRequestManager;
import fr.teltabex.betclic.screen.bettingslip.utils.BetSlipCalculator;
import fr.teltabex.betclic.screen.bettingslip.utils.SystemBetCombinations;
import fr.teltabex.betclic.screen.bettingslip.utils.SystemBetOptions;
import fr.teltabex.betclic.screen.tutorial.TutorialPagerAdapter;
import fr.teltabex.betclic.screen.tutorial.TutorialPreferences;
import fr.teltabex.betclic.screen.ui.AlertDialogFragment;
import fr.teltabex.betclic.screen.ui.BetterExpandableListView;
import fr.teltabex.betclic.screen.ui.FrameViewTouchListener;
import fr.teltabex.betclic.screen.ui.model.BettingSlipBetBean;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.model.I18nSettings;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * One object serves as the betting-slip query listener, header trash listener, selection listener,
 * place-bet callback, stake-validation listener, stake-change listener, touch interceptor and
 * slider index listener, so every UI and network event for this screen arrives here.
 */
public class AdvancedBettingSlipContent implements fr.teltabex.betclic.screen.bettingslip.query.BettingSlipListener, BettingSlipHeaderDelegate.TrashDeleteListener, BettingSlipListener,
		PlaceBetCallback, SelectionManager.ValidateStakeResultListener, BetChangeListener, FrameViewTouchListener.EventInterceptor, IndexChangeListener {
	// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
	// Constructor

	public AdvancedBettingSlipContent(final ViewGroup aParentContainer, final ScreenNavigator aParentActivity) {
		// Guava's checkNotNull throws a NullPointerException with the given message, so a missing
		// container or activity fails at construction rather than later inside initViews.
		Preconditions.checkNotNull(aParentContainer, "aParentContainer cannot be null at this stage");
		Preconditions.checkNotNull(aParentActivity, "aParentActivity cannot be null at this stage");
		parentActivity = aParentActivity;
		Logger.i(TAG, "AdvancedBettingSlipContent aParentContainer: %s", LayoutInflater.from(aParentContainer.getContext()));
		// The container must also implement FrameViewTouchListener, because the next line casts it
		// to install this object as the event interceptor; any other ViewGroup throws
		// ClassCastException here.
		container = aParentContainer;
		((FrameViewTouchListener) container).setEventInterceptor(this);
		// The Handler is created on the calling thread's Looper, so the constructor must run on a
		// thread that has one (normally the UI thread), and every posted refresh runs there as
		// well.
		refreshHandler = new RefreshHandler(this);
		bettingManager = BetRequestManager.getInstance(container.getContext().getApplicationContext());
		// The adapter is created before initViews because initViews ends in refreshAllView, whose
		// buildFooter calls createCellViews and needs cellAdapter to exist.
		cellAdapter = new AdvancedSlipAdapter(container.getContext());
		// The whole screen is built synchronously here, so refreshHandler, bettingManager and
		// cellAdapter must already be assigned; placeBetPending is set afterwards but already
		// holds false by default.
		initViews();
		placeBetPending = false;
	}

	// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
	// Getters and Setters
	public View getContainerView() {
		// Returns the ViewGroup passed to the constructor, which also hosts the summary container
		// and the waiting view.
		return container;
	}

	/**
	 * Finds the root views and builds the whole content.
	 */
	private void initViews() {
		// selectionManager is assigned here rather than in the constructor, but still before
		// refreshAllView, which reads it in every step.
		selectionManager = SelectionManager.getInstance();
		contentRootView = (LinearLayout) container.findViewById(R.id.frag_content_root_view);
		floatingCellView = (LinearLayout) contentRootView.findViewById(R.id.floating_betting_slip_cell_view);
		floatingFooterView = (LinearLayout) contentRootView.findViewById(R.id.floating_betting_slip_footer_view);
		// Stores the localized incompatible-bets text on the shared selection manager through
		// setLastSelectionKey, so it is in place before the first refresh reads the selections.
		selectionManager.setLastSelectionKey(container.getResources().getString(R.string.betting_slip_screen_incompatible_bets_text));
		refreshAllView();
	}

	/**
	 * Manage login when place a pending bet
	 * 
	 * @param anAuthenticationState
	 *            the new authentication state
	 */
	public void handleAuthenticationState(final AuthenticationState anAuthenticationState) {
		// Logs the new state; the rest of the method runs only while a bet is waiting on login.
		Logger.i(TAG, " handlePlacePendingBet called with status:  %s", anAuthenticationState.toString());

		// Both conditions are set together in redirectToLogin: placeBetPending on this object and
		// the static flag on BetRequestManager. A login that happens without a deferred bet is
		// ignored.
		if (placeBetPending && bettingManager.isFlagSet()) {
			switch (anAuthenticationState) {

			case AUTHENTICATION_STATE_LOGGED_IN:
				// The pending marker and the shared flag are cleared before any replay, so a
				// second login event cannot place the same bet twice.
				placeBetPending = false;
				BetRequestManager.setFlag(false);
				Logger.i(TAG, " after debug : identifier --> %s , inPorgress %s, betCAnBePlaced %s", Integer.valueOf(bettingManager.getBetType()), Boolean.valueOf(bettingManager.isPlacing()), Boolean.valueOf(bettingManager.isSuggestionsEnabled()));
				// When suggestions are disabled, the waiting view shown by the deferred place call
				// is hidden and no bet is replayed.
				if (!bettingManager.isSuggestionsEnabled())
					hideWaitingView();
				// isPlacing was set to true in redirectToLogin, so this replays the deferred bet;
				// the place methods see isPlacing and skip their stake-too-small checks, reusing
				// the captured stakes.
				if (bettingManager.isPlacing() && bettingManager.isSuggestionsEnabled()) {
					int identifier = bettingManager.getBetType();
					BetRequestManager.setFlag(false);
					// The numbers match those passed to redirectToLogin: placeSimpleBet stores 0,
					// placeLiveBet 1, placeSystemBet 2, placeSystemSliderBet 3 and
					// placeSystemSliderZeroCombinedBet 4. Any other stored value replays nothing.
					switch (identifier) {
					case 0:
						placeSimpleBet();
						break;
					case 4:
						placeSystemSliderZeroCombinedBet();
						break;
					case 1:
						placeLiveBet();
						break;
					case 2:
						placeSystemBet();
						break;
					case 3:
						placeSystemSliderBet();
						break;
					}
				}
				break;
			case AUTHENTICATION_STATE_LOGGED_OUT:
				// Logging out drops the local pending marker, but the flag on BetRequestManager
				// stays set until the next login path clears it.
				placeBetPending = false;
				break;
			}
		}
	}

	// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
	// Custom Method

	/**
	 * Shows the waiting view.
	 */
	protected void showWaitingView() {
		// The waiting view overlays the slip while a request or login round trip is in flight.
		waitingView.setVisibility(View.VISIBLE);
		// Raising changedSinceReset tells refreshFooter to keep the typed stakes and to show the
		// waiting view again after any rebuild that happens meanwhile.
		selectionManager.setChangedSinceReset(true);
	}

	/**
	 * Hides the waiting view.
	 */
	protected void hideWaitingView() {
		// Clearing changedSinceReset means the next refreshFooter resets the simple and combined
		// stakes to zero.
		waitingView.setVisibility(View.GONE);
		selectionManager.setChangedSinceReset(false);
	}

	/**
	 * Rebuilds the header, the selection cells and the footer bindings. It is called on every
	 * refresh: the header delegate, footer view and list header/footer are created only once
	 * because of their null checks, while the cell views and all findViewById bindings are redone
	 * each time.
	 */
	private void buildFooter() {
		// The header delegate is created once and then only rebound, so its trash listener is
		// registered a single time.
		if (headerDelegate == null) {
			headerDelegate = new BettingSlipHeaderDelegate(contentRootView);
			headerDelegate.setDeleteTrashListener(this);
		}
		headerDelegate.bindHeaderViewData();
		headerDelegate.setVisibility(View.VISIBLE);
		Logger.i(TAG, "Header added");
		// Old cells are removed before new ones are created, so the floating list holds only the
		// current selections.
		if (floatingCellView != null && floatingCellView.getChildCount() > 0) {
			floatingCellView.removeAllViews();
			Logger.i(TAG, "Remove all cell view");
		}
		// createCellViews also refreshes selectionItems, which the footer calculations and the
		// place methods read afterwards.
		cellViews = createCellViews();
		for (View view : cellViews) {
			// removeView does nothing for a view that is not a child here; it keeps addView from
			// failing with a view already attached to this layout.
			floatingCellView.removeView(view);
			floatingCellView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Each rebuild resets the system type to key "System2" with the classic-combined label;
		// updateSystemFooter or onSelectionChanged replaces it later according to the selection
		// count or the slider position.
		systemBetType = new SelectionLabel(R.string.classic_combined, "System2");
		systemBetType.setLabel(container.getContext().getResources().getString(systemBetType.getId()));
		inflater = LayoutInflater.from(container.getContext());

		// The footer is inflated only once. With attachToRoot true, inflate returns the root, so
		// footerView is floatingFooterView itself and all later lookups search that layout.
		if (footerView == null) {
			footerView = inflater.inflate(R.layout.advanced_betting_slip_screen_simple_bet_cell, floatingFooterView, true);
			Logger.i(TAG, "Footer added");
		}
		// These bindings are repeated on every rebuild, so they always point at the views inside
		// the single footer.
		bonusContainer = (RelativeLayout) footerView.findViewById(R.id.bonus_container);
		simplePotentialGain = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_simple_potentiel_gain);
		simpleWarningAsterisk = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_simple_warning_bet_view_asterisque);
		simpleDisabledMessage = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_simple_disable_bet_view);
		Preconditions.checkNotNull(this.getContainerView(), "advancedBettingSlipContent must not be null at this stage");
		simpleBetButton = (Button) footerView.findViewById(R.id.advanced_betting_slip_screen_simple_bet_button);
		// Each footer button gets a listener object that holds this content, so the click handlers
		// can call back into the place and refresh methods.
		simpleBetButton.setOnClickListener(new ToggleOnClickListener(this));
		simpleBetView = (AdvancedBetView) footerView.findViewById(R.id.advanced_betting_slip_screen_simple_advanced_bet_view);
		// Every AdvancedBetView reports stake edits to onBetChanged, which tells the four views
		// apart by identity to choose the section to recompute.
		simpleBetView.setAdvancedBetViewListener(this);
		combinedBetView = (AdvancedBetView) footerView.findViewById(R.id.advanced_betting_slip_screen_combined_advanced_bet_view);
		combinedBetView.setAdvancedBetViewListener(this);

		systemPotentialGain = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_system_potentiel_gain);
		systemWarningAsterisk = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_system_warning_bet_view_asterisque);
		systemDisabledMessage = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_system_disable_bet_view);
		systemBetButton = (Button) footerView.findViewById(R.id.advanced_betting_slip_screen_system_bet_button);
		systemBetButton.setOnClickListener(new RefreshClickListener(this));
		systemBetView = (AdvancedBetView) footerView.findViewById(R.id.advanced_betting_slip_screen_system_advanced_bet_view);
		systemBetView.setAdvancedBetViewListener(this);
		systemSliderBetView = (AdvancedBetView) footerView.findViewById(R.id.advanced_betting_slip_screen_system_slider_advanced_bet_view);
		systemSliderBetView.setAdvancedBetViewListener(this);
		systemSliderBetButton = (Button) footerView.findViewById(R.id.advanced_betting_slip_screen_system_slider_bet_button);
		systemSliderBetButton.setOnClickListener(new ToggleSectionClickListener(this));

		betTypeRadioGroup = (RadioGroup) footerView.findViewById(R.id.betting_slip_bet_type_radiogroup);
		// The listener is kept in a field as well as set on the group; refreshFooter later changes
		// the checked button through check, which notifies this listener when the id changes.
		betTypeListener = new FooterRadioListener(this);
		betTypeRadioGroup.setOnCheckedChangeListener(betTypeListener);
		// The summary container and the waiting view are looked up in the container, not in the
		// footer, because they sit outside the floating footer.
		betSummaryContainer = (ViewGroup) container.findViewById(R.id.bet_summary_container);
		waitingView = (RelativeLayout) container.findViewById(R.id.betting_slip_waiting_view);
		// summary view

		summaryList = (BetterExpandableListView) betSummaryContainer.findViewById(R.id.summary_expandablelist);
		// Header dividers and the divider height are disabled so the summary groups draw with no
		// separators.
		summaryList.setHeaderDividersEnabled(false);
		summaryList.setDividerHeight(0);
		// The response header and the confirmation footer are added to the list only once; adding
		// them on every rebuild would stack duplicate rows in the summary.
		if (requestHeaderView == null) {
			requestHeaderView = inflater.inflate(R.layout.advanced_betting_slip_request_response, null);
			summaryList.addHeaderView(requestHeaderView);
		}
		if (requestFooterView == null) {
			requestFooterView = inflater.inflate(R.layout.advanced_betting_slip_request_response_footer, null);
			summaryList.addFooterView(requestFooterView);
			((Button) requestFooterView.findViewById(R.id.bet_confirmation_button)).setOnClickListener(new ValidateClickListener(this));
		}
		// This TextView receives the place-bet response message in displaySummaryBet.
		requestResponseView = (TextView) requestHeaderView.findViewById(R.id.request_response);
		// Group clicks in the summary go to a listener object that holds this content.
		summaryList.setOnGroupClickListener(new ExpandableGroupClickListener(this));
	}

	/**
	 * Build bet selection view
	 */
	private List<View> createCellViews() {
		// Reads the selections for the current live or pre-match mode and stores them in
		// selectionItems, the list shared by every footer calculation.
		selectionItems = selectionManager.getSelectionsForMode(selectionManager.getLiveMode());
		Logger.i(TAG, "Number of Bean from BettingSlip CQ %s, selection Number of bet %s, Betitems is %s", Integer.valueOf(selectionItems.size()), Integer.valueOf(selectionManager.countForMode(selectionManager.getLiveMode())),
				selectionItems.toString());
		// The adapter receives the same list so each cell matches an entry of selectionItems.
		cellAdapter.setItems(selectionItems);
		List<View> views = new ArrayList<View>();
		// One view is built per counted selection, with no convertView to reuse, so every rebuild
		// produces fresh cell views.
		for (int bi = 0; bi < this.getSelectionSize(); bi++) {
			View rView = cellAdapter.getView(bi, null, null);
			views.add(rView);
		}
		return views;
	}

	// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
	// Methods

	/**
	 * 
	 * @param anSliderMoveListener
	 *            listener notified when the slider moves
	 */
	public void setSliderListener(final TouchListListener anSliderMoveListener) {
		// The listener set here is notified by onIntercept on every intercepted touch;
		// clearSliderListener turns those notifications off.
		sliderMoveListener = anSliderMoveListener;
	}

	public void clearSliderListener() {
		sliderMoveListener = null;
	}

	/**
	 * Places the simple and combined bets from the advanced betting slip screen.
	 */

	final void placeSimpleBet() {
		// The waiting view appears first; the too-small path hides it again through
		// showStakeTooSmallDialog, and onPlaceBetDidSuccess or onPlaceBetDidFail hide it after a
		// request.
		showWaitingView();
		// The notification preference read from the activity is passed into toBets, so every
		// simple bet carries the same push-alert value.
		final boolean hasPushAlertFlag = parentActivity.getBetclicNotificationsSharedPreferencesKey();
		Log.d(TAG, "hasPushAlertFlag : " + hasPushAlertFlag);
		selectionItems = selectionManager.getSelectionsForMode(selectionManager.getLiveMode());
		final ArrayList<Bet> simpleBetList = BetSlipCalculator.toBets(selectionItems, hasPushAlertFlag);
		Logger.i(TAG, "simpleBetList.size() %s and selection size is %s ", simpleBetList.size(), selectionManager.countForMode(selectionManager.getLiveMode()));
		// checkState throws IllegalStateException when the converted list and the selection count
		// differ, which stops a bet from being sent with missing selections.
		Preconditions.checkState(simpleBetList.size() == selectionManager.countForMode(selectionManager.getLiveMode()), "size of selections and bet list must the same");
		// During a replay after login, isPlacing is true and the stakes captured before the
		// redirect are kept in the static fields instead of being reread from the views.
		if (!bettingManager.isPlacing()) {
			simpleStake = simpleBetView.getCurrentPlacingBet();
			combinedStake = combinedBetView.getCurrentPlacingBet();
		}

		// With bet confirmation enabled, a stake of at least 2 or a replay routes the bet to a
		// confirmation activity instead of sending it. For example, simple 1.5 and combined 2 open
		// the confirmation, while simple 1.5 and combined 0 fall through to the checks below.
		if (GlobalSettingsManager.isBetConfirmationEnabled() && ((simpleStake >= 2) || (combinedStake >= 2) || (bettingManager.isPlacing()))) {
			parentActivity.startActivity(IntentFactory.createSimpleCombinedBetIntent(container.getContext().getApplicationContext(), simpleBetList, Float.valueOf(simpleStake), Float.valueOf(combinedStake),
					BetSlipCalculator.parseAmount(combinedOddsText)));
		}

		else if (!(((simpleStake > 0) || (combinedStake > 0)) && (simpleStake >= 0) && (combinedStake >= 0)) && !bettingManager.isPlacing()) {
			// The branch above rejects a bet when neither stake is positive or either is negative,
			// unless a replay is running. For example, 0 and 0 shows the dialog, and so does 3
			// with -1.
			Logger.i(TAG, "place a bet handleStakeTooSmallBetErrorDialogFragment ");
			showStakeTooSmallDialog();
		} else if (AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN == AuthenticationManager.getInstance().getAuthenticationState() && AuthenticationManager.getInstance().getUserId() != null) {
			// Only a logged-in user with a known id sends the bet directly, as type 0.
			Logger.i(TAG, "debug place a bet OK and %s  and simpleAmount %s and combinedAmount is %s ", Boolean.valueOf(bettingManager.isPlacing()), Float.valueOf(simpleStake), Float.valueOf(combinedStake));
			// The competition phase id comes from the first selection alone, so selectionItems
			// must not be empty at this point.
			final Integer competitionPhaseId = selectionItems.get(0).getCompetitionPhaseId();
			bettingManager.placeBet(0, simpleBetList, Float.valueOf(simpleStake), Float.valueOf(combinedStake), BetSlipCalculator.parseAmount(combinedOddsText), competitionPhaseId);
		} else {
			// Type 0 is stored so handleAuthenticationState can replay placeSimpleBet after login;
			// the stakes are then copied into the static fields so the replay reuses them.
			redirectToLogin(0);
			simpleStake = simpleBetView.getCurrentPlacingBet();
			combinedStake = combinedBetView.getCurrentPlacingBet();
		}
	}

	/**
	 * Places the system bet chosen in the system spinner.
	 */

	final void placeSystemBet() {
		// Places a system bet of type 2 with the spinner stake and the key held in systemBetType,
		// which updateSystemFooter or the spinner listener keep current.
		showWaitingView();
		selectionItems = selectionManager.getSelectionsForMode(selectionManager.getLiveMode());
		// System bets are built without the push-alert flag, whatever the user's preference.
		final ArrayList<Bet> systemBetList = BetSlipCalculator.toBets(selectionItems, false);
		// A positive system stake, or a replay after login, lets the bet proceed; otherwise the
		// too-small dialog is shown.
		if ((systemBetView.getCurrentPlacingBet() > 0) || (bettingManager.isPlacing())) {
			if (AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN == AuthenticationManager.getInstance().getAuthenticationState() && AuthenticationManager.getInstance().getUserId() != null) {
				// The single stake and the system key are sent; the split into combinations is
				// left to the request manager.
				bettingManager.placeSystemBet(2, systemBetList, systemBetView.getCurrentPlacingBet(), systemBetType.getKey());
			} else {
				redirectToLogin(2);
			}
		} else {
			showStakeTooSmallDialog();
		}
	}

	/**
	 * Places the system bet chosen with the slider.
	 */

	final void placeSystemSliderBet() {
		// Sends the slider system bet as type 3 through the same system request as the spinner,
		// with the stake taken from the slider view and the key chosen in onSelectionChanged.
		showWaitingView();
		selectionItems = selectionManager.getSelectionsForMode(selectionManager.getLiveMode());
		final ArrayList<Bet> systemSliderBetList = BetSlipCalculator.toBets(selectionItems, false);
		if ((systemSliderBetView.getCurrentPlacingBet() > 0) || (bettingManager.isPlacing())) {
			if (AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN == AuthenticationManager.getInstance().getAuthenticationState() && AuthenticationManager.getInstance().getUserId() != null) {
				bettingManager.placeSystemBet(3, systemSliderBetList, systemSliderBetView.getCurrentPlacingBet(), systemBetType.getKey());
			} else {
				redirectToLogin(3);
			}
			// The slider stake is rounded for analytics, e.g. 2.6 becomes 3; tracking happens even
			// when the user is sent to the login screen.
			final int speedSelectedValue = (int) Math.round(systemSliderBetView.getCurrentPlacingBet().floatValue());
			AnalyticsTracker.trackBettingSlipSlider(sliderMode, speedSelectedValue);
		} else {
			showStakeTooSmallDialog();
		}
	}

	/**
	 * Places the simple bets chosen with the slider, without combined stake.
	 */

	final void placeSystemSliderZeroCombinedBet() {
		// Type 4 places the slider stake as a simple stake on every selection, with the combined
		// stake and the combined odds both zero.
		showWaitingView();
		final boolean hasPushAlertFlag = parentActivity.getBetclicNotificationsSharedPreferencesKey();
		Log.d(TAG, "hasPushAlertFlag : " + hasPushAlertFlag);
		selectionItems = selectionManager.getSelectionsForMode(selectionManager.getLiveMode());
		final ArrayList<Bet> simpleBetList = BetSlipCalculator.toBets(selectionItems, hasPushAlertFlag);
		// As in placeSimpleBet, a mismatch between the bet list and the selection count throws
		// IllegalStateException before anything is sent.
		Preconditions.checkState(simpleBetList.size() == selectionManager.countForMode(selectionManager.getLiveMode()), "size of selections and bet list must the same");
		if ((systemSliderBetView.getCurrentPlacingBet() > 0) || (bettingManager.isPlacing())) {
			if (AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN == AuthenticationManager.getInstance().getAuthenticationState() && AuthenticationManager.getInstance().getUserId() != null) {
				final Integer competitionPhaseId = selectionItems.get(0).getCompetitionPhaseId();
				// The competition phase id of the first selection is used for the whole request.
				bettingManager.placeBet(4, simpleBetList, systemSliderBetView.getCurrentPlacingBet(), Float.valueOf(0.0f), Float.valueOf(0.0f), competitionPhaseId);
			} else {
				redirectToLogin(4);
			}
			final int speedSelectedValue = (int) Math.round(systemSliderBetView.getCurrentPlacingBet().floatValue());
			AnalyticsTracker.trackBettingSlipSlider(sliderMode, speedSelectedValue);
		} else {
			showStakeTooSmallDialog();
		}
	}

	/**
	 * Places the live simple and combined bets.
	 */

	final void placeLiveBet() {
		// Mirrors placeSimpleBet for live selections, using LiveBet objects, type 1 and the live
		// confirmation intent.
		showWaitingView();
		selectionItems = selectionManager.getSelectionsForMode(selectionManager.getLiveMode());
		// Live bets are converted with the push-alert flag off.
		final ArrayList<LiveBet> simpleBetList = BetSlipCalculator.toLiveBets(selectionItems, false);
		// Stakes are read from the views only outside a replay; during a replay the captured
		// static values are used.
		if (!bettingManager.isPlacing()) {
			simpleStake = simpleBetView.getCurrentPlacingBet();
			combinedStake = combinedBetView.getCurrentPlacingBet();
		}

		Logger.i(TAG, "debug befor place a bet OK and isInrogress %s  and simpleAmount %s and combinedAmount is %s ", Boolean.valueOf(bettingManager.isPlacing()), Float.valueOf(simpleStake), Float.valueOf(combinedStake));

		// The confirmation rule is the same as for pre-match bets: a stake of at least 2, or a
		// replay, opens the confirmation screen.
		if (GlobalSettingsManager.isBetConfirmationEnabled() && ((simpleStake >= 2) || (combinedStake >= 2) || (bettingManager.isPlacing()))) {
			parentActivity.startActivity(IntentFactory.createLiveSimpleCombinedBetIntent(container.getContext().getApplicationContext(), simpleBetList, Float.valueOf(simpleStake), Float.valueOf(combinedStake),
					BetSlipCalculator.parseAmount(combinedOddsText)));
		} else if (!(((simpleStake > 0) || (combinedStake > 0)) && (simpleStake >= 0) && (combinedStake >= 0)) && !bettingManager.isPlacing()) {
			// Both stakes zero or negative, outside a replay, show the too-small dialog and hide
			// the waiting view.
			showStakeTooSmallDialog();
		} else if (AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN == AuthenticationManager.getInstance().getAuthenticationState() && AuthenticationManager.getInstance().getUserId() != null) {
			Logger.i(TAG, "debug place a bet OK and %s  and simpleAmount %s and combinedAmount is %s ", Boolean.valueOf(bettingManager.isPlacing()), Float.valueOf(simpleStake), Float.valueOf(combinedStake));
			Logger.i(TAG, "debug place a bet OK and simpleBetList is %s  ", simpleBetList.toString());
			// The first live selection supplies the competition phase id for the whole request.
			final Integer competitionPhaseId = selectionItems.get(0).getCompetitionPhaseId();
			bettingManager.placeLiveBet(1, simpleBetList, Float.valueOf(simpleStake), Float.valueOf(combinedStake), BetSlipCalculator.parseAmount(combinedOddsText), competitionPhaseId);
		} else {
			// Here the stakes are captured before redirectToLogin, so the replayed placeLiveBet
			// finds them in the static fields.
			simpleStake = simpleBetView.getCurrentPlacingBet();
			combinedStake = combinedBetView.getCurrentPlacingBet();
			Logger.i(TAG, "debug startLoginActivity simpleAmount %s and combinedAmount is %s ", Float.valueOf(simpleStake), Float.valueOf(combinedStake));
			redirectToLogin(1);
		}
	}

	/**
	 * Keeps the pending bet and redirects to the login screen.
	 */
	private void redirectToLogin(final int anIdentifier) {
		// Records everything handleAuthenticationState needs for a replay: the local pending
		// marker, the bet type and the static placing and flag values on BetRequestManager; then
		// the login screen opens.
		placeBetPending = true;
		bettingManager.setBetType(anIdentifier);
		BetRequestManager.setPlacing(true);
		BetRequestManager.setFlag(true);
		parentActivity.displayLoginScreen(null);

	}

	/**
	 * Manages the footer visibility based on the number of bets and the betTypeRadioGroup checked status.
	 */
	protected void refreshFooter() {
		// If we have coming back from an error and we are syncing --> don't touch to the totalPlacingStakes
		if ((combinedBetView != null) && !(selectionManager.isChangedSinceReset())) {
			// The stakes are reset to zero only when changedSinceReset is false, so a rebuild
			// during a request or a login round trip keeps the amounts the user typed.
			combinedBetView.initCurrentPlacingBet(0.0f);
		}
		if ((simpleBetView != null) && !(selectionManager.isChangedSinceReset())) {
			simpleBetView.initCurrentPlacingBet(0.0f);
		}
		if (GlobalSettingsManager.isBetConfirmationEnabled()) {
			// With confirmation enabled, the last validate-stake response stored on the selection
			// manager is applied again so the bonus fields survive the rebuild.
			selectionItems = selectionManager.getSelectionsForMode(selectionManager.getLiveMode());
			if (selectionItems.size() > 0) {
				if (selectionManager.getValidateStakeResponse() != null) {
					// bonusContainer is bound in buildFooter, so it is available on the first
					// refresh when this line hides the box.
					bonusContainer.setVisibility(View.GONE);
					// The stored index, response and flags are passed through unchanged, as if the
					// validation had just arrived.
					handleValidateStakeResult(selectionManager.getValidatedStakeId(), selectionManager.getValidateStakeResponse(), selectionManager.isLiveStake(), selectionManager.isCompatibleStake(), selectionManager.getIncompatibleChoices());
				}
			}
		}
		final View simpleDisableSection = footerView.findViewById(R.id.advanced_betting_slip_screen_section_simple_bet_disable);
		final View simpleContent = footerView.findViewById(R.id.advanced_betting_slip_screen_simple_bet_content);
		final View systemContent = footerView.findViewById(R.id.advanced_betting_slip_screen_system_bet_content);
		final View sliderSystemContainer = footerView.findViewById(R.id.advanced_betting_slider_system);
		// The slider view reports index changes to onSelectionChanged; its container starts hidden
		// and only the slider branch below shows it.
		final GenericSliderView sliderView = ((GenericSliderView) footerView.findViewById(R.id.slider_view));
		sliderView.setSliderViewListener(this);
		sliderSystemContainer.setVisibility(View.GONE);
		final int numberOfBets = getSelectionSize();
		Logger.i(TAG, "updateFooterSections : numberOfBets is %s ", numberOfBets);

		// The slider tutorial appears only once: when it has not yet been seen, there is exactly
		// one selection and the slip is in pre-match mode; the preference is then set.
		if (!TutorialPreferences.getInstance(container.getContext().getApplicationContext()).getSliderTutorial() && numberOfBets == 1 && !selectionManager.getLiveMode()) {
			parentActivity.displayTutorial(TutorialPagerAdapter.SLIDER_TYPE);
			TutorialPreferences.getInstance(container.getContext().getApplicationContext()).setSliderTutorial(true);
		}
		if (selectionManager.getLiveMode()) {
			// Live mode offers only the quick/combined section, with no type chooser, system
			// section or slider.
			betTypeRadioGroup.setVisibility(View.GONE);
			setSimpleHeaderVisibility(View.GONE);
			simpleContent.setVisibility(View.VISIBLE);
			systemContent.setVisibility(View.GONE);
			sliderSystemContainer.setVisibility(View.GONE);

			updateSimpleCombinedFooter();

		} else if (selectionManager.isSliderEnabled() && numberOfBets > 2 && numberOfBets < 9 && selectionManager.isCurrentModeValid() && (selectionManager.hasSelectionsForMode(selectionManager.getLiveMode()))) {
			// The slider replaces the other sections when it is enabled and there are 3 to 8 valid
			// selections; for example, 5 selections show the slider, unless confirmation is
			// enabled, in which case every section here stays hidden.
			betTypeRadioGroup.setVisibility(View.GONE);
			setSimpleHeaderVisibility(View.GONE);
			simpleContent.setVisibility(View.GONE);
			systemContent.setVisibility(View.GONE);
			simpleDisableSection.setVisibility(View.GONE);
			if (GlobalSettingsManager.isBetConfirmationEnabled()) {
				sliderSystemContainer.setVisibility(View.GONE);
			} else {
				sliderSystemContainer.setVisibility(View.VISIBLE);
				// The slider is set up with the current selection count, which bounds the
				// positions it offers.
				sliderView.setUpSliderSystemView(getSelectionSize());
			}
		} else {
			// The quick/system chooser appears only for 3 to 8 valid selections without
			// confirmation; with 2 selections, for example, it is hidden and reset to quick.
			if (numberOfBets > 2 && numberOfBets < 9 && selectionManager.isCurrentModeValid() && (selectionManager.hasSelectionsForMode(selectionManager.getLiveMode())) && !GlobalSettingsManager.isBetConfirmationEnabled()) {
				betTypeRadioGroup.setVisibility(View.VISIBLE);
				setSimpleHeaderVisibility(View.VISIBLE);
			} else {
				betTypeRadioGroup.setVisibility(View.GONE);
				setSimpleHeaderVisibility(View.GONE);
				sliderSystemContainer.setVisibility(View.GONE);
				// Forcing the quick button makes the switch below pick the quick/combined section
				// whenever the chooser is hidden.
				betTypeRadioGroup.check(R.id.betting_slip_bet_type_quick_radiobutton);
			}

			// The checked button decides the visible section and which footer update runs.
			switch (betTypeRadioGroup.getCheckedRadioButtonId()) {
			case R.id.betting_slip_bet_type_quick_radiobutton:
				simpleContent.setVisibility(View.VISIBLE);
				systemContent.setVisibility(View.GONE);
				updateSimpleCombinedFooter();
				break;

			case R.id.betting_slip_bet_type_system_radiobutton:
				simpleContent.setVisibility(View.GONE);
				systemContent.setVisibility(View.VISIBLE);
				updateSystemFooter();
				break;

			default:
				// With no button checked, the quick content shows without recomputing its figures.
				simpleContent.setVisibility(View.VISIBLE);
				systemContent.setVisibility(View.GONE);

				break;
			}
		}
		// All three bet buttons follow one rule: enabled only when allSelectionsAllowed holds for
		// the current mode.
		if (selectionManager.allSelectionsAllowed(selectionManager.getLiveMode())) {
			simpleBetButton.setEnabled(true);
			systemBetButton.setEnabled(true);
			systemSliderBetButton.setEnabled(true);
		} else {
			simpleBetButton.setEnabled(false);
			systemBetButton.setEnabled(false);
			systemSliderBetButton.setEnabled(false);
		}
		if (selectionManager.isPendingValidation()) {
			// While a placed bet awaits validation, the summary is shown again from the stored
			// message and bet type; displaySummaryBet does nothing if the summary is already
			// visible.
			final int identifier = bettingManager.getBetType();
			displaySummaryBet(bettingManager.getMessage(), identifier);
		} else {
			// Without a pending validation the summary is hidden and the slip content shown again.
			betSummaryContainer.setVisibility(View.GONE);
			Logger.i(TAG, "betSummaryContainer is %s ", betSummaryContainer.getVisibility());
			contentRootView.setVisibility(View.VISIBLE);
		}
		// The waiting view comes back only when a request is still in flight and the user is
		// logged in; otherwise hideWaitingView also clears changedSinceReset.
		if (selectionManager.isChangedSinceReset() && (AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN == (AuthenticationManager.getInstance().getAuthenticationState()))) {
			showWaitingView();
		} else {
			hideWaitingView();
		}

	}

	/**
	 * Checks simple/combined bets compatibility and updates the simple and combined footer sections.
	 */
	private void updateSimpleCombinedFooter() {
		// Chooses the quick/combined layout by selection count and mode validity, then fills its
		// texts and figures.
		Logger.i(TAG, " BettingSlip --> updateSimpleCombinedBetFooter");
		final View simpleContent = footerView.findViewById(R.id.advanced_betting_slip_screen_simple_bet_content);
		final View simpleDisableSection = footerView.findViewById(R.id.advanced_betting_slip_screen_section_simple_bet_disable);
		final View combinedAmountChoice = footerView.findViewById(R.id.advanced_betting_slip_screen_combined_amount_choice);
		final View activationLayout = footerView.findViewById(R.id.activation_layout);
		// The activation layout starts hidden and is shown only in the disabled-combined case
		// below.
		activationLayout.setVisibility(View.GONE);
		final int numberOfBets = getSelectionSize();
		if (numberOfBets > 0) {
			simpleContent.setVisibility(View.VISIBLE);
			simpleDisableSection.setVisibility(View.GONE);
			// A single selection cannot be combined, so the combined stake is forced to zero and
			// its input hidden.
			if (numberOfBets == 1 && selectionManager.hasSelectionsForMode(selectionManager.getLiveMode())) {

				// Hide combined bet view
				Logger.i(TAG, " BettingSlip --> first case");
				combinedAmountChoice.setVisibility(View.GONE);
				combinedBetView.initCurrentPlacingBet(0.0f);
			} else if (numberOfBets > 1 && selectionManager.isCurrentModeValid() && (selectionManager.hasSelectionsForMode(selectionManager.getLiveMode()))) {
				// Two or more valid selections: in live mode with confirmation the combined input
				// stays hidden at zero; otherwise it is shown and editable.
				if (GlobalSettingsManager.isBetConfirmationEnabled() && selectionManager.getLiveMode()) {
					Logger.i(TAG, " BettingSlip --> Second case");
					combinedAmountChoice.setVisibility(View.GONE);
					combinedBetView.initCurrentPlacingBet(0.0f);
				}

				else {
					Logger.i(TAG, " BettingSlip --> Third case");
					combinedAmountChoice.setVisibility(View.VISIBLE);
					combinedBetView.setEnabledPlaceBet(true);
					combinedBetView.setFocusablePlaceBet(true);
				}
			} else {
				Logger.i(TAG, " BettingSlip --> DisabledFooter");
				// Any other case, such as two selections in an invalid mode, zeroes and locks the
				// combined stake and shows the activation layout.
				combinedBetView.initCurrentPlacingBet(0.0f);
				combinedBetView.setEnabledPlaceBet(false);
				combinedBetView.setFocusablePlaceBet(false);
				activationLayout.setVisibility(View.VISIBLE);
			}
			// The texts are updated before the figures; both read selectionItems, and
			// refreshSimpleCombinedBetView also resets combinedOddsText.
			updateSimpleFooterTexts();
			refreshSimpleCombinedBetView(simpleBetView.getCurrentPlacingBet(), combinedBetView.getCurrentPlacingBet());
		} else {
			Logger.i(TAG, " BettingSlip --> Ignored Case");
			// With no selections, the quick content is replaced by the disabled section.
			simpleContent.setVisibility(View.GONE);
			simpleDisableSection.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Checks the system spinner selection and updates the system footer sections.
	 */

	private void updateSystemFooter() {
		// Shows and fills the system section; counts outside 3 to 8, or an invalid mode, leave it
		// unchanged.
		final View systemContent = footerView.findViewById(R.id.advanced_betting_slip_screen_system_bet_content);
		final View simpleDisableSection = footerView.findViewById(R.id.advanced_betting_slip_screen_section_simple_bet_disable);
		simpleDisableSection.setVisibility(View.GONE);
		final int numberOfBets = getSelectionSize();
		// System bets need 3 to 8 selections, with the default keys System2 to System7 below.
		if ((numberOfBets > 2 && numberOfBets <= 8) && selectionManager.isCurrentModeValid()) {
			systemContent.setVisibility(View.VISIBLE);
			systemSpinner = (Spinner) footerView.findViewById(R.id.advanced_betting_slip_screen_system_spinner);
			// A new item listener is attached on every update, replacing the previous one.
			systemSpinner.setOnItemSelectedListener(new BetSelectionListener(this));
			// The default system key is one less than the selection count. For example, 5 selections
			// select "System4" (4 out of 5) in the spinner.
			switch (getSelectionSize()) {
			case 3:
				systemBetType.setKey("System2");
				break;
			case 4:
				systemBetType.setKey("System3");
				break;
			case 5:
				systemBetType.setKey("System4");
				break;
			case 6:
				systemBetType.setKey("System5");
				break;
			case 7:
				systemBetType.setKey("System6");
				break;
			case 8:
				systemBetType.setKey("System7");
				break;
			}
			// The spinner options depend on live mode, and the adapter is rebuilt on each update.
			final List<SelectionLabel> systemBetTypes = SystemBetOptions.getSystemBetOptions(container.getContext(), selectionManager.getLiveMode());
			systemAdapter = new ArrayAdapter<SelectionLabel>(container.getContext(), android.R.layout.simple_spinner_item, systemBetTypes);
			systemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Logger.i(TAG, "mSystemSpinner is %s", systemBetTypes.size());
			systemSpinner.setAdapter(systemAdapter);
			// The default key is located with indexOf, which relies on SelectionLabel's equals to
			// match an entry of the list.
			systemSpinner.setSelection(systemBetTypes.indexOf(systemBetType));
			updateSystemFooterTexts();
			// The figures are recomputed with the stake already in the system view.
			refreshSystemBetView(systemBetView.getCurrentPlacingBet());
		}
	}

	/**
	 * Displays the minimum odds warnings of the simple/combined footer and disables its bet button when needed.
	 */
	private void updateSimpleFooterTexts() {
		// Resets the gain label to its empty form and hides the warnings, then, when
		// getIsGermanTax is true and the minimum-odds check is on, compares the combined odds and
		// each selection's odds with the configured minimum.
		String minimalWinnings = "";
		List<Float> mutltipleCombined = new Vector<Float>();
		simplePotentialGain.setText(String.format(container.getContext().getResources().getString(R.string.simple_betting_slip_screen_potentiel_gain), minimalWinnings));
		// This leaves the button's enabled state unchanged; the checks below can only turn it off.
		simpleBetButton.setEnabled(simpleBetButton.isEnabled());
		simpleDisabledMessage.setVisibility(View.GONE);
		simpleWarningAsterisk.setVisibility(View.GONE);
		final I18nSettings i18n = GlobalSettingsManager.getInstance().getI18nSettings();
		// The Boolean is null-checked before unboxing, so a missing flag skips the checks instead
		// of throwing.
		if ((i18n.getIsGermanTax() != null) && (i18n.getIsGermanTax()) && GlobalSettingsManager.isMinimumOddsCheckEnabled()) {
			if (selectionItems != null) {
				for (BettingSlipBetBean currentRecord : selectionItems) {
					mutltipleCombined.add(Float.valueOf(currentRecord.getSelectionOddsValue()));
				}
			}
			if ((mutltipleCombined != null) && (mutltipleCombined.size() > 0)) {
				GlobalSettingsManager globalSettings = GlobalSettingsManager.getInstance();
				float minValue = globalSettings.getMinimumOddValue();
				String minValueStr = globalSettings.getMinimumOdd();
				// A combined total under the minimum blocks the button only when a combined stake
				// is entered.
				if (BetSlipCalculator.computeTotalOdds(selectionItems) < minValue) {
					if ((combinedBetView.getCurrentPlacingBet() != null) && (combinedBetView.getCurrentPlacingBet() > 0)) {
						String warningSelectionString = String.format(container.getContext().getResources().getString(R.string.simple_betting_slip_screen_warning_potentiel_gain), minValueStr, minValueStr);
						simpleDisabledMessage.setVisibility(View.VISIBLE);
						simpleDisabledMessage.setText(warningSelectionString);
						simpleBetButton.setEnabled(false);
					}
				}
				// The loop stops at the first selection under the minimum, e.g. minimum 1.5 with
				// odds 1.8, 1.3, 1.2 stops at 1.3; this message overwrites the combined one since
				// both use the same TextView.
				for (int i = 0; i < mutltipleCombined.size(); i++) {
					float valueSelectionBet = mutltipleCombined.get(i).floatValue();
					if (valueSelectionBet < minValue) {
						if ((simpleBetView.getCurrentPlacingBet() != null) && (simpleBetView.getCurrentPlacingBet() > 0)) {
							String warningSelectionString = String.format(container.getContext().getResources().getString(R.string.simple_betting_slip_screen_warning_potentiel_gain_simple), minValueStr);
							simpleDisabledMessage.setVisibility(View.VISIBLE);
							simpleDisabledMessage.setText(warningSelectionString);
							simpleBetButton.setEnabled(false);
						}
						break;
					}
				}
				// The asterisk and the starred gain label are shown whenever the check is active
				// and there are selections, warning or not.
				String minimalWinningsCase2 = "*";
				simplePotentialGain.setText(String.format(container.getContext().getResources().getString(R.string.simple_betting_slip_screen_potentiel_gain), minimalWinningsCase2));
				simpleWarningAsterisk.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The method is used for displaying the warning and activity disabling
	 */
	final void updateSystemFooterTexts() {
		// Applies the per-selection minimum-odds check to the system section against the system
		// stake; there is no combined-odds check here.
		String minimalWinnings = "";
		List<Float> mutltipleCombined = new Vector<Float>();
		systemPotentialGain.setText(String.format(container.getContext().getResources().getString(R.string.simple_betting_slip_screen_potentiel_gain), minimalWinnings));
		systemBetButton.setEnabled(simpleBetButton.isEnabled());
		systemDisabledMessage.setVisibility(View.GONE);
		systemWarningAsterisk.setVisibility(View.GONE);

		final I18nSettings i18n = GlobalSettingsManager.getInstance().getI18nSettings();
		if ((i18n.getIsGermanTax() != null) && (i18n.getIsGermanTax()) && GlobalSettingsManager.isMinimumOddsCheckEnabled()) {
			if (selectionItems != null) {
				for (BettingSlipBetBean currentRecord : selectionItems) {
					mutltipleCombined.add(Float.valueOf(currentRecord.getSelectionOddsValue()));
				}
			}
			if ((mutltipleCombined != null) && (mutltipleCombined.size() > 0)) {
				GlobalSettingsManager globalSettings = GlobalSettingsManager.getInstance();
				float minValue = globalSettings.getMinimumOddValue();
				String minValueStr = globalSettings.getMinimumOdd();
				for (int i = 0; i < mutltipleCombined.size(); i++) {
					float valueSelectionBet = mutltipleCombined.get(i).floatValue();
					if (valueSelectionBet < minValue) {
						if ((systemBetView.getCurrentPlacingBet() != null) && (systemBetView.getCurrentPlacingBet() > 0)) {
							String warningSelectionString = String.format(container.getContext().getResources().getString(R.string.simple_betting_slip_screen_warning_potentiel_gain_simple), minValueStr);
							systemDisabledMessage.setVisibility(View.VISIBLE);
							systemDisabledMessage.setText(warningSelectionString);
							systemBetButton.setEnabled(false);
						}
						break;
					}
				}

				String minimalWinningsCase2 = "*";
				systemPotentialGain.setText(String.format(container.getContext().getResources().getString(R.string.simple_betting_slip_screen_potentiel_gain), minimalWinningsCase2));
				systemWarningAsterisk.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Refreshes the presentation of the simple / combined bet view.
	 * 
	 * @param newSimpleBetValue
	 *            the value set on the simple bet view.
	 * @param newCombinedBetValue
	 *            the value set on the combined bet view.
	 */
	private void refreshSimpleCombinedBetView(final Float newSimpleBetValue, final Float newCombinedBetValue) {
		// we need to "simulate" the result (number of bets, overall bet, possible gains)
		String overallBetText = null;
		// Besides filling the footer texts, this sets combinedOddsText, which the place methods
		// parse back, and possibleGainsWithoutBonus, which updateBonusView reads.
		String possibleGainsText = null;
		String numberOfBetsText = null;
		Logger.i(TAG, "debug newSimpleBetValue %s and newCombinedBetValue %s ", newSimpleBetValue, newCombinedBetValue);
		float possibleGainsTotal = 0;
		if ((selectionItems != null) && (selectionItems.size() > 0)) {
			float cOdds = BetSlipCalculator.computeTotalOdds(selectionItems);
			// The odds are rounded to cents before formatting, so the combined odds sent with a
			// bet equal the displayed value.
			combinedOddsText = FormatUtils.formatDecimal(BetSlipCalculator.roundToCents(cOdds));
			Logger.i("Betting", "combinet odd value %.2f , calculated odds format is %s ", Float.valueOf(cOdds), combinedOddsText);
			Log.d("MAX", "mSelectionManager.isLive() = " + selectionManager.getLiveMode());

			// The bet count comes from countSelections with the mode and both stakes.
			numberOfBetsText = FormatUtils.formatDecimal(Integer.valueOf(BetSlipCalculator.countSelections(selectionManager.getLiveMode(), newSimpleBetValue, newCombinedBetValue)));
			overallBetText = FormatUtils.formatCurrency(BetSlipCalculator.computeTotalStake(selectionManager.getLiveMode(), newSimpleBetValue, newCombinedBetValue));
			possibleGainsWithoutBonus = BetSlipCalculator.computeWinnings(newSimpleBetValue, newCombinedBetValue, Float.valueOf(cOdds), selectionItems);
			// With no combined stake the bonus is not applied and possibleGainsWithoutBonus is
			// zero, which makes updateBonusView hide the bonus lines that need a positive value.
			if (newCombinedBetValue.floatValue() == 0) {
				possibleGainsWithoutBonus = 0;
				possibleGainsTotal = BetSlipCalculator.computeTotalReturn(newSimpleBetValue, newCombinedBetValue, Float.valueOf(cOdds), selectionItems, 0);
			} else {
				possibleGainsTotal = BetSlipCalculator.computeTotalReturn(newSimpleBetValue, newCombinedBetValue, Float.valueOf(cOdds), selectionItems, bonusPercent);
			}
			Logger.i(TAG, "refreshSimpleCombinedBetView with bonus %s and possibleGainsWithoutBonus %s ", bonusPercent, possibleGainsWithoutBonus);
			possibleGainsText = FormatUtils.formatCurrency(Float.valueOf(possibleGainsTotal));
		} else {
			// With no selections the odds text is null, and the labels below are cleared to null
			// too.
			combinedOddsText = null;
		}
		TextView combinedOddsTextView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_text_combined_odds);
		TextView combinedOddsValueView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_combined_odds);

		// The combined odds are hidden whenever the current mode is not valid.
		if (!selectionManager.isCurrentModeValid()) {
			combinedOddsValueView.setVisibility(View.GONE);
			combinedOddsTextView.setVisibility(View.GONE);
		} else {
			combinedOddsValueView.setVisibility(View.VISIBLE);
			combinedOddsTextView.setVisibility(View.VISIBLE);
		}
		combinedOddsValueView.setText(combinedOddsText);
		TextView simpleNumberBettingView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_simple_number_betting);
		simpleNumberBettingView.setText(numberOfBetsText);
		TextView simpleTotalBettingView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_simple_total_betting);
		simpleTotalBettingView.setText(overallBetText);
		TextView simplePossiblesGainsView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_simple_possibles_gains);
		simplePossiblesGainsView.setText(possibleGainsText);
		// bonusTitle and bonusBody are bound only here, so this method must have run before
		// updateBonusView uses them.
		bonusContainer = (RelativeLayout) footerView.findViewById(R.id.bonus_container);
		bonusTitle = (TextView) footerView.findViewById(R.id.bonus_title);
		bonusBody = (TextView) footerView.findViewById(R.id.bonus_body);
		ImageView iconBonus = (ImageView) footerView.findViewById(R.id.bonus_information_icon);
		// The bonus information icon gets a new click listener holding this content on every
		// refresh.
		iconBonus.setOnClickListener(new BonusInfoClickListener(this));

	}

	/**
	 * Refreshes the presentation of the system bet view.
	 * 
	 * @param newBetValue
	 *            the value set on the advanced bet view.
	 */
	void refreshSystemBetView(final Float newBetValue) {
		// we need to "simulate" the result (number of bets, overall bet, possible gains)
		String numberOfBetsText = null;
		// Splits the system request into its combinations; the total staked is stake times
		// combinations, e.g. stake 2 with 10 combinations gives 20, and the gains are getTotalOdds
		// times the stake.
		String overallBetText = null;
		String possibleGainsText = null;

		if ((selectionItems != null) && (selectionItems.size() > 0)) {
			Logger.i(TAG, "refreshSystemBetView with systemType %s ", systemBetType.getKey());
			SystemBettingRequestContent systemRequestContent = new SystemBettingRequestContent();
			systemRequestContent.setSystemType(systemBetType.getKey());
			// The bet list is built with the activity's push-alert preference, unlike
			// placeSystemBet, which uses false.
			systemRequestContent.setBetList(BetSlipCalculator.toBets(selectionItems, parentActivity.getBetclicNotificationsSharedPreferencesKey()));
			systemRequestContent.setAmount(newBetValue);
			List<BettingRequestContent> systemBets = SystemBetCombinations.splitSystemBet(systemRequestContent);
			Logger.i(TAG, "systemBets is %s", systemBets.toString());
			Float totalBetAmount = Float.valueOf(newBetValue.floatValue() * systemBets.size());
			Log.d(TAG, "System bet amount = " + totalBetAmount);
			Float totalGains = Float.valueOf(0);
			final Float totalOdds = Float.valueOf(SystemBetCombinations.getTotalOdds(systemBets));
			totalGains = Float.valueOf(totalOdds.floatValue() * newBetValue.floatValue());
			Log.d(TAG, "Possible gains = " + totalGains);
			// systemBetCount keeps the latest combination count.
			systemBetCount = Integer.valueOf(systemBets.size());
			numberOfBetsText = String.valueOf(systemBets.size());
			overallBetText = FormatUtils.formatCurrency(totalBetAmount);
			possibleGainsText = FormatUtils.formatCurrency(totalGains);

		}
		// With no selections the three texts are set to null, which empties the labels.
		TextView systemNumberBettingView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_system_number_betting);
		systemNumberBettingView.setText(numberOfBetsText);
		TextView systemTotalBettingView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_system_total_betting);
		systemTotalBettingView.setText(overallBetText);
		TextView systemPossiblesGainsView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_system_possibles_gains);
		systemPossiblesGainsView.setText(possibleGainsText);

	}

	// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
	// Listeners

	/**
	 * Manages the state of all bet buttons (slider, system and quick & combined) and refreshes the view of the changed bet.
	 */
	@Override
	public void onBetChanged(final AdvancedBetView anBetView, final Float a_bet_stake) {
		// The bet buttons' enabled state is recomputed on every stake edit before the changed
		// section is refreshed.
		if (selectionManager.allSelectionsAllowed(selectionManager.getLiveMode())) {
			simpleBetButton.setEnabled(true);
			systemBetButton.setEnabled(true);
			systemSliderBetButton.setEnabled(true);
		} else {
			simpleBetButton.setEnabled(false);
			systemBetButton.setEnabled(false);
			systemSliderBetButton.setEnabled(false);
		}
		// The changed view is matched against each of the four stake views; only the matching
		// section is recomputed.
		if ((anBetView.equals(simpleBetView))) {
			refreshSimpleCombinedBetView(a_bet_stake, combinedBetView.getCurrentPlacingBet());
			updateSimpleFooterTexts();
		} else if ((anBetView.equals(combinedBetView))) {
			refreshSimpleCombinedBetView(simpleBetView.getCurrentPlacingBet(), a_bet_stake);
			updateSimpleFooterTexts();
			// Only combined-stake edits refresh the bonus box, because the bonus depends on the
			// combined gains.
			updateBonusView();
		} else if ((anBetView.equals(systemBetView))) {
			refreshSystemBetView(a_bet_stake);
			updateSystemFooterTexts();
		} else if ((anBetView.equals(systemSliderBetView))) {
			// sliderMode 0 means the slider sits on simple bets; modes 1 and 2 use the system
			// slider calculation.
			if (sliderMode == 0) {
				updateSimpleSliderView(a_bet_stake, null);
				updateSimpleFooterTexts();
			} else {
				updateSystemSliderView(a_bet_stake);
				updateSystemFooterTexts();
			}
		}
	}

	final int getSelectionSize() {
		// The count comes from the selection manager for the current mode, not from
		// selectionItems.size().
		int size = selectionManager.countForMode(selectionManager.getLiveMode());
		Logger.i(TAG, "Selection size is : %s", Integer.valueOf(size));
		return size;

	}

	@Override
	public void onBetNumberChanged(int count) {

	}

	@Override
	public void onBetsChanged() {
		// The rebuild is posted rather than run inline, and hideWaitingView clears
		// changedSinceReset first, so the posted refreshFooter resets the stakes to zero.
		refreshHandler.sendEmptyMessage(0);
		hideWaitingView();

	}

	@Override
	public void onSliderReset() {

		// Only the footer is refreshed; the cells and bindings from the last buildFooter are
		// reused.
		refreshFooter();
	}

	@Override
	public void playBadgeAnimation() {

	}

	@Override
	public void onSelectionChanged(final int aFirstValue, final int aSecondValue) {
		// The slider indices are zero-based: first 0 gives simple mode 0, equal indices give
		// combined mode 1, anything else system mode 2. For example, (1, 3) is mode 2, key
		// System2, and getSystemBetCount returns 6.
		systemFirstIndex = aFirstValue;
		systemSecondIndex = aSecondValue;
		if (aFirstValue == 0) {
			sliderMode = 0;
		} else if (aFirstValue == aSecondValue) {
			sliderMode = 1;
		} else {
			sliderMode = 2;
		}
		// The key is "System" plus first+1, e.g. index 3 gives "System4"; every case uses the same
		// label resource, so only the key differs.
		switch (aFirstValue) {
		case 0:
			updateSimpleSliderView(systemSliderBetView.getCurrentPlacingBet(), null);
			updateSimpleFooterTexts();
			break;
		case 1:
			systemBetType = new SelectionLabel(R.string.system_bet_spinner_2_bet_on_3, "System2");
			systemBetType.setLabel(container.getContext().getResources().getString(systemBetType.getId()));
			updateSystemFooterTexts();
			updateSystemSliderView(systemSliderBetView.getCurrentPlacingBet());
			break;
		case 2:
			systemBetType = new SelectionLabel(R.string.system_bet_spinner_2_bet_on_3, "System3");
			systemBetType.setLabel(container.getContext().getResources().getString(systemBetType.getId()));
			updateSystemFooterTexts();
			updateSystemSliderView(systemSliderBetView.getCurrentPlacingBet());
			break;
		case 3:
			systemBetType = new SelectionLabel(R.string.system_bet_spinner_2_bet_on_3, "System4");
			systemBetType.setLabel(container.getContext().getResources().getString(systemBetType.getId()));
			updateSystemFooterTexts();
			updateSystemSliderView(systemSliderBetView.getCurrentPlacingBet());
			break;
		case 4:
			systemBetType = new SelectionLabel(R.string.system_bet_spinner_2_bet_on_3, "System5");
			systemBetType.setLabel(container.getContext().getResources().getString(systemBetType.getId()));
			updateSystemFooterTexts();
			updateSystemSliderView(systemSliderBetView.getCurrentPlacingBet());
			break;
		case 5:
			systemBetType = new SelectionLabel(R.string.system_bet_spinner_2_bet_on_3, "System6");
			systemBetType.setLabel(container.getContext().getResources().getString(systemBetType.getId()));
			updateSystemFooterTexts();
			updateSystemSliderView(systemSliderBetView.getCurrentPlacingBet());
			break;
		case 6:
			systemBetType = new SelectionLabel(R.string.system_bet_spinner_2_bet_on_3, "System7");
			systemBetType.setLabel(container.getContext().getResources().getString(systemBetType.getId()));
			updateSystemFooterTexts();
			updateSystemSliderView(systemSliderBetView.getCurrentPlacingBet());
			break;
		case 7:
			systemBetType = new SelectionLabel(R.string.system_bet_spinner_2_bet_on_3, "System8");
			systemBetType.setLabel(container.getContext().getResources().getString(systemBetType.getId()));
			updateSystemFooterTexts();
			updateSystemSliderView(systemSliderBetView.getCurrentPlacingBet());
			break;
		}
		// A zero slider stake is raised to the configured slider step, so the slider never starts
		// from an empty stake.
		if (systemSliderBetView.getCurrentPlacingBet() == 0) {
			float stepSliderBet = GlobalSettingsManager.getInstance().getSliderStep();
			systemSliderBetView.initCurrentPlacingBet(stepSliderBet);
		}
	}

	/**
	 * Computes the slider figures only when selectionItems matches the current count and is not
	 * empty; otherwise the figures stay null and the texts are cleared.
	 */
	void updateSystemSliderView(Float newBetValue) {

		String numberOfBetsText = null;
		String overallBetText = null;
		String possibleGainsText = null;
		String minWinningsText = null;

		if (selectionItems != null && selectionItems.size() == getSelectionSize() && (selectionManager.hasSelectionsForMode(selectionManager.getLiveMode()))) {
			SystemBettingRequestContent systemRequestContent = new SystemBettingRequestContent();
			// The key set in onSelectionChanged picks how the selections split into combinations.
			systemRequestContent.setSystemType(systemBetType.getKey());
			systemRequestContent.setBetList(BetSlipCalculator.toBets(selectionItems, parentActivity.getBetclicNotificationsSharedPreferencesKey()));
			systemRequestContent.setAmount(newBetValue);
			List<BettingRequestContent> systemBets = SystemBetCombinations.splitSystemBet(systemRequestContent);
			Float totalBetAmount = Float.valueOf(newBetValue.floatValue() * systemBets.size());

			final Float totalOdds = Float.valueOf(SystemBetCombinations.getTotalOdds(systemBets));
			Float totalGains = Float.valueOf(totalOdds.floatValue() * newBetValue.floatValue());
			systemBetCount = Integer.valueOf(systemBets.size());
			numberOfBetsText = String.valueOf(systemBets.size());
			overallBetText = FormatUtils.formatCurrency(totalBetAmount);
			possibleGainsText = FormatUtils.formatCurrency(totalGains);
			// The minimum return is the smallest payout over the combinations at this stake.
			minWinningsText = FormatUtils.formatCurrency(SystemBetCombinations.getMinimumReturn(systemBets, newBetValue));

		}

		TextView sliderNumberBettingView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_system_slider_number_betting);
		// The bet count shown depends on the mode: 1 for combined, the table value for system, and
		// the computed split otherwise.
		if (sliderMode == 1) {
			numberOfBetsText = String.valueOf(1);
		} else if (sliderMode == 2) {
			numberOfBetsText = String.valueOf(getSystemBetCount());
		}
		sliderNumberBettingView.setText(numberOfBetsText);

		TextView sliderTotalBettingView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_slider_total_betting);
		sliderTotalBettingView.setText(overallBetText);
		TextView sliderPossiblesGainsView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_slider_possibles_gains);
		sliderPossiblesGainsView.setText(possibleGainsText);
		TextView sliderTitleView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_slider_title_gain);
		TextView sliderResumView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_slider_resum_gain);
		Resources ressources = container.getContext().getResources();
		if (sliderMode == 1) {
			sliderTitleView.setText(R.string.classic_combined);
			// The combined description shows first+1 and the possible gains.
			sliderResumView.setText(String.format(ressources.getString(R.string.slider_combined_bet_description1), systemFirstIndex + 1, possibleGainsText));
		} else if (sliderMode == 2) {
			int systemBetCountValue = getSystemBetCount();
			// The system title shows the one-based indices and the combination count; for example,
			// indices 2 and 4 give 3, 5 and 10.
			sliderTitleView.setText(String.format(ressources.getString(R.string.advanced_betting_slip_screen_slider_x_bet_on_x_system_title), systemFirstIndex + 1, systemSecondIndex + 1, systemBetCountValue));
			sliderResumView.setText(String.format(ressources.getString(R.string.slider_system_bet_description1), systemFirstIndex + 1, systemSecondIndex + 1, minWinningsText, possibleGainsText));
		}
	}

	/**
	 * Returns the number of bets of the system selected with the slider.
	 */
	private int getSystemBetCount() {
		// A lookup of k out of n combinations, with k = first+1 and n = second+1, for n from 3 to
		// 8; each value is the binomial C(n, k), e.g. 3 out of 5 gives 10. Any pair not listed
		// returns 3.
		int bcount = 3;
		if ((systemFirstIndex + 1 == 2) && (systemSecondIndex + 1 == 3)) {
			bcount = 3;
		} else if ((systemFirstIndex + 1 == 2) && (systemSecondIndex + 1 == 4)) {
			bcount = 6;
		} else if ((systemFirstIndex + 1 == 3) && (systemSecondIndex + 1 == 4)) {
			bcount = 4;

		}
		else if ((systemFirstIndex + 1 == 2) && (systemSecondIndex + 1 == 5)) {
			bcount = 10;
		} else if ((systemFirstIndex + 1 == 3) && (systemSecondIndex + 1 == 5)) {
			bcount = 10;
		} else if ((systemFirstIndex + 1 == 4) && (systemSecondIndex + 1 == 5)) {
			bcount = 5;

		}
		else if ((systemFirstIndex + 1 == 2) && (systemSecondIndex + 1 == 6)) {
			bcount = 15;
		} else if ((systemFirstIndex + 1 == 3) && (systemSecondIndex + 1 == 6)) {
			bcount = 20;
		} else if ((systemFirstIndex + 1 == 4) && (systemSecondIndex + 1 == 6)) {
			bcount = 15;

		} else if ((systemFirstIndex + 1 == 5) && (systemSecondIndex + 1 == 6)) {
			bcount = 6;
		}
		else if ((systemFirstIndex + 1 == 2) && (systemSecondIndex + 1 == 7)) {
			bcount = 21;
		} else if ((systemFirstIndex + 1 == 3) && (systemSecondIndex + 1 == 7)) {
			bcount = 35;
		} else if ((systemFirstIndex + 1 == 4) && (systemSecondIndex + 1 == 7)) {
			bcount = 35;

		} else if ((systemFirstIndex + 1 == 5) && (systemSecondIndex + 1 == 7)) {
			bcount = 21;
		} else if ((systemFirstIndex + 1 == 6) && (systemSecondIndex + 1 == 7)) {
			bcount = 7;
		}
		else if ((systemFirstIndex + 1 == 2) && (systemSecondIndex + 1 == 8)) {
			bcount = 28;
		} else if ((systemFirstIndex + 1 == 3) && (systemSecondIndex + 1 == 8)) {
			bcount = 56;
		} else if ((systemFirstIndex + 1 == 4) && (systemSecondIndex + 1 == 8)) {
			bcount = 70;

		} else if ((systemFirstIndex + 1 == 5) && (systemSecondIndex + 1 == 8)) {
			bcount = 56;
		} else if ((systemFirstIndex + 1 == 6) && (systemSecondIndex + 1 == 8)) {
			bcount = 28;
		} else if ((systemFirstIndex + 1 == 7) && (systemSecondIndex + 1 == 8)) {
			bcount = 8;
		}
		return bcount;
	}

	/**
	 * Every caller here passes null for the combined stake; totals use a zero bonus and the
	 * minimum winnings of the simple stake.
	 */
	private void updateSimpleSliderView(Float newBetValue, Float newCombinedBetValue) {
		String overallBetText = null;
		String possibleGainsText = null;
		String minWinningsText = null;

		float possibleGainsTotal = 0;

		if (selectionItems != null && selectionItems.size() > 0) {
			float cOdds = BetSlipCalculator.computeTotalOdds(selectionItems);

			overallBetText = FormatUtils.formatCurrency(BetSlipCalculator.computeTotalStake(selectionManager.getLiveMode(), newBetValue, newCombinedBetValue));

			possibleGainsTotal = BetSlipCalculator.computeTotalReturn(newBetValue, newCombinedBetValue, Float.valueOf(cOdds), selectionItems, 0);

			possibleGainsText = FormatUtils.formatCurrency(Float.valueOf(possibleGainsTotal));
			minWinningsText = FormatUtils.formatCurrency(BetSlipCalculator.computeMinWinnings(newBetValue, selectionItems));

		}

		TextView sliderNumberBettingView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_system_slider_number_betting);
		// In simple mode the bet count shown is second+1, the number of selections the slider
		// covers.
		sliderNumberBettingView.setText(String.valueOf(systemSecondIndex + 1));

		TextView sliderTotalBettingView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_slider_total_betting);
		sliderTotalBettingView.setText(overallBetText);
		TextView sliderPossiblesGainsView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_slider_possibles_gains);
		sliderPossiblesGainsView.setText(possibleGainsText);
		TextView sliderTitleView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_slider_title_gain);
		TextView sliderResumView = (TextView) footerView.findViewById(R.id.advanced_betting_slip_screen_slider_resum_gain);
		Resources ressources = container.getContext().getResources();
		sliderTitleView.setText(R.string.slider_simple_bet);
		// The description combines the formatted minimum winnings and the possible gains.
		sliderResumView.setText(String.format(ressources.getString(R.string.slider_simple_bet_description1), minWinningsText, possibleGainsText));
	}

	// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
	// BettingSlipDataChangeListener

	/**
	 * Called when the list of bets in the cursor has changed.
	 */
	@Override
	public void onDataChanged(final Integer numOfBets, final Cursor cursor) {
		// Logs the new count, then reloads the selections and queues a full rebuild.
		Logger.i(TAG, "refreshAllView form bettingSlipDataChangeListener");
		Logger.i(TAG, "bettingSlipCallBack DataChangeListener : the numOfbets is %s with cursor %s ", numOfBets, cursor);
		// The null check covers calls that arrive after destroy has cleared selectionManager.
		if (selectionManager != null)
			selectionManager.refreshSelections();
		// The rebuild is queued on the handler rather than run directly.
		refreshHandler.sendEmptyMessage(0);
	}

	/**
	 * Starts listening to the betting slip query and to the bet requests.
	 */
	public void startContentManager() {
		// Registers this object under both listener interfaces; the casts choose the matching
		// overloads. stopContentManager removes the same registrations.
		Logger.i(TAG, "debug startContentManager");
		selectionManager.addListener((BettingSlipListener) this);
		selectionManager.addBetSlipEntry((fr.teltabex.betclic.screen.bettingslip.query.BettingSlipListener) this);
		selectionManager.attachSummary();
		selectionManager.setResultListener((SelectionManager.ValidateStakeResultListener) this);
		// The request manager reports success and failure through onPlaceBetDidSuccess and
		// onPlaceBetDidFail.
		bettingManager.setListener(this);
	}

	/**
	 * Stops listening to the betting slip query and to the bet requests.
	 */
	public void stopContentManager() {
		Logger.i(TAG, "debug stopContentManager");
		// Undoes each registration of startContentManager, including the summary attachment and
		// the result listener.
		selectionManager.removeListener(this);
		selectionManager.clearEntries();
		selectionManager.detachSummary();
		selectionManager.removeResultListener();
		bettingManager.clearListener();
	}

	/**
	 * Rebuilds the cells, header and footer and refreshes the footer.
	 */
	public void refreshAllView() {
		// buildFooter must run first, since refreshFooter uses the views it binds.
		Logger.i(TAG, "refreshAllView ");
		buildFooter();
		refreshFooter();
	}

	// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
	// ContinuousQueryListener

	/**
	 * Called when the synchronization status of the Continuous Query is updated.
	 */
	@Override
	public void onSyncStatusChanged(final ContinuousQueryController status, final ContinuousQueryController.SyncStatus arg1) {
		// Only the IN_SYNC status triggers a rebuild; other statuses are ignored.
		if (arg1 == ContinuousQueryController.SyncStatus.IN_SYNC) {
			Logger.i(TAG, "bettingSlipCallBack onSyncStatusChanged %s ", arg1.toString());
			refreshHandler.sendEmptyMessage(0);
		}
	}

	// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
	// Entry Fields

	static final String TAG = AdvancedBettingSlipContent.class.getSimpleName();

	/**
	 * Holds the content through a weak reference, so a queued message does not keep it alive;
	 * every message, whatever its what value, triggers refreshAllView.
	 */
	private static class RefreshHandler extends Handler {

		/**
		 * @param anAdvancedBettingSlipContent
		 *            the content to refresh
		 */
		public RefreshHandler(final AdvancedBettingSlipContent anAdvancedBettingSlipContent) {
			Preconditions.checkNotNull(anAdvancedBettingSlipContent, "AdvancedBettingSlipContent cannot be null");
			// The reference is created once and cleared by clearReference from destroy.
			activityRef = new WeakReference<AdvancedBettingSlipContent>(anAdvancedBettingSlipContent);
		}

		private final WeakReference<AdvancedBettingSlipContent> activityRef;

		@Override
		public void handleMessage(final Message msg) {
			// Messages that arrive after the content is gone or the reference is cleared do
			// nothing.
			if (activityRef != null && activityRef.get() != null) {
				activityRef.get().refreshAllView();
				Logger.i(TAG, "refreshAllView form onBookmarkSelectionChanged");
			}

		}

		/**
		 * clear weakReference.
		 */
		public void clearReference() {
			// After clearing, any remaining message finds a null reference and is skipped.
			if (activityRef != null) {
				activityRef.clear();
			}

		}

	}

	/**
	 * Root container from the constructor; it must implement FrameViewTouchListener.
	 */
	ViewGroup container;
	LinearLayout contentRootView;
	ViewGroup betSummaryContainer;
	private LinearLayout floatingCellView;
	private LinearLayout floatingFooterView;
	private RelativeLayout bonusContainer;
	TextView bonusTitle;
	TextView bonusBody;

	/**
	 * Notified through NotifyRunnable 500 ms after restoreSummaryView when it is not null.
	 */
	Updatable callback;
	private String bonusMessage;

	/**
	 * Slider mode set in onSelectionChanged: 0 simple, 1 combined, 2 system.
	 */
	int sliderMode;
	private AlertDialogFragment confirmationDialog;
	Boolean confirmationFlag;
	/**
	 * Zero-based slider indices; shown to users as first+1 out of second+1.
	 */
	private int systemFirstIndex;
	private int systemSecondIndex;
	/**
	 * Selections for the current mode, refreshed by createCellViews and the place methods and read
	 * by every calculation.
	 */
	private List<BettingSlipBetBean> selectionItems;
	private List<View> cellViews;
	private TouchListListener sliderMoveListener;
	private List<Integer> incompatibleChoices = null;
	ScreenNavigator parentActivity;
	BetRequestManager bettingManager;
	private RelativeLayout waitingView;

	private AdvancedSlipAdapter cellAdapter;

	BetterExpandableListView summaryList;
	private View requestHeaderView;
	private View requestFooterView;
	View suggestionFooterView;
	private View complexSuggestionFooterView;
	private TextView requestResponseView;
	private LayoutInflater inflater;
	private BettingSlipHeaderDelegate headerDelegate;
	/**
	 * Formatted combined odds from refreshSimpleCombinedBetView; parsed back into the odds sent
	 * with simple and live bets.
	 */
	private String combinedOddsText;
	/**
	 * The floating footer layout returned by inflate with attachToRoot true.
	 */
	View footerView;
	private RadioGroup betTypeRadioGroup;
	private RadioGroup.OnCheckedChangeListener betTypeListener;

	private TextView simplePotentialGain;
	private TextView simpleWarningAsterisk;
	private TextView simpleDisabledMessage;
	private Button simpleBetButton;
	AdvancedBetView simpleBetView;
	AdvancedBetView combinedBetView;
	private TextView systemPotentialGain;
	private TextView systemDisabledMessage;
	private TextView systemWarningAsterisk;
	private Button systemBetButton;
	AdvancedBetView systemBetView;
	AdvancedBetView systemSliderBetView;
	private Spinner systemSpinner;
	private ArrayAdapter<SelectionLabel> systemAdapter;
	/**
	 * Current system type; its key picks the split of selections into combinations.
	 */
	SelectionLabel systemBetType;
	private Integer systemBetCount;
	SelectionManager selectionManager;
	private Button systemSliderBetButton;
	/**
	 * Combined gains without bonus, written by refreshSimpleCombinedBetView and read by
	 * updateBonusView.
	 */
	private float possibleGainsWithoutBonus;
	private RefreshHandler refreshHandler;
	/**
	 * Bonus parameters copied from the latest stake validation and read by updateBonusView.
	 */
	private int minNbChoices;
	private float bonusPercent;
	private boolean multipleBetBonusExist;
	private float bonusPercentNext;
	private int pendingSelectionCount;
	/**
	 * True while a bet deferred by redirectToLogin waits for a login event.
	 */
	private boolean placeBetPending;

	/**
	 * Static, so the stakes captured before a login redirect are shared by every instance and
	 * still there when the bet is replayed.
	 */
	private static float simpleStake;

	private static float combinedStake;

	@Override
	public void onIntercept(final MotionEvent anEvent) {
		// Every intercepted event is forwarded, whatever its action, when a slider listener is
		// set.
		Logger.i(TAG, "Slider Action Move");
		if (sliderMoveListener != null) {
			sliderMoveListener.onListTouched();
		}
	}

	@Override
	public void onPlaceBetDidFail(final String aMessage) {
		// The waiting view is hidden before the activity shows the failure message in a dialog.
		hideWaitingView();
		parentActivity.showDialog(aMessage);
	}

	private void sendBetInfo() {
		// Sends two app-info bundles to the analytics agent: today's date as yyyy-MM-dd in the
		// default locale and time zone, and a true played-on-mobile flag.
		final Bundle lastBetDate = new Bundle();
		final Bundle appPlayed = new Bundle();
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
		lastBetDate.putString("LastSportBetDate", dateFmt.format(new Date()).toString());
		appPlayed.putBoolean("HasAlreadyPlayedOnMobile", true);
		CapptainAgent.getInstance(container.getContext().getApplicationContext()).sendAppInfo(lastBetDate);
		CapptainAgent.getInstance(container.getContext().getApplicationContext()).sendAppInfo(appPlayed);
	}

	public void setCallback(Updatable aCallback) {
		callback = aCallback;
	}

	@Override
	public void onTrashDelete(final boolean confirmation) {
		// The confirmation flag is stored for the dialog listener, and a yes/no dialog is shown
		// only while the container has a context.
		confirmationFlag = confirmation;
		// Display alert Fragment check when delete all pending
		if (container.getContext() != null) {
			confirmationDialog = AlertDialogFragment.newInstance(null, String.format(container.getContext().getResources().getString(R.string.advanced_betting_slip_screen_section_alert_message)), container.getContext()
					.getString(R.string.confirmation_yes), container.getContext().getString(R.string.confirmation_no), null, -1, false, false, false);
			confirmationDialog.setListener(new BettingSlipDialogListener(this));
			confirmationDialog.showDialog((FragmentActivity) parentActivity);
		}

	}

	/**
	 * Manages the bonus view once the stake has been validated.
	 */
	private void updateBonusView() {
		// Shows the bonus box in one of three forms: a validation message in red, a multi-bet
		// bonus tier, or nothing; an invalid mode hides it at the end in every case.
		Logger.i(TAG, " ValidateStakeRequestManager : possibleGainsWithoutBonus %s ", possibleGainsWithoutBonus);

		Resources ressources = container.getContext().getResources();
		bonusContainer.setVisibility(View.VISIBLE);
		bonusTitle.setVisibility(View.GONE);
		bonusBody.setTextColor(container.getContext().getResources().getColor(R.color.solid_black));

		// The message case requires positive gains without bonus, so a zero combined stake falls
		// through.
		if (bonusMessage != null && bonusMessage.length() > 0 && possibleGainsWithoutBonus > 0) {
			Logger.i(TAG, " ValidateStakeRequestManager :  --> first case");
			bonusBody.setText(bonusMessage);
			bonusBody.setTextColor(container.getContext().getResources().getColor(R.color.solid_red));

		} else if (multipleBetBonusExist && (getSelectionSize() >= 2) && !(possibleGainsWithoutBonus <= 0)) {
			Logger.i(TAG, " ValidateStakeRequestManager :  --> third case");
			bonusTitle.setVisibility(View.GONE);

			// Tiers with minNbChoices 5: two or three selections show not-qualified with count and
			// minimum, four show the next percent, five or more show the bonus title.
			if (getSelectionSize() < (minNbChoices - 1)) {
				bonusTitle.setVisibility(View.GONE);
				String bodyText = String.format(ressources.getString(R.string.advanced_betting_slip_screen_bonus_user_not_qualified), Integer.valueOf(getSelectionSize()), Integer.valueOf(minNbChoices));
				bonusBody.setText(bodyText);
			} else if (getSelectionSize() < minNbChoices) {
				bonusTitle.setVisibility(View.GONE);
				String bodyText = String.format(ressources.getString(R.string.advanced_betting_slip_screen_bonus_user_qualified), String.format("%.2f", Float.valueOf(bonusPercentNext)));
				bonusBody.setText(bodyText);
			} else {

				bonusTitle.setVisibility(View.VISIBLE);
				// The bonus amount is gains times percent over 100, rounded to cents, e.g. gains
				// 40 at 10% gives 4.00.
				String bonusAmountStr = String.format("%.2f", BetSlipCalculator.roundToCents(Float.valueOf(possibleGainsWithoutBonus * bonusPercent / 100)));
				Logger.i(TAG, "possibleGainsWithoutBonus is :  %s  bonusPercent is %s and amountBonus %s ", possibleGainsWithoutBonus, bonusPercent, bonusAmountStr);
				String title = String.format(ressources.getString(R.string.advanced_betting_slip_screen_bonus_title), String.format("%.2f", Float.valueOf(bonusPercent)), bonusAmountStr);
				bonusTitle.setText(title);

				String bodyText = String.format(ressources.getString(R.string.advanced_betting_slip_screen_bonus_user_qualified), String.format("%.2f", Float.valueOf(bonusPercentNext)));
				bonusBody.setText(bodyText);
			}

		} else {
			Logger.i(TAG, " ValidateStakeRequestManager :  --> second case");
			bonusContainer.setVisibility(View.GONE);

		}
		// An invalid mode hides the box whatever was chosen above.
		if (!selectionManager.isCurrentModeValid()) {
			bonusContainer.setVisibility(View.GONE);
		}
	}

	private void showStakeTooSmallDialog() {
		Logger.i(TAG, "show Dialog when stake is too small to pass the bet");
		// The waiting view is hidden so the dialog is not covered.
		hideWaitingView();
		parentActivity.showDialog(container.getContext().getResources().getString(R.string.betting_slip_screen_placing_bet_error_stake_too_small));
	}

	/**
	 * Splits on the two flags: a plain result stores the bonus values, a stake result also stores
	 * the message, and any result with isActivateKo set clears the message and keeps the
	 * incompatible choices.
	 */
	private void handleValidateStakeResult(final int anIndex, final ValidateStakeResponseContent aResult, final boolean isStake, final boolean isActivateKo, final List<Integer> anIncompatibleChoices) {

		// The bonus box updates only when anIndex equals the current count, so a result for an
		// older set of selections refreshes the figures but not the box.
		if (!isStake && !isActivateKo) {
			multipleBetBonusExist = aResult.getIsMultipleBetBonusExist();
			minNbChoices = aResult.getMinNbChoices();
			bonusPercent = aResult.getBonusPercent();
			bonusPercentNext = aResult.getBonusPercentNext();
			incompatibleChoices = null;
			refreshSimpleCombinedBetView(simpleBetView.getCurrentPlacingBet(), combinedBetView.getCurrentPlacingBet());

			if (anIndex == getSelectionSize()) {
				updateBonusView();
			}
		} else if (isStake && !isActivateKo) {
			// Stake validations also keep the server message, which updateBonusView shows in red.
			bonusMessage = aResult.getMessage();
			multipleBetBonusExist = aResult.getIsMultipleBetBonusExist();
			minNbChoices = aResult.getMinNbChoices();
			bonusPercent = aResult.getBonusPercent();
			bonusPercentNext = aResult.getBonusPercentNext();
			incompatibleChoices = null;
			refreshSimpleCombinedBetView(simpleBetView.getCurrentPlacingBet(), combinedBetView.getCurrentPlacingBet());

			if (pendingSelectionCount == getSelectionSize()) {
				updateBonusView();
			}
		} else {
			// No figures are recomputed here; only the message and the incompatible choices
			// change.
			bonusMessage = null;
			incompatibleChoices = anIncompatibleChoices;
			Logger.i(TAG, "The ValidateStake Message is:%s", bonusMessage);
		}
		String choicesStr = incompatibleChoices != null ? incompatibleChoices.toString() : null;
		Logger.i(TAG, " onValidateStakeRequestDidSucceed -> setBettingSlipCompatibilyItaly and incompatibleChoices %s ", choicesStr);

	}

	@Override
	public void onStakeValidated(final int anIndex, final ValidateStakeResponseContent aResult, final boolean isStake, final boolean isActivateKo, final List<Integer> anIncompatibleChoices) {
		// Forwards every result directly to handleValidateStakeResult.
		handleValidateStakeResult(anIndex, aResult, isStake, isActivateKo, anIncompatibleChoices);
	}

	private void setSimpleHeaderVisibility(final int aVisibility) {
		// The header follows the requested visibility only when the toggle setting is enabled;
		// otherwise it is left as it is.
		LinearLayout simpleHeader = (LinearLayout) footerView.findViewById(R.id.advanced_betting_slip_screen_simple_bet_header);
		if (GlobalSettingsManager.isSimpleHeaderToggleEnabled()) {
			if (aVisibility == View.VISIBLE) {
				simpleHeader.setVisibility(View.VISIBLE);
			} else {
				simpleHeader.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPlaceBetDidSuccess(final String aMessage, final boolean isLive, final int anIdentifier) {
		Logger.i(TAG, "bettingSlip placeBetDidSuccess ");
		// Pending validation is set before the summary so later rebuilds keep showing it through
		// refreshFooter.
		SelectionManager.getInstance().setPendingValidation(true);
		hideWaitingView();
		// When a multiple-offer suggestion is shown, only the selection at index 0 is removed;
		// otherwise every selection for the bet's mode is cleared.
		if (displaySummaryBet(aMessage, anIdentifier)) {
			selectionManager.removeSelection(0);
		} else {
			selectionManager.clearSelectionsForMode(isLive);
		}
		// The analytics info is sent after the summary and the selection changes.
		sendBetInfo();
	}

	/**
	 * Restores the betting slip view after the bet summary and removes the suggestion footer.
	 */
	void restoreSummaryView(final boolean isSelectionRemove, final boolean setPendingValidation) {
		// The isSelectionRemove argument is passed as the mode to clearSelectionsForMode.
		if (setPendingValidation) {
			selectionManager.clearSelectionsForMode(isSelectionRemove);
		}

		// The suggestion footer is removed so a later summary starts without it.
		if (suggestionFooterView != null) {
			summaryList.removeFooterView(suggestionFooterView);
			suggestionFooterView = null;
		}

		betSummaryContainer.setVisibility(View.GONE);
		contentRootView.setVisibility(View.VISIBLE);
		SelectionManager.getInstance().setPendingValidation(false);
		if (callback != null) {
			// The callback fires 500 ms later through the container's handler.
			container.getHandler().postDelayed(new NotifyRunnable(this), 500);
		}

	}

	private boolean displaySummaryBet(final String aMessage, final int anIdentifier) {
		boolean response = false;
		// Runs only while the summary is hidden, so repeated calls from refreshFooter return false
		// and do not rebuild the list.
		if (betSummaryContainer.getVisibility() != View.VISIBLE) {
			Logger.i(TAG, "displaySummaryBet");
			betSummaryContainer.setVisibility(View.VISIBLE);
			contentRootView.setVisibility(View.GONE);
			requestResponseView.setText(aMessage);
			final List<SummaryBet> testGroup = buildSummaryGroups(anIdentifier);
			Logger.i(TAG, "groupeList size %s", testGroup.size());
			// adapter
			SummaryBetListAdapter summaryListAdaptater = new SummaryBetListAdapter(parentActivity, summaryList, testGroup);
			summaryList.setAdapter(summaryListAdaptater);
			response = showMultipleOfferSuggestion(anIdentifier);
			Logger.i(TAG, "suggestMultipleOffer is %s", response);
		}
		return response;
	}

	private boolean showMultipleOfferSuggestion(final int anIdentifier) {
		// For types 0 and 4 an offer is suggested when the simple stake is positive, there is no
		// combined stake, more than one bet, the setting is active and the mode is valid; e.g.
		// three bets at 5 each with combined 0.
		boolean suggestMultipleOffer = false;
		final BettingResponseContent bettingResponse = bettingManager.getResponseContent();
		final Integer requestTag = bettingManager.getRequestTag();
		float possibleGainsWithoutBonus;
		int size;
		float bettingAmount;
		float combinedAmount;
		float combinedBetOdds;
		boolean isActiveSuggestion;
		final Integer sportType;
		final Integer matchId;
		Logger.i(TAG, "the identifier is %s and bettingResponse is %s", anIdentifier, bettingResponse.toString());

		switch (anIdentifier) {
		case 0:
		case 4:
			BettingRequestContent requestContent = bettingManager.getRequestContent();

			bettingAmount = requestContent.getSimpleAmount();
			combinedAmount = requestContent.getCombinedAmount();
			final List<Bet> betList = requestContent.getBetList();
			size = betList.size();
			combinedBetOdds = requestContent.getCombinedOdds().floatValue();
			isActiveSuggestion = GlobalSettingsManager.getInstance().isSuggestionActive();
			suggestMultipleOffer = ((bettingAmount > 0) && (combinedAmount == 0) && (size > 1) && (isActiveSuggestion) && (selectionManager.isCurrentModeValid()));
			Logger.i(TAG, "The complex Suggestion is %s", suggestMultipleOffer);
			if (suggestMultipleOffer) {
				if (suggestionFooterView == null) {
					suggestionFooterView = inflater.inflate(R.layout.advanced_betting_slip_suggestion_new_offer, null);
					summaryList.addFooterView(suggestionFooterView);
				}
				TextView multipleOfferWinnings = (TextView) suggestionFooterView.findViewById(R.id.suggestion_new_offer_winnings);
				TextView multipleOfferCombinedOdds = (TextView) suggestionFooterView.findViewById(R.id.suggestion_new_offer_combined_odds);
				Resources resources = container.getContext().getResources();
				// update suggestion header with winnings and odds value
				final List<BettingSlipBetBean> beetItems = BetSlipCalculator.toBetItems(betList);
				final float cOdds = BetSlipCalculator.computeTotalOdds(beetItems);
				// The simple amount is passed in the combined position, so the offer shows what
				// the same amount would return as a combined bet.
				possibleGainsWithoutBonus = BetSlipCalculator.computeTotalReturn(Float.valueOf(0), Float.valueOf(bettingAmount), Float.valueOf(cOdds), beetItems, 0);
				multipleOfferWinnings.setText(String.format(resources.getString(R.string.advanced_betting_slip_suggestion_multiple_offer_winnings), FormatUtils.formatCurrency(Float.valueOf(possibleGainsWithoutBonus)),
						FormatUtils.formatCurrency(Float.valueOf(bettingAmount))));
				multipleOfferCombinedOdds.setText(String.format(resources.getString(R.string.advanced_betting_slip_suggestion_multiple_offer_combined_odds), FormatUtils.formatDecimal(Float.valueOf(cOdds))));
				CheckBox multipleOfferActivation = (CheckBox) suggestionFooterView.findViewById(R.id.suggestion_multiple_activation);
				multipleOfferActivation.setOnCheckedChangeListener(new PrimarySettingCheckListener(this));
				Button multipleOfferButton = (Button) suggestionFooterView.findViewById(R.id.suggestion_multiple_bet_button);
				// The listener receives the simple amount and the bet count to build the offered
				// bet.
				multipleOfferButton.setOnClickListener(new SystemTypeClickListener(this, bettingAmount, size));

			} else {
				if (suggestionFooterView != null) {
					summaryList.removeFooterView(suggestionFooterView);
					suggestionFooterView = null;
				}
			}
			// The complex suggestion uses the sport and match of the first bet only.
			sportType = betList.get(0).getSportType();
			matchId = betList.get(0).getMatchId();
			showComplexSuggestion(bettingResponse, false, sportType, requestTag, matchId);
			break;
		case 1:
			// Live bets get only the complex suggestion, so the method returns false; types 2 and
			// 3 show nothing.
			final List<LiveBet> liveBetList = bettingManager.getLiveRequestContent().getBetList();
			sportType = liveBetList.get(0).getSportType();
			matchId = liveBetList.get(0).getMatchId();
			showComplexSuggestion(bettingResponse, true, sportType, requestTag, matchId);
			break;
		}

		return suggestMultipleOffer;
	}

	/**
	 * Shows the complex suggestion view from the response of a simple/combined place bet.
	 * 
	 * 
	 * @param bettingResponse
	 *            the response to be analyzed to get the complex suggestion data
	 * @param isLive
	 *            information to know if we are in the live or pre match mode
	 * @param sportType
	 *            the selected sport type
	 * @param bettingType
	 *            the tag of the placed bet request
	 * @param matchId
	 *            id of the selected match.
	 */
	private void showComplexSuggestion(final BettingResponseContent bettingResponse, final boolean isLive, final Integer sportType, final Integer bettingType, final Integer matchId) {

		// Replaces the complex footer with a new one; one selection fills the middle slot, two
		// fill the outer slots, and three or more fill all three, ignoring the rest.
		final ComplexSuggestion complexSuggestion;

		complexSuggestion = bettingResponse.getComplexSuggestion();
		final List<ComplexSuggestionSelection> selections;
		if (complexSuggestion == null) {
			selections = null;
		} else {
			selections = complexSuggestion.getSelections();
		}
		if ((selections != null) && (selections.size() > 0)) {
			final int size = selections.size();
			// The previous complex footer is removed before a new one is added, so only one
			// appears.
			if (complexSuggestionFooterView != null) {
				summaryList.removeFooterView(complexSuggestionFooterView);
				complexSuggestionFooterView = null;
			}
			complexSuggestionFooterView = inflater.inflate(R.layout.advanced_betting_slip_suggestion_complex_new_offer, null);
			summaryList.addFooterView(complexSuggestionFooterView);

			final TextView complexOfferMarketName = (TextView) complexSuggestionFooterView.findViewById(R.id.suggestion_complex_new_offer_market_type);
			complexOfferMarketName.setText(complexSuggestion.getMarketCaption());

			final Button othersButton = (Button) complexSuggestionFooterView.findViewById(R.id.others_button);
			// The others button gets the live flag, match, sport and request tag.
			othersButton.setOnClickListener(new PlaceBetClickListener(this, isLive, matchId, sportType, bettingType));
			final CheckBox markerActivation = (CheckBox) complexSuggestionFooterView.findViewById(R.id.complex_suggestion_multiple_activation);
			markerActivation.setOnCheckedChangeListener(new SecondarySettingCheckListener(this));
			final LinearLayout firstContainer = (LinearLayout) complexSuggestionFooterView.findViewById(R.id.first_container);
			final LinearLayout secondContainer = (LinearLayout) complexSuggestionFooterView.findViewById(R.id.second_container);
			final LinearLayout thirdContainer = (LinearLayout) complexSuggestionFooterView.findViewById(R.id.third_container);
			final TextView firstCaption = (TextView) complexSuggestionFooterView.findViewById(R.id.first_caption);
			final TextView secondCaption = (TextView) complexSuggestionFooterView.findViewById(R.id.second_caption);
			final TextView thirdCaption = (TextView) complexSuggestionFooterView.findViewById(R.id.third_caption);
			final Button firstOddsButton = (Button) complexSuggestionFooterView.findViewById(R.id.first_odds);
			final Button secondOddsButton = (Button) complexSuggestionFooterView.findViewById(R.id.second_odds);
			final Button thirdOddsButton = (Button) complexSuggestionFooterView.findViewById(R.id.third_odds);
			Integer selectionDrawId0, selectionDrawId1, selectionDrawId2, marketId;
			switch (size) {
			case 1:
				// A single selection sits in the centre slot, with the outer slots invisible but
				// still taking space.
				firstContainer.setVisibility(View.INVISIBLE);
				secondContainer.setVisibility(View.VISIBLE);
				thirdContainer.setVisibility(View.INVISIBLE);
				final ComplexSuggestionSelection selection = selections.get(0);
				secondCaption.setText(selection.getCaption());
				secondOddsButton.setText(selection.getOdds());
				marketId = complexSuggestion.getMarketId();
				selectionDrawId1 = selection.getId();
				// Each suggested selection becomes a BettingSlipSelection with the market id, the
				// match id and the live flag.
				final BettingSlipSelection bettingSelection1 = new BettingSlipSelection(selectionDrawId1, marketId, matchId, isLive);
				secondOddsButton.setOnClickListener(new ModelClickListener2(this, bettingSelection1, isLive));
				break;
			case 2:
				firstContainer.setVisibility(View.VISIBLE);
				secondContainer.setVisibility(View.INVISIBLE);
				thirdContainer.setVisibility(View.VISIBLE);
				final ComplexSuggestionSelection selection1 = selections.get(0);
				marketId = complexSuggestion.getMarketId();
				selectionDrawId0 = selection1.getId();
				final BettingSlipSelection bettingSelection0 = new BettingSlipSelection(selectionDrawId0, marketId, matchId, isLive);
				firstCaption.setText(selection1.getCaption());
				firstOddsButton.setText(selection1.getOdds());
				firstOddsButton.setOnClickListener(new ModelClickListener3(this, bettingSelection0, isLive));
				final ComplexSuggestionSelection selection2 = selections.get(1);
				selectionDrawId2 = selection2.getId();
				final BettingSlipSelection bettingSelection2 = new BettingSlipSelection(selectionDrawId2, marketId, matchId, isLive);
				thirdCaption.setText(selection2.getCaption());
				thirdOddsButton.setText(selection2.getOdds());
				thirdOddsButton.setOnClickListener(new ModelClickListener4(this, bettingSelection2, isLive));

				break;
			default:
				// Only the first three selections are shown.
				firstContainer.setVisibility(View.VISIBLE);
				secondContainer.setVisibility(View.VISIBLE);
				thirdContainer.setVisibility(View.VISIBLE);
				final ComplexSuggestionSelection selection3 = selections.get(0);
				final ComplexSuggestionSelection selection4 = selections.get(1);
				final ComplexSuggestionSelection selection5 = selections.get(2);
				firstCaption.setText(selection3.getCaption());
				firstOddsButton.setText(selection3.getOdds());
				marketId = complexSuggestion.getMarketId();
				selectionDrawId0 = selection3.getId();
				final BettingSlipSelection bettingSelection3 = new BettingSlipSelection(selectionDrawId0, marketId, matchId, isLive);
				firstOddsButton.setOnClickListener(new ModelClickListener5(this, bettingSelection3, isLive));
				secondCaption.setText(selection4.getCaption());
				secondOddsButton.setText(selection4.getOdds());
				selectionDrawId1 = selection4.getId();
				final BettingSlipSelection bettingSelection4 = new BettingSlipSelection(selectionDrawId1, marketId, matchId, isLive);
				secondOddsButton.setOnClickListener(new ModelClickListener6(this, bettingSelection4, isLive));
				selectionDrawId2 = selection5.getId();
				final BettingSlipSelection bettingSelection5 = new BettingSlipSelection(selectionDrawId2, marketId, matchId, isLive);
				thirdCaption.setText(selection5.getCaption());
				thirdOddsButton.setText(selection5.getOdds());
				thirdOddsButton.setOnClickListener(new ModelClickListener(this, bettingSelection5, isLive));
				break;
			}
		} else {
			// Without suggested selections any existing complex footer is removed from the list.
			if (complexSuggestionFooterView != null) {
				summaryList.removeFooterView(complexSuggestionFooterView);
			}
		}
	}

	/**
	 * This method is used in case of bettingslip switches to advanced betting slip screen on selection of a complex suggestion odds from basic applications.
	 * 
	 * @param aSelection
	 *            Object of BettingSlipSelection can support bookmark or match selection with parameter used like as matchId, marketId and selectionId.
	 * @param isLiveSelection
	 *            let know it is a live selection or not
	 */
	void addOrRemoveSelection(final BettingSlipSelection aSelection, final Boolean isLiveSelection) {

		// Clears the selections for the given mode, passes the new selection to the activity,
		// hides the summary, clears pending validation and records the selection id for analytics.
		selectionManager.clearSelectionsForMode(isLiveSelection);
		parentActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(aSelection);

		betSummaryContainer.setVisibility(View.GONE);
		contentRootView.setVisibility(View.VISIBLE);
		SelectionManager.getInstance().setPendingValidation(false);

		AnalyticsTracker.trackComplexSuggestion(aSelection.getSelectionId().toString());
	}

	/**
	 * Builds the groups of the bet summary list for the given bet request.
	 * 
	 * @param aIdentifier
	 *            the type of the placed bet
	 * @return the summary groups
	 */
	private List<SummaryBet> buildSummaryGroups(final int aIdentifier) {
		// Types 0, 4 and 1 give one unselected group per bet for the simple stake plus one
		// selected group holding every bet for the combined stake; types 2 and 3 give one group
		// per system combination. Other types return an empty list.
		Logger.i(TAG, "CreateExpandableListGroupe anIdentifier is %s ", aIdentifier);
		float bettingAmount;
		SummaryBet testSummaryGroup;
		final List<SummaryBet> groupList = new ArrayList<SummaryBet>();
		float combinedAmount;
		Float combinedBetOdds;
		boolean isCombined;
		boolean isSimple;
		float possibleGainsWithoutBonus;
		List<BetDetails> betDetailsLists;
		BetDetails betDetail;

		switch (aIdentifier) {
		case 0:
		case 4:
			// Initialisation
			final BettingRequestContent requestContent = bettingManager.getRequestContent();

			final List<Bet> betList = requestContent.getBetList();
			bettingAmount = requestContent.getSimpleAmount();
			combinedAmount = requestContent.getCombinedAmount();
			combinedBetOdds = requestContent.getCombinedOdds();

			// A zero amount means that part of the bet was not placed, so no groups are added for
			// it.
			isSimple = !(bettingAmount == 0);
			isCombined = !(combinedAmount == 0);
			final List<BettingSlipBetBean> beetItems = BetSlipCalculator.toBetItems(betList);
			if (isSimple) {
				for (Bet b : betList) {
					testSummaryGroup = new SummaryBet();
					betDetailsLists = new ArrayList<BetDetails>();
					betDetail = new BetDetails();
					final Float odds = b.getOdds();
					final Float amount = Float.valueOf(bettingAmount);

					final Integer sportType = b.getSportType();
					final String sportCaption = b.getSportCaption();
					final String competitionPhaseCaption = b.getCompetitionPhaseCaption();
					final String matchCaption = b.getMatchCaption();
					final String marketCaption = b.getMarketCaption();
					final String selectionCaption = b.getSelectionCaption();
					final Integer avvId = b.getAvvId();
					final Integer palId = b.getPalId();
					final String formatedOdds = b.getFormattedOdds();
					final Integer matchId = b.getMatchId();

					betDetail.setOdds(odds);
					betDetail.setAmount(amount);
					betDetail.setSportType(sportType);
					betDetail.setSportCaption(sportCaption);
					betDetail.setCompetitionPhaseCaption(competitionPhaseCaption);
					betDetail.setMatchCaption(matchCaption);
					betDetail.setMarketCaption(marketCaption);
					betDetail.setSelectionCaption(selectionCaption);
					betDetail.setAvvId(avvId);
					betDetail.setPalId(palId);
					betDetail.setFormattedOdds(formatedOdds);
					betDetail.setMatchId(matchId);
					betDetailsLists.add(betDetail);
					testSummaryGroup.setBets(betDetailsLists);

					testSummaryGroup.setSelected(false);

					groupList.add(testSummaryGroup);
				}
			}
			if (isCombined) {
				betDetailsLists = new ArrayList<BetDetails>();
				testSummaryGroup = new SummaryBet();
				testSummaryGroup.setSelected(true);

				// The combined group's gains use the combined amount with no bonus.
				possibleGainsWithoutBonus = BetSlipCalculator.computeTotalReturn(Float.valueOf(0), Float.valueOf(combinedAmount), combinedBetOdds, beetItems, 0);
				Logger.i(TAG, "possibleGainsWithoutBonus is %s", possibleGainsWithoutBonus);

				testSummaryGroup.setPossibleGains(possibleGainsWithoutBonus);

				for (Bet b : betList) {
					betDetail = new BetDetails();
					// Add all selection on the same bet object
					final Float odds = b.getOdds();
					final Float amount = Float.valueOf(combinedAmount);
					final Integer sportType = b.getSportType();
					final String sportCaption = b.getSportCaption();
					final String competitionPhaseCaption = b.getCompetitionPhaseCaption();
					final String matchCaption = b.getMatchCaption();
					final String marketCaption = b.getMarketCaption();
					final String selectionCaption = b.getSelectionCaption();
					final Integer avvId = b.getAvvId();
					final Integer palId = b.getPalId();
					final String formatedOdds = b.getFormattedOdds();
					final Integer matchId = b.getMatchId();

					betDetail.setOdds(odds);
					betDetail.setAmount(amount);
					betDetail.setSportType(sportType);
					betDetail.setSportCaption(sportCaption);
					betDetail.setCompetitionPhaseCaption(competitionPhaseCaption);
					betDetail.setMatchCaption(matchCaption);
					betDetail.setMarketCaption(marketCaption);
					betDetail.setSelectionCaption(selectionCaption);
					betDetail.setAvvId(avvId);
					betDetail.setPalId(palId);
					betDetail.setFormattedOdds(formatedOdds);
					betDetail.setMatchId(matchId);
					betDetailsLists.add(betDetail);

				}
				testSummaryGroup.setBets(betDetailsLists);
				groupList.add(testSummaryGroup);
			}

			break;
		case 1:

			// Initialisation
			final LiveBettingRequestContent liveRequestContent = bettingManager.getLiveRequestContent();

			// The live request supplies the bets and amounts, with the same grouping as pre-match.
			final List<LiveBet> livebetList = liveRequestContent.getBetList();
			bettingAmount = liveRequestContent.getSimpleAmount();
			combinedAmount = liveRequestContent.getCombinedAmount();
			combinedBetOdds = liveRequestContent.getCombinedOdds();

			isSimple = !(bettingAmount == 0);
			isCombined = !(combinedAmount == 0);
			final ArrayList<BettingSlipBetBean> liveBeetItems = BetSlipCalculator.toLiveBetItems(livebetList);
			if (isSimple) {
				for (LiveBet b : livebetList) {
					testSummaryGroup = new SummaryBet();
					betDetailsLists = new ArrayList<BetDetails>();
					betDetail = new BetDetails();
					final Float odds = b.getOdds();
					final Float amount = Float.valueOf(bettingAmount);

					final Integer sportType = b.getSportType();
					final String sportCaption = b.getSportCaption();
					final String competitionPhaseCaption = b.getCompetitionPhaseCaption();
					final String matchCaption = b.getMatchCaption();
					final String marketCaption = b.getMarketCaption();
					final String selectionCaption = b.getSelectionCaption();
					final Integer avvId = b.getAvvId();
					final Integer palId = b.getPalId();
					final String formatedOdds = b.getFormattedOdds();
					final Integer matchId = b.getMatchId();

					betDetail.setOdds(odds);
					betDetail.setAmount(amount);
					betDetail.setSportType(sportType);
					betDetail.setSportCaption(sportCaption);
					betDetail.setCompetitionPhaseCaption(competitionPhaseCaption);
					betDetail.setMatchCaption(matchCaption);
					betDetail.setMarketCaption(marketCaption);
					betDetail.setSelectionCaption(selectionCaption);
					betDetail.setAvvId(avvId);
					betDetail.setPalId(palId);
					betDetail.setFormattedOdds(formatedOdds);
					betDetail.setMatchId(matchId);
					betDetailsLists.add(betDetail);
					testSummaryGroup.setBets(betDetailsLists);

					testSummaryGroup.setSelected(false);

					groupList.add(testSummaryGroup);
				}
			}
			if (isCombined) {
				betDetailsLists = new ArrayList<BetDetails>();
				testSummaryGroup = new SummaryBet();
				testSummaryGroup.setSelected(true);

				// The live gains are computed from the live bet items with no bonus.
				possibleGainsWithoutBonus = BetSlipCalculator.computeTotalReturn(Float.valueOf(0), Float.valueOf(combinedAmount), combinedBetOdds, liveBeetItems, 0);
				Logger.i(TAG, "possibleGainsWithoutBonus is %s", possibleGainsWithoutBonus);

				testSummaryGroup.setPossibleGains(possibleGainsWithoutBonus);

				for (LiveBet b : livebetList) {
					betDetail = new BetDetails();
					// Add all selection on the same bet object
					final Float odds = b.getOdds();
					final Float amount = Float.valueOf(combinedAmount);
					final Integer sportType = b.getSportType();
					final String sportCaption = b.getSportCaption();
					final String competitionPhaseCaption = b.getCompetitionPhaseCaption();
					final String matchCaption = b.getMatchCaption();
					final String marketCaption = b.getMarketCaption();
					final String selectionCaption = b.getSelectionCaption();
					final Integer avvId = b.getAvvId();
					final Integer palId = b.getPalId();
					final String formatedOdds = b.getFormattedOdds();
					final Integer matchId = b.getMatchId();

					betDetail.setOdds(odds);
					betDetail.setAmount(amount);
					betDetail.setSportType(sportType);
					betDetail.setSportCaption(sportCaption);
					betDetail.setCompetitionPhaseCaption(competitionPhaseCaption);
					betDetail.setMatchCaption(matchCaption);
					betDetail.setMarketCaption(marketCaption);
					betDetail.setSelectionCaption(selectionCaption);
					betDetail.setAvvId(avvId);
					betDetail.setPalId(palId);
					betDetail.setFormattedOdds(formatedOdds);
					betDetail.setMatchId(matchId);
					betDetailsLists.add(betDetail);

				}
				testSummaryGroup.setBets(betDetailsLists);
				groupList.add(testSummaryGroup);
			}

			break;
		case 2:
		case 3:

			// Initialisation
			final SystemBettingRequestContent systemRequestContent = bettingManager.getSystemRequestContent();
			bettingAmount = systemRequestContent.getAmount();
			// The stored system request is split again to list each combination as its own group.
			final List<BettingRequestContent> systemBets = SystemBetCombinations.splitSystemBet(systemRequestContent);
			Logger.i(TAG, "After bet mSystemBet %s", systemBetType.getKey());
			Logger.i(TAG, "After bet systemBets is %s", systemBets.toString());
			for (BettingRequestContent systemBet : systemBets) {
				List<Bet> systemBetList = systemBet.getBetList();
				int bitListSize = systemBetList.size();
				Logger.i(TAG, "betList size is %s", bitListSize);
				Logger.i(TAG, "systemBet is %s", systemBet.toString());
				testSummaryGroup = new SummaryBet();
				// Combinations of more than one bet are marked selected.
				if (bitListSize > 1) {
					testSummaryGroup.setSelected(true);
				} else {
					testSummaryGroup.setSelected(false);
				}
				betDetailsLists = new ArrayList<BetDetails>();
				for (Bet bet : systemBetList) {
					betDetail = new BetDetails();
					final Float odds = bet.getOdds();
					final Integer sportType = bet.getSportType();
					final String sportCaption = bet.getSportCaption();
					final String competitionPhaseCaption = bet.getCompetitionPhaseCaption();
					final String matchCaption = bet.getMatchCaption();
					final String marketCaption = bet.getMarketCaption();
					final String selectionCaption = bet.getSelectionCaption();
					final Integer avvId = bet.getAvvId();
					final Integer palId = bet.getPalId();
					final String formatedOdds = bet.getFormattedOdds();
					final Integer matchId = bet.getMatchId();

					betDetail.setOdds(odds);
					betDetail.setAmount(Float.valueOf(bettingAmount));
					betDetail.setSportType(sportType);
					betDetail.setSportCaption(sportCaption);
					betDetail.setCompetitionPhaseCaption(competitionPhaseCaption);
					betDetail.setMatchCaption(matchCaption);
					betDetail.setMarketCaption(marketCaption);
					betDetail.setSelectionCaption(selectionCaption);
					betDetail.setAvvId(avvId);
					betDetail.setPalId(palId);
					betDetail.setFormattedOdds(formatedOdds);
					betDetail.setMatchId(matchId);
					betDetailsLists.add(betDetail);
				}
				String systemBetTypeKey = null;
				// The key is "System" plus the combination size; sizes of 1 or over 8 leave it
				// null.
				switch (systemBetList.size()) {
				case 2:
					systemBetTypeKey = "System2";
					break;
				case 3:
					systemBetTypeKey = "System3";
					break;
				case 4:
					systemBetTypeKey = "System4";
					break;
				case 5:
					systemBetTypeKey = "System5";
					break;
				case 6:
					systemBetTypeKey = "System6";
					break;
				case 7:
					systemBetTypeKey = "System7";
					break;
				case 8:
					systemBetTypeKey = "System8";
					break;
				}
				final SystemBettingRequestContent mSystemRequestContent = new SystemBettingRequestContent();
				mSystemRequestContent.setSystemType(systemBetTypeKey);
				mSystemRequestContent.setBetList(systemBetList);
				mSystemRequestContent.setAmount(Float.valueOf(bettingAmount));
				// Each combination is split again as a system of its own size, e.g. a three-bet
				// combination with System3, and its gains are total odds times the stake.
				final List<BettingRequestContent> mSystemBets = SystemBetCombinations.splitSystemBet(mSystemRequestContent);

				final Float totalOdds = Float.valueOf(SystemBetCombinations.getTotalOdds(mSystemBets));

				final float possibleGains = totalOdds * bettingAmount;
				Logger.i(TAG, "possibleGainsWithoutBonus is %s", possibleGains);

				testSummaryGroup.setPossibleGains(possibleGains);
				testSummaryGroup.setBets(betDetailsLists);
				groupList.add(testSummaryGroup);
			}
			break;
		default:
			break;
		}

		return groupList;
	}

	/**
	 * Releases the listeners and the views held by this content.
	 */
	public void destroy() {
		// Drops the activity, clears queued refreshes and the weak reference so no queued rebuild
		// runs, detaches the interceptor and nulls every view and state field.
		parentActivity = null;
		if (refreshHandler != null) {
			// removeCallbacksAndMessages with null removes every pending message and runnable.
			refreshHandler.removeCallbacksAndMessages(null);
			refreshHandler.clearReference();
		}
		refreshHandler = null;
		if (container != null) {
			((FrameViewTouchListener) container).setEventInterceptor(null);
		}
		headerDelegate = null;
		combinedOddsText = null;
		footerView = null;
		betTypeRadioGroup = null;
		betTypeListener = null;
		simplePotentialGain = null;
		simpleWarningAsterisk = null;
		simpleDisabledMessage = null;
		simpleBetButton = null;
		simpleBetView = null;
		combinedBetView = null;
		systemPotentialGain = null;
		systemDisabledMessage = null;
		systemWarningAsterisk = null;
		systemBetButton = null;
		systemBetView = null;
		systemSliderBetView = null;
		systemSpinner = null;
		systemAdapter = null;
		systemBetType = null;
		systemBetCount = null;
		selectionManager = null;
		systemSliderBetButton = null;
		selectionItems = null;
		cellViews = null;
		sliderMoveListener = null;
		container = null;
		contentRootView = null;
		betSummaryContainer = null;
		floatingCellView = null;
		floatingFooterView = null;
		bonusContainer = null;
		bonusTitle = null;
		bonusBody = null;
		callback = null;
		bonusMessage = null;
		confirmationDialog = null;
		confirmationFlag = null;
		incompatibleChoices = null;
		bettingManager = null;
		waitingView = null;
		cellAdapter = null;
		summaryList = null;
		requestHeaderView = null;
		requestFooterView = null;
		suggestionFooterView = null;
		complexSuggestionFooterView = null;
		requestResponseView = null;
		inflater = null;
	}

}
