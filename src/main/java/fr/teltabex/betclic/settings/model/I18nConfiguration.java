package fr.teltabex.betclic.settings.model;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.fenrero.android.network.clientchannel.ClientChannel;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Represents the i18n configuration sent by client device to server.
 *
 */
@SuppressWarnings("deprecation")
public class I18nConfiguration implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 6225685419700707977L;
	
	/** The Constant MESSAGE_TYPE_I18N_CONFIGURATION. */
	private static final String MESSAGE_TYPE_I18N_CONFIGURATION = "I18NConfiguration";

	/** The m language code. */
	private String mLanguageCode;
	
	/** The m country code. */
	private String mCountryCode;

	/** The m time zone id. */
	private String mTimeZoneId;
	
	/** The m currency code. */
	private String mCurrencyCode;

	private String mOddsFormatCode;
	
	/**
	 * Steps are held as whole numbers. The list starts empty, so getFloatSteps on a new object
	 * returns an empty list.
	 */
	private List<Integer> mSteps = new Vector<Integer>();
	
	/**
	 * Tax for German users
	 * */
	private Boolean mIsGermanTax;
	
	/**
	 * Send i18n configuration to server.
	 * 
	 * @param i18nConfiguration
	 *            the i18n configuration
	 * @param channel
	 *            the channel
	 */
	public static void sendI18nConfiguration(I18nConfiguration i18nConfiguration, ClientChannel channel) {
		// The channel is checked before the configuration, so when both are null the error names
		// the channel. The message goes without guaranteed delivery, so returning from this call
		// does not mean the server received it.
		Preconditions.checkNotNull(channel, "ClientChannel cannot be null");
		Preconditions.checkNotNull(i18nConfiguration, "Configuration cannot be null");
		channel.sendMessage(MESSAGE_TYPE_I18N_CONFIGURATION, i18nConfiguration, ClientChannel.DeliveryMode.NOT_GUARANTEED_DELIVERY, 0L);
		Log.d("I18nSettings", "Send to server i18n configuration: " + i18nConfiguration);
	}

	/**
	 * Gets the language code.
	 *
	 * @return the language code
	 */
	public String getLanguageCode() {
		return mLanguageCode;
	}

	/**
	 * Sets the language code.
	 *
	 * @param languageCode the new language code
	 */
	public void setLanguageCode(String languageCode) {
		mLanguageCode = languageCode;
	}

	/**
	 * Gets the country code.
	 *
	 * @return the country code
	 */
	public String getCountryCode() {
		return mCountryCode;
	}

	/**
	 * Sets the country code.
	 *
	 * @param countryCode the new country code
	 */
	public void setCountryCode(String countryCode) {
		mCountryCode = countryCode;
	}

	/**
	 * Gets the time zone id.
	 *
	 * @return the time zone id
	 */
	public String getTimeZoneId() {
		return mTimeZoneId;
	}

	/**
	 * Sets the time zone id.
	 *
	 * @param timeZoneId the new time zone id
	 */
	public void setTimeZoneId(String timeZoneId) {
		mTimeZoneId = timeZoneId;
	}

	/**
	 * Gets the currency code.
	 *
	 * @return the currency code
	 */
	public String getCurrencyCode() {
		return mCurrencyCode;
	}

	/**
	 * Sets the currency code.
	 *
	 * @param currencyCode the new currency code
	 */
	public void setCurrencyCode(String currencyCode) {
		mCurrencyCode = currencyCode;
	}
	
	
	
	/**
	 * Gets the odds Format code.
	 *
	 * @return the odds Format code
	 */
	public String getOddsFormatCode() {
		return	mOddsFormatCode;
	}

	/**
	 * Sets the odds Format code.
	 *
	 * @param oddsFormatCode the new odds Format code
	 */
	public void setOddsFormatCode(String oddsFormatCode) {
		mOddsFormatCode = oddsFormatCode;
	}


	/**
	 * Gets the value for the steps selectable in the betslip.
	 *
	 * @return the steps
	 */
	public List<Integer> getSteps() {
		return mSteps;
	}
	
	/**
	 * Gets the value for the steps selectable in the betslip.
	 *
	 * @return the steps
	 */
	public List<Float> getFloatSteps() {
		
		// Builds a new list on each call; changing it does not change the stored steps.
		List<Float> floatSteps = new Vector<Float>();
		for(Integer step : mSteps){
			floatSteps.add(step.floatValue());
		}
		return floatSteps;
	}

	/**
	 * Sets the value for the steps selectable in the betslip.
	 *
	 * @param mSteps the mSteps to set
	 */
	public void setSteps(List<Integer> mSteps) {
		// Keeps the given list itself, so later changes by the caller show up here. A null list
		// makes getFloatSteps throw NullPointerException.
		this.mSteps = mSteps;
	}
	
	/**
	 * Sets the value for the steps selectable in the betslip.
	 *
	 * @param mSteps the mSteps to set
	 */
	public void setFloatSteps(List<Float> mSteps) {
		
		List<Integer> intSteps = new Vector<Integer>();
		for(Float step : mSteps){
			// intValue truncates toward zero: 2.9 becomes 2 and -1.5 becomes -1.
			intSteps.add(step.intValue());
		}
		
		this.mSteps = intSteps;
	}
	
	/**
	 * Gets whether the German tax applies.
	 *
	 * @return the German tax flag
	 */
	public Boolean getIsGermanTax() {
		return mIsGermanTax;
	}

	public void setIsGermanTax(Boolean mIsGermanTax) {
		this.mIsGermanTax = mIsGermanTax;
	}

    @Override
    public String toString() {
        // Steps and the German tax flag are left out, so the log line in sendI18nConfiguration
        // does not show them.
        return "I18nConfiguration [mLanguageCode=" + mLanguageCode
                + ", mCountryCode=" + mCountryCode + ", mOddsFormatCode="
                + mOddsFormatCode + ", mTimeZoneId=" + mTimeZoneId
                + ", mCurrencyCode=" + mCurrencyCode + "]";
    }

}
