/*
 * Extends the shared authentication reply with a single extra text field, null until setMessage
 * runs.
 */
package fr.teltabex.betclic.model;

import fr.teltabex.betclic.authentication.model.AuthenticationResponseContent;

/**
 * Reply to the "accountSelfExclusion" request: the authentication state to apply, plus the server's message
 * shown when the code is not a success.
 */
public class PermanentSelfExclusionResponseContent extends AuthenticationResponseContent {
    private static final long serialVersionUID = 14719325028302L;

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Puts the own message before the parent's toString output; an unset message prints as null.
     */
    public String toString() {
        return String.format("PermanentSelfExclusionResponseContent [message=%s, %s]", message, super.toString());
    }
}
