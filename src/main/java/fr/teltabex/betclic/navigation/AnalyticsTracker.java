/*
 * Static helpers send page views and events to the sessions returned by TrackingFacade. Each page
 * method builds a name from localePrefix() plus a fixed or caller-supplied label, then sends it to
 * both getGoogleSession() and getCapptainSession(), the second with a null extra argument. Event
 * methods send category, action, label and value to getGoogleSession() only, and some bet events
 * also push a boolean flag Bundle through sendAppInfo on the other session. The class holds no
 * state and reads the app version, locale and login state from global singletons on each call.
 */
package fr.teltabex.betclic.navigation;

import android.os.Bundle;

import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.tracking.TrackingFacade;

/**
 * Tracks page views and events with the application's tracking sessions.
 *
 */
public class AnalyticsTracker {

	// Page names of the COM version are prefixed with the current language
	private static String localePrefix() {
        // appVersion and the locale are read on every call, so a change shows up in the next page
        // name. For example, a COM build with a French locale turns "Login" into "fr/Login", while
        // any other version leaves it as "Login".
        if(GlobalSettingsManager.appVersion.equals(GlobalSettingsManager.AppVersion.COM)) {
            return GlobalSettingsManager.getInstance().getI18nSettings().getLocale().getLanguage() + "/";
        }
        return "";
    }

	public static void trackHomePage() {
		// The enum constant is on the left of equals, so a null state from
		// getAuthenticationState() takes the else branch and is tracked as the plain Home page
		// instead of throwing.
		if(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(AuthenticationManager.getInstance().getAuthenticationState())) {
			TrackingFacade.getGoogleSession().trackPageView(localePrefix() + "Home/Authenticated");
            TrackingFacade.getCapptainSession().trackPageView(localePrefix() + "Home/Authenticated", null);
		}
		else {
			TrackingFacade.getGoogleSession().trackPageView(localePrefix() + "Home");
            TrackingFacade.getCapptainSession().trackPageView(localePrefix() + "Home", null);
		}
	}

	public static void trackLoginPage() {
		TrackingFacade.getGoogleSession().trackPageView(localePrefix() + "Login");
        TrackingFacade.getCapptainSession().trackPageView(localePrefix() + "Login", null);
	}

	public static void trackActivationCodePage() {
		TrackingFacade.getGoogleSession().trackPageView(localePrefix() + "Activation_Code");
        TrackingFacade.getCapptainSession().trackPageView(localePrefix() + "Activation_Code", null);
	}

	public static void trackDeactivationNoticePage() {
		TrackingFacade.getGoogleSession().trackPageView(localePrefix() + "Deactivation_notice");
        TrackingFacade.getCapptainSession().trackPageView(localePrefix() + "Deactivation_notice", null);
	}

	public static void trackMessagesAndTermsPage() {
		TrackingFacade.getGoogleSession().trackPageView(localePrefix() + "Messages_and_TC");
        TrackingFacade.getCapptainSession().trackPageView(localePrefix() + "Messages_and_TC", null);
	}

	public static void trackLostPasswordStep1Page() {
		TrackingFacade.getGoogleSession().trackPageView(localePrefix() + "Lost_Password_Step_1");
        TrackingFacade.getCapptainSession().trackPageView(localePrefix() + "Lost_Password_Step_1", null);
	}

	public static void trackLostPasswordStep2Page() {
		TrackingFacade.getGoogleSession().trackPageView(localePrefix() + "Lost_Password_Step_2");
        TrackingFacade.getCapptainSession().trackPageView(localePrefix() + "Lost_Password_Step_2", null);
	}

	public static void trackMyAccountPage() {
		TrackingFacade.getGoogleSession().trackPageView(localePrefix() + "My_Account");
        TrackingFacade.getCapptainSession().trackPageView(localePrefix() + "My_Account", null);
	}

	public static void trackCloseAccountPage() {
		TrackingFacade.getGoogleSession().trackPageView(localePrefix() + "Close_Account");
        TrackingFacade.getCapptainSession().trackPageView(localePrefix() + "Close_Account", null);
	}

	public static void trackClosePermanentPage() {
		TrackingFacade.getGoogleSession().trackPageView(localePrefix() + "Close_Account_Permanent");
        TrackingFacade.getCapptainSession().trackPageView(localePrefix() + "Close_Account_Permanent", null);
	}

