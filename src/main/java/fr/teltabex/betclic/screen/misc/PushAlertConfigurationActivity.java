/*
 * Shows the push alert settings as an expandable list with a notification checkbox in the header,
 * a bet alerts section and a favorite sports section. Each section has its own adapter, and both
 * are fed to one AdvancedExpandableListAdapter. The checkbox starts from whether the device is
 * registered with GCM. Its changes are handled by PushAlertToggleListener, which reads this
 * activity's package-visible sections and adapters. Between onResume and onPause the activity
 * listens to UserAlertsProvider and MobileAlertsRequester and refreshes the adapters when they
 * report changes. An authentication broadcast receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package fr.teltabex.betclic.screen.misc;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.google.android.gcm.GCMRegistrar;
import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.alerts.adapter.BetsAlertsListAdapter;
import fr.teltabex.betclic.alerts.adapter.SportAlertsListAdapter;
import fr.teltabex.betclic.alerts.request.MobileAlertsRequester;
import fr.teltabex.betclic.alerts.useralerts.UserAlertsProvider;
import fr.teltabex.betclic.favorites.cache.FavoriteMatch;
import fr.teltabex.betclic.favorites.cache.UserFavoriteMatchesManager;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.GenericExpandableListActivity;
import fr.teltabex.betclic.screen.alert.FavoriteSportAlerts;

import java.util.ArrayList;
import java.util.List;

/**
 * Alerts configuration {@link Activity}
 * 
 */
public class PushAlertConfigurationActivity extends GenericExpandableListActivity implements UserAlertsProvider.AlertDataListener, MobileAlertsRequester.RequestFailureListener {

	/**
	 * Package-visible so PushAlertToggleListener logs under the same tag.
	 */
	static final String TAG = PushAlertConfigurationActivity.class.getSimpleName();

	/**
	 * The checkbox used to change the notification status.
	 */
	private CheckBox notificationsToggle;

	/**
	 * {@link SharedPreferences} to save basic preferences
	 */
	private SharedPreferences preferences;	
	
	/**
	 * Editor of the notification preferences.
	 */
	private SharedPreferences.Editor preferencesEditor;

	/**
	 * Section Bet Alerts for UI
	 */
	AdvancedExpandableListAdapter.ExpandableGroup betAlertsSection;

	/**
	 * Section Favorite Sports for UI
	 */
	AdvancedExpandableListAdapter.ExpandableGroup favoriteSportSection;

	/**
	 * List adapter
	 */
	AdvancedExpandableListAdapter listAdapter;

	/**
	 * List of sections
	 */
	final List<AdvancedExpandableListAdapter.ExpandableGroup> sections = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();

	/**
	 * Alerts manager
	 */
	UserAlertsProvider alertsManager;
	
	/**
	 * Singleton requester whose failure or timeout callback points at this activity only between
	 * onResume and onPause.
	 */
	private MobileAlertsRequester favoriteAlertsManager;

