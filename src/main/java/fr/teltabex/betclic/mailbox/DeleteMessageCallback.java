package fr.teltabex.betclic.mailbox;

import com.fenrero.android.log.Logger;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;

import fr.teltabex.betclic.model.MailBoxDeleteMessageRequestContent;
import fr.teltabex.betclic.model.MailBoxDeleteMessageResponseContent;

class DeleteMessageCallback implements Request.Callback<MailBoxDeleteMessageRequestContent, MailBoxDeleteMessageResponseContent> {

	final MailBoxProvider provider;

	DeleteMessageCallback(MailBoxProvider provider) {
		this.provider = provider;
	}

	@Override
	public void requestDidSucceed(Request<MailBoxDeleteMessageRequestContent, MailBoxDeleteMessageResponseContent> request) {
		Logger.i(MailBoxProvider.TAG, " MailBoxProvider Delete Message with requestDidSucceed");

	}

	@Override
	public void requestDidFailWithError(Request<MailBoxDeleteMessageRequestContent, MailBoxDeleteMessageResponseContent> request,
			RequestError requestError) {
		Logger.i(MailBoxProvider.TAG, "MailBoxProvider Delete Message with requestDidFailWithError");

	}

	@Override
	public void requestDidTimeout(
			Request<MailBoxDeleteMessageRequestContent, MailBoxDeleteMessageResponseContent> request) {
		Logger.i(MailBoxProvider.TAG, "MailBoxProvider Delete Message with requestDidTimeout");
	}
}