	public static void trackCloseAccountAutoExclusionPage() {
		TrackingFacade.getGoogleSession().trackPageView(localePrefix() + "Close_Account_AutoExclusion");
        TrackingFacade.getCapptainSession().trackPageView(localePrefix() + "Close_Account_AutoExclusion", null);
	}

	public static void trackGameLimitsPage() {
		TrackingFacade.getGoogleSession().trackPageView(localePrefix() + "Game_Limits");
        TrackingFacade.getCapptainSession().trackPageView(localePrefix() + "Game_Limits", null);
	}

	public static void trackSportsAndEventsListPage() {
		TrackingFacade.getGoogleSession().trackPageView(localePrefix() + "Sports_And_Events_List");
        TrackingFacade.getCapptainSession().trackPageView(localePrefix() + "Sports_And_Events_List", null);
	}

	/**
	 * trackPage, trackNamedPage and trackCustomPage all behave the same way. The caller's label is
	 * appended to the prefix unchanged, so slashes in it become extra path levels, and a null
	 * label is sent as the text "null".
	 */
	public static void trackPage(String label) {
		TrackingFacade.getGoogleSession().trackPageView(localePrefix() + label);
        TrackingFacade.getCapptainSession().trackPageView(localePrefix() + label, null);
	}

	public static void trackNamedPage(String pageName) {
		TrackingFacade.getGoogleSession().trackPageView(localePrefix() + pageName);
        TrackingFacade.getCapptainSession().trackPageView(localePrefix() + pageName, null);
	}

	public static void trackLiveListPage() {
		TrackingFacade.getGoogleSession().trackPageView(localePrefix() + "Live_List");
        TrackingFacade.getCapptainSession().trackPageView(localePrefix() + "Live_List", null);
	}

	public static void trackCustomPage(String pageName) {
		TrackingFacade.getGoogleSession().trackPageView(localePrefix() + pageName);
        TrackingFacade.getCapptainSession().trackPageView(localePrefix() + pageName, null);
	}

	public static void trackOthersPage() {
		TrackingFacade.getGoogleSession().trackPageView(localePrefix() + "Others");
        TrackingFacade.getCapptainSession().trackPageView(localePrefix() + "Others", null);
	}

	public static void trackCalendarByDay() {
		com.fenrero.android.log.Logger.i("trackPageView", "trackPageViewCalenderByDay");
		// The %s places the prefix in front, giving for example "en/Calendar/ByDay" in a COM build
		// or "Calendar/ByDay" otherwise. The Logger call above only writes to the log and has no
		// effect on what is tracked.
		TrackingFacade.getGoogleSession().trackPageView(String.format("%sCalendar/ByDay", localePrefix()));
        TrackingFacade.getCapptainSession().trackPageView(String.format("%sCalendar/ByDay", localePrefix()), null);
	}

	public static void trackCalendarBySport() {
		com.fenrero.android.log.Logger.i("trackPageView", "trackPageViewCalenderBySport");
		TrackingFacade.getGoogleSession().trackPageView(String.format("%sCalendar/BySport", localePrefix()));
        TrackingFacade.getCapptainSession().trackPageView(String.format("%sCalendar/BySport", localePrefix()), null);
	}

	public static void trackCalendarEvent(String sportName, String eventName) {
		com.fenrero.android.log.Logger.i("trackPageView", "trackPageViewCalenderBySport");
		// Sport and event names go in as path segments without escaping. "Football" and "Cup
		// Final" give "Calendar/ByEvent/Football/Cup Final" after the prefix, and a null name
		// appears as "null".
		TrackingFacade.getGoogleSession().trackPageView(String.format("%sCalendar/ByEvent/%s/%s",  localePrefix(), sportName, eventName));
        TrackingFacade.getCapptainSession().trackPageView(String.format("%sCalendar/ByEvent/%s/%s",localePrefix(), sportName, eventName), null);
	}

	public static void trackAddBet(String eventName) {
		// This event goes to getGoogleSession() only. -1l fills the value slot where the event
		// carries no amount, as in the other value-less events below.
		TrackingFacade.getGoogleSession().trackEvent("Betting_Slip", "Add_Bet", eventName, -1l);
	}

	public static void trackBetNowSimple(int value) {
        // The int stake is sent as the event value. The "prelive" label separates it from the live
        // variants further down, which reuse the same action names.
        TrackingFacade.getGoogleSession().trackEvent("Betting_Slip", "Bet_Now_Simple", "prelive", value);
	}