	/**
	 * Authentication receiver
	 */
	private BroadcastReceiver authReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_alert_configuration_screen);

		LayoutInflater factory = LayoutInflater.from(this);

		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		mAccountAction = new GenericActivity.AccountNavigationAction(this.getUserBalance(), this);
		mActionBar.addAction(mAccountAction);
		mActionBar.setIcon(getResources().getDrawable(R.drawable.icon_alerte));

		// Init members
		alertsManager = UserAlertsProvider.getInstance();
		// Mode 0 is MODE_PRIVATE, so the preferences file is private to the app.
		preferences = getSharedPreferences("BetclicNotificationsSharedPreferences", 0);		
		// The GCM registration state decides the checkbox state, the list's interaction flags, and
		// the enabled state passed to both section adapters.
		Boolean notifications = GCMRegistrar.isRegistered(this);
		favoriteAlertsManager = MobileAlertsRequester.getInstance();

		// Prepare the pre-filled checkbox
		preferencesEditor = preferences.edit();
		// Inflated with no parent so it can be attached below as the list header. The checkbox is
		// looked up inside this header, not in the content view.
		View headerView = factory.inflate(R.layout.push_alert_configuration_screen_header, null);
		notificationsToggle = (CheckBox) headerView.findViewById(R.id.push_alert_configuration_screen_notifications_toggle_button);

		expandableListView = (ExpandableListView) findViewById(R.id.alerts_screen_expandablelist);
		expandableListView.setGroupIndicator(null);
		
		notificationsToggle.setChecked(notifications);
		// The list's clickable, selected and focusable flags mirror the registration state here.
		// The toggle listener later updates only focusable.
		expandableListView.setClickable(notifications);
		expandableListView.setSelected(notifications);
		expandableListView.setFocusable(notifications);
		// The listener is set after setChecked, so applying the initial state does not trigger a
		// GCM register or unregister call.
		notificationsToggle.setOnCheckedChangeListener(new PushAlertToggleListener(this));
		// Header and footer are added before setAdapter, which ListView requires on older platform
		// versions.
		expandableListView.addHeaderView(headerView);
		
		View footerView = factory.inflate(R.layout.push_alert_configuration_screen_footer, null);
		expandableListView.addFooterView(footerView);
		// Group taps are consumed, so the two sections cannot be collapsed.
		expandableListView.setOnGroupClickListener(new PushAlertGroupClickListener(this));

		listAdapter = new AdvancedExpandableListAdapter(this, expandableListView);
		expandableListView.setAdapter(listAdapter);
		expandableListView.setHeaderDividersEnabled(false);
		expandableListView.setDividerHeight(0);	

		// Child taps open the alerts screen for the sport tagged on the tapped row.
		expandableListView.setOnChildClickListener(new PushAlertChildClickListener(this));

		// Init sections
		Resources res = getResources();

		// Bets alerts section
		BetsAlertsListAdapter betAlertAdapter = new BetsAlertsListAdapter(this, notifications);
		// Each section adapter receives the registration state. The toggle listener later changes
		// it through setNotificationActivated.
		betAlertsSection = new AdvancedExpandableListAdapter.ExpandableGroup("eventsAlerts", 4, res.getString(R.string.alert_page_alert_on_your_bets_title_section), betAlertAdapter,
				true);
		betAlertsSection.setMoreEnabled(false);
		sections.add(betAlertsSection);

		// Favorite sport section
		SportAlertsListAdapter sportAlertAdapter = new SportAlertsListAdapter(this, notifications);
		favoriteSportSection = new AdvancedExpandableListAdapter.ExpandableGroup("betsAlerts", 4, res.getString(R.string.alert_page_alert_on_your_favorites_title_section),
				sportAlertAdapter, true);
		favoriteSportSection.setMoreEnabled(false);
		sections.add(favoriteSportSection);
		
		// Groups appear in insertion order: bet alerts first, favorite sports second.
		listAdapter.setGroupList(sections, true);
		
		// Registered on the local broadcast bus only, for the authentication update action, and
		// unregistered in onDestroy.
		authReceiver = new AuthStateReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(authReceiver, new IntentFilter("fr.teltabex.betclic.authentication.IntentAuthenticationUpdate"));
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Saves the list state that onResume restores.
		saveListState();
		// Stops the alerts query and detaches both listeners, so no data or failure callbacks
		// reach the paused screen.
		alertsManager.stopQuery();
		alertsManager.removeListener(this);
		favoriteAlertsManager.clearListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		restoreListState();

		// Favorite sports are reloaded from the cache on every resume, so changes made while
		// another screen was in front appear on return.
		SportAlertsListAdapter sportAlertAdapter = (SportAlertsListAdapter)favoriteSportSection.getAdapter();
		sportAlertAdapter.setSportItems(UserFavoriteMatchesManager.getInstance(this).getFavoriteSports());
		sportAlertAdapter.notifyDataSetChanged();
		
		// Listeners are attached before startQuery, so the first data callback of the query finds
		// this activity registered.
		alertsManager.addListener(this);
		favoriteAlertsManager.setListener(this);
		alertsManager.startQuery();
		// Reapplies the sections with true after the section adapters have been refreshed.
		listAdapter.setGroupList(sections, true);
	}
	
	final void openSportAlerts(int sportId) {
		// The extra key is spelled "sporId", and the receiving screen has to read it under this
		// exact key.
		Intent myIntent = new Intent(PushAlertConfigurationActivity.this, FavoriteSportAlerts.class);
		myIntent.putExtra("sporId", sportId);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(myIntent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the receiver registration made in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(authReceiver);
		alertsManager.onSessionChanged();
		// Drops the section list and both section references along with the activity.
		sections.clear();
		betAlertsSection = null;
		favoriteSportSection = null;
	}

	/**
	 * Update UI.
	 */
	@Override
	public void onUserAlerteDataChanged() {
		Logger.d(TAG, "onUserAlerteDataChanged has been called ... ");
		// Only the bet alerts adapter is refreshed. The outer adapter is notified after it so the
		// group views redraw with the new rows.
		BetsAlertsListAdapter betAlertAdapter = (BetsAlertsListAdapter)betAlertsSection.getAdapter();
		betAlertAdapter.notifyDataSetChanged();
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Update UI.
	 */	
	@Override
	public void onFavoriteMatchDataChanged(List<FavoriteMatch> matches) {
		Logger.d(TAG, "onFavoriteMatchDataChanged with " + matches);
		SportAlertsListAdapter sportAlertAdapter = (SportAlertsListAdapter)favoriteSportSection.getAdapter();
		// The matches argument is only logged. The sport list is read again from
		// UserFavoriteMatchesManager.
		sportAlertAdapter.setSportItems(UserFavoriteMatchesManager.getInstance(this).getFavoriteSports());
		sportAlertAdapter.notifyDataSetChanged();		
		listAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onRequestFailOrTimeOut() {
		// Redraws the list after a failed or timed-out request, guarded in case the adapter has
		// not been created.
		if(listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}	
	
}
