/*
 * Serializable bean with one text field, null until setMessage runs.
 */
package fr.teltabex.betclic.authentication.model;

import java.io.Serializable;

/**
 * Reply to the "updateUserLimits" request: the server's message, shown whatever the code.
 */
public class UserLimitsResponseContent implements Serializable {
    private static final long serialVersionUID = 3620871947412075812L;

    /**
     * Kept as sent; nothing here trims or checks it.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Formats the message with %s, so an unset one prints as null.
     */
    public String toString() {
        return String.format("UserLimitsResponseContent [message=%s]", message);
    }
}
