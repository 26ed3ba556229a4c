/*
 * Lets a screen hear from ActivationRequestManager whether the activation request failed,
 * succeeded or timed out.
 */
package fr.teltabex.betclic.authentication;

public interface ActivationListener {


    public void activationCodeRequestDidFailed();

    public void activationCodeRequestSucceeded();

    public void activationCodeRequestDidTimeOut();

}
