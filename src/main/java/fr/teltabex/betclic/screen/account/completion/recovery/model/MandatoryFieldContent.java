/*
 * Serializable bean keeping a field's label, the value entered for it and its list of
 * ValidationRule objects; the value is written into the same object that brought the label and
 * rules.
 */
package fr.teltabex.betclic.screen.account.completion.recovery.model;

import java.io.Serializable;
import java.util.List;

/**
 * One piece of data the server asks the user to complete after login (login and updateUser
 * replies). CompletionRecoveryActivity shows one input per field, checks the value against the
 * field's rules, stores it with setFieldValue and sends the fields back in "saveMissingData".
 */
public class MandatoryFieldContent implements Serializable {

	private static final long serialVersionUID = -5514279823519402468L;

	private String fieldLabel;
	/**
	 * Null until the input is stored.
	 */
	private String fieldValue;
	/**
	 * Kept by reference as given, not copied.
	 */
	private List<ValidationRule> validationRules;

	public String getFieldLabel() {
		return fieldLabel;
	}

	public void setFieldLabel(String fieldLabel) {
		this.fieldLabel = fieldLabel;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public List<ValidationRule> getValidationRules() {
		return validationRules;
	}

	public void setValidationRules(List<ValidationRule> validationRules) {
		this.validationRules = validationRules;
	}

	@Override
	public String toString() {
		// Includes the entered value and each rule's own toString output.
		return "MandatoryFieldContent [fieldLabel=" + fieldLabel + ", fieldValue=" + fieldValue + ", validationRules=" + validationRules + "]";
	}

}
