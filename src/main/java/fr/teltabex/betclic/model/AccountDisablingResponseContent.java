/*
 * Extends the shared authentication reply with one extra text field, null until setMessage runs.
 */
package fr.teltabex.betclic.model;

import fr.teltabex.betclic.authentication.model.AuthenticationResponseContent;

/**
 * Reply to the "accountDisabling" request: the authentication state to apply, plus the server's message
 * shown when the code is not a success.
 */
public class AccountDisablingResponseContent extends AuthenticationResponseContent {
    private static final long serialVersionUID = 1010921808702L;

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Shows the own message first, then the parent's toString output; an unset message prints as
     * null.
     */
    public String toString() {
        return String.format("AccountDisablingResponseContent [message=%s, %s]", message, super.toString());
    }
}
