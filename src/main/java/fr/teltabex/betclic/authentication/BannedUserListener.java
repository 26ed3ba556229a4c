/*
 * Watches channel messages whose content is an integer code. When the code matches the banned-user
 * state code, the account is disabled through AuthenticationDisabler with no message; other codes
 * and empty messages are ignored.
 */
package fr.teltabex.betclic.authentication;

import com.fenrero.android.network.clientchannel.Message;
import com.fenrero.android.network.clientchannel.MessageListener;

/**
 * listener on the banned user event.
 */
class BannedUserListener implements MessageListener<Integer> {

    /**
     * The manager owner.
     */
    final AuthenticationManager manager;

    /**
     * Constructor.
     * @param manager the manager owner.
     */
    BannedUserListener(AuthenticationManager manager) {
        this.manager = manager;
    }

    @Override
    public void messageReceived(Message<Integer> message) {
        Integer code = message.getContent();
        // The null test comes first, so a message without content is skipped before it is compared
        // with the code.
        if (code != null && code == AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_BANNED_USER.code) {
            AuthenticationDisabler.disableAccountWithMessage(null);
        }
    }
}
