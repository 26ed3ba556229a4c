/*
 * Builds localisation settings for odds and stake amounts: a locale with a numeric id, an odds
 * format, a currency, a time zone, a maximum bet amount and a tax flag, plus number and date
 * formatters built from them. A static block picks a fixed list of supported settings from
 * GlobalSettingsManager's app version. getInstance matches a requested language and country
 * against that list and returns a fresh copy with optional overrides. persist writes an instance's
 * codes to SharedPreferences, and getPersisted rebuilds one through getInstance, so a stored value
 * is always re-matched against the list. The stake steps and the current currency code are static
 * and shared by the whole process.
 */
package fr.teltabex.betclic.settings.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import fr.teltabex.betclic.image.ResourceUtils;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.security.InvalidParameterException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Instances are built only by the private constructor, from the static block or from getInstance.
 * The supported-list entries act as templates that getInstance copies, and they are never handed
 * out themselves.
 */
public class I18nSettings {

    public static final String TAG = "I18nSettings";
    private static final String DEFAULT_CURRENCY_CODE = "EUR";
    /**
     * Set from outside through setCurrentCurrencyCode and null until then; getCurrentCurrencyCode
     * ignores it in the FR version.
     */
    private static String currentCurrencyCode = null;
    // Stake steps
    private static List<Float> mSteps = new Vector<Float>();
    /**
     * Fallback stake steps used when no steps were set and the app is not the IT version. The list
     * is immutable and runs from 0.5 to 1000.
     */
    private static ImmutableList<Float> defaultStep = ImmutableList.<Float>builder().add(0.5f).add(1f).add(2f).add(5f)
            .add(10f).add(20f).add(50f).add(100f).add(200f).add(300f).add(400f).add(500f).add(600f).add(700f).add(800f).add(900f).add(1000f)
            .build();
    /**
     * Stake steps for the IT version. Unlike defaultStep, this list starts at 0 and has no 0.5 or
     * 1 step.
     */
    private static final ImmutableList<Float> ITALIAN_STEP = ImmutableList.<Float>builder().add(0f).add(2f)
            .add(5f).add(10f).add(20f).add(50f).add(100f).add(200f).add(300f).add(400f).add(500f).add(600f).add(700f).add(800f).add(900f)
            .add(1000f).build();
    /**
     * Assigned only in the Expekt and default branches of the static block, where it is also added
     * to SUPPORTED_SETTINGS_LIST. getSupportedCOMSettingsList reads its locale to leave that entry
     * out.
     */
    private static I18nSettings greceSetting;
    // List of all supported I18nSettings
    private static ImmutableList<I18nSettings> SUPPORTED_SETTINGS_LIST;
    /**
     * All six keys below live in this one private preferences file, and persist and getPersisted
     * must agree on them. Every value is stored as a String, including the tax flag.
     */
    private static final String SHARED_PREFERENCES_NAME = "I18nSettings";
    private static final String SHARED_PREFERENCES_KEY_LANGUAGE_CODE = "languageCode";
    private static final String SHARED_PREFERENCES_KEY_COUNTRY_CODE = "countryCode";
    private static final String SHARED_PREFERENCES_KEY_TIMEZONE_ID = "timezoneId";
    private static final String SHARED_PREFERENCES_KEY_CURRENCY_CODE = "currencyCode";
    private static final String SHARED_PREFERENCES_KEY_ODDS_FORMAT_CODE = "oddsFormatCode";
    private static final String SHARED_PREFERENCES_KEY_IS_GERMAN_TAX = "germanTax";
    // Is the current instance persisted in shared preferences?
    private boolean mIsPersistent;
    // Locale corresponding with this instance
    private final Locale mLocale;
    // ID for the this locale
    private final Integer mLocaleId;
    // The odds format for this instance
    private final OddsFormat mOddsFormat;
    // Currency associated with this instance
    private Currency mCurrency;
    // Calendar on local time zone corresponding to this instance
    private final Calendar mCalendar;
    // Calendar on GMT time zone corresponding to this instance
    private final Calendar mAbsoluteCalendar;
    // Time zone corresponding to this instance
    private TimeZone mTimeZone;
    // Max bet amount
    private final Float mMaxBetAmount;
    /**
     * May be null when built with a null flag; comparisons and persistence treat null as a
     * distinct third state.
     */
    private final Boolean mIsGermanTax;
    // Number format instance for decimal values corresponding with this locale
    private final NumberFormat mDecimalFormat;
    // Number format instance for currency values corresponding with this locale
    private final NumberFormat mCurrencyFormat;
    // Date format instance for full date values corresponding with this locale
    private final DateFormat mFullDateFormat;
    // Date format instance for short date values corresponding with this locale
    private final DateFormat mShortDateFormat;
    // Date format instance for long date time values corresponding with this locale
    private final DateFormat mLongDateTimeFormat;
    // Date format instance for short date time values corresponding with this locale
    private final DateFormat mShortDateTimeFormat;
    // Date format instance for long time values corresponding with this locale
    private final DateFormat mLongTimeFormat;
    // Date format instance for short time values corresponding with this locale
    private final DateFormat mShortTimeFormat;
    // Date format instance for elapsed time values (hours and minutes, GMT based)
    private final DateFormat mElapsedTimeFormat;
    // Date format instance for elapsed minutes values (minutes and seconds, GMT based)
    private final DateFormat mElapsedMinutesFormat;
    /**
     * Loaded lazily by getFlagDrawable and then kept for the life of the instance.
     */
    private Drawable mFlagDrawable;

