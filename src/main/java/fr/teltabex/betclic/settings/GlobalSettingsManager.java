package fr.teltabex.betclic.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.androidquery.AQuery;
import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.model.GlobalSettings;
import fr.teltabex.betclic.settings.model.I18nSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * The GlobalSettingsManager holds various settings common to all over the
 * app.
 *
 */
public class GlobalSettingsManager {

	/**
	 * Possible environments where the application can run
	 */
	public enum AppEnvironment{
		
		STAGE,
		ISO_PROD,
		PRODUCTION
		
	}
	
	/**
	 * the current app version
	 */
	public enum AppVersion {
		
		COM,
		FR,
		IT,
		EXPEKT
		
	}
	
	///////////////////////////////////////////
	/// Constants
	///////////////////////////////////////////
	public static final AppEnvironment environment = AppEnvironment.PRODUCTION;

	///////////////////////////////////////////
	/// Variables
	///////////////////////////////////////////
	
	public static AppVersion appVersion;

	private I18nSettings i18nSettings;
	
	// this variable contains the deposit url for managing the deposit UI
	private String depositUrl;

	// this variable contains the registration url
	private String registrationUrl;

	// this variable contains the auto exclusion delay
	private String autoExclusionDelay;

	// Betradar
	private boolean betradarEnabled;

	/** indicates if the application is under maintenance mode */
	private boolean maintenance;

	/** the minimum odd value the betslip can accept **/
	private Float minimumOddValue;
	
	private String minimumOdd;
	
	/**
	 * Mapping from bonus status to URL listing list of this type of bonuses. 
	 * Key is the position to display the list (0 is first in list)
	 * Value is a list which first element is the bonus type to display (i.e. Overview, Used, etc ...),
	 * and the second element is the URL to retrieve the bonus list of this type. 
	 */
	private final Map<Integer,List<String>> bonusUrlsByStatus = new HashMap<Integer,List<String>>();
	
	private String bonusUrlDetail;
	
	private boolean uriEnabled;
	
	// Intent
	private Uri uri;
	
	// This variable contains promotion url for managing the promotion UI
	private String promotionUrl;
	
	private Float sliderStep;
	
	
	
	// Legal category (for bookmakers CDC)
	private Integer gamblingLawCode;
	private Integer concessionaire;
	
	private Integer highlightedEventId;
	
	private String highlightedEventScoreboardImageLink;
	private String highlightedEventPreliveImageLink;
	private String highlightedEventMatchCellImageLink;
	private String highlightedEventSportListImageLink;
	private String highlightedEventSideMenuImageLink;
	/** The calendar tab image link. */
	private String calendarTabImageLink;
	/** The calendar image link. */
	private String calendarImageLink;
	/** The home page banner link. */
	private String homePageBannerLink;
	/** The highlighted page image link. */
	private String highlightedPageImageLink;
	/** The promotion url link to display inside tablet app (tablet only).*/
	private String specialContentUrl;
	/** Deep link that displays the promotion bet. */
	private Integer specialBetEventId;
	// special content title (only for tablet)
	private String specialContentTitle;
	/** The event name. */
	private String highlightedEventName;

	private boolean suggestionActive;
	
	private boolean complexSuggestionActive;
	
	private Boolean rankingEnabled;
	
	/** the color for text in sport list */
	private String sportListEventCellTextColor;
	
	
	/** The instance of the current class: Singleton. */
	private static GlobalSettingsManager instance;
	
	/**
	 * Gets the single instance of GlobalSettingsManager.
	 *
	 * @return single instance of GlobalSettingsManager
	 */
	public static GlobalSettingsManager getInstance() {
		// Created on the first call, so the constructor picks its I18n settings from whatever
		// default locale is in effect at that moment.
		if (instance == null){
			instance = new GlobalSettingsManager();
		}
		return instance;
	}

	static{
		//1) detect the appplication release product 
		detectAppVersion();
	}
	
	/**
	 * Stores the link together with its enabled flag; getUri returns the link whether or not the
	 * flag is set.
	 */
	public void setUri(Uri uri, boolean isUriEnabled) {
		this.uri = uri;
		this.uriEnabled = isUriEnabled;
	}

