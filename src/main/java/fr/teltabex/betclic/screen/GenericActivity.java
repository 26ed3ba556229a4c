/*
 * Base activity that ties the Android lifecycle to shared singletons: the FenreroFacade client
 * channel, authentication, tracking sessions, favourites, the mailbox and the user information
 * continuous query. onCreate builds per-activity helpers and registers a local receiver for
 * authentication updates. onStart connects the channel and attaches the activity, onResume adds
 * listeners and the liveBadge message processor, and onPause and onStop undo those steps in the
 * same pairs, while onDestroy releases what onCreate set up. ScreenNavigator calls are forwarded
 * to an ActivityScreenNavigator, and startActivity sends protected intents to login. A Boolean
 * carried across configuration changes keeps a rotation from disconnecting and reconnecting the
 * channel.
 */
package fr.teltabex.betclic.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ad4screen.sdk.A4S;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.android.gcm.GCMRegistrar;
import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.clientchannel.MessageListener;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;
import com.slidingmenu.lib.SlidingMenu;
import com.evriza.capptain.android.sdk.CapptainAgent;
import com.evriza.capptain.android.sdk.CapptainAgentUtils;

import fr.teltabex.betclic.ApplicationManager;
import fr.teltabex.betclic.R;
import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.authentication.ProtectedIntent;
import fr.teltabex.betclic.authentication.model.SerializableAuthManager;
import fr.teltabex.betclic.mailbox.MailBoxProvider;
import fr.teltabex.betclic.model.SocialShare;
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.account.bets.query.QueryCallback;
import fr.teltabex.betclic.screen.account.bets.query.UserInformationCQManager;
import fr.teltabex.betclic.screen.activity.ActivityScreenNavigator;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.bettingslip.BettingSlipController;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.bettingslip.bet.animation.BetAnimationManager;
import fr.teltabex.betclic.screen.sports.query.SportsContinuousQueryManager;
import fr.teltabex.betclic.screen.tabbar.TabBarView;
import fr.teltabex.betclic.screen.tabbar.TabBarView.TabClickListener;
import fr.teltabex.betclic.screen.tabbar.TabNaviguationPreference;
import fr.teltabex.betclic.screen.tabbar.TabNaviguationPreference.TAB;
import fr.teltabex.betclic.screen.ui.AlertDialogFragment;
import fr.teltabex.betclic.screen.ui.SlidingUpPanelLayout;
import fr.teltabex.betclic.screen.ui.model.BetBean;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;
import fr.teltabex.betclic.favorites.cache.FavoriteMatch;
import fr.teltabex.betclic.favorites.cache.UserFavoriteMatchesManager;
import fr.teltabex.betclic.favorites.cache.UserFavoriteMatchesManager.FavoriteMatchListener;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager.AppVersion;
import fr.teltabex.betclic.settings.model.I18nSettings;
import fr.teltabex.betclic.tracking.CapptainSessionManager;
import fr.teltabex.betclic.tracking.GoogleAnalyticsSessionManager;
import fr.teltabex.betclic.tracking.TrackingFacade;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class only assigns tabbar itself (in onStart); mActionBar, floatingBetManager,
 * mProgressWaitingView and the account actions come from subclasses or setters. Each use of them
 * is null-guarded, so a screen that lacks any of them still runs the lifecycle.
 */
