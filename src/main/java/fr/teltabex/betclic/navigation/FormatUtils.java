/*
 * Static helpers turn epoch seconds, durations, numbers and amounts into display text, and shorten
 * labels to width limits. The date, time and number methods fetch their format from the
 * I18nSettings held by GlobalSettingsManager on every call, so the output follows the current
 * locale settings. formatCurrency also reads the current currency code. Each formatter returns
 * null rather than throwing when its input is null, so callers must handle a null result.
 */
package fr.teltabex.betclic.navigation;

import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.model.I18nSettings;

import java.sql.Date;
import java.text.DateFormat;
import java.text.NumberFormat;

public class FormatUtils {

    public static String formatShortDate(Long epochTime) {
        String text = null;

        if (epochTime!=null) {
            // The input is in seconds and Date takes milliseconds, hence the factor of 1000; for
            // example, 1400000000 becomes 1400000000000 ms. The Long is unboxed here, which is why
            // the null check comes first.
            Date date = new Date(epochTime*1000);
            // The format object comes from the shared settings on each call rather than being
            // cached, so a locale change applies to the next call.
            DateFormat shortDateTimeFormat = GlobalSettingsManager.getInstance().getI18nSettings().getShortDateFormat();
            text = shortDateTimeFormat.format(date);
        }

        return text;
    }

    public static String formatFullDate(Long epochTime) {
        String text = null;

        if (epochTime!=null) {
            Date date = new Date(epochTime*1000);
            DateFormat fullDateTimeFormat = GlobalSettingsManager.getInstance().getI18nSettings().getFullDateFormat();
            text = fullDateTimeFormat.format(date);
        }

        return text;
    }

    public static String formatShortDateTime(Long epochTime) {
        String text = null;

        if (epochTime!=null) {
            Date date = new Date(epochTime*1000);
            DateFormat shortDateTimeFormat = GlobalSettingsManager.getInstance().getI18nSettings().getShortDateTimeFormat();
            text = shortDateTimeFormat.format(date);
        }

        return text;
    }

    public static String formatLongDateTime(Long epochTime) {
        String text = null;

        if (epochTime!=null) {
            Date date = new Date(epochTime*1000);
            DateFormat longDateTimeFormat = GlobalSettingsManager.getInstance().getI18nSettings().getLongDateTimeFormat();
            text = longDateTimeFormat.format(date);
        }

        return text;
    }

    public static String formatShortTime(Long epochTime) {
        String text = null;

        if (epochTime!=null) {
            Date date = new Date(epochTime*1000);
            DateFormat shortTimeFormat = GlobalSettingsManager.getInstance().getI18nSettings().getShortTimeFormat();
            text = shortTimeFormat.format(date);
        }

        return text;
    }

    public static String formatElapsedTime(Integer epochTime) {
        String text = null;

        if (epochTime!=null) {
            Date date = new Date(epochTime*1000);
            DateFormat elapsedTimeFormat = GlobalSettingsManager.getInstance().getI18nSettings().getElapsedTimeFormat();
            text = elapsedTimeFormat.format(date);
        }

        return text;
    }

    /**
     * This method does not use Date: it splits a count of seconds into minutes and seconds using
     * integer arithmetic.
     */
    public static String formatMinutesSeconds(Integer epochTime) {
        String text = null;

        if (epochTime!=null) {
            // Integer division gives whole minutes and the subtraction below gives the remaining
            // seconds. Each part is padded to two digits, so 125 gives "02'05", and 3725 gives
            // "62'05" because minutes never roll over into hours.
            Integer minutes = epochTime / 60;
            String minutesText = minutes.toString();

            if (minutesText.length() < 2) {
                minutesText = "0"+minutesText;
            }

            String secondsText = ((Integer)(epochTime - minutes*60)).toString();
            if (secondsText.length() < 2) {
                secondsText = "0"+secondsText;
            }

            text = minutesText +"'" + secondsText;
        }

        return text;
    }

    public static String formatDecimal(Number amount) {
        String text = null;

        if (amount!=null) {
            NumberFormat format = GlobalSettingsManager.getInstance().getI18nSettings().getDecimalFormat();
            text = format.format(amount);
        }

        return text;
    }