	///////////////////////////////////////////
	/// Private Constructor
	///////////////////////////////////////////
	private GlobalSettingsManager() {
		// Starts from the device locale; applyI18nSettings can replace these settings afterwards.
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		String country = locale.getCountry();
		i18nSettings = I18nSettings.getInstance(language, country);
	}

	/**
	 * Detect the application release product
	 */
	private static void detectAppVersion() {
		
		// Runs from the static initializer, so appVersion is set before any instance exists. The
		// version comes from the package this class is compiled under. A name starting with "fr"
		// gives FR, one starting with "it" gives IT, one containing "expekt" gives EXPEKT, and
		// anything else gives COM. The prefix tests run first, so a name starting with "it" that
		// also contains "expekt" gives IT.
		Logger.i("GlobalSettingsManager", "pacKageName %s ", GlobalSettingsManager.class.getCanonicalName());
		String pacKageName = GlobalSettingsManager.class.getCanonicalName();
		if(pacKageName.startsWith("fr")){
			appVersion = AppVersion.FR;
		}else if(pacKageName.startsWith("it")){
			appVersion = AppVersion.IT;
		}else if(pacKageName.contains("expekt")){
			appVersion = AppVersion.EXPEKT;
		}else{
			appVersion = AppVersion.COM;
		}
		
		
	}
	
