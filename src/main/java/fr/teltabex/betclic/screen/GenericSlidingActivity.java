/*
 * Base activity that ties the Android lifecycle to shared app singletons and routes every screen
 * change through one navigator. Tracking sessions start in onCreate and stop in onDestroy.
 * Favorites and the mailbox are retained in onStart and released in onStop. The user-information
 * query, A4S and Capptain activity tracking, the tab bar listener and the live-badge processor are
 * attached in onResume and detached in onPause. Authentication changes arrive through a local
 * broadcast receiver and callbacks, and they drive the balance and badge shown in the action bar.
 * Protected intents are sent to the login screen when the user is not logged in.
 */
package fr.teltabex.betclic.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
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
import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.MessageListener;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;
import com.evriza.capptain.android.sdk.CapptainAgent;
import com.evriza.capptain.android.sdk.CapptainAgentUtils;

import fr.teltabex.betclic.ApplicationManager;
import fr.teltabex.betclic.R;
import fr.teltabex.betclic.application.DefaultActivity;
import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.authentication.ProtectedIntent;
import fr.teltabex.betclic.authentication.model.SerializableAuthManager;
import fr.teltabex.betclic.favorites.cache.FavoriteMatch;
import fr.teltabex.betclic.favorites.cache.UserFavoriteMatchesManager;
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
import fr.teltabex.betclic.screen.bettingslip.SliderStateListener;
import fr.teltabex.betclic.screen.bettingslip.bet.animation.BetAnimationManager;
import fr.teltabex.betclic.screen.sports.query.SportsContinuousQueryManager;
import fr.teltabex.betclic.screen.tabbar.TabBarView;
import fr.teltabex.betclic.screen.tabbar.TabNaviguationPreference;
import fr.teltabex.betclic.screen.tabbar.TabNaviguationPreference.TAB;
import fr.teltabex.betclic.screen.ui.AlertDialogFragment;
import fr.teltabex.betclic.screen.ui.SlidingUpPanelLayout;
import fr.teltabex.betclic.screen.ui.model.BetBean;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.model.I18nSettings;
import fr.teltabex.betclic.tracking.CapptainSessionManager;
import fr.teltabex.betclic.tracking.GoogleAnalyticsSessionManager;
import fr.teltabex.betclic.tracking.TrackingFacade;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements ScreenNavigator by forwarding each display method to an ActivityScreenNavigator, so
 * subclasses and listeners can ask this activity for any screen.
 */
