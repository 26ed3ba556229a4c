package fr.teltabex.betclic.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the settings as one name-to-value map. Each typed getter reads a single key and returns
 * null when the key is absent or its value is null.
 */
public class GlobalSettings implements Serializable 
{
	private static final long serialVersionUID = 8073699808573455464L;
	/**
	 * Final and created with the object, so it is never null. Values must themselves be
	 * Serializable, or serializing this object throws NotSerializableException.
	 */
	private final Map<String, Object> settings = new HashMap<String, Object>();
	
	
	/**
	 * @return the settings
	 */
	public Map<String, Object> getSettings() {
		// Returns the live map, not a copy. Entries put here are what every getter below reads.
		return settings;
	}


	/**
	 * @return the documentUploadUrl
	 */
	public String getDocumentUploadUrl() {
		return getSettingValueForName("documentUploadUrl", String.class);
	}
	/**
	 * @return the promotionUrl
	 */
	public String getPromotionUrl() {
		return getSettingValueForName("promotionUrl", String.class);
	}
	/**
	 * @return the depositUrl
	 */
	public String getDepositUrl() {
		return getSettingValueForName("depositUrl", String.class);
	}	
	/**
	 * @return the registrationUrl
	 */
	public String getRegistrationUrl() {
		return getSettingValueForName("registrationUrl", String.class);
	}

	/**
	 * @return the rememberPassword
	 */
	public Integer getRememberPassword() {
		return getSettingValueForName("rememberPassword", Integer.class);
	}
	
	/**
	 * @return the autoExclusionDelay
	 */
	public String getAutoExclusionDelay() {
		// Stored and returned as a String, not a number. Callers parse it themselves.
		return getSettingValueForName("autoExclusionDelay", String.class);
	}
	
	/**
	 * @return the isBetradarEnabled
	 */
	public Integer getIsBetradarEnabled() {
		// This flag is read as an Integer, so a Boolean stored under this key throws
		// ClassCastException.
		return getSettingValueForName("isBetradarEnabled", Integer.class);
	}
	
	/**
	 * @return the maintenance
	 */
	public Integer getMaintenance() {
		return getSettingValueForName("maintenance", Integer.class);
	}
		
	/**
	 * @return The promotion detail url
	 */
	public String getBonusUrlDetail() {
		return getSettingValueForName("bonusUrlDetail", String.class);
	}

	/**
	 * @return The promotion overview url
	 */
	public String getBonusUrlOverview() {
		return getSettingValueForName("bonusUrlOverview", String.class);
	}

	/**
	 * @return The promotion pending url
	 */
	public String getBonusUrlPending() {
		return getSettingValueForName("bonusUrlPending", String.class);
	}

	/**
	 * @return The promotion in progress url
	 */
	public String getBonusUrlInProgress() {
		return getSettingValueForName("bonusUrlInProgress", String.class);
	}

	/**
	 * @return The url for promotion already used
	 */
	public String getBonusUrlUsed() {
		return getSettingValueForName("bonusUrlUsed", String.class);
	}
	
	/**
	 * @return Returns if ad4screen is activated or not
	 */
	public Integer getIsAd4screenActivated() {
		return getSettingValueForName("isAd4screenActivated", Integer.class);
	}
	
	/**
	 * @return the minimumOdd
	 */
	public String getMinimumOdd() {
		// A separate key from "minimumOddValue". The String and the Float are stored and read
		// independently.
		return getSettingValueForName("minimumOdd", String.class);
	}
	
	/**
	 * @return the minimumOddValue
	 */
	public Float getMinimumOddValue() {
		return getSettingValueForName("minimumOddValue", Float.class);
	}
	
	/**
	 * @return the quickDepositUrl
	 */
	public String getQuickDepositUrl() {
		return getSettingValueForName("quickDepositUrl", String.class);
	}
	
	/**
	 * @return the minimumBalanceAmount
	 */
	public Float getMinimumBalanceAmount() {
		return getSettingValueForName("minimumBalanceAmount", Float.class);
	}
	
	/**
	 * Returns the "numberOfBetBeforeSuggestion" setting as an Integer, or null when unset.
	 */
	public Integer getNumberOfBetBeforeSuggestion() {
		return getSettingValueForName("numberOfBetBeforeSuggestion", Integer.class);
	}
	
	/**
	 * @return the indexForSliderInSteps
	 */
	public Integer getIndexForSliderInSteps() {
		return getSettingValueForName("indexForSliderInSteps", Integer.class);
	}
	
	/**
	 * @return The gamblingLawCode
	 */
	public Integer getGamblingLawCode() {
		return getSettingValueForName("gamblingLawCode", Integer.class);
	}
	
	/**
	 * @return The concessionaire
	 */
	public Integer getConcessionaire() {
		return getSettingValueForName("concessionaire", Integer.class);
	}
	
