/*
 * Implements ScreenNavigator for a FragmentActivity. Each display method builds its intent with
 * IntentFactory and launches it through this class's startActivity, which forwards to the wrapped
 * activity. Calls for the context, the intent, preferences and finish go straight to that
 * activity. A few methods add conditions: the language settings screen is refused with a toast
 * while the user is logged in, the tutorial is skipped for the IT app version, and the
 * notification flag falls back to the GCM registration state.
 */
package fr.teltabex.betclic.screen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.slidingmenu.lib.SlidingMenu;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.model.SocialShare;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.ui.model.BetBean;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.List;

public class ActivityScreenNavigator implements ScreenNavigator {

	/**
	 * The activity that every intent is created from and started on; it is also what getContext
	 * and getCurrentActivity return.
	 */
	private final FragmentActivity activity;

	public ActivityScreenNavigator(FragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Authentication state changes have no effect on this navigator.
	 */
	@Override
	public void onAuthenticationStateChanged(AuthenticationManager.AuthenticationState pAuthenticationState) {
	}

	@Override
	public void displayCalanderScreen(boolean displayMenu) {
		Intent intent = IntentFactory.createCalendarIntent(this.activity, displayMenu);
		this.startActivity(intent);
	}

	@Override
	public void displayHomeScreen() {
		Intent intent = IntentFactory.createHomeIntent(this.activity);
		this.startActivity(intent);
	}

	@Override
	public void displayAccountScreen(boolean displayMenu) {
		Intent intent = IntentFactory.createAccountIntent(this.activity, displayMenu);
		this.startActivity(intent);
	}

	@Override
	public void displayLiveScreen() {
		Intent intent = IntentFactory.createLiveIntent(this.activity);
		this.startActivity(intent);
	}

	/**
	 * displayMenuItem goes to the live match intent along with the match and sport values; the
	 * interface calls this parameter isLive.
	 */
	@Override
	public void displayMatchScreen(int matchId, int matchStatus, String matchStatusLibelle, int sportId,
			String matchName, boolean displayMenuItem) {
		Intent intent = IntentFactory.createLiveMatchIntent(this.activity, matchId, matchStatus, matchStatusLibelle,
				sportId, matchName, displayMenuItem);
		this.startActivity(intent);
	}

	@Override
	public void displaySportsScreen() {
		Intent intent = IntentFactory.createSportsIntent(this.activity);
		this.startActivity(intent);
	}

	@Override
	public void displayCompetitionPhaseLiveScreen(int competitionId, int phaseId, String phaseName) {
		Intent intent = IntentFactory.createCompetitionPhaseLiveIntent(this.activity, competitionId, phaseId,
				phaseName);
		this.startActivity(intent);
	}

	@Override
	public void displayMatchMarketsScreen(int matchId, int competitionId, int competitionPhaseId, String matchName) {
		Intent intent = IntentFactory.createMatchMarketsIntent(this.activity, matchId, competitionId,
				competitionPhaseId, matchName);
		this.startActivity(intent);
	}

	/**
	 * displayMenuItem goes straight to the factory; the interface declares this parameter as
	 * isLive.
	 */
	@Override
	public void displayCompetitionPhaseMarketsScreen(int phaseId, boolean displayMenuItem) {
		Intent intent = IntentFactory.createCompetitionPhaseMarketsIntent(this.activity, phaseId, displayMenuItem);
		startActivity(intent);

	}

	@Override
	public void displayI18nConfigurationScreen() {

		// equals is called on the LOGGED_IN constant, so a null state counts as not logged in and
		// opens the configuration screen. While the user is logged in, a long toast is shown and
		// no activity starts.
		if (AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(AuthenticationManager
				.getInstance().getAuthenticationState())) {
			Toast.makeText(this.activity, this.activity.getString(R.string.i18n_settings_message_immutable),
					Toast.LENGTH_LONG).show();
		} else {
			Intent intent = IntentFactory.createI18nConfigIntent(this.activity);
			this.startActivity(intent);
		}
	}

	@Override
	public void displayAlertsScreen() {
		Intent intent = IntentFactory.createPushAlertConfigIntent(this.activity);
		this.startActivity(intent);
	}

	@Override
	public void displayPendingBetsScreen() {
		Intent intent = IntentFactory.createPendingBetsIntent(this.activity);
		this.startActivity(intent);
	}

	@Override
	public void displaySettledBetsScreen() {
		Intent intent = IntentFactory.createSettledBetsIntent(this.activity);
		this.startActivity(intent);
	}

	@Override
	public void displayResponsibleGamingScreen() {
		Intent intent = IntentFactory.createResponsibleGamingIntent(this.activity);
		this.startActivity(intent);
	}

	@Override
	public void displayHelpCenterScreen() {
		Intent intent = IntentFactory.createHelpCenterIntent(this.activity);
		this.startActivity(intent);
	}

	@Override
	public void displayTermsAndConditionsScreen() {
		Intent intent = IntentFactory.createTermsAndConditionsIntent(this.activity);
		this.startActivity(intent);
	}

	@Override
	public void displayContractAndRegulationScreen() {
		Intent intent = IntentFactory.createContractIntent(this.activity);
		this.startActivity(intent);
	}

	@Override
	public void displayAboutScreen() {
		Intent intent = IntentFactory.createAboutIntent(this.activity);
		this.startActivity(intent);
	}

	@Override
	public void displayPrivacyPolicyScreen() {
		Intent intent = IntentFactory.createPrivacyPolicyIntent(this.activity);
		this.startActivity(intent);
	}

	/**
	 * The given intent is handed to createLoginIntent, and the intent actually launched is the one
	 * the factory returns, not the argument.
	 */
	@Override
	public void displayLoginScreen(Intent intent) {
		Intent loginIntent = IntentFactory.createLoginIntent(this.activity, intent);
		this.startActivity(loginIntent);
	}

	@Override
	public void displayPatronomyScreen() {
		Intent intent = IntentFactory.createPatronymicIntent(this.activity);
		this.startActivity(intent);
	}

	@Override
	public void displayDocumentScreen() {
		Intent intent = IntentFactory.createDocumentsIntent(this.activity);
		this.startActivity(intent);
	}

	@Override
	public void displayPromotionPage() {
		Intent intent = IntentFactory.createPromotionPageIntent(activity);
		this.startActivity(intent);
	}

	@Override
	public void dislaySpecialEventContent() {
		Intent intent = IntentFactory.createSpecialEventContentIntent(activity);
		this.startActivity(intent);
	}

	@Override
	public void displaySpecialEventListContentScreen() {
		Intent intent = IntentFactory.createSpecialEventContentListIntent(activity);
		this.startActivity(intent);
	}

	@Override
	public void displaySpecialEventRankingScreen() {
		Intent intent = IntentFactory.createSpecialEventRankingIntent(activity);
		this.startActivity(intent);
	}

	@Override
	public void share(SocialShare pSocialShareContent) {
		// Builds a plain text ACTION_SEND intent that carries the share's subject and message. It
		// is wrapped in a chooser titled by sharing_chooser_title, so the user picks the target
		// app each time.
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, pSocialShareContent.getSubject());
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, pSocialShareContent.getMessage());
		startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.sharing_chooser_title)));

	}

	@Override
	public void displayBettingTiketView(List<BetBean> pTicketBetBean, boolean isAdvancedBettingSlip) {
		Intent intent = IntentFactory.createAccountBetTicketIntent(this.activity, pTicketBetBean, isAdvancedBettingSlip);
		startActivity(intent);
	}

	/**
	 * Always returns false and leaves the selection unchanged.
	 */
	@Override
	public boolean addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(BettingSlipSelection pPreSelection) {
		return false;
	}

	/**
	 * The display methods call this instead of the activity directly, so a subclass that overrides
	 * it changes how every one of them launches.
	 */
	@Override
	public void startActivity(Intent intent) {
		this.activity.startActivity(intent);
	}

	@Override
	public void displayTutorial(int tutorialImage) {

		// For the IT app version no intent is created and the call does nothing; for every other
		// version the favourite tutorial opens with the given image.
		if (GlobalSettingsManager.appVersion != GlobalSettingsManager.AppVersion.IT) {
			Intent intent = IntentFactory.createFavoriteTutorialIntent(activity, tutorialImage);
			this.startActivity(intent);
		}
	}

	@Override
	public boolean getBetclicNotificationsSharedPreferencesKey() {
		// Reads defaultSetting from the private BetclicNotificationsSharedPreferences file. If the
		// key was never written, the result is whether the device is registered with GCM, so a
		// fresh install that is already registered returns true.
		SharedPreferences preferences = this.activity.getSharedPreferences(
				"BetclicNotificationsSharedPreferences", FragmentActivity.MODE_PRIVATE);

		return Boolean.valueOf(preferences.getBoolean("defaultSetting",
				GCMRegistrar.isRegistered(this.activity)));
	}

	@Override
	public void finish() {
		this.activity.finish();
	}

	/**
	 * Returns the intent that started the wrapped activity, not an intent this navigator launched.
	 */
	@Override
	public Intent getIntent() {
		return this.activity.getIntent();
	}

	@Override
	public Context getContext() {
		return this.activity;
	}

	@Override
	public FragmentActivity getCurrentActivity() {
		return this.activity;
	}

	@Override
	public SharedPreferences getSharedPreferences(String name, int mode) {
		return this.activity.getSharedPreferences(name, mode);
	}

	/**
	 * This navigator has no sliding menu, so callers get null and have to handle that case.
	 */
	@Override
	public SlidingMenu getSlidingMenu() {
		return null;
	}

	@Override
	public void onSlideMenuActionClicked() {
		new UnsupportedOperationException("Cannot handle SlideMenu from Helper, override on the target Screen");
	}

	@Override
	public void displayMiscListScreen() {
		// The others page is tracked before the misc list screen starts; this is the only method
		// here that calls AnalyticsTracker.
		AnalyticsTracker.trackOthersPage();
		Intent intent = IntentFactory.createMiscListIntent(this.activity);
		this.startActivity(intent);
	}

	@Override
	public void showDialog(String msg) {
		new UnsupportedOperationException("Cannot handle SlideMenu from Helper, override on the target Screen");

	}

	@Override
	public void displayMessageScreen() {
		Intent intent = IntentFactory.createMailBoxIntent(activity);
		this.startActivity(intent);
	}
}