    static {
        // Exactly one branch runs, once, when the class is initialised. The order of entries
        // matters: getInstance falls back to index 0 and takes the first entry with a matching
        // language as its closest match.
        if (GlobalSettingsManager.isFrVersion()) {
            SUPPORTED_SETTINGS_LIST = ImmutableList
                    .<I18nSettings>builder()
                    .add(
                            new I18nSettings("fr", "FR", 0, OddsFormat.EU.code, null, null, 50000f, false))
                    .build();
        } else if (GlobalSettingsManager.isItalianVersion()) {
            SUPPORTED_SETTINGS_LIST = ImmutableList.<I18nSettings>builder().add(
                    new I18nSettings("it", "IT", 0, OddsFormat.EU.code, null, "euro", 50000f, false))
                    .build();
        } else if (GlobalSettingsManager.isExpektVersion()) {
            // Built separately so that the same object can be both added to the list and later
            // identified by getSupportedCOMSettingsList.
            greceSetting = new I18nSettings("el", "GR", 8, OddsFormat.EU.code, null, null, 50000f, false);
            SUPPORTED_SETTINGS_LIST = ImmutableList
                    .<I18nSettings>builder()
                    .add(
                            new I18nSettings("en", "GB", 101, OddsFormat.UK.code, null, null, 40000f, false))
                    .add(
                            new I18nSettings("sv", "SE", 119, OddsFormat.EU.code, null, null, 440000f, false))
                    .add(
                            new I18nSettings("no", "NO", 120, OddsFormat.EU.code, null, null, 50000f, false))
                    .add(
                            new I18nSettings("fi", "FI", 121, OddsFormat.EU.code, null, null, 50000f, false))
                    .add(
                            new I18nSettings("de", "DE", 104, OddsFormat.EU.code, null, null, 50000f, true))
                    .add(
                            new I18nSettings("de", "AT", 111, OddsFormat.EU.code, null, null, 50000f, false))
                    .add(
                            new I18nSettings("pl", "PL", 109, OddsFormat.EU.code, null, null, 200000f, false))
                    .add(
                            new I18nSettings("cs", "CZ", 115, OddsFormat.EU.code, null, null, 1300000f, false))
                    .add(greceSetting).build();
        } else {
            // In this branch greceSetting sits in the middle of the list, so the fallback at index
            // 0 is still fr_FR.
            greceSetting = new I18nSettings("el", "GR", 8, OddsFormat.EU.code, null, null, 50000f, false);
            SUPPORTED_SETTINGS_LIST = ImmutableList
                    .<I18nSettings>builder()
                    .add(
                            new I18nSettings("fr", "FR", 2, OddsFormat.EU.code, null, null, 50000f, false))
                    .add(
                            new I18nSettings("en", "GB", 1, OddsFormat.EU.code, null, null, 40000f, false))
                    .add(
                            new I18nSettings("de", "DE", 4, OddsFormat.EU.code, null, null, 50000f, true))
                    .add(
                            new I18nSettings("es", "ES", 5, OddsFormat.EU.code, null, null, 50000f, false))
                    .add(
                            new I18nSettings("pt", "PT", 6, OddsFormat.EU.code, null, null, 50000f, false))
                    .add(greceSetting)
                    .add(
                            new I18nSettings("pl", "PL", 9, OddsFormat.EU.code, null, null, 200000f, false))
                    .add(
                            new I18nSettings("de", "AT", 11, OddsFormat.EU.code, null, null, 50000f, false))
                    .add(
                            new I18nSettings("hu", "HU", 13, OddsFormat.EU.code, null, null, 14000000f,
                                    false))
                    .add(
                            new I18nSettings("cs", "CZ", 15, OddsFormat.EU.code, null, null, 1300000f, false))
                    .add(
                            new I18nSettings("ro", "RO", 17, OddsFormat.EU.code, null, null, 220000f, false))
                    .add(
                            new I18nSettings("sv", "SE", 19, OddsFormat.EU.code, null, null, 440000f, false))
                    .build();
        }
    }

