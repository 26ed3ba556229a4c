/*
 * Serializable request body holding one activation code string, set in the constructor or later.
 */
package fr.teltabex.betclic.authentication.model;

import java.io.Serializable;

public class ActivationRequestContent implements Serializable {

    /**
     * A fixed serial id keeps serialized instances readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -7300431179397898048L;

    private String mActivationCode;

    public ActivationRequestContent(String activationCode) {
        super();
        mActivationCode = activationCode;
    }

    public String getActivationCode() {
        return mActivationCode;
    }

    public void setActivationCode(String activationCode) {
        mActivationCode = activationCode;
    }
}