public class GenericSlidingActivity extends DefaultActivity implements UserFavoriteMatchesManager.FavoriteMatchListener, ScreenNavigator, QueryCallback,
        SliderStateListener, TabBarView.TabClickListener {

    private final static String TAG = GenericSlidingActivity.class.getSimpleName();

    private A4S a4sInstance;

    public Boolean statusFlag;
    protected ActionBar actionBar;
    /**
     * Set by activateSlidingMenuActionBar and cleared in onDestroy.
     */
    public ActionBar.a homeAction;
    /**
     * refreshBalance does nothing while this is null, and it is set to null again in onDestroy.
     */
    protected ActionBar.a balanceDisplay;
    protected MailBoxProvider mailboxManager;
    protected UserFavoriteMatchesManager favoritesManager;
    /**
     * showProgressWaitingView and hideProgressWaitingView do nothing while this is null.
     */
    protected RelativeLayout progressWaitingView;

    /**
     * Created in onCreate; every display method below delegates to it, so it must exist before any
     * navigation call.
     */
    private ScreenNavigator navigator;

    // --- instance members
    public ContinuousQueryView continuousQueryView = null;
    /**
     * Only tried, never waited on: a menu selection that arrives while another is being handled
     * falls through to the superclass instead of starting a second navigation.
     */
    ReentrantLock menuLock = new ReentrantLock();
    /**
     * True between onResume and onPause; menu navigation and showDialog are skipped while it is
     * false.
     */
    private boolean active;
    /**
     * Taken from userInfoManager in onResume and replaced whenever onDataChanged delivers a new
     * cursor; getBalanceText reads its first row.
     */
    private Cursor balanceCursor;
    private UserInformationCQManager userInfoManager;
    /**
     * Registered in onCreate and unregistered in onDestroy with this same instance, so the two
     * calls stay paired.
     */
    private BroadcastReceiver authReceiver;
    protected BetAnimationManager betAnimationManager;
    private RelativeLayout animationContainer;
    private GoogleAnalyticsSessionManager sessionManager;
    private CapptainSessionManager resourceManager;
    /**
     * Registered for the "liveBadge" message in onResume and unregistered in onPause with the same
     * object, so the unregister matches the register.
     */
    private MessageListener<Integer> liveBadgeListener;
    /**
     * Created lazily in onStart, and only when the layout contains the R.id.tabbar_views view;
     * every later use checks for null.
     */
    protected TabBarView tabBar;

    protected SlidingUpPanelLayout slidingPanel;

    /**
     * Optional betting slip; every use in this class checks it for null first.
     */
    public BettingSlipController bettingSlipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Auth state is restored from the bundle only when the process-wide AuthenticationManager
        // has no instance, for example after the process was recreated. The bundle must also carry
        // the "AuthState" entry written by onSaveInstanceState; a live manager is never
        // overwritten.
        if (null != savedInstanceState && AuthenticationManager.isInstanceNull() &&
                savedInstanceState.containsKey("AuthState")) {

            AuthenticationManager.restoreFromSerializable((SerializableAuthManager) savedInstanceState
                    .getParcelable("AuthState"));
            Logger.i("AuthState", "recovering old state !");
        }

        // Built before any other step so that navigation requests made during setup already have a
        // target.
        navigator = new ActivityScreenNavigator(this);
        Log.d("ApplicationManager", "Activity.onCreate: " + this);

        // Runs early so resources loaded later in the creation path use the app's chosen locale.
        syncLocale();

        // Analytics session
        TrackingFacade.setContext(this.getApplicationContext());
        sessionManager = TrackingFacade.getGoogleSession();
        sessionManager.startSession();

        resourceManager = TrackingFacade.getCapptainSession();
        resourceManager.startSession();

        // getA4S fills a4sInstance, and setInAppDisplayLocked reads that field, so this order is
        // required.
        a4sInstance = getA4S();
        setInAppDisplayLocked(true);

        // The sliding menu stays disabled until activateSlidingMenuActionBar enables it.
        enableSlidingMenu(false);

        // mail box updates
        mailboxManager = MailBoxProvider.getInstance();

        // user favorites manager
        favoritesManager = UserFavoriteMatchesManager.getInstance(getApplicationContext());

        userInfoManager = UserInformationCQManager.getInstance();

        authReceiver = new SlidingAuthenticationStateReceiver(this);

        // The action string must match the one used by whoever broadcasts authentication updates,
        // or the receiver never fires.
        LocalBroadcastManager.getInstance(this).registerReceiver(authReceiver,
                new IntentFilter("fr.teltabex.betclic.authentication.IntentAuthenticationUpdate"));

        betAnimationManager = BetAnimationManager.getInstance();
        liveBadgeListener = new SlidingTabSelectionListener(this);

    }

    /**
     * Called from onResume only when a tab bar exists; it records OTHER as the previous tab.
     */
    protected void setupSlidingMenu() {
        if (null != tabBar) {
            TabNaviguationPreference.getInstance().setPreviousTab(TAB.OTHER);
        }
    }

    private void addBetAnimationContainer() {

        // The null check makes the overlay get inflated once per activity even though onStart runs
        // on every return to the foreground.
        if (null == animationContainer && null == animationContainer) {
            // Added to android.R.id.content at full size so bet animations draw over the whole
            // screen; onResume later passes this container to betAnimationManager.init.
            animationContainer = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.bet_animation_container, null);
            ((ViewGroup) findViewById(android.R.id.content)).addView(animationContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }

    /**
     * Update other views when authentication state changes.
     * 
     * @param newState
     *            new authentication state
     */
    public void onUpdateAuthentificationState(AuthenticationManager.AuthenticationState newState) {
        Log.d("AuthenticationManager", "userInformationCQManager onUpdateAuthentificationState: newState = " + newState);
        // A logged-out user releases the user-information query, and both logged-in states restart
        // it. Any other state, such as logging out, leaves the query as it is.
        switch (newState) {
            case AUTHENTICATION_STATE_LOGGED_OUT:
                userInfoManager.release();
                break;
            case AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS:
            case AUTHENTICATION_STATE_LOGGED_IN:
                userInfoManager.restart();
                break;
        }

        // The betting slip is told about every state, not only the ones handled by the switch
        // above.
        if (null != bettingSlipView) {
            bettingSlipView.onAuthenticationChanged(newState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.i("onStart", "onStart of the %s", TAG);
        Log.d("ApplicationManager", "Activity.onStart: " + this);
        // The top banner can only be updated once a subclass has set the action bar.
        if (null != actionBar) {
            updateTopBanner();
        }

        View tabbarView = findViewById(R.id.tabbar_views);
        // The tab bar wraps the layout view only once, so repeated onStart calls reuse the same
        // TabBarView.
        if (null != tabbarView && null == tabBar) {
            tabBar = new TabBarView(tabbarView);
        }

        ApplicationManager.getInstance().attachActivity(this, getClientChannel());
        // Balanced by favoritesManager.release in onStop.
        favoritesManager.retain();
        // The IT version skips mailbox registration, and onStop skips unregistering under the same
        // test, so the register and unregister calls stay paired.
        if (GlobalSettingsManager.appVersion != GlobalSettingsManager.AppVersion.IT) {
            mailboxManager.register(getApplicationContext());
        }

        addBetAnimationContainer();

    }

    /**
     * Show or hide the top banner depending on the current Application
     * Version.<br>
     * Show only in FR product
     */
    private void updateTopBanner() {
        // Only the FR version shows the banner; every other version hides it.
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.FR) {
            actionBar.showTopBanner();
        } else {
            actionBar.hideTopBanner();
        }
    }

    @Override
    protected void onResume() {

        // Set before anything else so that callbacks fired during resume see the activity as
        // active.
        this.active = true;

        AuthenticationManager.getInstance().notifyForResume(this, getClientChannel());
        Logger.i(TAG, "Authentification state is %s", AuthenticationManager.getInstance().getAuthenticationState());
        Logger.i("onREsume", "resume of generic Activity");
        super.onResume();
        getA4S().startActivity(this);

        // The user-information query is subscribed only in the two logged-in states. onPause
        // releases it and removes the listener whatever the state was.
        if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN
                || AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS) {
            userInfoManager.addListener(this);
            userInfoManager.acquire();
        }

        // The cursor is fetched even when logged out; getBalanceText ignores it unless the auth
        // state allows a balance.
        balanceCursor = userInfoManager.getCursor();

        Log.d("ApplicationManager", "Activity.onResume: " + this);
        // backgroundTimestamp is -1 if nothing has been paused in this process and no saved value
        // was restored; otherwise it holds the last pause time or the save time.
        ApplicationManager.getInstance().onActivityResumed(this, backgroundTimestamp);
        // Runs after balanceCursor is refreshed so the action bar shows the newest value.
        refreshBalance();

        // create the screen name of the activity
        String cname = CapptainAgentUtils.buildCapptainActivityName(getClass());
        CapptainAgent.getInstance(getApplicationContext()).startActivity(this, cname, null);
        favoritesManager.addListener(this);

        // Needs animationContainer, which addBetAnimationContainer created in onStart.
        betAnimationManager.init(this, animationContainer);

        if (null != bettingSlipView) {
            bettingSlipView.setSliderListener(this);
        }
        // The listener is set again on each resume because onPause clears it.
        if (null != tabBar) {
            setupSlidingMenu();
            tabBar.setClickListener(this);
            tabBar.refresh();
        }
        // Live updates for the live badge
        FenreroFacade.getClientChannel().registerMessageProcessor("liveBadge", liveBadgeListener);

    }

    @Override
    protected void onPause() {
        super.onPause();
        getA4S().stopActivity(this);

        Log.d("ApplicationManager", "Activity.onPause: " + this);
        CapptainAgent.getInstance(getApplicationContext()).endActivity();
        // The static timestamp is written at every pause, so the next onResume in any instance
        // reports the time the app went to the background.
        backgroundTimestamp = System.currentTimeMillis();
        ApplicationManager.getInstance().onActivityPaused(this, backgroundTimestamp);
        AuthenticationManager.getInstance().notifyForPause(this, getClientChannel());
        favoritesManager.removeListener(this);
        // Undoes the acquire and addListener done in onResume for logged-in users.
        userInfoManager.release();
        userInfoManager.removeListener(this);
        this.active = false;
        betAnimationManager.reset();
        if (null != bettingSlipView) {
            // Clearing the listeners stops slider and tab callbacks from reaching a paused
            // activity.
            bettingSlipView.setSliderListener(null);
        }

        if (null != tabBar) {
            tabBar.setClickListener(null);
        }
        FenreroFacade.getClientChannel().unregisterMessageProcessor("liveBadge", liveBadgeListener);
    }

    @Override
    protected void onStop() {

        Log.d("ApplicationManager", "Activity.onStop: " + this);
        favoritesManager.release();
        // Same IT-version test as in onStart, so unregister only runs when register ran.
        if (GlobalSettingsManager.appVersion != GlobalSettingsManager.AppVersion.IT) {
            mailboxManager.unregister();
        }
        super.onStop();
        ApplicationManager.getInstance().detachActivity(this);
    }

    @Override
    protected void onDestroy() {

        // Teardown uses the managers before they are nulled further down, so this order must hold.
        favoritesManager.destroy(this);

        if (null != bettingSlipView) {
            bettingSlipView.release();
        }

        // release references
        if (continuousQueryView != null) {
            continuousQueryView.removeAllViews();
        }
        super.onDestroy();

        Log.d("ApplicationManager", "Activity.onDestroy: " + this);
        sessionManager.stopSession();
        resourceManager.stopSession();

        // References are dropped so the destroyed activity does not keep the action bar, cursor or
        // singletons reachable; any call that uses them after this point would see null.
        statusFlag = null;
        actionBar = null;
        balanceDisplay = null;
        homeAction = null;
        continuousQueryView = null;
        balanceCursor = null;
        a4sInstance = null;
        mailboxManager = null;
        favoritesManager = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(authReceiver);
    }

    /**
     * Static and shared by every instance of this class and its subclasses. -1 means no pause time
     * is known yet.
     */
    private static long backgroundTimestamp = -1;

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        Log.d("ApplicationManager", "Activity.onSaveInstanceState: " + this);

        // Saves the auth state so onCreate can rebuild AuthenticationManager if the process is
        // killed.
        outState.putParcelable("AuthState", AuthenticationManager.getInstance().toSerializable());
        // Stores the time of saving, not backgroundTimestamp; onRestoreInstanceState reads it
        // back.
        outState.putLong("backgroundTimestamp", System.currentTimeMillis());

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        Log.d("ApplicationManager", "Activity.onRestoreInstanceState: " + this);

        // The saved time is used only when the static value is still -1, which means a fresh
        // process. Example: the app is saved at time T and then its process is killed; on
        // recreation the static is -1, so it becomes T, and onResume passes T to
        // ApplicationManager.
        if (backgroundTimestamp == -1) {
            backgroundTimestamp = savedInstanceState.getLong("backgroundTimestamp", -1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open betting slip slider; only a closed slider lets the default
        // back action run.
        if (bettingSlipView != null && bettingSlipView.isSliderOpen()) {
            bettingSlipView.closeSlider();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d("ApplicationManager", "Activity.onLowMemory: " + this);
        CapptainAgent.getInstance(this).sendError("Low Memory", null);
        // Drops the bitmap cache of the image-loading library to free memory.
        BitmapAjaxCallback.clearCache();
    }

    @Override
    public void onAuthenticationStateChanged(AuthenticationManager.AuthenticationState state) {
        // The badge is hidden when logged out or logging out; the other states leave it unchanged.
        switch (state) {
            case AUTHENTICATION_STATE_LOGGED_OUT:
            case AUTHENTICATION_STATE_LOGGING_OUT:
                // Hide badge when the user is logged out or logging out
                if (null != actionBar) {
                    actionBar.hideBadgeView();
                }
                break;
        }
        // Any open options menu is closed, then the balance is redrawn, which shows nothing unless
        // the new state is logged in or logging out.
        closeOptionsMenu();
        refreshBalance();
    }

    public void trackEvent(long timestamp, String... keyValue) {
        // Uses the cached A4S instance, which onDestroy sets to null.
        a4sInstance.trackEvent(timestamp, keyValue);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(SportsContinuousQueryManager.TAG, " Generic Activity.onConfigurationChanged: may restart the activity." + this);
        Log.d("ApplicationManager", "Activity.onConfigurationChanged: " + this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.global_menu, menu);
        return true;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;
        Logger.i(SportsContinuousQueryManager.TAG, "Handling response to  Option menu item");
        // When the lock is held, the click goes to the superclass. Each known item returns true
        // even while inactive, so the click is consumed without navigating.
        if (menuLock.tryLock()) {
            try {
                switch (item.getItemId()) {
                    case R.id.global_menu_item_sports: {
                        if (active) {
                            Logger.i(SportsContinuousQueryManager.TAG, " Option menu item called for screen sport start");
                            displaySportsScreen();
                            Logger.i(SportsContinuousQueryManager.TAG, " Option menu item call ended for screen sport");
                        }
                        result = true;
                    }
                        break;

                    case R.id.global_menu_item_home:
                        if (active) {
                            displayHomeScreen();
                        }
                        result = true;
                        break;

                    case R.id.global_menu_item_live:
                        if (active) {
                            displayLiveScreen();
                        }
                        result = true;
                        break;

                    case R.id.global_menu_item_calendar:
                        if (active) {
                            displayCalanderScreen(false);
                        }
                        result = true;
                        break;

                    case R.id.global_menu_item_exit:
                        if (active) {
                            ApplicationManager.getInstance().exitApplication(this);
                        }
                        result = true;
                        break;

                    default:
                        result = super.onOptionsItemSelected(item);
                        break;
                }
            } catch (Exception e) {
                // Any exception thrown while navigating is swallowed, and the item is handed to
                // the superclass instead.
                result = super.onOptionsItemSelected(item);
            } finally {
                // Released in finally so that a failure inside the switch cannot leave later menu
                // clicks locked out.
                menuLock.unlock();
            }

        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;

    }

    public String getNoDataMessage() {
        return getResources().getString(R.string.continuousquery_message_no_data);
    }

    public String getInProgressMessage() {
        return getResources().getString(R.string.continuousquery_message_in_progress);
    }

    public void setProgressBarInActionBar(boolean isOn) {
        if (null != actionBar) {
            actionBar.setProgressBarVisibility(isOn ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean getBetclicNotificationsSharedPreferencesKey() {
        return navigator.getBetclicNotificationsSharedPreferencesKey();
    }

    protected String getBalanceText() {

        AuthenticationState authState = AuthenticationManager.getInstance().getAuthenticationState();
        // The balance stays visible while logging out as well as when logged in; every other state
        // yields null.
        if (AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(authState)
                || AuthenticationState.AUTHENTICATION_STATE_LOGGING_OUT.equals(authState)) {
            // The cursor must be open and have at least one row, and the value comes from the
            // "balance" column of the first row. Example: balance 12.5 is passed to
            // FormatUtils.formatCurrency, and an empty cursor returns null.
            if (balanceCursor != null && !balanceCursor.isClosed() && balanceCursor.moveToFirst()) {

                int balanceColomnIndex = balanceCursor.getColumnIndex("balance");
                Float balance = balanceCursor.getFloat(balanceColomnIndex);
                return FormatUtils.formatCurrency(balance);
            }
        }
        return null;
    }

    protected void refreshBalance() {
        if (null != balanceDisplay) {
            balanceDisplay.a(getBalanceText());
        }
    }

    public void updateBadge(Integer data) {
        // A null count is ignored, so the badge keeps its previous number.
        if (null != actionBar && null != data) {
            actionBar.setBadgeNumber(String.valueOf(data));
        }
    }

    @Override
    public void onSlideMenuActionClicked() {
        // The menu toggles only while sliding is enabled, that is after
        // activateSlidingMenuActionBar and while the betting slip slider is closed.
        if (getSlidingMenu().isSlidingEnabled()) {
            toggle();
        }
    }

    public void activateSlidingMenuActionBar() {
        // The action bar must be set, by a subclass or through setmActionBar, before this call;
        // otherwise Preconditions throws a NullPointerException with this message.
        Preconditions.checkNotNull(actionBar, "Illegal statet,ActionBar cannot be null, make sur to initialise the ActionBar before calling activateSlidingMenuActionBar");
        homeAction = new GenericActivity.SlideMenuNavigationAction(this);
        actionBar.setHomeAction(homeAction);

        // The badge shows the mailbox unread count unless that count is null or the app is the IT
        // version, in which case the badge is hidden.
        if (null != MailBoxProvider.getInstance().getUnreadCount()
                && GlobalSettingsManager.appVersion != GlobalSettingsManager.AppVersion.IT) {
            actionBar.setBadgeNumber(String.valueOf(MailBoxProvider.getInstance().getUnreadCount()));
        } else {
            actionBar.hideBadgeView();
        }

        // This is where the sliding menu, disabled in onCreate, becomes usable.
        enableSlidingMenu(true);
    }

    public void setInAppDisplayLocked(boolean locked) {
        // Works through the cached field, so getA4S must have run first, as onCreate does.
        a4sInstance.setInAppDisplayLocked(locked);
    }

    public A4S getA4S() {
        // Fetches the instance again on each call and refreshes the cached field that trackEvent
        // and setInAppDisplayLocked use.
        a4sInstance = A4S.get(this);
        return a4sInstance;
    }

    public void showProgressWaitingView() {
        if (progressWaitingView != null) {
            progressWaitingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressWaitingView() {
        if (progressWaitingView != null) {
            progressWaitingView.setVisibility(View.GONE);
        }
    }

    public boolean isActive() {
        return active;
    }

    public ActionBar getmActionBar() {
        return actionBar;
    }

    public void setmActionBar(ActionBar mActionBar) {
        this.actionBar = mActionBar;
    }

    @Override
    public void onFavoriteMatchDataChanged(List<FavoriteMatch> newData) {
    }

    @Override
    public void onDataChanged(String topic, Cursor cursor) {
        // The topic is not checked; any cursor delivered here becomes the balance source and is
        // shown at once.
        this.balanceCursor = cursor;
        refreshBalance();
    }

    @Override
    public void continuousQueryDidTimeOut(String query) {
    }

    @Override
    public void onSyncStatusChanged(String query, ContinuousQueryController continuousQuery, SyncStatus syncStatus) {
    }

    @Override
    public void displayCalanderScreen(boolean activityFinished) {
        navigator.displayCalanderScreen(activityFinished);
    }

    @Override
    public void displayHomeScreen() {
        navigator.displayHomeScreen();
    }

    @Override
    public void displayAccountScreen(boolean isPannelScreen) {
        navigator.displayAccountScreen(isPannelScreen);
    }

    @Override
    public void displayLiveScreen() {
        navigator.displayLiveScreen();
    }

    @Override
    public void displayMatchScreen(int categoryId, int competitionId, String competitionName, int eventId, String eventName, boolean isLive) {
        navigator.displayMatchScreen(categoryId, competitionId, competitionName, eventId, eventName, isLive);
    }

    @Override
    public void displaySportsScreen() {
        navigator.displaySportsScreen();
    }

    @Override
    public void displayCompetitionPhaseLiveScreen(int categoryId, int competitionId, String phaseName) {
        navigator.displayCompetitionPhaseLiveScreen(categoryId, competitionId, phaseName);
    }

    @Override
    public void displayMatchMarketsScreen(int categoyId, int competitionId, int eventId, String eventName) {
        navigator.displayMatchMarketsScreen(categoyId, competitionId, eventId, eventName);
    }

    @Override
    public void displayCompetitionPhaseMarketsScreen(int competitionPhase, boolean isLive) {
        navigator.displayCompetitionPhaseMarketsScreen(competitionPhase, isLive);
    }

    @Override
    public void displayI18nConfigurationScreen() {
        navigator.displayI18nConfigurationScreen();
    }

    @Override
    public void displayAlertsScreen() {
        navigator.displayAlertsScreen();
    }

    @Override
    public void displayResponsibleGamingScreen() {
        navigator.displayResponsibleGamingScreen();
    }

    @Override
    public void displayHelpCenterScreen() {
        navigator.displayHelpCenterScreen();
    }

    @Override
    public void displayTermsAndConditionsScreen() {
        navigator.displayTermsAndConditionsScreen();
    }

    @Override
    public void displayContractAndRegulationScreen() {
        navigator.displayContractAndRegulationScreen();
    }

    @Override
    public void displayAboutScreen() {
        navigator.displayAboutScreen();
    }

    @Override
    public void displayPrivacyPolicyScreen() {
        navigator.displayPrivacyPolicyScreen();
    }

    @Override
    public void displayLoginScreen(Intent next) {
        navigator.displayLoginScreen(next);
    }

    @Override
    public void displayPatronomyScreen() {
        navigator.displayPatronomyScreen();
    }

    @Override
    public void displayDocumentScreen() {
        navigator.displayDocumentScreen();
    }

    @Override
    public void displayPromotionPage() {
        navigator.displayPromotionPage();
    }

    @Override
    public void share(SocialShare share) {
        navigator.share(share);
    }

    @Override
    public void displayBettingTiketView(List<BetBean> bets, boolean displayBackButton) {
        navigator.displayBettingTiketView(bets, displayBackButton);
    }

    @Override
    public void displayTutorial(int position) {
        navigator.displayTutorial(position);
    }

    public void displayWebViewContent(String listener, String key) {
        navigator.displayMiscListScreen();
    }

    @Override
    public void displayMiscListScreen() {

        navigator.displayMiscListScreen();

    }

    @Override
    public Context getContext() {

        // Returns the base context rather than the activity itself; showDialog uses it only to
        // look up a string.
        return getBaseContext();

    }

    @Override
    public FragmentActivity getCurrentActivity() {

        // Lets navigator code get the hosting activity as a FragmentActivity.
        return this;

    }

    @Override
    public boolean addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(BettingSlipSelection betSelectionItem) {

        // The selection id must not be null; Preconditions throws a NullPointerException
        // otherwise.
        Preconditions.checkNotNull(betSelectionItem.getSelectionId(), "selectionId cannot be null when added to betting slip");
        // Two possibilities when added to betting slip
        // 1 whether it is already present and removed
        // 2 new selection then it is added to betting slip
        boolean operationSuccess = true;

        // Acts as a toggle, so tapping the same selection twice adds it and then removes it. The
        // match uses the id together with the live flag, but removal uses the id only.
        if (SelectionManager.getInstance().containsSelection(betSelectionItem.getSelectionId(), betSelectionItem.isLive())) {
            SelectionManager.getInstance().removeSelection(betSelectionItem.getSelectionId());
        } else {
            // A refused add, reported as false by SelectionManager, shows the bet-limit error and
            // makes this method return false. A removal always counts as success.
            if (SelectionManager.getInstance().addSelection(betSelectionItem) == false) {
                Toast.makeText(this, R.string.betting_slip_screen_placing_bet_limit_error, Toast.LENGTH_LONG).show();
                operationSuccess = false;
            }
        }

        return operationSuccess;
    }

    @Override
    public void startActivity(Intent intent) {

        // Only the plain LOGGED_IN state lets a protected intent through; users in the
        // send-documents state are also sent to login. The original intent is handed to
        // createLoginIntent, and the result replaces it.
        if (ProtectedIntent.isProtected(intent)
                && !AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(AuthenticationManager.getInstance().getAuthenticationState())) {
            intent = IntentFactory.createLoginIntent(this, intent);
        }
        super.startActivity(intent);
    }

    @Override
    public void onOpenSlider() {
        // The sliding menu is disabled while the betting slip slider is open, and
        // onSlideMenuActionClicked checks this flag.
        enableSlidingMenu(false);
    }

    @Override
    public void onCloseSlider() {
        // Closing the slider enables the menu unconditionally, even if
        // activateSlidingMenuActionBar was never called.
        enableSlidingMenu(true);
    }

    @Override
    public void showDialog(String message) {
        Logger.i(TAG, "showDialog ");
        // Messages requested while the activity is not active are dropped, not queued.
        if (isActive()) {
            AlertDialogFragment.newInstance(null, message, getContext().getString(R.string.button_ok), null, null, -1, true, false, false)
                    .showDialog(this);
        }
    }

    @Override
    public void displayPendingBetsScreen() {

        navigator.displayPendingBetsScreen();
    }

    @Override
    public void displaySettledBetsScreen() {

        navigator.displaySettledBetsScreen();

    }

    /**
     * Sync the device locale at startup time.
     */
    protected void syncLocale() {
        Configuration systemConfig = getBaseContext().getResources().getConfiguration();
        GlobalSettingsManager settingsManager = GlobalSettingsManager.getInstance();
        I18nSettings i18nSettings = settingsManager.getI18nSettings();

        // When the configuration's locale object is not the same as the settings' locale, the
        // stored i18n settings are reapplied to the base context.
        if (systemConfig.locale != i18nSettings.getLocale()) {
            settingsManager.applyI18nSettings(i18nSettings, getBaseContext());
        }
    }

    @Override
    public void displayMessageScreen() {
        navigator.displayMessageScreen();
    }

    @Override
    public void dislaySpecialEventContent() {
        navigator.dislaySpecialEventContent();
    }

    @Override
    public void displaySpecialEventListContentScreen() {
        navigator.displaySpecialEventListContentScreen();
    }

    @Override
    public void displaySpecialEventRankingScreen() {
        navigator.displaySpecialEventRankingScreen();
    }

    @Override
    public void onTabClicked(TAB tabId) {
        // Each of the four tabs opens the same screen as its options menu item; the calendar tab
        // opens it with activityFinished set to false.
        switch (tabId) {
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
                break;
        }

    }

}
