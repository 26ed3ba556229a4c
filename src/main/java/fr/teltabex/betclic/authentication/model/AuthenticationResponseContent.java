/*
 * Serializable response body for authentication replies: a state code, a message, a conditions
 * flag, a set of ArjelAsyncMessage items and an I18nConfiguration.
 * UpdateMessageStatusRequestManager also builds it locally with only the state code set, to drive
 * AuthenticationManager.
 */
package fr.teltabex.betclic.authentication.model;

import fr.teltabex.betclic.model.ArjelAsyncMessage;
import fr.teltabex.betclic.settings.model.I18nConfiguration;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AuthenticationResponseContent implements Serializable {
    private static final long serialVersionUID = 1238574021293340046L;

    /**
     * Boxed, so it is null until it is set; locally built instances set only this field.
     */
    private Integer mAuthenticationState;

    private String mAuthenticationMessage;

    private Boolean mHasValidatedConditions;

    /**
     * The only field with a non-null default, an empty HashSet; the setter can replace it with any
     * set, including null.
     */
    private Set<ArjelAsyncMessage> mArjelMessages = new HashSet<ArjelAsyncMessage>();

    private I18nConfiguration mI18nConfiguration;

    public Integer getAuthenticationState() {
        return mAuthenticationState;
    }

    public void setAuthenticationState(Integer authenticationState) {
        this.mAuthenticationState = authenticationState;
    }

    public String getAuthenticationMessage() {
        return mAuthenticationMessage;
    }

    public void setAuthenticationMessage(String authenticationMessage) {
        this.mAuthenticationMessage = authenticationMessage;
    }

    public Boolean getHasValidatedConditions() {
        return mHasValidatedConditions;
    }

    public void setHasValidatedConditions(Boolean hasValidatedConditions) {
        this.mHasValidatedConditions = hasValidatedConditions;
    }

    /**
     * Returns the stored set itself, so changes made through it alter this object.
     */
    public Set<ArjelAsyncMessage> getArjelMessages() {
        return mArjelMessages;
    }

    public void setArjelMessages(Set<ArjelAsyncMessage> arjelMessages) {
        this.mArjelMessages = arjelMessages;
    }

    public I18nConfiguration getI18nConfiguration() {
        return mI18nConfiguration;
    }

    public void setI18nConfiguration(I18nConfiguration i18nConfiguration) {
        this.mI18nConfiguration = i18nConfiguration;
    }

    /**
     * super.toString() appends Object's class name and hash code, which tells instances apart in
     * logs.
     */
    public String toString() {
        return String
                .format("AuthenticationResponseContent [mAuthenticationState=%s, mAuthenticationMessage=%s, mHasValidatedConditions=%s, mArjelMessages=%s, mI18nConfiguration=%s, toString()=%s]",
                        mAuthenticationState, mAuthenticationMessage, mHasValidatedConditions, mArjelMessages,
                        mI18nConfiguration, super.toString());
    }

}