    // Returns null when the currency code has no known symbol
    public static String formatCurrency(Number amount) {

        String text = null;

        // The amount and the current currency code must both be non-null; otherwise the result
        // stays null.
        if (amount != null && I18nSettings.getCurrentCurrencyCode() != null) {

            // The amount is formatted with the locale decimal format and the symbol is appended
            // after it. For example, if the decimal format renders 12.5 as "12,50", EUR gives
            // "12,50€".
            NumberFormat format = GlobalSettingsManager.getInstance().getI18nSettings().getDecimalFormat();
            String amountText = format.format(amount);

            if (I18nSettings.getCurrentCurrencyCode().equals("GBP")) {
                text = amountText + "£";
            }else if (I18nSettings.getCurrentCurrencyCode().equals("EUR")) {
                text = amountText + "€";
            }else if (I18nSettings.getCurrentCurrencyCode().equals("BRL")) {
                text = amountText + "R$";
            }else if (I18nSettings.getCurrentCurrencyCode().equals("PLZ") || I18nSettings.getCurrentCurrencyCode().equals("PLN")) {
                text = amountText + "zł";
            }else if (I18nSettings.getCurrentCurrencyCode().equals("HUF")) {
                text = amountText + "Ft";
            }else if (I18nSettings.getCurrentCurrencyCode().equals("CZK")) {
                text = amountText + "Kč";
            }else if (I18nSettings.getCurrentCurrencyCode().equals("RON")) {
                text = amountText + "ron";
            }else if (I18nSettings.getCurrentCurrencyCode().equals("SEK")) {
                // SEK, NOK and DKK all produce the same "kr" suffix, so the text alone does not
                // tell these currencies apart.
                text = amountText + "kr";
            }else if (I18nSettings.getCurrentCurrencyCode().equals("NOK")) {
                text = amountText + "kr";
            }else if (I18nSettings.getCurrentCurrencyCode().equals("ARS")) {
                text = amount.toString() + "AR$";
            }else if (I18nSettings.getCurrentCurrencyCode().equals("USD")) {
                text = amountText + "$";
            }else if (I18nSettings.getCurrentCurrencyCode().equals("CAD")) {
                text = amountText + "CA$";
            }else if (I18nSettings.getCurrentCurrencyCode().equals("CLP")) {
                text = amountText + "CL$";
            }else if (I18nSettings.getCurrentCurrencyCode().equals("DKK")) {
                text = amountText + "kr";
            }
        }

        return text;

    }
    /**
     * The hierarchy argument picks the width limit in truncateTo, and the result ends in "..."
     * when the text is shortened.
     */
    public static String truncateText(String string, int hierarchy) {
        return truncateTo(string, hierarchy, "...");
    }

    /**
     * Same limits as truncateText, but a shortened result ends in "../" instead.
     */
    public static String truncateWithSlash(String string, int hierarchy) {
        return truncateTo(string, hierarchy, "../");
    }

    private static String truncateTo(String string, int hierarchy, String ellipsis) {
        int maxlength;
        // Levels 1 and 2 allow 33 characters, level 3 allows 25, and levels 4 and 5 allow 18. Any
        // other level returns the text unchanged. For levels 1 to 5 the string must be non-null,
        // since length() is called on it.
        switch (hierarchy) {
            case 1:
            case 2:
                maxlength = 33;
                if (string.length() > maxlength) {
                    // The cut leaves room for the ellipsis, so the result is exactly the limit
                    // long. For example, a 40-character string at level 3 with "..." keeps 22
                    // characters and comes to 25 in all.
                    return string.substring(0, maxlength - ellipsis.length()).concat(ellipsis);
                } else {
                    return string;
                }
            case 3:
                maxlength = 25;
                if (string.length() > maxlength) {
                    return string.substring(0, maxlength - ellipsis.length()).concat(ellipsis);
                } else {
                    return string;
                }
            case 4:
            case 5:
                maxlength = 18;
                if (string.length() > maxlength) {
                    return string.substring(0, maxlength - ellipsis.length()).concat(ellipsis);
                } else {
                    return string;
                }
            default: return string;
        }
    }
}
