/*
 * Serializable snapshot of authentication data. SaveAuthStateTask fills it from the
 * AuthenticationManager, and AuthStateStorage writes and reads it as a single encoded string.
 */
package fr.teltabex.betclic.authentication.helper;

import fr.teltabex.betclic.settings.model.I18nConfiguration;

import java.io.Serializable;

/**
 * This class is used to locally persist the authentication state of a client
 */
public class AuthState implements Serializable {
    /**
     * Every field is a boxed type, so a field that was never set comes back null after a load;
     * check before unboxing.
     */
    private Integer authenticationState;
    private Integer userId;
    private I18nConfiguration i18nConfiguration;
    private Long lastLogonDate;
    private String authenticationMessage;
    /**
     * A Boolean object has three states: true, false and null.
     */
    private Boolean hasValidatedConditions;

    /**
     * The class declares no explicit serialVersionUID, so Java serialization derives one from the
     * class shape; changing the fields can make stored snapshots fail to load.
     */
    public Integer getAuthenticationState() {
        return authenticationState;
    }

    public void setAuthenticationState(Integer authenticationState) {
        this.authenticationState = authenticationState;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public I18nConfiguration getI18nConfiguration() {
        return i18nConfiguration;
    }

    public void setI18nConfiguration(I18nConfiguration i18nConfiguration) {
        this.i18nConfiguration = i18nConfiguration;
    }

    public Long getLastLogonDate() {
        return lastLogonDate;
    }

    public void setLastLogonDate(Long lastLogonDate) {
        this.lastLogonDate = lastLogonDate;
    }

    public String getAuthenticationMessage() {
        return authenticationMessage;
    }

    public void setAuthenticationMessage(String authenticationMessage) {
        this.authenticationMessage = authenticationMessage;
    }

    public Boolean getHasValidatedConditions() {
        return hasValidatedConditions;
    }

    public void setHasValidatedConditions(Boolean hasValidatedConditions) {
        this.hasValidatedConditions = hasValidatedConditions;
    }
}