	/**
	 * Update Global settings manager from the GlobalSettings of the server
	 * 
	 * @param globalSettings
	 */
	public void updateFromSettings(GlobalSettings globalSettings) {
		
		if (globalSettings != null) {
			
			promotionUrl = globalSettings.getPromotionUrl();
			// The server sends an index into the locale's step list, not a step value. The index
			// must be in range. When it is absent the first step is used, so the list must not be
			// empty, or get throws IndexOutOfBoundsException. Example: steps [1.0, 5.0, 10.0] with
			// index 2 give a slider step of 10.0.
			Integer sliderInSteps = globalSettings.getIndexForSliderInSteps();
			List<Float> steps = GlobalSettingsManager.getInstance().getI18nSettings().getSteps();
			if(sliderInSteps != null){
				this.sliderStep = steps.get(sliderInSteps);
			}else{
				this.sliderStep = steps.get(0);
			}
			this.gamblingLawCode = globalSettings.getGamblingLawCode();
			this.concessionaire = globalSettings.getConcessionaire();
			Logger.i("mSliderStep", "mSliderStep is  %s" , sliderStep);
			
			depositUrl = globalSettings.getDepositUrl();
			registrationUrl = globalSettings.getRegistrationUrl();
			
			autoExclusionDelay = globalSettings.getAutoExclusionDelay();

			// Only a value of exactly 1 enables Betradar; null, 0 or any other number leaves it
			// off. Maintenance and Ad4screen below follow the same rule.
			betradarEnabled = (globalSettings.getIsBetradarEnabled() != null && globalSettings.getIsBetradarEnabled()==1);
			
			maintenance = (globalSettings.getMaintenance() != null && globalSettings.getMaintenance() == 1);
			
			minimumOddValue = globalSettings.getMinimumOddValue();
			minimumOdd = globalSettings.getMinimumOdd();
			bonusUrlDetail = globalSettings.getBonusUrlDetail();
			highlightedEventId = globalSettings.getHighlightedEventId();
			highlightedEventScoreboardImageLink = globalSettings.getHighlightedEventScoreboardImageLink();	
			highlightedEventPreliveImageLink = globalSettings.getHighlightedEventPreliveMatchDetailImageLink();
			highlightedEventMatchCellImageLink = globalSettings.getHighlightedEventMatchCellImageLink();
			highlightedEventSportListImageLink = globalSettings.getHighlightedEventSportListEventCellImageLink();
			highlightedEventSideMenuImageLink = globalSettings.getHighlightedEventSideMenuImageLink();
			calendarTabImageLink =  globalSettings.getHighlightedEventCalendarTabImageLink();
			calendarImageLink = globalSettings.getHighlightedEventCalendarImageLink();
			homePageBannerLink = globalSettings.getHighlightedEventHomePageBannerLink();
			// on API level 8 the banner is loaded over http instead of https
			if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.FROYO && homePageBannerLink != null && homePageBannerLink.startsWith("https")){
				homePageBannerLink = homePageBannerLink.replace("https", "http");
			}
			highlightedPageImageLink = globalSettings.getHighlightedEventHighlightedEventPageImageLink();
			specialContentUrl = globalSettings.getHighlightedEventSpecialContentUrl();
			specialBetEventId = globalSettings.getHighlightedEventSpecialBetEventId();
			highlightedEventName = globalSettings.getHighlightedEventName();
			specialContentTitle = globalSettings.getHighlightedEventSpecialContentTitle();
			rankingEnabled = globalSettings.isRankingEnabled();
			sportListEventCellTextColor = globalSettings.getHighlightedEventSportListEvenetCellTextColor();
			Logger.i("GlobalSettingsManager", "highlightedEventName is %s", highlightedEventName);
			// Bonus lists are keyed by display position, numbered from 0 without gaps. The order
			// is fixed as Overview, Pending, In progress, Used, and any list the server leaves out
			// is skipped. Example: with only Pending and Used sent, Pending is at 0 and Used at 1.
			int countBonusUrl = 0;
			// Overview
			if(globalSettings.getBonusUrlOverview() != null){
				List<String> listBonuses = new Vector<String>();
				listBonuses.add(0, "Overview");
				listBonuses.add(1, globalSettings.getBonusUrlOverview());
				bonusUrlsByStatus.put(0, listBonuses);
				// Overview can only be first, so it takes position 0 and the next list starts at
				// 1.
				countBonusUrl = 1;
			}
			
			// Pending
			if( globalSettings.getBonusUrlPending() != null){
				List<String> listBonuses = new Vector<String>();
				listBonuses.add(0, "Pending");
				listBonuses.add(1, globalSettings.getBonusUrlPending());
				bonusUrlsByStatus.put(countBonusUrl, listBonuses);
				countBonusUrl++;
			}
			
			// In progress (inUse)
			if(globalSettings.getBonusUrlInProgress()!=null){
				List<String> listBonuses = new Vector<String>();
				listBonuses.add(0, "In progress");
				listBonuses.add(1, globalSettings.getBonusUrlInProgress());
				bonusUrlsByStatus.put(countBonusUrl, listBonuses);
				countBonusUrl++;
			}
			
			// Used
			if(globalSettings.getBonusUrlUsed()!=null){
				List<String> listBonuses = new Vector<String>();
				listBonuses.add(0, "Used");
				listBonuses.add(1, globalSettings.getBonusUrlUsed());
				bonusUrlsByStatus.put(countBonusUrl, listBonuses);
				countBonusUrl++;
			}
			
			ad4screenActivated = (globalSettings.getIsAd4screenActivated() != null && globalSettings.getIsAd4screenActivated() ==1);

		} else {
			// Without server settings only these fields are reset. The links, bonus lists, slider
			// step, Ad4screen flag and other values keep whatever an earlier update set.
			depositUrl = null;
			registrationUrl = null;
			autoExclusionDelay = null;
			betradarEnabled = false;
			maintenance = false;
			minimumOddValue = null;
		}
	}
	
	/** Ad4screen activated. */
	boolean ad4screenActivated;
	
	/**
	 * Load images.
	 *
	 * @param activity the activity
	 */
	public void loadImages(Activity activity){
		// Throws NullPointerException before any request when no activity is given. Every link
		// that is set is requested, and null links are skipped.
		Preconditions.checkNotNull(activity, "Activity cannot be null at this stage");
		AQuery aq = new AQuery(activity);
		if(calendarImageLink!=null){
			loadImage(aq, calendarImageLink);
		}
		if(calendarTabImageLink!=null){
			loadImage(aq, calendarTabImageLink);
		}
		if(highlightedPageImageLink!=null){
			loadImage(aq, highlightedPageImageLink);
		}
		if(homePageBannerLink!=null){
			loadImage(aq, homePageBannerLink);
		}
		if(highlightedEventMatchCellImageLink!=null){
			loadImage(aq, highlightedEventMatchCellImageLink);
		}
		if(highlightedEventPreliveImageLink!=null){
			loadImage(aq, highlightedEventPreliveImageLink);
		} 
		if(highlightedEventScoreboardImageLink!=null){
			loadImage(aq, highlightedEventScoreboardImageLink);
		}
		if(highlightedEventSideMenuImageLink!=null){
			loadImage(aq, highlightedEventSideMenuImageLink);
		}
		if(highlightedEventSportListImageLink!=null){
			loadImage(aq, highlightedEventSportListImageLink);
		}
	}
	
	/**
	 * Load image.
	 *
	 * @param aq the aq
	 * @param imageLink the image link
	 */
	private void loadImage(AQuery aq, String imageLink){
		// With Long.MAX_VALUE as the expiry, AQuery keeps a cached copy with no time limit, so
		// these calls only fill the cache. ImageLoadCallback does nothing with the bitmap.
		aq.ajax(imageLink, Bitmap.class, Long.MAX_VALUE, new ImageLoadCallback(this));
	}	

	/**
	 * Apply i18n settings.
	 *
	 * @param i18nSettings the i18n settings
	 * @param context 
	 */
	public void applyI18nSettings(I18nSettings i18nSettings, Context context) {

        Log.d("GlobalSettingsManager", "Old I18nSettings: " + this.i18nSettings);
		// Both the default locale and the resources configuration are switched. The first drives
		// Locale-based formatting, and the second decides which localized resources load. Changing
		// only one would leave the two out of step.
		this.i18nSettings = i18nSettings;
        Log.d("GlobalSettingsManager", "New I18nSettings: " + this.i18nSettings);

		Log.d("GlobalSettingsManager", "Old app locale: " + Locale.getDefault());
		Locale.setDefault(this.i18nSettings.getLocale());
		Log.d("GlobalSettingsManager", "New app locale: " + Locale.getDefault());

		Resources resources = context.getResources();
		Log.d("GlobalSettingsManager", "Old configuration: " + resources.getConfiguration());
		Configuration configuration = resources.getConfiguration();
		// The configuration is changed in place, and it only takes effect once updateConfiguration
		// is called with it.
		configuration.locale = this.i18nSettings.getLocale();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		Log.d("GlobalSettingsManager", "New configuration: " + resources.getConfiguration());
	}
	
	/**
	 * Gets the mapping file name.
	 *
	 * @return the mapping file name
	 */
	public String getMappingFileName(){
		String serverMappingFileName = "mapping.properties";
		return serverMappingFileName; 
	}
	
	
	/**
	 * Gets the server configuration file name.
	 *
	 * @return the server configuration file name
	 */
	public String getServerConfigFileName(){
		String serverConfigFileName = null;
		
		// Every AppVersion needs a case here; a version without one makes this method return null.
		switch(GlobalSettingsManager.appVersion){
		case COM:
			serverConfigFileName = "serverCOM.properties";
			break;
		case FR:
			serverConfigFileName = "serverFR.properties";
			break;
		case IT:
			serverConfigFileName = "serverIT.properties";
			break;
		case EXPEKT:
			serverConfigFileName = "serverExpekt.properties";
			break;
		}
		return serverConfigFileName;
	}

	/** Key for the suggestion preference. */
	private static final String SUGGESTION_SAVED_PREFERENCE_KEY = "suggestion_new_offer_shared_preference";

	/** Key to store in preference the status of the suggestion . */
	private static final String SUGGESTION_IS_ACTIVE_KEY = "isActiveSuggestion";
	
	/** Key to store in preference the status of the complex suggestion . */
	private static final String COMPLEX_SUGGESTION_IS_ACTIVE_KEY = "isActiveComplexSuggestion";
	
	/**
	 * Sets the suggestion active in preference.
	 *
	 * @param isDisplayed the is displayed
	 */
	public void setSuggestionActive(final boolean isDisplayed){
		this.suggestionActive = isDisplayed;
		saveSuggestionPreference(isDisplayed, SUGGESTION_IS_ACTIVE_KEY);
	}

	/**
	 * Sets the complex suggestion active in preference.
	 *
	 * @param isDisplayed the is displayed
	 */
	public void setComplexSuggestionActive(final boolean isDisplayed){
		this.complexSuggestionActive = isDisplayed;
		saveSuggestionPreference(isDisplayed, COMPLEX_SUGGESTION_IS_ACTIVE_KEY);
	}
	
	/**
	 * Save suggestion in preference.
	 *
	 * @param isDisplayed the is displayed
	 * @param key the key
	 */
	private void saveSuggestionPreference(final boolean isDisplayed, final String key){

		// Without an application context the value is kept in memory only for this run and is not
		// saved.
		Context context = FenreroFacade.getApplicationContext();
		if(context!= null){
			Preconditions.checkNotNull(context, "Context cannot be null ");
			SharedPreferences.Editor editor = context.getSharedPreferences(SUGGESTION_SAVED_PREFERENCE_KEY, Context.MODE_PRIVATE).edit();
			editor.putBoolean(key, isDisplayed);
			// commit writes synchronously on the calling thread.
			editor.commit();
		}

	}

	
	/**
	 * Load suggestion active from preference.
	 */
	public boolean loadSuggestionActive(Context context){
		suggestionActive = readPreference(context, SUGGESTION_IS_ACTIVE_KEY);		
		return suggestionActive;
	}
	
	/**
	 * Load complex suggestion active from preference.
	 *
	 * @param context the context
	 * @return true, if successful
	 */
	public boolean loadComplexSuggestionActive(Context context){
		complexSuggestionActive = readPreference(context, COMPLEX_SUGGESTION_IS_ACTIVE_KEY);		
		return complexSuggestionActive;
	}
	
	/**
	 * Read preference for a given key.
	 *
	 * @param context the context
	 * @param key the key
	 * @return true, if successful
	 */
	private boolean readPreference(final Context context, final String key){
		Preconditions.checkNotNull(context, "Context cannot be null");
		SharedPreferences prefs = context.getSharedPreferences(SUGGESTION_SAVED_PREFERENCE_KEY, Context.MODE_PRIVATE);
		// A missing value reads as true, so both suggestions are active until the user turns them
		// off.
		return prefs.getBoolean(key, true);
	}

	//-------------------------------------
	// Getters / Setters
	//-------------------------------------
	
	public I18nSettings getI18nSettings() {
		return i18nSettings;
	}

	public String getDepositUrl() {
		return depositUrl;
	}

	public String getRegistrationUrl() {
		return registrationUrl;
	}

	public String getAutoExclusionDelay() {
		return autoExclusionDelay;
	}

	public boolean isMaintenance() {
		return maintenance;
	}

	public Float getMinimumOddValue() {
		return minimumOddValue;
	}

	public String getMinimumOdd() {
		return minimumOdd;
	}

	public Map<Integer, List<String>> getBonusUrlsByStatus() {
		return bonusUrlsByStatus;
	}

	public String getBonusUrlDetail() {
		return bonusUrlDetail;
	}

	public Uri getUri() {
		return uri;
	}

	public boolean isUriEnabled() {
		return uriEnabled;
	}

	public String getPromotionUrl() {
		return promotionUrl;
	}
	
	public float getSliderStep(){
		return sliderStep;
	}
	
	public Integer getGamblingLawCode(){
		return gamblingLawCode;
	}
	
	public Integer getConcessionaire(){
		return concessionaire;
	}
	
	public Integer getHighlightedEventId(){
		return highlightedEventId;
	}
	
	public String getHighlightedEventScoreboardImageLink(){
		return highlightedEventScoreboardImageLink;
	}
	
	public String getHighlightedEventPreliveImageLink(){
		return highlightedEventPreliveImageLink;
	}

	public String getHighlightedEventMatchCellImageLink(){
		return highlightedEventMatchCellImageLink;
	}
	
	public String getHighlightedEventSportListImageLink(){
		return highlightedEventSportListImageLink;
	}
	
	public String getHighlightedEventSideMenuImageLink(){
		return highlightedEventSideMenuImageLink;
	}
	
	public String getCalendarTabImageLink(){
		return calendarTabImageLink;
	}

	public String getCalendarImageLink(){
		return calendarImageLink;
	}

	public String getHomePageBannerLink(){
		return homePageBannerLink;
	}

	public String getHighlightedPageImageLink(){
		return highlightedPageImageLink;
	}

	/**
	 * @return the specialContentUrl
	 */
	public String getSpecialContentUrl() {
		return specialContentUrl;
	}

	/**
	 * @return the specialBetEventId
	 */
	public Integer getSpecialBetEventId() {
		return specialBetEventId;
	}

	/**
	 * @return the highlightedEventName
	 */
	public String getHighlightedEventName() {
		return highlightedEventName;
	}

		
	public static boolean isItalianVersion(){
		return GlobalSettingsManager.appVersion == AppVersion.IT;
	}
	
	public static boolean isComVersion(){
		return GlobalSettingsManager.appVersion == AppVersion.COM;
	}
	
	public static boolean isFrVersion(){
		return GlobalSettingsManager.appVersion == AppVersion.FR;
	}
	
	public static boolean isExpektVersion(){
		return GlobalSettingsManager.appVersion == AppVersion.EXPEKT;
	}

	// Flavour switches. The Expekt brand shows orange texts, black filters, grey backgrounds and
	// tinted sport icons; the Italian one confirms every bet (minimum stake 2) and mails documents
	// with the username; the com one checks the minimum odds under the German tax.

	public static boolean isAlternateBrand(){
		return isExpektVersion();
	}

	public static boolean isAlternateBrandVersion(){
		return isExpektVersion();
	}

	public static boolean isAlternateStyle(){
		return isExpektVersion();
	}

	public static boolean isAlternateVersion(){
		return isExpektVersion();
	}

	public static boolean isOrangeTextEnabled(){
		return isExpektVersion();
	}

	public static boolean useBlackTheme(){
		return isExpektVersion();
	}

	public static boolean useGreyBackground(){
		return isExpektVersion();
	}

	public static boolean isIconFilterEnabled(){
		return isExpektVersion();
	}

	public static boolean shouldTintIcons(){
		return isExpektVersion();
	}

	public static boolean isBetConfirmationEnabled(){
		return isItalianVersion();
	}

	public static boolean isDocumentSubjectWithUsername(){
		return isItalianVersion();
	}

	public static boolean isMinimumOddsCheckEnabled(){
		return isComVersion();
	}

	/** The simple-bet header follows the quick/system choice in every version. */
	public static boolean isSimpleHeaderToggleEnabled(){
		return true;
	}

	/** The calendar's sport strip puts a separator after each sport in every version. */
	public static boolean hasSportSeparators(){
		return true;
	}

	/** The sport drawables are named with the plain id, e.g. sport_5_icon_medium. */
	public static boolean usesPaddedResourceNames(){
		return false;
	}

	/** The home registration banner shows once the server has pushed a registration url. */
	public static boolean isRegistrationBannerEnabled(){
		return getInstance().registrationUrl != null;
	}

	/** The bonus balance shows once the server has pushed the balance detail url. */
	public static boolean isBonusBalanceEnabled(){
		return getInstance().bonusUrlDetail != null;
	}

	/** The free bets show once the server has pushed at least one bonus list url. */
	public static boolean isFreebetEnabled(){
		return !getInstance().bonusUrlsByStatus.isEmpty();
	}

	/** The url of the balance detail page (the bonus detail url the server pushes). */
	public String getBalanceDetailUrl() {
		return bonusUrlDetail;
	}

	/**
	 * The bonus tools in display order, each a list of the bonus type and its url (see
	 * bonusUrlsByStatus).
	 */
	public List<List<String>> getBonusTools() {
		List<List<String>> bonusTools = new Vector<List<String>>();
		for (int position = 0; bonusUrlsByStatus.containsKey(position); position++) {
			bonusTools.add(bonusUrlsByStatus.get(position));
		}
		return bonusTools;
	}

	/** The special-event image of the calendar's match cells. */
	public String getHighlightedEventImageUrl() {
		return calendarImageLink;
	}

	/** The special-event image of the live match cells. */
	public String getSpecialEventImageUrl() {
		return highlightedEventMatchCellImageLink;
	}

	/** The competition phase of the special event (the highlighted event). */
	public Integer getSpecialEventCompetitionPhaseId() {
		return highlightedEventId;
	}

	/**
	 * @return the suggestionActive
	 */
	public boolean isSuggestionActive() {
		return suggestionActive;
	}

	/**
	 * @return the complexSuggestionActive
	 */
	public boolean isComplexSuggestionActive() {
		return complexSuggestionActive;
	}

	/**
	 * @return the specialContentTitle
	 */
	public String getSpecialContentTitle() {
		return specialContentTitle;
	}

	/**
	 * @return the isRankingEnabled
	 */
	public Boolean isRankingEnabled() {
		// A null flag from the server is reported as false.
		return rankingEnabled==null?false:rankingEnabled;
	}
	
	/**
	 * @return the color for the text string inside the sport list cell
	 */
	public String getSportListEventCellTextColor() {
		return sportListEventCellTextColor;
	}
}
