/*
 * Takes the outcome of a live bet request and writes it back into the BetRequestManager it was
 * built with, then tells that manager's listener. On success it copies the response, the request
 * content, the code and the message into the manager's fields and clears the shared placing flag
 * before branching on the code. Errors and timeouts are passed to the manager's own handlers.
 */
package fr.teltabex.betclic.screen.bettingslip.request;

import com.fenrero.android.log.Logger;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;

import fr.teltabex.betclic.authentication.AuthenticationDisabler;
import fr.teltabex.betclic.model.BettingResponseContent;
import fr.teltabex.betclic.model.LiveBettingRequestContent;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager.AppVersion;

class LiveBetCallback implements Request.Callback<LiveBettingRequestContent, BettingResponseContent> {

	/**
	 * The manager is both where results are stored and the source of the listener and betType, so
	 * its fields are written directly rather than returned.
	 */
	final BetRequestManager manager;

	LiveBetCallback(final BetRequestManager manager) {
		this.manager = manager;
	}

	@Override
	public void requestDidSucceed(final Request<LiveBettingRequestContent, BettingResponseContent> request) {
		Logger.i(BetRequestManager.TAG, "BetRequestManager RequestDidSucceed : responseCode = %s and bettingResponseContent %s ", request
				.getCodeResponse(), request.getResponseContent().toString());
		Logger.i(BetRequestManager.TAG, "BetRequestManager RequestDidSucceed : bettingContent = %s ", request.getContent().toString());
		// The fields are filled before any listener call, so a listener can read code, message and
		// contents back from the manager.
		this.manager.responseContent = request.getResponseContent();
		this.manager.liveRequestContent = request.getContent();
		this.manager.responseCode = request.getCodeResponse();
		this.manager.message = this.manager.responseContent.getMessage();
		// The flag is cleared before the listener runs, so a bet started from inside a callback
		// sees it reset.
		BetRequestManager.placing.set(false);
		switch (request.getCodeResponse()) {
		case 1000:
			if (this.manager.listener != null) {
				// The second argument is true for live bets, where the system callback passes
				// false.
				this.manager.listener.onPlaceBetDidSuccess(this.manager.responseContent.getMessage(), true, this.manager.betType);
			}

			// For the IT version only, the manager also processes the stored live request and
			// response, after the listener has been told.
			if (GlobalSettingsManager.appVersion == AppVersion.IT) {
				this.manager.handleLiveBetResponse(this.manager.liveRequestContent, this.manager.responseContent);
			}
			break;
		case 5000:
			if (this.manager.listener != null) {
				this.manager.listener.onPlaceBetDidFail(this.manager.responseContent.getMessage());
			}
			// On 5000 the listener hears of the failure first, then the account is disabled with a
			// null message.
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
	public void requestDidFailWithError(final Request<LiveBettingRequestContent, BettingResponseContent> request, final RequestError error) {
		Logger.i(BetRequestManager.TAG, "BetRequestManager requestDidFailWithError : responseCode = %s and bettingContent %s ", request
				.getCodeResponse(), request.getContent().toString());
		// Any reset of the shared state on error is left to the manager's onRequestFailed.
		this.manager.onRequestFailed(error);
	}

	@Override
	public void requestDidTimeout(final Request<LiveBettingRequestContent, BettingResponseContent> request) {
		this.manager.onRequestTimeout();
	}

}
