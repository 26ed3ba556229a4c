package fr.teltabex.betclic.screen.bettingslip.request;

import android.util.Log;

import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.authentication.AuthenticationDisabler;
import fr.teltabex.betclic.model.BettingResponseContent;
import fr.teltabex.betclic.model.LiveBet;
import fr.teltabex.betclic.model.LiveBettingRequestContent;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.bettingslip.PlaceBetCallback;
import fr.teltabex.betclic.screen.ui.model.BetBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager.AppVersion;

import java.util.List;

/**
 * This class is responsible for managing bet requests response . it also
 * response to the listener
 * 
 * @see Request.Callback
 */
public class LiveBetRequestManager implements Request.Callback<LiveBettingRequestContent, BettingResponseContent> {

	/**
	 * Flag to indicate whether the request failed
	 */
	public boolean failed = false;

	/**
	 * Flag to indicate whether the request timed out
	 */
	public boolean timedOut = false;

	/**
	 * The response message
	 */
	public String message;

	/**
	 * The response code
	 */
	public int codeResponse;

	/**
	 * The response content {@link BettingResponseContent}
	 */
	public BettingResponseContent responseContent;

	/**
	 * The request content {@link LiveBettingRequestContent}
	 */
	public LiveBettingRequestContent requestContent;

	/**
	 * The listener for dealing with bets requests
	 */
	private PlaceBetCallback listener;

	/**
	 * Set only by sendBet. showBetTicket relies on sendBet having run first so that this and
	 * bettingSlipView are set.
	 */
	private BetBeanMapper ticketConverter;

	private ScreenNavigator bettingSlipView;

	/**
	 * The id of the current request
	 */
	private int requestId;

	/**
	 * The client channel used for sending simple and combined bets
	 */
	private ClientChannel clientChannel;

	/**
	 * Sends the bet requests to the server for simple and combined bets
	 * 
	 * @param clientChannel the client channel of the application
	 * @param betList the list containing all of the user's bets
	 * @param simpleAmount the amount bet on simple type bets
	 * @param combinedBetAmount the amount bet on combined bets (tickets)
	 */
	public void sendBet(final ScreenNavigator bettingSlipView, final ClientChannel clientChannel, final List<LiveBet> betList, final Float simpleAmount, final Float combinedBetAmount,
			final Float combinedBetOdds) {
		Log.d("liveBetRequestManager", "Amount placed for simple bet : " + simpleAmount);
		this.bettingSlipView = bettingSlipView;
		ticketConverter = new BetBeanMapper();
		final LiveBettingRequestContent bettingRequestContent = new LiveBettingRequestContent();
		bettingRequestContent.setSimpleAmount(simpleAmount);
		bettingRequestContent.setCombinedAmount(combinedBetAmount);
		bettingRequestContent.setCombinedOdds(combinedBetOdds);
		bettingRequestContent.setBetList(betList);
		// The timeout argument is the largest int value, far above the 30000 used for stake
		// validation. The request is named "liveBet".
		requestId = clientChannel.sendRequest(new RequestImpl<LiveBettingRequestContent, BettingResponseContent>("liveBet", bettingRequestContent), this, Integer.MAX_VALUE);
		this.clientChannel = clientChannel;
	}

	/**
	 * This method is called when a request fail.
	 */
	@Override
	public void requestDidFailWithError(final Request<LiveBettingRequestContent, BettingResponseContent> request, final RequestError error) {
		Logger.e("liveBetRequestManager", "RequestDidFailWithError : errorCode = %s and errorMessage %s  ", error.getCode(), error.getMessage());
		// Nothing in this class sets the flag back to false, so an instance keeps reporting
		// failure once one request has failed.
		failed = true;
	}

	/**
	 * This method is called when a request is successful.
	 */
	@Override
	public void requestDidSucceed(final Request<LiveBettingRequestContent, BettingResponseContent> request) {
		Log.d("liveBetRequestManager", "RequestDidSucceed : responseCode = " + request.getCodeResponse() + ", bettingResponseContent = " + request.getResponseContent());
		BettingResponseContent bettingResponseContent = request.getResponseContent();
		LiveBettingRequestContent bettingRequestContent = request.getContent();
		codeResponse = request.getCodeResponse();
		message = bettingResponseContent.getMessage();
		// Request and response contents are kept only for the IT version. Otherwise the getters
		// return what was set earlier, or null if nothing was set.
		if (GlobalSettingsManager.appVersion == AppVersion.IT) {
			setRequestContent(bettingRequestContent);
			setResponseContent(bettingResponseContent);
		}
		// codeResponse and message are already stored for every code, so callers polling the
		// getters see them even when no listener is set.
		switch (request.getCodeResponse()) {
		case 1000:
			// The listener is told of the success; the ticket view is shown only when a listener is
			// set and the version is IT.
			if (listener != null) {
				listener.onPlaceBetDidSuccess(bettingResponseContent.getMessage(), true, 1);
				if (GlobalSettingsManager.appVersion == AppVersion.IT) {
					showBetTicket(bettingRequestContent, bettingResponseContent);
				}
			}
			break;
		// 5000 reports the failure, then disables the account.
		case 5000:
			if (listener != null)
				listener.onPlaceBetDidFail(bettingResponseContent.getMessage());
			AuthenticationDisabler.disableAccountWithMessage(null);
			break;
		default:
			if (listener != null)
				listener.onPlaceBetDidFail(bettingResponseContent.getMessage());
		}
	}

	/**
	 * This method is called when a request times out.
	 */
	@Override
	public void requestDidTimeout(final Request<LiveBettingRequestContent, BettingResponseContent> request) {
		Log.d("liveBetRequestManager", "RequestDidTimeout : responseCode = " + request.getCodeResponse() + ", bettingResponseContent = " + request.getResponseContent());
		// Unlike the simple bet manager, a timeout also updates codeResponse and message from the
		// request.
		timedOut = true;
		codeResponse = request.getCodeResponse();
		message = request.getResponseContent() != null ? request.getResponseContent().getMessage() : null;
	}

	/**
	 * @param listener the listener for dealing with bets requests
	 */
	public void setListener(final PlaceBetCallback listener) {
		this.listener = listener;
	}

	/**
	 * Returns the message stored by the last success or timeout.
	 */
	public String getMessage() {
		return message;
	}

	public int getCodeResponse() {
		return codeResponse;
	}

	public boolean isFailed() {
		return failed;
	}

	public boolean isTimedOut() {
		return timedOut;
	}

	public BettingResponseContent getResponseContent() {
		return responseContent;
	}

	public void setResponseContent(final BettingResponseContent responseContent) {
		this.responseContent = responseContent;
	}

	public LiveBettingRequestContent getRequestContent() {
		return requestContent;
	}

	public void setRequestContent(final LiveBettingRequestContent requestContent) {
		this.requestContent = requestContent;
	}

	/**
	 * Pairs the bets sent in the request with the stakes returned by the server and shows them in
	 * the ticket view. It needs sendBet to have run on this instance.
	 */
	public void showBetTicket(final LiveBettingRequestContent bettingRequestContent, final BettingResponseContent bettingResponseContent) {
		final List<BetBean> bets = ticketConverter.toLiveBetBeans(bettingRequestContent.getBetList(), bettingResponseContent.getStakes());
		bettingSlipView.displayBettingTiketView(bets, true);
	}

}
