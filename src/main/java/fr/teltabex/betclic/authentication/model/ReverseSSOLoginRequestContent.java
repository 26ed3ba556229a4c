/*
 * Serializable request body with a user name, a password string and a birthday as a Long; toString
 * hides the password value.
 */
package fr.teltabex.betclic.authentication.model;

import java.io.Serializable;

public class ReverseSSOLoginRequestContent implements Serializable {

    private static final long serialVersionUID = 8536908719495349793L;

    private String mUsername;

    /**
     * Any string set here is stored and returned as it is; this class does no encoding.
     */
    private String encodedUserPassword;
    

    private Long birthdayDate;

    /**
     * @return the encodedUserPassword
     */
    public String getEncodedUserPassword() {
        return encodedUserPassword;
    }

    /**
     * @param encodedUserPassword
     *            the encodedUserPassword to set
     */
    public void setEncodedUserPassword(String encodedUserPassword) {
        this.encodedUserPassword = encodedUserPassword;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public Long getBirthdayDate() {
        return birthdayDate;
    }

    public void setBirthdayDate(Long birthdayDate) {
        this.birthdayDate = birthdayDate;
    }

    /**
     * Masks the same way as LoginRequestContent: **** when a password is present, null otherwise.
     */
    @Override
    public String toString() {
        return String.format("ReverseSSOLoginRequestContent [mUsername=%s, encodedUserPassword=%s, birthdayDate=%s]",
                mUsername, encodedUserPassword == null ? null : "****", birthdayDate);
    }
}
