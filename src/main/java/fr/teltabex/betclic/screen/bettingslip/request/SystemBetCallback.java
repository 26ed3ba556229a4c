/*
 * Takes the outcome of a system bet request and records it in the BetRequestManager it was built
 * with. On success it stores the response, code, message and system request content on the
 * manager, clears the shared placing flag and branches on the code. Errors and timeouts go to the
 * manager's own handlers.
 */
package fr.teltabex.betclic.screen.bettingslip.request;

import com.fenrero.android.log.Logger;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;

import fr.teltabex.betclic.authentication.AuthenticationDisabler;
import fr.teltabex.betclic.model.BettingResponseContent;
import fr.teltabex.betclic.model.SystemBettingRequestContent;

class SystemBetCallback implements Request.Callback<SystemBettingRequestContent, BettingResponseContent> {
	final BetRequestManager manager;

	SystemBetCallback(final BetRequestManager manager) {
		this.manager = manager;
	}

	@Override
	public void requestDidSucceed(final Request<SystemBettingRequestContent, BettingResponseContent> request) {
		Logger.i(BetRequestManager.TAG, "RequestDidSucceed : responseCode = %s and bettingResponseContent = %s  ", request.getCodeResponse(),
				request.getResponseContent());
		this.manager.responseContent = request.getResponseContent();
		// Unlike the live callback, the flag is cleared here before the code and message are
		// stored, though still before the listener runs.
		BetRequestManager.placing.set(false);
		this.manager.responseCode = request.getCodeResponse();
		this.manager.message = this.manager.responseContent.getMessage();
		// The system request content is kept in its own field, separate from the live request
		// content.
		this.manager.systemRequestContent = request.getContent();
		switch (request.getCodeResponse()) {
		case 1000:
			if (this.manager.listener != null) {
				// Success passes false as the second argument, and there is no IT-only follow-up
				// step as in the live callback.
				this.manager.listener.onPlaceBetDidSuccess(this.manager.responseContent.getMessage(), false, this.manager.betType);
			}
			break;
		case 5000:
			if (this.manager.listener != null) {
				this.manager.listener.onPlaceBetDidFail(this.manager.responseContent.getMessage());
			}
			// The account is disabled only after the listener has been told of the failure.
			AuthenticationDisabler.disableAccountWithMessage(null);
			break;
		default:
			if (this.manager.listener != null) {
				this.manager.listener.onPlaceBetDidFail(this.manager.responseContent.getMessage());
			}
			break;
		}
	}

	@Override
	public void requestDidFailWithError(final Request<SystemBettingRequestContent, BettingResponseContent> request, final RequestError error) {
		this.manager.onRequestFailed(error);
	}

	@Override
	public void requestDidTimeout(final Request<SystemBettingRequestContent, BettingResponseContent> request) {
		this.manager.onRequestTimeout();
	}
}
