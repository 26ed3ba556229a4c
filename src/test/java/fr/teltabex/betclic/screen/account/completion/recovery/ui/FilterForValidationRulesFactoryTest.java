/*
 * Checks that each validation code from the server picks a RecoveryFormType through fromCode.
 * createFilters turns that type into the InputFilters placed on a real EditText, so typed text is
 * kept or dropped by the code's rule. An unknown code is refused with an exception.
 */
package fr.teltabex.betclic.screen.account.completion.recovery.ui;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import fr.teltabex.betclic.screen.account.completion.recovery.ui.FilterForValidationRulesFactory.RecoveryFormType;

import java.security.InvalidParameterException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The completion-recovery form filters each field by the validation type the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterForValidationRulesFactoryTest {

	/**
	 * The whole text is appended as one edit, so a filter that refuses the piece drops all of it:
	 * "12a" under code 1 leaves "" and not "12".
	 */
	private String typed(int validationType, String text) {
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		field.setFilters(FilterForValidationRulesFactory.createFilters(RecoveryFormType.fromCode(validationType))
				.toArray(new InputFilter[0]));
		field.setText("");
		field.append(text);
		return field.getText().toString();
	}

	@Test
	public void eachServerCodeFiltersItsField() {
		// Expected results per code: 1 refuses a letter, 5 keeps digits, 2 refuses a digit but
		// keeps letters, 3 refuses a hyphen but keeps letters, spaces and digits, and 0 keeps all
		// of these.
		assertEquals("", typed(1, "12a"));
		assertEquals("1234", typed(5, "1234"));
		assertEquals("", typed(2, "Jean2"));
		assertEquals("Jean", typed(2, "Jean"));
		assertEquals("", typed(3, "a-b"));
		assertEquals("a b 1", typed(3, "a b 1"));
		assertEquals("a-b 1", typed(0, "a-b 1"));
	}

	@Test(expected = InvalidParameterException.class)
	public void anUnknownCodeIsRefused() {
		// Code 6 is past the known codes, so fromCode throws InvalidParameterException.
		RecoveryFormType.fromCode(6);
	}
}