    /**
     * Find and return the I18nSettings corresponding with specified locale.
     *
     * @param languageCode The language code
     * @param countryCode  The country code
     * @return I18nSettings I18nSettings found
     */
    public static I18nSettings getInstance(String languageCode, String countryCode) {
        // Passing null for every override makes the result take the odds format and tax flag of
        // the matched entry and the device's default time zone.
        return getInstance(languageCode, countryCode, null, null, null, null);
    }

    /**
     * Scans SUPPORTED_SETTINGS_LIST for an exact language and country match, remembering the first
     * entry with the same language as a fallback. It then builds a new instance from the chosen
     * entry, so callers never share or mutate list entries.
     */
    public static I18nSettings getInstance(String languageCode, String countryCode, String oddsFormatCode,
                                           String currencyCode, String timeZoneId, Boolean isGermanTax) {
        I18nSettings closestMatch = null;
        I18nSettings result = null;
        // The loop stops as soon as an exact match is found; closestMatch keeps only the first
        // language-only match, because later ones are skipped once it is set.
        for (int index = 0; result == null && index < SUPPORTED_SETTINGS_LIST.size(); index++) {
            I18nSettings settings = SUPPORTED_SETTINGS_LIST.get(index);
            // Both checks ignore case, so "DE"/"at" matches de_AT. A null languageCode never
            // matches, because equalsIgnoreCase(null) is false, and the code then falls through to
            // the default entry.
            if (settings.getLocale().getLanguage().equalsIgnoreCase(languageCode)) {
                if (settings.getLocale().getCountry().equalsIgnoreCase(countryCode)) {
                    result = settings;
                } else if (closestMatch == null) {
                    closestMatch = settings;
                }
            }
        }
        // Example in the default branch: ("de", "CH") has no exact entry, so de_DE, the first "de"
        // entry, becomes closestMatch. For ("nl", "NL") no language matches, so index 0, fr_FR, is
        // used.
        if (result == null) {
            // Exact instance not found...
            if (closestMatch != null) {
                // However, a compatible configuration was found, display a warning
                Log.w(TAG, "No exact supported settings found for locale " + languageCode + "_"
                        + countryCode + ". Compatible settings with locale "
                        + closestMatch.getLocale().getDisplayName(Locale.ENGLISH) + " will be used.");
                result = closestMatch;
            } else {
                // In last solution, get the default settings.
                result = SUPPORTED_SETTINGS_LIST.get(0);
                // And display a warning
                Log.w(TAG, "No supported settings found for locale " + languageCode + "_" + countryCode
                        + ". Default settings with locale "
                        + result.getLocale().getDisplayName(Locale.ENGLISH) + " will be used.");
            }
        } else {
            Log.d(TAG,
                    "Supported settings found for locale " + languageCode + "_" + countryCode
                            + ". Settings with locale "
                            + result.getLocale().getDisplayName(Locale.ENGLISH) + " will be used.");
        }
        // The language, country, locale id, currency and maximum bet amount always come from the
        // matched entry. Only a non-null odds format code or tax flag overrides the entry, and
        // timeZoneId is passed through as given, with null meaning the device default.
        return new I18nSettings(result.getLocale().getLanguage(), result.getLocale().getCountry(), result
                .getLocaleId(), oddsFormatCode != null ? oddsFormatCode : result.getOddsFormat().code,
                result.getCurrency().getCurrencyCode(), timeZoneId, result.getMaxBetAmount(), isGermanTax != null ? isGermanTax : result.getIsGermanTax());
    }

