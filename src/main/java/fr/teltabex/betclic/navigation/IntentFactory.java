package fr.teltabex.betclic.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.ProtectedIntent;
import fr.teltabex.betclic.authentication.screen.ContractAndRegulationActivity;
import fr.teltabex.betclic.authentication.screen.DocumentsActivity;
import fr.teltabex.betclic.authentication.screen.LoginActivity;
import fr.teltabex.betclic.gcm.NotificationActivity;
import fr.teltabex.betclic.model.Bet;
import fr.teltabex.betclic.model.LiveBet;
import fr.teltabex.betclic.model.Misc;
import fr.teltabex.betclic.screen.ResponsableGamingWebViewActivity;
import fr.teltabex.betclic.screen.account.AccountActivity;
import fr.teltabex.betclic.screen.account.AccountBetTiketActivity;
import fr.teltabex.betclic.screen.account.PatronymicActivity;
import fr.teltabex.betclic.screen.bettingslip.bet.LiveSimpleCombinedBetActivity;
import fr.teltabex.betclic.screen.bettingslip.bet.SimpleCombinedBetActivity;
import fr.teltabex.betclic.screen.calendar.CalendarActivity;
import fr.teltabex.betclic.screen.home.HomeActivity;
import fr.teltabex.betclic.screen.i18n.I18nConfigurationActivity;
import fr.teltabex.betclic.screen.live.CompetitionPhaseLiveActivity;
import fr.teltabex.betclic.screen.live.LiveActivity;
import fr.teltabex.betclic.screen.live.LiveMatchActivity;
import fr.teltabex.betclic.screen.markets.CompetitionPhaseMarketsActivity;
import fr.teltabex.betclic.screen.markets.MatchMarketsActivity;
import fr.teltabex.betclic.screen.misc.MailBoxActivity;
import fr.teltabex.betclic.screen.misc.MiscExpandableListActivity;
import fr.teltabex.betclic.screen.misc.MiscListActivity;
import fr.teltabex.betclic.screen.misc.MiscWebViewActivity;
import fr.teltabex.betclic.screen.misc.PendingBetsActivity;
import fr.teltabex.betclic.screen.misc.PushAlertConfigurationActivity;
import fr.teltabex.betclic.screen.misc.SettledBetsActivity;
import fr.teltabex.betclic.screen.promotion.PromotionPageActivity;
import fr.teltabex.betclic.screen.specialevent.SpecialEventContentActivity;
import fr.teltabex.betclic.screen.specialevent.SpecialEventContentListActivity;
import fr.teltabex.betclic.screen.specialevent.SpecialEventRankingActivity;
import fr.teltabex.betclic.screen.splashscreen.SplashScreenActivity;
import fr.teltabex.betclic.screen.sports.SportsActivity;
import fr.teltabex.betclic.screen.tutorial.FavoriteTutorialActivity;
import fr.teltabex.betclic.screen.ui.model.BetBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates the intents that launch the application's screens.
 * 
 */
public class IntentFactory {

	/**
	 * Create a standard splash screen intent.
	 * @param context : must not be null
	 * @param nextIntent : Intent that must be launch after splashscreen.
	 * @return reference to an intent
	 */
	public static Intent createSplashIntent(final Context context, final Intent nextIntent) {
		Intent intent = new Intent(context, SplashScreenActivity.class);
		// setFlags replaces any earlier flags. SINGLE_TOP with CLEAR_TOP brings an existing splash
		// instance forward instead of stacking a second one on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The splash always receives mode 0 from this factory.
		intent.putExtra("mode", 0);
		// A null nextIntent still writes the "nextIntent" key, holding null.
		intent.putExtra("nextIntent", nextIntent);
		return intent;
	}

	public static Intent createNotificationIntent(final Context context, final Intent nextIntent) {
		Intent intent = new Intent(context, NotificationActivity.class);
		// addFlags keeps any flags already on the intent. NO_HISTORY drops this screen from the
		// back stack once the user leaves it, so Back never returns to it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("nextIntent", nextIntent);
		return intent;
	}

