/*
 * Mutable result holder with a pass flag and an error text.
 */
package fr.teltabex.betclic.screen.account.completion.recovery.model;

/**
 * Outcome of checking the completion form: whether every field passed and the message to show
 * when one did not. With no field to check the form counts as validated.
 */
public class ValidationField {

	/**
	 * Starts true, so a checker only has to clear it on a failing field.
	 */
	private boolean validated = true;
	/**
	 * Null unless set; nothing here ties it to the flag.
	 */
	private String errorMessage;

	public boolean isValidated() {
		return validated;
	}

	public void setValidated(boolean validated) {
		this.validated = validated;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
