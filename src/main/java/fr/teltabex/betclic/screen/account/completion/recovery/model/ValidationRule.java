/*
 * Serializable bean holding one check as raw data: the regex text, the failure message and an int
 * type code. Nothing here compiles or applies the pattern.
 */
package fr.teltabex.betclic.screen.account.completion.recovery.model;

import java.io.Serializable;

/**
 * A rule a MandatoryFieldContent value must follow: the whole trimmed input must match the
 * regex, else the message is shown. The type is a FilterForValidationRulesFactory.RecoveryFormType
 * code, which picks the input filters and input type.
 */
public class ValidationRule implements Serializable {

	private static final long serialVersionUID = 2291640138657793390L;

	/**
	 * Kept as text; compiling it with java.util.regex throws PatternSyntaxException when it is not
	 * a valid pattern.
	 */
	private String validationRegex;
	private String validationMessage;
	/**
	 * Primitive, so it reads 0 until set.
	 */
	private int validationType;

	public String getValidationRegex() {
		return validationRegex;
	}

	public void setValidationRegex(String validationRegex) {
		this.validationRegex = validationRegex;
	}

	public String getValidationMessage() {
		return validationMessage;
	}

	public void setValidationMessage(String validationMessage) {
		this.validationMessage = validationMessage;
	}

	public int getValidationType() {
		return validationType;
	}

	public void setValidationType(int validationType) {
		this.validationType = validationType;
	}

	@Override
	public String toString() {
		// Prints all three fields, the regex as raw text.
		return "ValidationRule [validationRegex=" + validationRegex + ", validationMessage=" + validationMessage + ", validationType=" + validationType + "]";
	}

}