	/**
	 * @return the aboutUrl
	 */
	public String getAboutUrl() {
		return getSettingValueForName("aboutUrl", String.class);
	}
	
	/**
	 * @return the betradarStatsUrl
	 */
	public String getBetradarStatsUrl() {
		return getSettingValueForName("betradarStatsUrl", String.class);
	}
	
	/**
	 * @return the highlightedEventId
	 */
	public Integer getHighlightedEventId() {
		return getSettingValueForName("highlightedEventId", Integer.class);
	}
	
	
	/**
	 * @return the highlightedEventScoreboardImageLink
	 */
	public String getHighlightedEventScoreboardImageLink() {
		return getSettingValueForName("highlightedEventScoreboardImageLink", String.class);
	}


	/**
	 * @return the highlightedEventPreliveMatchDetailImageLink
	 */
	public String getHighlightedEventPreliveMatchDetailImageLink() {
		return getSettingValueForName("highlightedEventPreliveMatchDetailImageLink", String.class);
	}

	
	/**
	 * @return the highlightedEventMatchCellImageLink
	 */
	public String getHighlightedEventMatchCellImageLink() {
		return getSettingValueForName("highlightedEventMatchCellImageLink", String.class);
	}
	
	/**
	 * @return the highlightedEventSportListEventCellImageLink
	 */
	public String getHighlightedEventSportListEventCellImageLink() {
		return getSettingValueForName("highlightedEventSportListEventCellImageLink", String.class);
	}
	
	/**
	 * @return the highlightedEventSideMenuImageLink
	 */
	public String getHighlightedEventSideMenuImageLink() {
		return getSettingValueForName("highlightedEventSideMenuImageLink", String.class);
	}
	
	/**
	 * @return the highlightedEventCalendarTabImageLink
	 */
	public String getHighlightedEventCalendarTabImageLink() {
		return getSettingValueForName("highlightedEventCalendarTabImageLink", String.class);
	}
	
	/**
	 * @return the highlightedEventCalendarImageLink
	 */
	public String getHighlightedEventCalendarImageLink() {
		return getSettingValueForName("highlightedEventCalendarImageLink", String.class);
	}
	
	
	/**
	 * @return the highlightedEventHomePageBannerLink
	 */
	public String getHighlightedEventHomePageBannerLink() {
		return getSettingValueForName("highlightedEventHomePageBannerLink", String.class);
	}
	
	/**
	 * @return the highlightedEventHighlightedEventPageImageLink
	 */
	public String getHighlightedEventHighlightedEventPageImageLink() {
		return getSettingValueForName("highlightedEventHighlightedEventPageImageLink", String.class);
	}
	
	/**
	 * @return the highlightedEventSpecialBetEventId
	 */
	public Integer getHighlightedEventSpecialBetEventId() {
		return getSettingValueForName("highlightedEventSpecialBetEventId", Integer.class);
	}
	
	/**
	 * @return the highlightedEventSpecialContentUrl
	 */
	public String getHighlightedEventSpecialContentUrl() {
		return getSettingValueForName("highlightedEventSpecialContentUrl", String.class);
	}
	
	/**
	 * @return the highlightedEventName
	 */
	public String getHighlightedEventName() {
		return getSettingValueForName("highlightedEventName", String.class);
	}
	


	/**
	 * @return the highlightedEventSpecialContentTitle
	 */
	public String getHighlightedEventSpecialContentTitle() {
		return getSettingValueForName("highlightedEventSpecialContentTitle", String.class);
	}
	
	/**
	 * @return the isRankingEnabled
	 */
	public Boolean isRankingEnabled() {
		// Unlike the Integer flags above, this key must hold a Boolean. An Integer such as 1 here
		// throws ClassCastException.
		return getSettingValueForName("isRankingEnabled", Boolean.class);
	}
	
	/**
	 * @return the highlightedEventSportListEvenetCellTextColor
	 */
	public String getHighlightedEventSportListEvenetCellTextColor() {
		return getSettingValueForName("highlightedEventSportListEvenetCellTextColor", String.class);
	}
	
	
	/**
	 * Getter to get the setting value for the name annotation by name
	 * @param pName The given  name
	 * @param pClazz the given class
	 * @return the setting corresponding to the given name
	 */
	private <T> T getSettingValueForName(final String pName, final Class<T> pClazz){
		if(pName != null && this.settings != null){
			if(this.settings.containsKey(pName)){
				if(this.settings.get(pName) != null){
					return pClazz.cast(this.settings.get(pName));
				}
			}
		}
		return null; 
	}
	

	@Override
	public String toString() {
		// Prints every entry of the map, including all URLs.
		return "GlobalSettings [settings=" + settings + "]";
	}	
	
	
}
