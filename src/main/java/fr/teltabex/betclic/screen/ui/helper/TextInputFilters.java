/*
 * Supplies InputFilter classes for EditText fields: Android passes the range source[start, end)
 * that is about to replace dest[dstart, dend), keeps the input as typed when filter returns null,
 * and drops it when filter returns an empty string. Every filter here reads only the inserted
 * range and never dest, so each insertion or paste is judged on its own.
 */
package fr.teltabex.betclic.screen.ui.helper;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Helper class offering various filter implementations for EditText
 */
public final class TextInputFilters {

	/**
	 * Forces all input in uppercase
	 */
	public static class UppercaseInputFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Stays null, which keeps the input, when every character is an uppercase letter. The
			// first lowercase letter or whitespace uppercases the whole range, but a digit or
			// symbol met before that rejects it all: "ab1" becomes "AB1", while "A1b" is dropped
			// at the '1'.
			CharSequence filtered = null;

			for (int i = start; i < end; ++i) {
				if ((Character.isLowerCase(source.charAt(i)) && Character.isLetter(source.charAt(i))) || Character.isWhitespace(source.charAt(i))) {
					char[] v = new char[end - start];
					TextUtils.getChars(source, start, end, v, 0);
					String s = new String(v).toUpperCase();
					if (source instanceof Spanned) {
						SpannableString sp = new SpannableString(s);
						TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
						filtered = sp;
					} else {
						filtered = s;
					}
					break;
				} else {
					if (!Character.isLetter(source.charAt(i))) {
						filtered = "";
						break;
					}
				}
			}

			return filtered;
		}
	}

	/**
	 * Forces all input in alpha numerical characters + space
	 */
	public static class AlphanumericFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			for (int i = start; i < end; i++) {
				// isSpaceChar covers Unicode space separators only, so a tab or newline rejects
				// the insertion.
				if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.isSpaceChar(source.charAt(i))) {
					return "";
				}
			}
			return null;
		}
	}

	/**
	 * Forces remove digits
	 */
	public static class NoDigitsFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			for (int i = start; i < end; i++) {
				// One digit anywhere drops the whole insertion, so pasting "ab1" inserts nothing.
				if (Character.isDigit(source.charAt(i))) {
					return "";
				}
			}
			return null;
		}
	}

	/**
	 * Forces digits
	 */
	public static class DigitsOnlyFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			for (int i = start; i < end; i++) {
				if (!Character.isDigit(source.charAt(i))) {
					return "";
				}
			}
			return null;
		}
	}

	/**
	 * Forces letters only first
	 */
	public static class LetterPrefixFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			for (int i = start; i < end; i++) {
				// Only the first inserted character decides: a letter or whitespace accepts the
				// whole insertion, and anything else rejects it, so "a1" passes and "1a" is
				// dropped.
				if (Character.isLetter(source.charAt(i)) || Character.isWhitespace(source.charAt(i))) {
					return null;
				}

				if (!Character.isLetter(source.charAt(i))) {
					return "";
				}
			}
			return null;
		}
	}
}
