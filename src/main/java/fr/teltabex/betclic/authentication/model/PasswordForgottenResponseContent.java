/*
 * Serializable bean holding the single text the server returns for a password reset.
 */
package fr.teltabex.betclic.authentication.model;

import java.io.Serializable;

/**
 * Reply to the "forgotPassword" request: the account's secret question, asked next.
 */
public class PasswordForgottenResponseContent implements Serializable {
    private static final long serialVersionUID = 1853380724625117706L;

    private String question;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * An unset question prints as null, since %s formats null that way.
     */
    public String toString() {
        return String.format("PasswordForgottenResponseContent [question=%s]", question);
    }
}
