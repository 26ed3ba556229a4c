package fr.teltabex.betclic.screen.account.completion.recovery.ui;

import android.text.InputFilter;
import android.util.SparseArray;

import fr.teltabex.betclic.screen.ui.helper.TextInputFilters;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class that provides "special" filters depending on the form type,
 * in order to handle input field filter and input format (numeric, characters only..)
 */
public final class FilterForValidationRulesFactory {

	/**
	 * Recovery Form types.
	 */
	public static enum RecoveryFormType {
		/**
		 * These codes are the values matched against getValidationType, so they must not be
		 * renumbered. The declaration order is not the code order: 4 and 5 come after 3.
		 */
		NO_BLANK_OR_EMPTY(0), RANGE_0_TO_9999999(1), NO_NUMBERS(2), NO_SPECIAL_CHARACTERS(3), RANGE_1_TO_9999999(4), RANGE_10_TO_9999999(5);

		protected final int code;
		/**
		 * Filled in the static block below, after all constants exist, and used only by fromCode.
		 */
		private static SparseArray<RecoveryFormType> typesByCode = new SparseArray<RecoveryFormType>();

		static {
			for (RecoveryFormType type : RecoveryFormType.values()) {
				typesByCode.put(type.code, type);
			}
		}

		/**
		 * Gets the recovery form type by its integer code.
		 * 
		 * @param code
		 *            the code
		 * 
		 * @return the recovery form type by its integer code
		 * 
		 * @throws InvalidParameterException
		 *             a recovery type with the given code does not exist
		 */
		public static RecoveryFormType fromCode(int code) {
			// An unknown code throws InvalidParameterException, which is unchecked, instead of
			// returning null.
			RecoveryFormType recoveryFormType = typesByCode.get(code);
			if (recoveryFormType == null) {
				throw new InvalidParameterException("Unknown Completation Recovery form type: " + code);
			}

			return recoveryFormType;
		}

		// Prevent outside initialization
		private RecoveryFormType(int code) {
			this.code = code;
		}
	}

	/**
	 * Create filter list depending on recovery form type.
	 * 
	 * @param recoveryFormType
	 * @return the list of filters to apply on the field
	 */
	public static List<InputFilter> createFilters(RecoveryFormType recoveryFormType) {
		// A new list is returned on each call. It is empty for NO_BLANK_OR_EMPTY, so blank checks
		// rely only on the rule's regex.
		List<InputFilter> fieldFilters = new ArrayList<InputFilter>();

		switch (recoveryFormType) {
		case RANGE_0_TO_9999999:
		case RANGE_1_TO_9999999:
		case RANGE_10_TO_9999999:
			//numbers only
			fieldFilters.add(new TextInputFilters.DigitsOnlyFilter());
			// This limits the number of characters, not the numeric value. The range bounds, such
			// as 10 in RANGE_10_TO_9999999, are not enforced by these filters.
			fieldFilters.add(new InputFilter.LengthFilter(9999999));
			break;
		case NO_NUMBERS:
			//no numbers 
			fieldFilters.add(new TextInputFilters.NoDigitsFilter());
			break;
		case NO_SPECIAL_CHARACTERS:
			// no special characters
			fieldFilters.add(new TextInputFilters.AlphanumericFilter());
			break;
		default:
			break;
		}

		return fieldFilters;
	}
}
