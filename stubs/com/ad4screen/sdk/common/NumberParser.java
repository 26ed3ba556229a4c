// Stand-in for an internal class of the Ad4Screen SDK that the tree's com/ad4screen files use:
// parses a number, or gives the default when the text is missing or not a number.
package com.ad4screen.sdk.common;

public final class NumberParser {

    private NumberParser() {
    }

    public static int parseInteger(String text, int defaultValue) {
        try {
            return text == null ? defaultValue : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String text, long defaultValue) {
        try {
            return text == null ? defaultValue : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