	public static void trackBetNowCombined(int value) {
        TrackingFacade.getGoogleSession().trackEvent("Betting_Slip", "Bet_Now_Combined", "prelive", value);
        // Besides the event, a Bundle with PlayedCombined=true is sent through sendAppInfo. The
        // simple and simple-and-combined prelive variants send no flag at all.
        Bundle b = new Bundle();
        b.putBoolean("PlayedCombined", true);
        TrackingFacade.getCapptainSession().sendAppInfo(b);
	}

	public static void trackBetNowSimpleAndCombined(int value) {
        TrackingFacade.getGoogleSession().trackEvent("Betting_Slip", "Bet_Now_Simple_And_Combined", "prelive", value);
	}

	public static void trackBetNowSimpleLive(int value) {
        TrackingFacade.getGoogleSession().trackEvent("Betting_Slip", "Bet_Now_Simple", "live", value);
        // All three live variants set the same PlayedLive flag whatever the bet type, so the flag
        // records only that some live bet was placed.
        Bundle b = new Bundle();
        b.putBoolean("PlayedLive", true);
        TrackingFacade.getCapptainSession().sendAppInfo(b);
	}

	public static void trackBetNowCombinedLive(int value) {
        TrackingFacade.getGoogleSession().trackEvent("Betting_Slip", "Bet_Now_Combined", "live", value);
        Bundle b = new Bundle();
        b.putBoolean("PlayedLive", true);
        TrackingFacade.getCapptainSession().sendAppInfo(b);
	}

	public static void trackBetNowSimpleAndCombinedLive(int value) {
		TrackingFacade.getGoogleSession().trackEvent("Betting_Slip", "Bet_Now_Simple_And_Combined", "live", value);
        Bundle b = new Bundle();
        b.putBoolean("PlayedLive", true);
        TrackingFacade.getCapptainSession().sendAppInfo(b);
	}

	public static void trackCreateAccountOpen() {
		// The label is null, so the event carries only its category and action.
		TrackingFacade.getGoogleSession().trackEvent("Open_Webview", "Create_Account", null, -1l);
	}

	public static void trackDepositOpen() {
		TrackingFacade.getGoogleSession().trackEvent("Open_Webview", "Deposit", null, -1l);
	}

	public static void trackAddFavoriteLive(String eventName, String sportName) {
		// The label puts sport before event, the reverse of the parameter order; for example,
		// eventName "Final" and sportName "Tennis" give "Tennis/Final".
		TrackingFacade.getGoogleSession().trackEvent("Favorite", "Add_Favorite_Live", sportName + "/" + eventName, -1l);
	}

	public static void trackAddFavoritePrelive(String eventName, String sportName) {
		TrackingFacade.getGoogleSession().trackEvent("Favorite", "Add_Favorite_Prelive", sportName + "/" + eventName, -1l);
	}

	public static void trackBettingSlipSlider(int sliderType, int amountValue) {

		android.util.Log.d("TrackEvent", "sliderType is "+sliderType+" and amoutValue is : "+ amountValue);
		// Slider type 0 maps to a simple bet, 1 to a combined bet and 2 to a system bet, all
		// labelled prelive. Any other type is only logged by the line above and sends no event.
		switch (sliderType) {
		case 0:
			TrackingFacade.getGoogleSession().trackEvent("Betting_Slip_Slider", "Bet_Now_Simple", "prelive", amountValue);
			break;
		case 1:
			TrackingFacade.getGoogleSession().trackEvent("Betting_Slip_Slider", "Bet_Now_Combined", "prelive", amountValue);
			break;
		case 2:
			TrackingFacade.getGoogleSession().trackEvent("Betting_Slip_Slider", "Bet_Now_System", "prelive", amountValue);
			break;
		default:
			break;
		}
	}

	public static void trackComplexSuggestion(String value) {
		// The suggestion text itself becomes the event label, and there is no amount.
		TrackingFacade.getGoogleSession().trackEvent("Suggestion_New_Offer", "complex_suggestion", value, -1l);
	}

	public static void trackMultipleSuggestion(int value) {
		// Unlike trackComplexSuggestion, the int goes into the value slot and the label is fixed
		// to "prelive".
		TrackingFacade.getGoogleSession().trackEvent("Suggestion_New_Offer", "multiple_suggestion", "prelive", value);
	}
}