	public static Intent createI18nConfigIntent(final Context context) {
		Intent intent = new Intent(context, I18nConfigurationActivity.class);
		// NEW_TASK lets the screen start from a context that is not an Activity. The same holds
		// for the other NEW_TASK intents in this class.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static Intent createPushAlertConfigIntent(final Context context) {
		Intent intent = new Intent(context, PushAlertConfigurationActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static Intent createPendingBetsIntent(final Context context) {
		Intent intent = new Intent(context, PendingBetsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	public static Intent createSettledBetsIntent(final Context context) {
		Intent intent = new Intent(context, SettledBetsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	public static Intent createHomeIntent(final Context context) {
		Intent intent = new Intent(context, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	public static Intent createDocumentsIntent(final Context context) {
        final Intent intent = new Intent(context, DocumentsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
	}
	
	public static Intent createAccountIntent(final Context context, final boolean comeFromSlidingMenu) {
		// Built as a ProtectedIntent, unlike the plain intents around it. The two bet slip
		// factories below do the same.
		Intent intent = new ProtectedIntent(context, AccountActivity.class);
		intent.putExtra("slidingMenu", comeFromSlidingMenu);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	public static Intent createCalendarIntent(final Context context, final boolean comeFromSlidingMenu) {
		// Checked here, unlike most factories in this class. A null context fails with
		// NullPointerException carrying this message.
		Preconditions.checkNotNull(context, "Context cannot be null");
		Intent intent = new Intent(context, CalendarActivity.class);
		intent.putExtra("slidingMenu", comeFromSlidingMenu);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	public static Intent createLiveIntent(final Context context) {
		Intent intent = new Intent(context, LiveActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	/**
	 * Create the intent to open LB1 for the good match.
	 * @param context : Context of the caller Activity.
	 * @param aMatchId : match identifier.
	 * @param aSportId : sport identifier.
	 * @param sportCaption : sport caption.
	 * @param anCompetitionPhaseId : competition phase identifier.
	 * @param competitionPhaseCaption : competition phase caption.
	 * @param isCalledFromSB1 if the screen is launch from the SB1 Screen.
	 * @return a launchable LB1 intent. 
	 */
	public static Intent createLiveMatchIntent(final Context context, final int aMatchId, final int aSportId, final String sportCaption, final int anCompetitionPhaseId, final String competitionPhaseCaption, final boolean isCalledFromSB1)
	{
		// Match and sport ids must be at least 1, but the competition phase id also accepts 0. A
		// failing check throws IllegalArgumentException before any intent is built.
		Preconditions.checkArgument(aMatchId > 0, "MatchId must be positive for display LB1.");
		Preconditions.checkArgument(aSportId > 0, "SportId must be positive for display LB1.");
		Preconditions.checkArgument(anCompetitionPhaseId > -1, "aCompetitionPhaseId must be positive for display LB1.");
		Intent intent = new Intent(context, LiveMatchActivity.class);
		intent.putExtra("isComeFromSB1", isCalledFromSB1);
        intent.putExtra("liveMatchId",aMatchId);
        // The sport id is stored under "liveSportType", not "sportId" as in the markets intent.
        intent.putExtra("liveSportType",aSportId);
        intent.putExtra("sportCaption",sportCaption);
        intent.putExtra("competitionPhaseId",anCompetitionPhaseId);
        intent.putExtra("competitionPhaseCaption",competitionPhaseCaption);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	public static Intent createSportsIntent(final Context context)
	{
		Intent intent = new Intent(context, SportsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	public static Intent createCompetitionPhaseLiveIntent(final Context context, final int aCompetitionPhaseId, final int aSportType, String aCompetitionTitle)
	{
		Intent intent;
		// Only the phase id is checked. Sport type and title go in as given, a null title
		// included.
		Preconditions.checkArgument(aCompetitionPhaseId > 0, "aCompetitionPhaseId must be positive for display SB1.");
		intent = new Intent(context, CompetitionPhaseLiveActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("competitionPhaseId", aCompetitionPhaseId);
		intent.putExtra("sportType", aSportType);
		intent.putExtra("competitionTitle", aCompetitionTitle);
        return intent;
	}
	
	/**
	 * Create the intent to open SB2 for the good match.
	 * @param context : Context of the caller Activity.
	 * @param aMatchId : match identifier.
	 * @param aSportId : sport identifier.
	 * @param aCompetitionPhaseId : competition phase identifier.
	 * @param aCompetitionPhaseCaptation : competition phase Caption.
	 * @return a launchable sb2 intent. 
	 */
	public static Intent createMatchMarketsIntent(final Context context, final int aMatchId, final int aSportId, final int aCompetitionPhaseId, final String aCompetitionPhaseCaptation)
	{
		Intent intent;
		// All three ids must be at least 1 here. This is stricter than the live match intent,
		// which lets the phase id be 0.
		Preconditions.checkArgument(aMatchId > 0, "MatchId must be positive for display SB2.");
		Preconditions.checkArgument(aSportId > 0, "aSportId must be positive for display SB2.");
		Preconditions.checkArgument(aCompetitionPhaseId > 0, "aCompetitionPhaseId must be positive for display SB2.");

		intent = new Intent(context, MatchMarketsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("matchId", aMatchId);
		intent.putExtra("sportId", aSportId);
		intent.putExtra("competitionPhaseId", aCompetitionPhaseId);
		// The key keeps the spelling "competitionPhaseCaptation". A lookup under any other
		// spelling finds nothing.
		intent.putExtra("competitionPhaseCaptation", aCompetitionPhaseCaptation);
        return intent;
	}
	
	/**
	 * Create the intent to open SB3 for the given competition phase, always as an outright.
	 * @param context : Context of the caller Activity.
	 * @param aCompetitionPhaseId : competition phase identifier.
	 * @param aIsDirectlyGoToSB3 : if is generated from a launcher.
	 * @return a launchable sb3 intent. 
	 */
	public static Intent createCompetitionPhaseMarketsIntent(final Context context,final int aCompetitionPhaseId, final boolean aIsDirectlyGoToSB3)
	{
        Intent intent;
		Preconditions.checkArgument(aCompetitionPhaseId > 0, "CompetitionPhaseId must be positive for display SB3.");

		intent = new Intent(context, CompetitionPhaseMarketsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("competitionPhaseId", aCompetitionPhaseId);
        // Always true: this factory opens the screen only in outright mode, whatever the caller
        // passes.
        intent.putExtra("isOutright", true);
        intent.putExtra("isDirectlyGoToSB3", aIsDirectlyGoToSB3);
        return intent;
	}
	
	/**
	 * Create the intent to open the Responsible Gaming screen
	 * @param context : Context of the caller Activity.
	 * @return a launchable intent
	 */
	public static Intent createResponsibleGamingIntent(final Context context) {
		// A null context throws NullPointerException here, before any intent exists.
		final Resources lResources = context.getResources();
		
		Intent lIntent = new Intent(context, MiscWebViewActivity.class);
		// The title is resolved now, from the given context's resources, so it follows that
		// context's locale at creation time rather than at display.
		lIntent.putExtra("title",
				lResources.getString(R.string.account_screen_section_responsible_gaming_title));
		lIntent.putExtra("misc", Misc.RESPONSIBLE_GAMING);
		lIntent.putExtra("xitiTag", "M::autre_jeu");
		lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		return lIntent;
	}

	public static Intent createResponsibleGamingWebIntent(final Context aContext, final String aUrl) {

		Intent lIntent = new Intent(aContext, ResponsableGamingWebViewActivity.class);
		lIntent.putExtra("url", aUrl);
		lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return lIntent;
	}

	/**
	* Create the intent to open the Favorite Tutorial.
	* @param aContext : Context of the caller Activity.
	* @param aTutorialKey : key of the tutorial intent.
	* @return a launchable intent
	 **/
	public static Intent createFavoriteTutorialIntent(final Context aContext, final int aTutorialKey){
		Preconditions.checkNotNull(aContext, "Context cannot be null");

		final Intent lIntent = new Intent(aContext, FavoriteTutorialActivity.class);
		lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		lIntent.putExtra("tutorial_key", aTutorialKey);

		return lIntent;
	}
	
	/**
	 * Create the intent to open the Help Center screen.
	 * 
	 * @param aContext
	 *            : Context of the caller Activity.
	 * @return a launchable intent
	 */
	public static Intent createHelpCenterIntent(final Context aContext) {
		final Resources lResources = aContext.getResources();
		Intent lIntent;

		// When either version check holds, the help center is a web view. Every other build shows
		// the bundled sections as a local expandable list.
		if (GlobalSettingsManager.isItalianVersion() || GlobalSettingsManager.isExpektVersion()) {
			lIntent = new Intent(aContext, MiscWebViewActivity.class);
			lIntent.putExtra("title", lResources.getString(R.string.help_center_screen_title));
			lIntent.putExtra("misc", Misc.HELP_CENTER);
			lIntent.putExtra("xitiTag", "M::autre_centre");
			lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			lIntent = new Intent(aContext, MiscExpandableListActivity.class);

			// one single-entry content array per section, keyed by its index
			final Map<Integer, String[]> lMapContent = new HashMap<Integer, String[]>();
			// Keys run from 0 to n-1 in the order of the contents array. For example, three
			// contents give keys 0, 1 and 2, each mapped to a one-element array. An empty resource
			// array gives an empty map.
			int i = 0;
			for (String lStrContent : lResources.getStringArray(R.array.help_center_screen_contents)) {
				final String[] lContents = new String[1];
				lContents[0] = lStrContent;
				lMapContent.put(Integer.valueOf(i++), lContents);
			}

			lIntent.putExtra("title",
					lResources.getString(R.string.help_center_screen_title));
			lIntent.putExtra("sections",
					lResources.getStringArray(R.array.help_center_screen_sections));
			// Map itself is not Serializable, so the cast is what selects the Serializable
			// overload of putExtra. HashMap is Serializable, so the cast always succeeds.
			lIntent.putExtra("contents", (Serializable) lMapContent);
			lIntent.putExtra("xitiTag", "M::autre_centre");
			lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		return lIntent;
	}
	
	/**
	 * Create the intent to open the Terms and Conditions screen
	 * 
	 * @param aContext
	 *            : Context of the caller Activity.
	 * @return a launchable intent
	 */
	public static Intent createTermsAndConditionsIntent(final Context aContext) {
		final Resources lResources = aContext.getResources();

		final Intent lIntent = new Intent(aContext, MiscWebViewActivity.class);
		lIntent.putExtra("title", lResources
				.getString(R.string.terms_and_conditions_screen_title));
		lIntent.putExtra("misc", Misc.TERMS_AND_CONDITIONS);
		lIntent.putExtra("xitiTag", "M::autre_cg");
		lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return lIntent;
	}

	/**
	 * Create the intent to open the Contract / Regulation Activity
	 * 
	 * @param aContext
	 *            : Context of the caller Activity.
	 * @return a launchable intent
	 */
	public static Intent createContractIntent(final Context aContext) {
		final Intent lIntent = new Intent(aContext, ContractAndRegulationActivity.class);
		lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return lIntent;
	}
	
	/**
	 * Create the intent to open the About screen
	 * 
	 * @param aContext
	 *            : Context of the caller Activity.
	 * @return a launchable intent
	 */
	public static Intent createAboutIntent(final Context aContext) {
		final Resources lResources = aContext.getResources();
		Intent lIntent;

		// The same split as the help center: a web view for these two versions, a local expandable
		// list otherwise.
		if (GlobalSettingsManager.isItalianVersion() || GlobalSettingsManager.isExpektVersion()) {
			lIntent = new Intent(aContext, MiscWebViewActivity.class);
			lIntent.putExtra("title",
					lResources.getString(R.string.about_screen_title));
			lIntent.putExtra("misc", Misc.ABOUT);
			lIntent.putExtra("xitiTag", "M::autre_apropos");
			lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			lIntent = new Intent(aContext, MiscExpandableListActivity.class);

			// one single-entry content array per section, keyed by its index
			final Map<Integer, String[]> lMapContent = new HashMap<Integer, String[]>();
			// Same keying as the help center: index i holds a one-element array with the i-th
			// content string.
			int i = 0;
			for (String lStrContent : lResources.getStringArray(R.array.about_screen_contents)) {
				final String[] lContents = new String[1];
				lContents[0] = lStrContent;
				lMapContent.put(Integer.valueOf(i++), lContents);
			}

			lIntent.putExtra("title",
					lResources.getString(R.string.about_screen_title));
			lIntent.putExtra("sections",
					lResources.getStringArray(R.array.about_screen_sections));
			lIntent.putExtra("contents", (Serializable) lMapContent);
			lIntent.putExtra("xitiTag", "M::autre_apropos");
			lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		return lIntent;
	}
	
	
	
	/**
	 * Create the intent to open the Charte de confidentialite screen
	 * 
	 * @param aContext
	 *            : Context of the caller Activity.
	 * @return a launchable intent
	 */
	public static Intent createPrivacyPolicyIntent(final Context aContext) {
		final Resources lResources = aContext.getResources();

		final Intent lIntent = new Intent(aContext, MiscWebViewActivity.class);
		lIntent.putExtra("title",
				lResources.getString(R.string.privacy_policy_screen_title));
		lIntent.putExtra("misc", Misc.PRIVACY_POLICY);
		lIntent.putExtra("xitiTag", "M::autre_charte");
		lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return lIntent;
	}

	/**
	 * Create a standard Login intent
	 * @param context
	 * @param nextIntent intent passed on to the login screen, if not null
	 * @return a Intent to LoginActivity
	 */
	public static Intent createLoginIntent(final Context context, final Intent nextIntent) {
		Intent intent = new Intent(context, LoginActivity.class);
		// CLEAR_TOP without SINGLE_TOP finishes the activities above an existing login screen. A
		// standard-mode login instance is then also finished and recreated with this intent,
		// instead of receiving it in place.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// When nextIntent is null the "intent" key is left out entirely, rather than stored as
		// null.
		if ( nextIntent != null ) {
			intent.putExtra("intent", nextIntent);
		}
		return intent;
	}

	/**
	 * Create the intent of the Patronymic screen
	 * @param context
	 * @return a Intent to PatronymicActivity
	 */
	public static Intent createPatronymicIntent(final Context context) {
		Intent intent = new Intent(context, PatronymicActivity.class);
		// CLEAR_TOP alone, as for login: a standard-mode instance already in the task is
		// recreated, not reused.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	/**
	 * Open the Simple/Combined bet Betting Slip
	 * @param aContext the Android Context
	 * @param aBetList the Bet List selected
	 * @param aSimpleCurrentPlacingBet current simple placing bet amount
	 * @param aCombinedCurrentPlacingBet current combined placing bet amount
	 * @param aCombinedOdds current combined odds
	 * @return reference to the intent
	 */
	public static Intent createSimpleCombinedBetIntent(final Context aContext, final ArrayList<Bet> aBetList,
			final Float aSimpleCurrentPlacingBet, final Float aCombinedCurrentPlacingBet, final Float aCombinedOdds) {
		// Only the list is checked. Null amounts or odds are stored as null extras.
		Preconditions.checkNotNull(aBetList, "betList cannot be null");
		final Intent lIntent = new ProtectedIntent(aContext, SimpleCombinedBetActivity.class);
		// ArrayList goes through the Serializable overload of putExtra, so every Bet in the list
		// must serialize when the intent is marshalled.
		lIntent.putExtra("betList", aBetList);
		lIntent.putExtra("simpleCurrentPlacingBet", aSimpleCurrentPlacingBet);
		lIntent.putExtra("combinedCurrentPlacingBet", aCombinedCurrentPlacingBet);
		lIntent.putExtra("combinedOdds", aCombinedOdds);
		lIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return lIntent;
	}

	/**
	 * Open the LIVE Simple/Combined bet Betting Slip
	 * @param aContext the Android Context
	 * @param aLiveBetList the Bet List selected
	 * @param aLiveSimpleCurrentPlacingBet current simple placing bet amount
	 * @param aLiveCombinedCurrentPlacingBet current combined placing bet amount
	 * @param aLiveCombinedOdds current combined odds
	 * @return reference to the intent
	 */
	public static Intent createLiveSimpleCombinedBetIntent(final Context aContext, final ArrayList<LiveBet> aLiveBetList,
														   final Float aLiveSimpleCurrentPlacingBet, final Float aLiveCombinedCurrentPlacingBet, final Float aLiveCombinedOdds) {
		// As for the non-live slip, only the list is checked, and null Float values are stored as
		// null.
		Preconditions.checkNotNull(aLiveBetList, "combinedBetList cannot be null");
		final Intent lIntent = new ProtectedIntent(aContext, LiveSimpleCombinedBetActivity.class);
		// Every LiveBet in the list must serialize, since the list travels as a Serializable
		// extra.
		lIntent.putExtra("liveBetList", aLiveBetList);
		lIntent.putExtra("liveSimpleCurrentPlacingBet", aLiveSimpleCurrentPlacingBet);
		lIntent.putExtra("liveCombinedCurrentPlacingBet", aLiveCombinedCurrentPlacingBet);
		lIntent.putExtra("liveCombinedOdds", aLiveCombinedOdds);
		lIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return lIntent;
	}

	/**
	 * 
	 * @param context, The context application
	 * @return intent to PromotionPageActivity
	 */
	public static Intent createPromotionPageIntent(final Context context){
		// No flags are set. Starting this from a non-Activity context requires the caller to add
		// NEW_TASK first.
		return new Intent(context,PromotionPageActivity.class);
	}
	
	/**
	 * Génère un Intent vers AccountBetTiketActivity
	 * @param context, the context application
	 * @param bettingTiket, list of BetBean to show
	 * @param isBetSended, if the bet is already sended or not
	 * @return le nouvel intent vers AccountBetTiketActivity
	 */
	public static Intent createAccountBetTicketIntent(final Context context, final List<BetBean> bettingTiket, final boolean isBetSended){
		final Intent intent = new Intent(context, AccountBetTiketActivity.class);		
		final Bundle bdl = new Bundle();		
		// The cast throws ClassCastException when the list implementation is not Serializable.
		// ArrayList and LinkedList pass, and a null list passes as null.
		bdl.putSerializable("bettingTiket", (Serializable) bettingTiket);
		// putExtras copies the bundle's entries into the intent's own extras, so later changes to
		// bdl do not reach the intent.
		intent.putExtras(bdl);		
		// Added after the bundle merge, and under a different key, so it cannot be overwritten by
		// it.
		intent.putExtra("betConfirmation", isBetSended);		
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);		
		return intent;		
	}
	
	
	/***
	 * Create intent to the MiscListActivity
	 * @param context, the context application
	 * @return the new intent to MiscListActivity
	 */
	public static Intent createMiscListIntent(final Context context){
		Preconditions.checkNotNull(context, "Context cannot be null");
		final Intent intent = new Intent(context, MiscListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	/**
	 * Create intent to the SpecialEventContent
	 */
	public static Intent createSpecialEventContentIntent(final Context aContext) {
		// No flags here either, so the Activity's default launch behaviour applies and a
		// non-Activity caller must add NEW_TASK.
		return new Intent(aContext, SpecialEventContentActivity.class);
	}

	public static Intent createSpecialEventContentListIntent (final Context aContext){
		final Intent lIntent = new Intent(aContext, SpecialEventContentListActivity.class);
		lIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return lIntent;
	}

	public static Intent createSpecialEventRankingIntent (final Context aContext){
		final Intent lIntent = new Intent(aContext, SpecialEventRankingActivity.class);
		lIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return lIntent;
	}

	public static Intent createMailBoxIntent(final Context aContext){
		final Intent lIntent = new Intent(aContext, MailBoxActivity.class);
		lIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return lIntent;
	}
}
