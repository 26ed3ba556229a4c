package fr.teltabex.betclic.mailbox;

import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.fenrero.android.network.clientchannel.Message;
import com.fenrero.android.network.clientchannel.MessageListener;

import fr.teltabex.betclic.intent.UnreadedMailBoxIntent;
import fr.teltabex.betclic.model.MailBoxMessage;

class MailBoxMessageListener implements MessageListener<MailBoxMessage> {

	final MailBoxProvider provider;

	MailBoxMessageListener(MailBoxProvider provider) {
		this.provider = provider;
	}

	@Override
	public void messageReceived(Message<MailBoxMessage> message) {
		MailBoxMessage mailBoxMessage = message.getContent();
		Preconditions.checkNotNull(mailBoxMessage, "mailBoxMessage  content cannot be null");
		Integer unreadedMessage = mailBoxMessage.getCountUnreadMsg();
		Log.d(MailBoxProvider.TAG, "MailBoxProvider menu unReadedMessage is " + unreadedMessage);
		if (unreadedMessage.intValue() != 0) {
			provider.unreadCount = unreadedMessage;
		} else {
			provider.unreadCount = null;
		}
		// A count of 0 is sent too, so the badges hide.
		LocalBroadcastManager.getInstance(provider.context).sendBroadcast(new UnreadedMailBoxIntent(unreadedMessage));

	}

}