    /**
     * Compare two locales.
     *
     * @param locale1 First local to compare.
     * @param locale2 Second local to compare.
     * @return ComparaisonResult Comparaison result : same, similare (same language code) or different.
     */
    public static ComparisonResult compareLocaleSettings(Locale locale1, Locale locale2) {
        // Two non-null locales are EQUAL when language, country and variant all match. They are
        // SIMILAR when only the language matches, so fr_FR against fr_BE gives SIMILAR.
        if (locale1 != null && locale2 != null) {
            if (locale2.equals(locale1)) {
                return ComparisonResult.EQUAL;
            } else if (locale2.getLanguage().equals(locale1.getLanguage())) {
                return ComparisonResult.SIMILAR;
            } else {
                return ComparisonResult.DIFFERENT;
            }
        } else if (locale1 == null && locale2 == null) {
            return ComparisonResult.EQUAL;
        } else {
            return ComparisonResult.DIFFERENT;
        }
    }

    /**
     * Compare two currency settings.
     *
     * @param currency1 First currency to compare.
     * @param currency2 Second currency to compare.
     * @return ComparaisonResult Comparaison result : same or different.
     */
    public static ComparisonResult compareCurrencySettings(Currency currency1, Currency currency2) {
        // Currencies are compared with equals; this method never produces SIMILAR.
        if (currency1 != null && currency2 != null) {
            if (currency2.equals(currency1)) {
                return ComparisonResult.EQUAL;
            } else {
                return ComparisonResult.DIFFERENT;
            }
        } else if (currency1 == null && currency2 == null) {
            return ComparisonResult.EQUAL;
        } else {
            return ComparisonResult.DIFFERENT;
        }
    }

    /**
     * Compare two odds format settings.
     *
     * @param oddsFormat1 First odds format to compare.
     * @param oddsFormat2 Second odds format to compare.
     * @return ComparaisonResult Comparaison result : same or different.
     */
    public static ComparisonResult compareOddsFormatSettings(OddsFormat oddsFormat1, OddsFormat oddsFormat2) {
        // Odds formats are enum constants, so equals here amounts to comparing identity.
        if (oddsFormat1 != null && oddsFormat2 != null) {
            if (oddsFormat2.equals(oddsFormat1)) {
                return ComparisonResult.EQUAL;
            } else {
                return ComparisonResult.DIFFERENT;
            }
        } else if (oddsFormat1 == null && oddsFormat2 == null) {
            return ComparisonResult.EQUAL;
        } else {
            return ComparisonResult.DIFFERENT;
        }
    }

    /**
     * Compare two timezone settings.
     *
     * @param timeZone1 First timezone to compare.
     * @param timeZone2 Second timezone to compare.
     * @return ComparaisonResult Comparaison result : same or different.
     */
    public static ComparisonResult compareTimeZoneSettings(TimeZone timeZone1, TimeZone timeZone2) {
        // TimeZone.equals compares both the ID and the rules, so two zones with identical rules
        // but different IDs count as DIFFERENT.
        if (timeZone1 != null && timeZone2 != null) {
            if (timeZone2.equals(timeZone1)) {
                return ComparisonResult.EQUAL;
            } else {
                return ComparisonResult.DIFFERENT;
            }
        } else if (timeZone1 == null && timeZone2 == null) {
            return ComparisonResult.EQUAL;
        } else {
            return ComparisonResult.DIFFERENT;
        }
    }

    /**
     * Compare two GermanTax settings.
     *
     * @param isGermanTax1 First GermanTax to compare.
     * @param isGermanTax2 Second GermanTax to compare.
     * @return ComparisonResult Comparison result : same or different.
     */
    public static ComparisonResult compareGermanTaxSettings(Boolean isGermanTax1, Boolean isGermanTax2) {
        // Boolean.TRUE and Boolean.FALSE compare by value, and null is handled separately above,
        // so there is no unboxing failure.
        if (isGermanTax1 != null && isGermanTax2 != null) {
            if (isGermanTax1.equals(isGermanTax2)) {
                return ComparisonResult.EQUAL;
            } else {
                return ComparisonResult.DIFFERENT;
            }
        } else if (isGermanTax1 == null && isGermanTax2 == null) {
            return ComparisonResult.EQUAL;
        } else {
            return ComparisonResult.DIFFERENT;
        }
    }