public class GenericActivity extends FragmentActivity implements
		FavoriteMatchListener, ScreenNavigator, QueryCallback,
		TabClickListener {

	private static final String TAG = GenericActivity.class.getSimpleName();
	
	public static final String CONTINUOUS_QUERY_TAG = "ContinuousQuery";

    /**
     * Message type for live badge updates
     */
    private static final String MESSAGE_TYPE_LIVE_BADGE = "liveBadge";
	/**
	 * Optional view wrapping the screen content; its views are removed when
	 * the activity is destroyed.
	 */
	public ContinuousQueryView mContinuousQueryView = null;

	/**
	 * Null means no action bar, so initTopBanner, badge updates and the progress indicator are
	 * skipped; activateSlidingMenuActionBar is the one caller that requires it to be set.
	 */
	protected ActionBar mActionBar;
	/**
	 * When set, refreshAccountAction passes it the formatted balance string, or null when no
	 * balance can be shown.
	 */
	protected ActionBar.a mAccountAction;
	protected ActionBar.a mDocumentAction;
	/**
	 * Assigned by activateSlidingMenuActionBar to a SlideMenuNavigationAction bound to this
	 * activity.
	 */
	public ActionBar.a mHomeAction;

	/**
	 * Latest cursor from userInformationCQManager, replaced in onResume and in onDataChanged; both
	 * balance getters read its first row's "balance" column.
	 */
	private Cursor mUserBalanceCursor;

	/**
	 * Registered in onStart and unregistered in onStop, both times skipped for the IT app version;
	 * nulled in onDestroy.
	 */
	protected MailBoxProvider mailBoxProvider;

	private CapptainSessionManager capptainSessionManager;

	private GoogleAnalyticsSessionManager googleAnalyticsSessionManager;

	/**
	 * retain in onStart pairs with release in onStop, addListener in onResume with removeListener
	 * in onPause, and destroy(this) in onDestroy comes just before the field is nulled.
	 */
	protected UserFavoriteMatchesManager matchTeamProvider;

	private UserInformationCQManager userInformationCQManager;

	public Boolean showTutorialFavoris;

	/**
	 * True only between onResume and onPause; menu navigation and showDialog check it so they do
	 * nothing while the activity is not in the foreground.
	 */
	private boolean isActiveActivity;

	/**
	 * Optional betting slip controller; when present it receives every authentication change,
	 * takes back presses while its slider is open and is released in onDestroy.
	 */
	public BettingSlipController floatingBetManager;

	/**
	 * Shared singleton that is bound to animationContainer on each resume and reset on each pause.
	 */
	protected BetAnimationManager betAnimationManager;

	/**
	 * Full-screen overlay inflated once per instance and stacked over android.R.id.content.
	 */
	private RelativeLayout animationContainer;

	private BroadcastReceiver authenticationStateChangedReceiver;

	/**
	 * Target of every ScreenNavigator call forwarded below; it is built in onCreate, so those
	 * calls depend on onCreate having run.
	 */
	private ScreenNavigator naviguationHelper;

	/**
	 * Null or false tells onStart to connect the channel. True means the channel is already open,
	 * either from this instance's onStart or from the instance this one replaced on a
	 * configuration change.
	 */
	private Boolean ignoreChannelState;

	/**
	 * Guards onOptionsItemSelected; if another thread holds it, the selection falls through to the
	 * superclass instead of waiting.
	 */
	ReentrantLock lock = new ReentrantLock();

	protected RelativeLayout mProgressWaitingView;

	protected SlidingUpPanelLayout slidingUpPanelLayout;

    /**
     * Registered for "liveBadge" messages on the client channel in onResume and unregistered in
     * onPause, so badge messages are processed only while resumed.
     */
    private MessageListener<Integer> liveBadgeProcessor;
    
	/**
	 * Created lazily in onStart when the layout contains R.id.tabbar_views.
	 */
	protected TabBarView tabbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The saved state is restored only when AuthenticationManager has no instance and the
		// bundle carries the "AuthState" parcel written by onSaveInstanceState, so a live instance
		// is never replaced.
		if (savedInstanceState != null
				&& AuthenticationManager.isInstanceNull()
				&& savedInstanceState.containsKey("AuthState")) {
			AuthenticationManager
					.restoreFromSerializable((SerializableAuthManager) savedInstanceState
							.getParcelable("AuthState"));
			Logger.i("AuthState", "recovering old state !");
		}
		
		// onStart calls init again before any connect.
		FenreroFacade.init(getApplicationContext());
		
		// Non-null only when a previous instance went through a configuration change; it is the
		// value that instance returned from onRetainCustomNonConfigurationInstance, and true tells
		// onStart the channel is still open.
		if (getLastCustomNonConfigurationInstance() != null) {
			ignoreChannelState = (Boolean) getLastCustomNonConfigurationInstance();
		}

		naviguationHelper = new ActivityScreenNavigator(this);

		Log.d("ApplicationManager",
				"Activity.onCreate: "
						+ this);

		// Runs during onCreate so resources loaded afterwards use the locale from the i18n
		// settings.
		updateRessourceConfiguration();
		
		TrackingFacade.setContext(getApplicationContext());

		// Both tracking sessions start here and stop only in onDestroy, so they span the whole
		// activity instance.
		googleAnalyticsSessionManager = TrackingFacade
				.getGoogleSession();
		googleAnalyticsSessionManager.startSession();
		
		capptainSessionManager = TrackingFacade
				.getCapptainSession();
		capptainSessionManager.startSession();

		// Must come before setInAppDisplayLocked, which dereferences mA4S.
		mA4S = getA4S();

		setInAppDisplayLocked(true);

		this.mailBoxProvider = MailBoxProvider.getInstance();

		this.matchTeamProvider = UserFavoriteMatchesManager
				.getInstance(getApplicationContext());
		this.userInformationCQManager = UserInformationCQManager.getInstance();
		// The receiver is created with this activity and registered only on the local broadcast
		// manager for authentication update intents; onDestroy unregisters the same instance.
		this.authenticationStateChangedReceiver = new AuthenticationStateReceiver(
				this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.authenticationStateChangedReceiver,
				new IntentFilter("fr.teltabex.betclic.authentication.IntentAuthenticationUpdate"));

		this.betAnimationManager = BetAnimationManager.getInstance();

        // Built once here, but attached to the channel only between onResume and onPause.
        this.liveBadgeProcessor = new TabSelectionListener(this);
	}

	/**
	 * Called from onResume on every resume while a tab bar exists, resetting the remembered
	 * previous tab to OTHER.
	 */
	protected void initTabBar() {
		if (tabbar != null) {
			TabNaviguationPreference.getInstance().setPreviousTab(TAB.OTHER);
		}
	}
	
	/**
	 * Idempotent: the first call inflates the overlay and adds it to the content root with
	 * MATCH_PARENT in both directions; later calls return at once, so onStart can run it on every
	 * start.
	 */
	private void initAnimationContainerView() {
		if (animationContainer != null)
			return;

		animationContainer = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.bet_animation_container, null);

		ViewGroup rootView = (ViewGroup) this.findViewById(android.R.id.content);
		android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootView.addView(animationContainer, params);
	}

	/**
	 * Releases the user information query when the user logs out and restarts
	 * it when the user logs in.
	 * 
	 * override this method to change this default behavior.
	 * 
	 * @param newState
	 */
	public void onUpdateAuthentificationState(
			AuthenticationState newState) {
		Log.d("AuthenticationManager",
				"userInformationCQManager onUpdateAuthentificationState: newState = "
						+ newState);
		// LOGGED_IN_SEND_DOCUMENTS is handled like LOGGED_IN, so the query restarts for both;
		// LOGGING_OUT and any other state leave the query as it is.
		switch (newState) {
		case AUTHENTICATION_STATE_LOGGED_OUT:
			this.userInformationCQManager.release();
			break;
		case AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS:
		case AUTHENTICATION_STATE_LOGGED_IN:
			this.userInformationCQManager.restart();
			break;
		default:
			break;
		}

		// The betting slip is told about every state, not only the three handled in the switch.
		if (floatingBetManager != null) {
			floatingBetManager.onAuthenticationChanged(newState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	
		FenreroFacade.init(this.getApplicationContext());
		
		// Trace: on a fresh launch the flag is null, so connect runs. After a rotation the new
		// instance received true in onCreate and skips connect, keeping the channel onStop left
		// open. After a real stop, onStop set the flag to false, so the next start reconnects.
		if (ignoreChannelState == null || ignoreChannelState == false) {
			FenreroFacade.connect();
		}
		// From here until a real onStop, the channel counts as open for this instance and for any
		// instance that replaces it after a configuration change.
		ignoreChannelState = true;
		

		Logger.i("onStart", "onStart of the %s", TAG);
		Log.d("ApplicationManager",
				"Activity.onStart: "
						+ this);

		// ActionBar 's initialisation !!!
		if (mActionBar != null) {
			initTopBanner();
		}

		// The wrapper is created at most once per instance; without R.id.tabbar_views it stays
		// null and all tab logic in onResume and onPause is skipped.
		View vw = findViewById(R.id.tabbar_views);
		if (vw != null && tabbar == null) {
			tabbar = new TabBarView(vw);
		}

		// Paired with detachActivity in onStop.
		ApplicationManager.getInstance().attachActivity(this, getClientChannel());
		
		// The IT check matches the one in onStop, so mailbox register and unregister stay
		// balanced.
		this.matchTeamProvider.retain();
		if (GlobalSettingsManager.appVersion != AppVersion.IT)
			this.mailBoxProvider.register(getApplicationContext());

		// Runs before onResume, which passes animationContainer to betAnimationManager.init.
		initAnimationContainerView();		
	}

	/**
	 * The top banner is shown only for the FR version; every other version hides it.
	 */
	private void initTopBanner() {
		if (!(GlobalSettingsManager.appVersion == AppVersion.FR)) {
			mActionBar.hideTopBanner();
		} else {
			mActionBar.showTopBanner();
		}
	}

	@Override
	protected void onResume() {
		// Set before AuthenticationManager is notified and before super.onResume, so isActive()
		// already returns true for the rest of the resume.
		this.isActiveActivity = true;

		AuthenticationManager.getInstance().notifyForResume(this, getClientChannel());
		Logger.i(TAG, "Authentification state is %s", AuthenticationManager
				.getInstance().getAuthenticationState());
		Logger.i("onREsume", "resume of generic Activity");
		super.onResume();

		// Paired with stopActivity in onPause.
		this.getA4S().startActivity(this);

		// The listener is added and the query acquired only for the two logged-in states.
		// LOGGING_OUT, which getUserBalance still accepts, does not acquire.
		if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN
				|| AuthenticationManager.getInstance()
						.getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS) {
			userInformationCQManager.addListener(this);
			userInformationCQManager.acquire();
		}

		// The cursor is read in every state; getUserBalance ignores it unless the state is
		// LOGGED_IN or LOGGING_OUT.
		mUserBalanceCursor = userInformationCQManager.getCursor();

		Log.d("ApplicationManager",
				"Activity.onResume: "
						+ this);
		// sBackgroundTimestamp holds the time of the last onPause in this process, the value
		// restored in onRestoreInstanceState, or -1 when neither has happened.
		ApplicationManager.getInstance().onActivityResumed(this,
				sBackgroundTimestamp);

		this.refreshAccountAction();
        CapptainAgentUtils.buildCapptainActivityName(this.getClass());
		
		this.matchTeamProvider.addListener(this);
		// animationContainer was created in onStart, which precedes onResume in the normal
		// lifecycle, so it is non-null here.
		this.betAnimationManager.init(this, animationContainer);

		// The previous tab is reset before the click listener is attached and the bar redrawn.
		if (tabbar != null) {
			initTabBar();
			tabbar.setClickListener(this);
			tabbar.refresh();
		}

        // onPause unregisters this same processor under the same message type, so live badge
        // messages are handled only while resumed.
        FenreroFacade.getClientChannel().registerMessageProcessor(MESSAGE_TYPE_LIVE_BADGE,
                liveBadgeProcessor);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// getIntent would otherwise keep returning the intent that first created the activity;
		// storing the new one lets later code read the latest extras.
		this.setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();

		this.getA4S().stopActivity(this);
		Log.d("ApplicationManager",
				"Activity.onPause: "
						+ this);

		CapptainAgent.getInstance(getApplicationContext()).endActivity();

		// Static, so the time outlives this instance and is read by the next activity's onResume;
		// it is also passed to ApplicationManager's paused callback.
		sBackgroundTimestamp = System.currentTimeMillis();
		ApplicationManager.getInstance().onActivityPaused(this,
				sBackgroundTimestamp);

		AuthenticationManager.getInstance().notifyForPause(this, getClientChannel());

		this.matchTeamProvider.removeListener(this);

		// Undoes the acquire and addListener done in onResume.
		this.userInformationCQManager.release();
		this.userInformationCQManager.removeListener(this);
		// From here, menu items and showDialog do nothing until the next onResume.
		this.isActiveActivity = false;

		this.betAnimationManager.reset();
		// Clearing the listener stops tab clicks from navigating while paused.
		if (tabbar != null) {
			tabbar.setClickListener(null);
		}
		
		
        FenreroFacade.getClientChannel().unregisterMessageProcessor(MESSAGE_TYPE_LIVE_BADGE,
                liveBadgeProcessor);
	}

	@Override
	protected void onStop() {

		Log.d("ApplicationManager",
				"Activity.onStop: "
						+ this);
		// A zero mask means a real stop rather than one caused by a configuration change, so the
		// channel is disconnected. Setting the flag to false makes the next onStart reconnect.
		if (this.getChangingConfigurations() == 0) {
			// we don't disconnect channel on device rotation or language change
			FenreroFacade.disconnect();
			ignoreChannelState = false;
		}

		// Balances retain in onStart.
		this.matchTeamProvider.release();

		super.onStop();
		
		// Undoes attachActivity from onStart.
		ApplicationManager.getInstance().detachActivity(this);
		if (GlobalSettingsManager.appVersion != GlobalSettingsManager.AppVersion.IT)
			this.mailBoxProvider.unregister();
		
	}

	@Override
	protected void onDestroy() {

		// Must run while matchTeamProvider is still set; the field is nulled a few lines below.
		this.matchTeamProvider.destroy(this);
		
		if (this.floatingBetManager != null) {
			this.floatingBetManager.release();
		}

		if (this.mContinuousQueryView != null) {
			this.mContinuousQueryView.removeAllViews();
		}

		this.googleAnalyticsSessionManager.stopSession();
		this.capptainSessionManager.stopSession();
		
		// After these assignments the nulled fields must not be used, so nothing should reach them
		// once onDestroy has run.
		this.showTutorialFavoris = null;
		this.mActionBar = null;

		this.mAccountAction = null;
		this.mDocumentAction = null;
		this.mHomeAction = null;

		this.mContinuousQueryView = null;

		this.mUserBalanceCursor = null;
		this.mA4S = null;

		this.mailBoxProvider = null;
		this.matchTeamProvider = null;

		// Unregisters the receiver instance registered in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				this.authenticationStateChangedReceiver);
		super.onDestroy();

		// The facade is released only when the activity is finishing, not when it is destroyed for
		// a configuration change.
		if (this.isFinishing()) {
			FenreroFacade.release();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Log.d("ApplicationManager",
				"Activity.onSaveInstanceState: "
						+ this);
		// onCreate reads this parcel back only if AuthenticationManager has lost its instance.
		outState.putParcelable("AuthState", AuthenticationManager.getInstance()
				.toSerializable());
		// Used by onRestoreInstanceState only while the static timestamp is still -1.
		outState.putLong(BUNDLE_KEY_BACKGROUND_TIMESTAMP, System.currentTimeMillis());
	}

	private static final String BUNDLE_KEY_BACKGROUND_TIMESTAMP = "backgroundTimestamp";

	/**
	 * SAve the last time when application was backgrounded (send down)
	 */
	private static long sBackgroundTimestamp = -1;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		Log.d("ApplicationManager",
				"Activity.onRestoreInstanceState: "
						+ this);

		// A timestamp already recorded in this process is never overwritten by the saved one; the
		// bundle fills the value only when nothing has been recorded.
		if (sBackgroundTimestamp == -1) {
			sBackgroundTimestamp = (savedInstanceState
					.getLong(BUNDLE_KEY_BACKGROUND_TIMESTAMP, -1));
		}
	}

	@Override
	public void onBackPressed() {

		// Back first closes an open betting slip slider; only a press with no slider open, or with
		// no betting slip at all, reaches the default behaviour.
		if (this.floatingBetManager != null
				&& this.floatingBetManager.isSliderOpen())
			this.floatingBetManager.closeSlider();
		else
			super.onBackPressed();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		Log.d("ApplicationManager",
				"Activity.onLowMemory: "
						+ this);
		// Reports the event to CapptainAgent, then clears the BitmapAjaxCallback image cache to
		// free memory.
		CapptainAgent.getInstance(this).sendError("Low Memory", null);
		BitmapAjaxCallback.clearCache();
	}

	@Override
	public void onAuthenticationStateChanged(AuthenticationState newState) {
		// The badge is hidden for both LOGGED_OUT and LOGGING_OUT. Every state then closes the
		// options menu and refreshes the account entry, which shows a balance only when logged in
		// or logging out.
		switch (newState) {
		case AUTHENTICATION_STATE_LOGGED_OUT:
		case AUTHENTICATION_STATE_LOGGING_OUT:
			if (mActionBar != null) {
				mActionBar.hideBadgeView();
			}
			break;
		default:
			break;
		}
		closeOptionsMenu();
		this.refreshAccountAction();
	}

	/**
	 * Forwards to the A4S instance cached in mA4S by the last getA4S call.
	 */
	public void trackEvent(long value, String... parameter) {
		mA4S.trackEvent(value, parameter);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reached only for changes the manifest declares as handled by the activity; other changes
		// recreate the activity instead, and this method only logs.
		super.onConfigurationChanged(newConfig);

		Log.d(SportsContinuousQueryManager.TAG, " Generic Activity.onConfigurationChanged: may restart the activity."+this);
		Log.d("ApplicationManager",
				"Activity.onConfigurationChanged: "
						+ this);
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		/*** Application Menu Items are static ***/

		MenuInflater inflater = getMenuInflater();
		// Returning true makes the inflated menu shown.
		inflater.inflate(R.menu.global_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String msg = "Handling response to  Option menu item" ;
		Logger.i(SportsContinuousQueryManager.TAG,msg);

		boolean res;

		// tryLock never waits. If another thread holds the lock the item goes straight to the
		// superclass, while the holding thread may re-enter because the lock is reentrant.
		if (lock.tryLock()) {
			try {
				// Each known item navigates only while active and then returns true. Example:
				// tapping sports after onPause returns true without navigating. Unknown ids return
				// whatever the superclass decides.
				switch (item.getItemId()) {
				case R.id.global_menu_item_home:

					if (isActiveActivity)
						displayHomeScreen();

					break;
				case R.id.global_menu_item_sports:

					if (isActiveActivity) {
						Logger.i(SportsContinuousQueryManager.TAG," Option menu item called for screen sport start");
						displaySportsScreen();

						Logger.i(SportsContinuousQueryManager.TAG," Option menu item call ended for screen sport");
					}

					break;
				case R.id.global_menu_item_live:

					if (isActiveActivity)
						displayLiveScreen();
					break;
				case R.id.global_menu_item_calendar:

					if (isActiveActivity)
						displayCalanderScreen(false);
					break;
				case R.id.global_menu_item_exit:

					if (isActiveActivity)
						ApplicationManager.getInstance().exitApplication(this);
					break;
				default:
					res = super.onOptionsItemSelected(item);
					return res;
				}
			} catch (Exception e) {
				// An exception thrown by navigation is swallowed and the superclass result is
				// returned instead; finally still unlocks.
				return super.onOptionsItemSelected(item);
			} finally {
				// Runs on every exit from the try, including the return in the default branch and
				// the one in the catch.
				lock.unlock();
			}
			return true;
		} else {
			res = super.onOptionsItemSelected(item);
			return res;
		}

	}

	@Override
	public void onDataChanged(String queryName, Cursor result) {
		// Called by userInformationCQManager for the listener added in onResume; the new cursor
		// replaces the old one and the balance is rendered again.
		this.mUserBalanceCursor = result;
		this.refreshAccountAction();
	}

	protected boolean hasData() {
		return true;
	}

	@Override
	public void continuousQueryDidTimeOut(String queryName) {
	}

	public String getNoDataMessage() {
		return getResources().getString(R.string.continuousquery_message_no_data);
	}

	/**
	 * @return User friendly message to be displayed when a query is in
	 *         progress.
	 */
	protected String getContinuousQueryInProgressMessage() {
		return getResources().getString(
				R.string.continuousquery_message_in_progress);
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden progress bar takes no space in the layout.
	 */
	public void setProgressBarInActionBar(boolean show) {
		if (mActionBar != null) {
			mActionBar.setProgressBarVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean getBetclicNotificationsSharedPreferencesKey() {
		// Mode 0 is Context.MODE_PRIVATE. When "defaultSetting" was never stored, the result falls
		// back to whether GCM registration exists.
		final SharedPreferences preferences = getSharedPreferences(
				"BetclicNotificationsSharedPreferences", 0);
		return preferences.getBoolean("defaultSetting",
				GCMRegistrar.isRegistered(this));

	}

	protected String getUserBalance() {
		AuthenticationState state = AuthenticationManager.getInstance()
				.getAuthenticationState();
		// The state must be LOGGED_IN or LOGGING_OUT, the cursor non-null and open, and
		// moveToFirst true; any failing check returns null. Example: logged in with a first row
		// whose balance is 12.5 returns FormatUtils.formatCurrency(12.5).
		if ((AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(state) || AuthenticationState.AUTHENTICATION_STATE_LOGGING_OUT
				.equals(state)) && mUserBalanceCursor != null
				&& !mUserBalanceCursor.isClosed()
				&& mUserBalanceCursor.moveToFirst()) {
			int columnIndex = mUserBalanceCursor.getColumnIndex("balance");
			Float amount = mUserBalanceCursor.getFloat(columnIndex);
			return FormatUtils.formatCurrency(amount);
		}
		return null;
	}

	public Float getUserBalanceValue() {
		AuthenticationState state = AuthenticationManager.getInstance()
				.getAuthenticationState();
		// Same checks as getUserBalance except the closed test. -1f is returned when no balance
		// can be read, so callers must treat -1 as missing rather than as a negative balance.
		if ((AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(state) || AuthenticationState.AUTHENTICATION_STATE_LOGGING_OUT
				.equals(state)) && mUserBalanceCursor != null
				&& mUserBalanceCursor.moveToFirst()) {
			int columnIndex = mUserBalanceCursor.getColumnIndex("balance");
			return mUserBalanceCursor.getFloat(columnIndex);
		}
		return -1f;
	}

	protected void refreshAccountAction() {
		if (this.mAccountAction != null) {
			// getUserBalance returns null when there is no balance to show, and that null is
			// passed on.
			this.mAccountAction.a(getUserBalance());
		}
	}

	protected void refreshMailBoxBadge(Integer res) {
		// A null count leaves the current badge as it is.
		if (mActionBar != null && res != null) {
			mActionBar.setBadgeNumber(String.valueOf(res));
		}
	}

	protected void refreshOrientationForHardKeyboardState(int hasHardKeyboard) {

		// Exactly 1 selects landscape; 0 or any other value selects portrait.
		setRequestedOrientation(hasHardKeyboard == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** Activate sliding menu action bar button and display the mailbox badge */
	public void activateSlidingMenuActionBar() {

		// checkNotNull throws NullPointerException with this message when the action bar was not
		// set before the call.
		Preconditions
				.checkNotNull(
						mActionBar,
						"Illegal statet,ActionBar cannot be null, make sur to initialise the ActionBar before calling activateSlidingMenuActionBar");
		mHomeAction = new SlideMenuNavigationAction(this);
		mActionBar.setHomeAction(mHomeAction);

		// The unread count is shown only when the mailbox has one and the version is not IT, which
		// is also the version whose mailbox is never registered; otherwise the badge is hidden.
		if (MailBoxProvider.getInstance().getUnreadCount() != null
				&& GlobalSettingsManager.appVersion != GlobalSettingsManager.AppVersion.IT) {
			mActionBar.setBadgeNumber(String.valueOf(MailBoxProvider
					.getInstance().getUnreadCount()));
		} else {
			mActionBar.hideBadgeView();
		}
	}

	/**
	 * Keeps the navigator through a WeakReference so the bar item does not keep a destroyed
	 * activity reachable; its a override finishes the navigator only while the reference is still
	 * set.
	 */
	public static class BackNavigationAction extends ActionBar.a {

		private final WeakReference<ScreenNavigator> activityRef;

		public BackNavigationAction(ScreenNavigator activity) {
			super(R.drawable.button_back);
			this.activityRef = new WeakReference<ScreenNavigator>(activity);
		}

		@Override
		public void a(View view) {
			if (this.activityRef.get() != null)
				this.activityRef.get().finish();
		}

	}

	/**
	 * Its a override opens the account screen only in LOGGED_IN and the login screen otherwise;
	 * LOGGING_OUT and LOGGED_IN_SEND_DOCUMENTS count as not logged in here.
	 */
	public static class AccountNavigationAction extends ActionBar.a {

		private final WeakReference<ScreenNavigator> activityRef;

		public AccountNavigationAction(String titlePrefix,
				ScreenNavigator activity) {
			super(R.drawable.actionbar_icon_account, titlePrefix);
			this.activityRef = new WeakReference<ScreenNavigator>(activity);
		}

		@Override
		public void a(View view) {
			if (this.activityRef.get() != null
					&& AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN
							.equals(AuthenticationManager.getInstance()
									.getAuthenticationState())) {
				this.activityRef.get().displayAccountScreen(false);
			} else {
				this.activityRef.get().displayLoginScreen(null);
			}
		}
	}

	/**
	 * Its a override forwards to the referenced navigator's onSlideMenuActionClicked while the
	 * reference is set; in GenericActivity that method does nothing.
	 */
	public static class SlideMenuNavigationAction extends ActionBar.a {

		private final WeakReference<ScreenNavigator> activityRef;

		public SlideMenuNavigationAction(ScreenNavigator activity) {
			super(R.drawable.icon_slide_menu);
			this.activityRef = new WeakReference<ScreenNavigator>(activity);
		}

		@Override
		public void a(View view) {
			if (this.activityRef.get() != null) {
				this.activityRef.get().onSlideMenuActionClicked();
			}
		}
	}

	/**
	 * Assigned in onCreate and on every getA4S call; nulled in onDestroy.
	 */
	private A4S mA4S;

	public void setInAppDisplayLocked(boolean value) {
		mA4S.setInAppDisplayLocked(value);
	}

	/**
	 * Calls A4S.get(this) each time and caches the result, so mA4S always follows the instance
	 * most recently returned.
	 */
	public A4S getA4S() {
		mA4S = A4S.get(this);
		return mA4S;
	}

	public void showProgressWaitingView() {
		if (mProgressWaitingView != null) {
			mProgressWaitingView.setVisibility(View.VISIBLE);
		}

	}

	public void hideProgressWaitingView() {
		if (mProgressWaitingView != null) {
			mProgressWaitingView.setVisibility(View.GONE);
		}

	}

	/**
	 * Reflects isActiveActivity; showDialog relies on it.
	 */
	public boolean isActive() {
		return this.isActiveActivity;
	}

	public ActionBar getmActionBar() {
		return mActionBar;
	}

	public void setmActionBar(ActionBar mActionBar) {
		this.mActionBar = mActionBar;
	}

	/************************* Java interface implémentation *******************/
	@Override
	public void onFavoriteMatchDataChanged(List<FavoriteMatch> arrayListFavorites) {
		// Subclasses override this to be notified

	}

	@Override
	public void onSyncStatusChanged(String queryName,
			ContinuousQueryController query, SyncStatus status) {

	}

	/*************************** ScreenNavigator Implementation ***********************/
	@Override
	public void displayCalanderScreen(boolean clearStack) {
		// This and the other display methods below pass their arguments to naviguationHelper
		// unchanged.
		naviguationHelper.displayCalanderScreen(clearStack);
	}

	@Override
	public void displayHomeScreen() {
		naviguationHelper.displayHomeScreen();
	}

	@Override
	public void displayAccountScreen(boolean clearStack) {
		naviguationHelper.displayAccountScreen(clearStack);
	}

	@Override
	public void displayLiveScreen() {
		naviguationHelper.displayLiveScreen();
	}

	@Override
	public void displayMatchScreen(int sportId, int competitionPhaseId,
			String competitionPhaseName, int matchId, String matchName,
			boolean multiple) {
		naviguationHelper.displayMatchScreen(sportId, competitionPhaseId,
				competitionPhaseName, matchId, matchName, multiple);
	}

	@Override
	public void displaySportsScreen() {
		naviguationHelper.displaySportsScreen();
	}

	@Override
	public void displayCompetitionPhaseLiveScreen(int sportId,
			int competitionId, String competitionName) {
		naviguationHelper.displayCompetitionPhaseLiveScreen(sportId,
				competitionId, competitionName);
	}

	@Override
	public void displayMatchMarketsScreen(int sportId, int competitionPhaseId,
			int matchId, String matchName) {
		naviguationHelper.displayMatchMarketsScreen(sportId,
				competitionPhaseId, matchId, matchName);
	}

	@Override
	public void displayCompetitionPhaseMarketsScreen(int competitionPhaseId,
			boolean multiple) {
		naviguationHelper.displayCompetitionPhaseMarketsScreen(
				competitionPhaseId, multiple);
	}

	@Override
	public void displayI18nConfigurationScreen() {
		naviguationHelper.displayI18nConfigurationScreen();
	}

	@Override
	public void displayAlertsScreen() {
		naviguationHelper.displayAlertsScreen();
	}

	@Override
	public void displayResponsibleGamingScreen() {
		naviguationHelper.displayResponsibleGamingScreen();
	}

	@Override
	public void displayHelpCenterScreen() {
		naviguationHelper.displayHelpCenterScreen();
	}

	@Override
	public void displayTermsAndConditionsScreen() {
		naviguationHelper.displayTermsAndConditionsScreen();
	}

	@Override
	public void displayContractAndRegulationScreen() {
		naviguationHelper.displayContractAndRegulationScreen();
	}

	@Override
	public void displayAboutScreen() {
		naviguationHelper.displayAboutScreen();
	}

	@Override
	public void displayPrivacyPolicyScreen() {
		naviguationHelper.displayPrivacyPolicyScreen();
	}

	@Override
	public void displayLoginScreen(Intent redirectIntent) {
		naviguationHelper.displayLoginScreen(redirectIntent);
	}

	@Override
	public void displayPatronomyScreen() {
		naviguationHelper.displayPatronomyScreen();

	}

	@Override
	public void displayDocumentScreen() {
		naviguationHelper.displayDocumentScreen();

	}

	@Override
	public void displayPromotionPage() {
		naviguationHelper.displayPromotionPage();

	}

	@Override
	public void share(SocialShare content) {
		naviguationHelper.share(content);

	}

	@Override
	public void displayBettingTiketView(List<BetBean> bets, boolean multiple) {
		naviguationHelper.displayBettingTiketView(bets, multiple);
	}

	@Override
	public void displayTutorial(int layoutId) {
		naviguationHelper.displayTutorial(layoutId);
	}

	public void displayWebViewContent(String title, String URL) {

		naviguationHelper.displayMiscListScreen();
	}

	@Override
	public void displayMiscListScreen() {
		naviguationHelper.displayMiscListScreen();
	}

	public ClientChannel getClientChannel() {
		// Returns the facade's channel on each call, so every activity uses the same channel
		// instance.
		return FenreroFacade.getClientChannel();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public FragmentActivity getCurrentActivity() {
		return this;
	}

	@Override
	public boolean addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(
			BettingSlipSelection bettingSlipSelection) {

		// A null selection id fails fast with NullPointerException before SelectionManager is
		// touched.
		Preconditions
				.checkNotNull(bettingSlipSelection.getSelectionId(),
						"selectionId cannot be null when added to betting slip");

		// Works as a toggle: an existing selection is removed and true returned. A new one is
		// added, and if addSelection refuses it a long toast about the bet limit is shown and
		// false returned.
		if (SelectionManager.getInstance().containsSelection(
				bettingSlipSelection.getSelectionId(),
				bettingSlipSelection.isLive())) {
			SelectionManager.getInstance().removeSelection(
					bettingSlipSelection.getSelectionId());
		} else {
			if (!SelectionManager.getInstance().addSelection(
					bettingSlipSelection)) {
				Toast.makeText(this,
						R.string.betting_slip_screen_placing_bet_limit_error,
						Toast.LENGTH_LONG).show();

				return false;
			}
		}
		return true;
	}

	/** Redirects protected intents to the login screen when the user is not logged in */
	@Override
	public void startActivity(Intent intent) {
		// Only LOGGED_IN lets a protected intent through. In every other state, including
		// LOGGED_IN_SEND_DOCUMENTS, the login intent built from the original intent is started
		// instead.
		if (ProtectedIntent.isProtected(intent)
				&& !AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN
						.equals(AuthenticationManager.getInstance()
								.getAuthenticationState())) {
			intent = IntentFactory.createLoginIntent(this, intent);
		}
		super.startActivity(intent);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		// should never happen
		new UnsupportedOperationException(
				"SlidingMenu cannot be called from Generic Non Sliding Activity it will be always null, this is a bug");
		return null;
	}

	@Override
	public void onSlideMenuActionClicked() {
		new UnsupportedOperationException(
				"Sliding is not supported on this activity use SlidingGenericActivity, this is a bug");

	}

	@Override
	public void showDialog(String errorMessage) {
		// The dialog is shown only while the activity is active; a message arriving while paused
		// produces no dialog.
		if (isActive()) {
			AlertDialogFragment.newInstance(null, errorMessage,
					getContext().getString(R.string.button_ok), null, null, -1,
					true, false, false).showDialog(this);
		}
	}

	@Override
	public void displayPendingBetsScreen() {
		naviguationHelper.displayPendingBetsScreen();
	}

	@Override
	public void displaySettledBetsScreen() {
		naviguationHelper.displaySettledBetsScreen();
	}

	@Override
	public void dislaySpecialEventContent() {
		naviguationHelper.dislaySpecialEventContent();
	}

	@Override
	public void displaySpecialEventListContentScreen() {
		naviguationHelper.displaySpecialEventListContentScreen();
	}

	@Override
	public void displaySpecialEventRankingScreen() {
		naviguationHelper.displaySpecialEventRankingScreen();
	}

	@Override
	public void onTabClicked(TAB clickedTab) {

		// HOME, SPORT, LIVE and CALENDAR each navigate, and the calendar is opened without
		// clearing the back stack; any other tab leads to no navigation.
		switch (clickedTab) {
		case HOME:
			displayHomeScreen();
			break;
		case SPORT:
			displaySportsScreen();
			break;
		case LIVE:
			displayLiveScreen();
			break;
		case CALENDAR:
			displayCalanderScreen(false);
			break;
		default:
			new RuntimeException("Unkown Tab is clicked!! This is a bug!");
		}
	}

	@Override
	public void displayMessageScreen() {
		naviguationHelper.displayMessageScreen();
	}

	/**
	 * apply the i18n settings if the current locale differs from them
	 */
	protected void updateRessourceConfiguration() {

		// The current locale comes from the base context's resources, and the same base context is
		// the one passed to applyI18nSettings.
		final Resources res = getBaseContext().getResources();
		final Configuration config = res.getConfiguration();
		GlobalSettingsManager settingManager = GlobalSettingsManager
				.getInstance();
		final I18nSettings settings = settingManager.getI18nSettings();
		if (config.locale != settings.getLocale()) {
			settingManager.applyI18nSettings(settings, this.getBaseContext());
		}

	}

    /**
     * Returns true only when the activity is being torn down for a configuration change such as
     * rotation or a locale change while it holds the connection. The next instance reads it in onCreate as ignoreChannelState,
     * so onStart does not reconnect a channel that onStop left open.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // ignore open channel on screen rotation
        return (this.getChangingConfigurations() == 0 || !Boolean.TRUE.equals(ignoreChannelState)) ? false : true;
    }
}
