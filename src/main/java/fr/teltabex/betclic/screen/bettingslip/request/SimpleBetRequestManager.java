package fr.teltabex.betclic.screen.bettingslip.request;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.authentication.AuthenticationDisabler;
import fr.teltabex.betclic.model.Bet;
import fr.teltabex.betclic.model.BettingRequestContent;
import fr.teltabex.betclic.model.BettingResponseContent;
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
public class SimpleBetRequestManager implements Request.Callback<BettingRequestContent, BettingResponseContent> {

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
	 * The request content {@link BettingRequestContent}
	 */
	public BettingRequestContent requestContent;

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
	public void sendBet(final ScreenNavigator bettingSlipView, final ClientChannel clientChannel, final List<Bet> betList, final Float simpleAmount, final Float combinedBetAmount,
			final Float combinedBetOdds) {
		// Throws IllegalStateException when the list is empty; a null list fails on size() before
		// the check.
		Preconditions.checkState(betList.size() >= 1, "betlist size must contains at least 1 bet for simple bet");
		Log.d("simpleBetRequestManager", "Amount placed for simple bet : " + simpleAmount);
		Log.d("simpleBetRequestManager", "Amount placed for combined bet : " + combinedBetAmount);
		this.bettingSlipView = bettingSlipView;
		ticketConverter = new BetBeanMapper();
		final BettingRequestContent bettingRequestContent = new BettingRequestContent();
		bettingRequestContent.setSimpleAmount(simpleAmount);
		bettingRequestContent.setCombinedAmount(combinedBetAmount);
		bettingRequestContent.setCombinedOdds(combinedBetOdds);
		bettingRequestContent.setBetList(betList);
		// The request is named "bet" and uses the largest int value as its timeout argument. The
		// returned id is kept for cancelBet.
		requestId = clientChannel.sendRequest(new RequestImpl<BettingRequestContent, BettingResponseContent>("bet", bettingRequestContent), this, Integer.MAX_VALUE);
		Logger.i("simpleBetRequestManager", "betActivity: Amount placed for combined bet :%s ," + "requestId: %s ", simpleAmount, requestId);
		this.clientChannel = clientChannel;
	}

	/**
	 * This method is called when a request fail.
	 */
	@Override
	public void requestDidFailWithError(final Request<BettingRequestContent, BettingResponseContent> request, final RequestError error) {
		Logger.e("simpleBetRequestManager", "RequestDidFailWithError : errorCode = %s and errorMessage %s  ", error.getCode(), error.getMessage());
		// Nothing in this class sets the flag back to false, so it stays true for the rest of this
		// instance's life.
		failed = true;
	}

	/**
	 * This method is called when a request is successful.
	 */
	@Override
	public void requestDidSucceed(final Request<BettingRequestContent, BettingResponseContent> request) {
		Log.d("simpleBetRequestManager", "BetRequestManager RequestDidSucceed : BettingRequestContent = " + request.getContent().toString());
		Log.d("simpleBetRequestManager", "BetRequestManager RequestDidSucceed : bettingResponseContent = " + request.getResponseContent().toString());
		BettingResponseContent bettingResponseContent = request.getResponseContent();
		BettingRequestContent bettingRequestContent = request.getContent();
		codeResponse = request.getCodeResponse();
		message = bettingResponseContent.getMessage();
		// Request and response contents are kept only for the IT version. Otherwise the getters
		// keep earlier values.
		if (GlobalSettingsManager.appVersion == AppVersion.IT) {
			setRequestContent(bettingRequestContent);
			setResponseContent(bettingResponseContent);
		}
		switch (request.getCodeResponse()) {
		// On 1000 the listener is told of the success, and the ticket is shown when a listener is
		// set and the version is IT.
		case 1000:
			if (listener != null) {
				listener.onPlaceBetDidSuccess(bettingResponseContent.getMessage(), false, 1);
				if (GlobalSettingsManager.appVersion == AppVersion.IT) {
					showBetTicket(bettingRequestContent, bettingResponseContent);
				}
			}
			break;
		// 5000 reports the failure to the listener, then disables the account.
		case 5000:
			if (listener != null) {
				listener.onPlaceBetDidFail(bettingResponseContent.getMessage());
			}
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
	public void requestDidTimeout(final Request<BettingRequestContent, BettingResponseContent> request) {
		// Only the flag changes on timeout. codeResponse and message keep the values from any
		// earlier response.
		timedOut = true;
		Log.d("simpleBetRequestManager", "RequestDidTimeout : responseCode = " + request.getCodeResponse() + ", bettingResponseContent = " + request.getResponseContent());
	}

	/**
	 * @param listener the listener for dealing with bets requests
	 */
	public void setListener(final PlaceBetCallback listener) {
		this.listener = listener;
	}

	/**
	 * Cancels the request with the id and channel stored by the last sendBet, so sendBet must have
	 * been called first.
	 */
	public void cancelBet() {
		Logger.i("simpleBetRequestManager", "betActivity: cancelRequest ");
		clientChannel.cancelRequest(requestId);
	}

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

	public BettingRequestContent getRequestContent() {
		return requestContent;
	}

	public void setRequestContent(final BettingRequestContent requestContent) {
		this.requestContent = requestContent;
	}

	/**
	 * Pairs the bets sent with the stakes returned and shows them in the ticket view. It needs
	 * sendBet to have run first.
	 */
	public void showBetTicket(final BettingRequestContent bettingRequestContent, final BettingResponseContent bettingResponseContent) {
		final List<BetBean> bets = ticketConverter.toBetBeans(bettingRequestContent.getBetList(), bettingResponseContent.getStakes());
		bettingSlipView.displayBettingTiketView(bets, true);
	}

}
