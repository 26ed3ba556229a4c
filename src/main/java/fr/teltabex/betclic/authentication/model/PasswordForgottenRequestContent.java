/*
 * Serializable bean carrying the two identifiers of a password-reset request, each null until its
 * setter runs.
 */
package fr.teltabex.betclic.authentication.model;

import java.io.Serializable;

/**
 * Content of the "forgotPassword" request: the account's pseudo and e-mail address.
 */
public class PasswordForgottenRequestContent implements Serializable {
    /**
     * Fixed serialization id; changing it breaks reading back instances serialized earlier.
     */
    private static final long serialVersionUID = -7750925066411208443L;

    private String pseudo;

    private String email;

    public String getPseudo() {
        return pseudo;
    }

    public void setPseudo(String pseudo) {
        this.pseudo = pseudo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Formats both fields with %s, so an unset one prints as null.
     */
    public String toString() {
        return String.format("PasswordForgottenRequestContent [pseudo=%s, email=%s]", pseudo, email);
    }
}