    /**
     * Returns a new mutable list in the supported-list order, leaving out every entry whose locale
     * equals greceSetting's. It needs greceSetting to have been assigned by the static block.
     * Changes to the returned list do not affect SUPPORTED_SETTINGS_LIST.
     */
    public static List<I18nSettings> getSupportedCOMSettingsList() {
        List<I18nSettings> list = new ArrayList<I18nSettings>();
        for (int i = 0; i < SUPPORTED_SETTINGS_LIST.size(); i++) {
            I18nSettings value = SUPPORTED_SETTINGS_LIST.get(i);
            if (!value.getLocale().equals(greceSetting.getLocale())) {
                list.add(value);
            }
        }
        return list;
    }

    /**
     * Writes the locale, time zone, currency, odds format and tax flag as strings, using a
     * synchronous commit. It marks the instance persistent only when the commit succeeds and
     * returns the instance's flag afterwards. On a failed commit the flag is left as it was before
     * the call.
     */
    public static boolean persist(I18nSettings i18nSettings, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        String languageCode = i18nSettings.getLocale().getLanguage();
        String countryCode = i18nSettings.getLocale().getCountry();
        // Reads the zone ID, not its offset, so getPersisted can rebuild the same zone with
        // TimeZone.getTimeZone.
        String timezoneId = i18nSettings.getTimeZone().getID();
        String currencyCode = i18nSettings.getCurrency().getCurrencyCode();
        String oddsFormatCode = i18nSettings.getOddsFormat().code;
        Boolean isGermanTax = i18nSettings.getIsGermanTax();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SHARED_PREFERENCES_KEY_LANGUAGE_CODE, languageCode);
        editor.putString(SHARED_PREFERENCES_KEY_COUNTRY_CODE, countryCode);
        editor.putString(SHARED_PREFERENCES_KEY_TIMEZONE_ID, timezoneId);
        editor.putString(SHARED_PREFERENCES_KEY_CURRENCY_CODE, currencyCode);
        editor.putString(SHARED_PREFERENCES_KEY_ODDS_FORMAT_CODE, oddsFormatCode);
        // String.valueOf turns a null flag into "null". On reading, BooleanUtils.toBooleanObject
        // maps that back to null, so a null flag survives the round trip.
        editor.putString(SHARED_PREFERENCES_KEY_IS_GERMAN_TAX, String.valueOf(isGermanTax));
        // commit blocks until the write finishes and reports success. That is why the persistent
        // flag can be set on the same line of logic.
        if (editor.commit()) {
            Log.d(TAG, "Settings with locale " + i18nSettings.getLocale().getDisplayName(Locale.ENGLISH)
                    + " saved in shared preferences.");
            i18nSettings.setPersistent(true);
        } else {
            Log.e(TAG,
                    "Settings with locale " + i18nSettings.getLocale().getDisplayName(Locale.ENGLISH)
                            + " not saved in shared preferences.");
        }
        return i18nSettings.isPersistent();
    }

    /**
     * Returns null when no language or odds format code is stored. Otherwise the stored values go
     * through getInstance, so an unsupported stored locale is replaced by the closest or default
     * entry. The stored odds format and tax flag are kept as overrides.
     */
    public static I18nSettings getPersisted(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        String languageCode = sharedPreferences.getString(SHARED_PREFERENCES_KEY_LANGUAGE_CODE, null);
        String countryCode = sharedPreferences.getString(SHARED_PREFERENCES_KEY_COUNTRY_CODE, null);
        String timezoneId = sharedPreferences.getString(SHARED_PREFERENCES_KEY_TIMEZONE_ID, null);
        String currencyCode = sharedPreferences.getString(SHARED_PREFERENCES_KEY_CURRENCY_CODE, null);
        String oddsFormatCode = sharedPreferences.getString(SHARED_PREFERENCES_KEY_ODDS_FORMAT_CODE, null);
        // Any stored text other than the true/false words BooleanUtils recognises, such as "null",
        // gives null, which getInstance then replaces with the matched entry's tax flag.
        Boolean germanTax = BooleanUtils.toBooleanObject(sharedPreferences.getString(SHARED_PREFERENCES_KEY_IS_GERMAN_TAX, null));
        I18nSettings i18nSettings = null;
        // countryCode may be null here; getInstance then finds no exact match and falls back to
        // the first entry with the same language.
        if (languageCode != null && oddsFormatCode != null) {
            i18nSettings = I18nSettings.getInstance(languageCode, countryCode, oddsFormatCode, currencyCode, timezoneId, germanTax);
            // Set after getInstance because every constructed instance starts as not persistent.
            i18nSettings.setPersistent(true);
            Log.d(TAG,
                    "Settings with locale " + i18nSettings.getLocale().getDisplayName(Locale.ENGLISH)
                            + " retrieved from shared preferences.");
        } else {
            Log.d(TAG, "No settings found in shared preferences.");
        }
        return i18nSettings;
    }

    /**
     * Constructor for I18nSettings : private purpose
     *
     * @param languageCode The language code
     * @param countryCode  The country code
     * @param localeId     The locale id
     */
    private I18nSettings(String languageCode, String countryCode, Integer localeId, String oddsFormatCode,
                         String currencyCode, String timeZoneId, Float maxBetAmount, Boolean isGermanTax) {
        // Only languageCode, localeId and oddsFormatCode are required. The other arguments are
        // optional: null currency means EUR, null time zone means the device default, and the
        // maximum bet amount and tax flag are stored as given, null included.
        super();
        // Check parameters
        Preconditions.checkNotNull(languageCode, "LanguageCode is expected.");
        Preconditions.checkNotNull(localeId, "LocaleId is expected.");
        Preconditions.checkNotNull(oddsFormatCode, "OddsFormatCode is expected.");
        // Current instance is not persisted in shared preferences at this step.
        mIsPersistent = false;
        // Locale
        mLocale = new Locale(languageCode, countryCode);
        // Locale id
        mLocaleId = localeId;
        // Odds format
        mOddsFormat = OddsFormat.getOddsFormat(oddsFormatCode);
        // Max bet amount
        mMaxBetAmount = maxBetAmount;
        mIsGermanTax = isGermanTax;
        // Init local currency (from currency code) or euro (default)
        if (currencyCode != null) {
            mCurrency = Currency.getInstance(currencyCode);
        } else {
            mCurrency = Currency.getInstance(DEFAULT_CURRENCY_CODE);
        }
        // Calendars
        mCalendar = Calendar.getInstance(mLocale);
        // The absolute calendar stays fixed on GMT, so the two elapsed-time formats render a
        // duration in milliseconds without any zone offset being added.
        mAbsoluteCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), mLocale);
        // Init TimeZone (from timeZoneId) or local TimeZone (default)
        if (timeZoneId == null) {
            // Calendar.getInstance() takes the JVM's default zone. TimeZone.getTimeZone falls back
            // to GMT for an unrecognised ID rather than failing.
            mTimeZone = Calendar.getInstance().getTimeZone();
        } else {
            mTimeZone = TimeZone.getTimeZone(timeZoneId);
        }
        // The zone is applied after mCalendar is created. Because all six locale date formats
        // below share this same Calendar object, the zone applies to every one of them.
        mCalendar.setTimeZone(mTimeZone);
        // Decimal format
        mDecimalFormat = DecimalFormat.getInstance(mLocale);
        if (mDecimalFormat instanceof DecimalFormat) {
            ((DecimalFormat) mDecimalFormat).setDecimalSeparatorAlwaysShown(true);
        }
        // Exactly two fraction digits are shown, with the default half-even rounding: in
        // Locale.FRANCE, 3.456 formats as "3,46" and 2 as "2,00".
        mDecimalFormat.setMinimumFractionDigits(2);
        mDecimalFormat.setMaximumFractionDigits(2);

        // Currency format
        mCurrencyFormat = NumberFormat.getCurrencyInstance(mLocale);
        // The currency symbol follows mCurrency rather than the locale's own currency. An fr_FR
        // instance holding a currency other than EUR shows that currency's symbol with French
        // number formatting.
        mCurrencyFormat.setCurrency(mCurrency);
        // Full date format
        mFullDateFormat = DateFormat.getDateInstance(DateFormat.FULL, mLocale);
        // setCalendar keeps a reference to mCalendar rather than a copy, so a zone change made
        // through getCalendar later affects this format and the five that follow.
        mFullDateFormat.setCalendar(mCalendar);
        // Short date format
        mShortDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, mLocale);
        mShortDateFormat.setCalendar(mCalendar);
        // Long date time format
        mLongDateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, mLocale);
        mLongDateTimeFormat.setCalendar(mCalendar);
        // Short date time format
        mShortDateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, mLocale);
        mShortDateTimeFormat.setCalendar(mCalendar);
        // Long time format
        mLongTimeFormat = DateFormat.getTimeInstance(DateFormat.LONG, mLocale);
        mLongTimeFormat.setCalendar(mCalendar);
        // Short time format
        mShortTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, mLocale);
        mShortTimeFormat.setCalendar(mCalendar);
        // Elapsed time format
        mElapsedTimeFormat = new SimpleDateFormat("HH:mm");
        // Formats a duration given as epoch milliseconds, so 5,400,000 ms renders as "01:30".
        // Durations of 24 hours or more wrap around because only hours of the day are shown.
        mElapsedTimeFormat.setCalendar(mAbsoluteCalendar);
        // Elapsed minutes format
        mElapsedMinutesFormat = new SimpleDateFormat("mm''ss");
        mElapsedMinutesFormat.setCalendar(mAbsoluteCalendar);
    }

    public Integer getLocaleId() {
        return mLocaleId;
    }

    public Integer getOddsFormatId() {
        // The id is the enum position: UK is 0, EU is 1 and US is 2. Reordering the constants
        // changes these ids.
        return getOddsFormat().ordinal();
    }

    /**
     * Find the resource name (prefixed by the resource id type) of the flag corresponding with this
     * locale.
     *
     * @return String The resource name for the flag corresponding with this locale
     */
    public String getFlagResourceName() {
        // Both parts are lower-cased, so the de_AT entry gives
        // "drawable/i18n_settings_flag_de_at".
        return "drawable/i18n_settings_flag_" + StringUtils.lowerCase(mLocale.getLanguage()) + "_" + StringUtils.lowerCase(mLocale.getCountry());
    }

    /**
     * Find the drawable corresponding with the flag of the current locale.
     *
     * @param context The current context.
     * @return Drawable The drawable found
     */
    public Drawable getFlagDrawable(Context context) {
        // Only a non-null drawable stays cached; if the lookup returns null, the next call looks
        // it up again. The context of the first successful call decides which drawable is kept.
        if (mFlagDrawable == null) {
            mFlagDrawable = ResourceUtils.getDrawable(getFlagResourceName(), context);
        }
        return mFlagDrawable;
    }

    /**
     * Copies the current values into a new I18nConfiguration. Its fields match those written by
     * persist, apart from the locale id and maximum bet amount.
     */
    public I18nConfiguration getConfiguration() {
        I18nConfiguration i18nConfiguration = new I18nConfiguration();
        i18nConfiguration.setLanguageCode(mLocale.getLanguage());
        i18nConfiguration.setCountryCode(mLocale.getCountry());
        i18nConfiguration.setOddsFormatCode(mOddsFormat.code);
        i18nConfiguration.setCurrencyCode(mCurrency.getCurrencyCode());
        i18nConfiguration.setTimeZoneId(mTimeZone.getID());
        i18nConfiguration.setIsGermanTax(mIsGermanTax);
        return i18nConfiguration;
    }

    public static String getCurrentCurrencyCode() {
        // The FR version always reports "EUR"; every other version returns whatever was last set,
        // or null.
        return GlobalSettingsManager.AppVersion.FR == GlobalSettingsManager.appVersion ? "EUR" : currentCurrencyCode;
    }

    public static void setCurrentCurrencyCode(String currentCurrencyCode) {
        I18nSettings.currentCurrencyCode = currentCurrencyCode;
    }

    /**
     * Steps set through setSteps win when the list is non-null and non-empty. Otherwise IT uses
     * ITALIAN_STEP and everything else uses defaultStep. Setting an empty list or null therefore
     * restores the built-in steps.
     */
    public static List<Float> getSteps() {
        if (mSteps != null && mSteps.size() != 0) {
            return mSteps;
        } else if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
            return ITALIAN_STEP;
        }
        return defaultStep;
    }

    public static void setSteps(List<Float> steps)
    {
        // Stores the caller's list itself, so later changes to that list show up in getSteps.
        I18nSettings.mSteps = steps;
    }

    public boolean isPersistent() {
        return mIsPersistent;
    }

    /**
     * Private, so only persist and getPersisted can mark an instance as persistent.
     */
    private void setPersistent(boolean isPersistent) {
        mIsPersistent = isPersistent;
    }

    /**
     * Returns the shared calendar itself; changing it changes how all six locale date formats
     * render.
     */
    public Calendar getCalendar() {
        return mCalendar;
    }

    public NumberFormat getDecimalFormat() {
        return mDecimalFormat;
    }

    public NumberFormat getCurrencyFormat() {
        return mCurrencyFormat;
    }

    public DateFormat getFullDateFormat() {
        return mFullDateFormat;
    }

    public DateFormat getShortDateFormat() {
        return mShortDateFormat;
    }

    public DateFormat getLongDateTimeFormat() {
        return mLongDateTimeFormat;
    }

    public DateFormat getShortDateTimeFormat() {
        return mShortDateTimeFormat;
    }

    public DateFormat getLongTimeFormat() {
        return mLongTimeFormat;
    }

    public DateFormat getShortTimeFormat() {
        return mShortTimeFormat;
    }

    public DateFormat getElapsedTimeFormat() {
        return mElapsedTimeFormat;
    }

    public DateFormat getElapsedMinutesFormat() {
        return mElapsedMinutesFormat;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public TimeZone getTimeZone() {
        return mTimeZone;
    }

    public Float getMaxBetAmount() {
        return mMaxBetAmount;
    }

    public Currency getCurrency() {
        return mCurrency;
    }

    public OddsFormat getOddsFormat() {
        return mOddsFormat;
    }

    public Boolean getIsGermanTax() {
        return mIsGermanTax;
    }

    @Override
    public String toString() {
        // Prints every field, including the calendars and formatters, so the output is long.
        return "I18nSettings [mIsPersistent=" + mIsPersistent + ", mLocaleId=" + mLocaleId + ", mLocale="
                + mLocale + ", mFlagDrawable=" + mFlagDrawable + ", mOddsFormat=" + mOddsFormat
                + ", mCurrency=" + mCurrency + ", mCalendar=" + mCalendar + ", mAbsoluteCalendar="
                + mAbsoluteCalendar + ", mTimeZone=" + mTimeZone + ", mMaxBetAmount=" + mMaxBetAmount
                + ", mIsGermanTax=" + mIsGermanTax + ", mDecimalFormat=" + mDecimalFormat
                + ", mCurrencyFormat=" + mCurrencyFormat + ", mFullDateFormat=" + mFullDateFormat
                + ", mShortDateFormat=" + mShortDateFormat + ", mLongDateTimeFormat=" + mLongDateTimeFormat
                + ", mShortDateTimeFormat=" + mShortDateTimeFormat + ", mLongTimeFormat=" + mLongTimeFormat
                + ", mShortTimeFormat=" + mShortTimeFormat + ", mElapsedTimeFormat=" + mElapsedTimeFormat
                + ", mElapsedMinutesFormat=" + mElapsedMinutesFormat + "]";
    }

    public enum OddsFormat {
        UK("uk"), EU("eu"), US("us");
        /**
         * Maps each lower-case code to its constant. It is filled once, in the static block, after
         * all constants exist.
         */
        private static Map<String, OddsFormat> cache;

        static {
            cache = new HashMap<String, OddsFormat>();
            OddsFormat[] values = OddsFormat.values();
            for (OddsFormat value : values) {
                cache.put(value.code, value);
            }
        }

        protected final String code;

        OddsFormat(String code) {
            this.code = code;
        }

        /**
         * The lookup is exact and case-sensitive: "eu" returns EU, while "EU", an unknown code or
         * null throws InvalidParameterException.
         */
        public static OddsFormat getOddsFormat(String code) {
            OddsFormat oddsFormat = cache.get(code);
            if (oddsFormat == null) {
                throw new InvalidParameterException("Unknow code: " + code);
            }
            return oddsFormat;
        }

        public String getCode() {
            return code;
        }

    }

    /**
     * ComparaisonResult represents a comparaison result between two settings.
     *
     */
    public enum ComparisonResult {
        /**
         * SIMILAR is returned only by compareLocaleSettings, when two locales share a language but
         * differ otherwise.
         */
        EQUAL, SIMILAR, DIFFERENT
    }

}
