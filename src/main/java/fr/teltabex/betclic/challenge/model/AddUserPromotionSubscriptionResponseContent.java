/*
 * Serializable bean with one text field and no toString override, so logging it shows only the
 * default object form.
 */
package fr.teltabex.betclic.challenge.model;

import java.io.Serializable;

/**
 * Serializable payload of the addUserPromotionSubscription response. Its only field carries the
 * message shown to the user.
 */
public class AddUserPromotionSubscriptionResponseContent  implements Serializable {

	private static final long serialVersionUID = 5329186077420751304L;
	
	/**
	 * Null until setMessage runs.
	 */
	private String message;


	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
}
