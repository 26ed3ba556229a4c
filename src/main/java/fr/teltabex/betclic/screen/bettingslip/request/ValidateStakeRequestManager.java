/*
 * Sends a validateStake request for a list of selection ids and reports the result to one
 * ValidateStakeObserver. Only one request is tracked at a time: a new call cancels the pending
 * one, and each callback clears the tracked id. Response codes 1000, 1001 and 3000 map to
 * different flag pairs on the success callback, while errors and timeouts both go to the update
 * callback.
 */
package fr.teltabex.betclic.screen.bettingslip.request;

import com.fenrero.android.log.Logger;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.model.ValidateStakeRequestContent;
import fr.teltabex.betclic.model.ValidateStakeResponseContent;
import fr.teltabex.betclic.screen.bettingslip.ValidateStakeObserver;

import java.util.List;

public class ValidateStakeRequestManager implements Request.Callback<ValidateStakeRequestContent, ValidateStakeResponseContent> {

	private static final String TAG = ValidateStakeRequestManager.class.getSimpleName();

	private ValidateStakeObserver listener;

	/**
	 * A null value means no request is pending. It holds the channel's id while a request is in
	 * flight.
	 */
	private Integer requestId;

	public ValidateStakeRequestManager() {
	}

	public void validateStake(final List<Number> selectionIds) {

		// The earlier request is cancelled so that only the latest selection list gets a result.
		if (requestId != null) {
			FenreroFacade.getClientChannel().cancelRequest(requestId);
		}

		ValidateStakeRequestContent content = new ValidateStakeRequestContent();
		content.setChoiceIdList(selectionIds);
		RequestImpl<ValidateStakeRequestContent, ValidateStakeResponseContent> request = new RequestImpl<>("validateStake", content);
		// The timeout here is 30000, where the bet managers pass Integer.MAX_VALUE.
		requestId = FenreroFacade.getClientChannel().sendRequest(request, this, 30000L);
	}

	public void setListener(final ValidateStakeObserver listener) {
		this.listener = listener;
	}

	/**
	 * This only drops the observer. A pending request is not cancelled, and its result is then
	 * ignored.
	 */
	public void clearListener() {
		this.listener = null;
	}

	@Override
	public void requestDidSucceed(final Request<ValidateStakeRequestContent, ValidateStakeResponseContent> request) {

		Logger.i(TAG, " ValidateStakeRequestManager : requestDidSucceed %s", request.getResponseContent().toString());
		requestId = null;
		// The count comes from the list that was sent, not from the response.
		int contentSize = request.getContent().getChoiceIdList().size();
		Logger.i(TAG, "The ValidateStakeRequestManager: codeResponse is :%s", request.getCodeResponse());

		// The codes map to these flags: 1000 gives false,false, 1001 gives true,false and 3000
		// gives true,true. Any other code, or no listener, ends in the last branch, which only
		// logs.
		if (request.getCodeResponse() == 1000 && listener != null) {
			listener.onValidateStakeSucceeded(contentSize, request.getResponseContent(), false, false);
		}

		else if (request.getCodeResponse() == 1001 && listener != null) {
			listener.onValidateStakeSucceeded(contentSize, request.getResponseContent(), true, false);
		}

		else if (request.getCodeResponse() == 3000 && listener != null) {
			listener.onValidateStakeSucceeded(contentSize, request.getResponseContent(), true, true);
		}

		else {
			Logger.i(TAG, "ValidateStakeRequestListener is null ");
		}
	}

	@Override
	public void requestDidFailWithError(final Request<ValidateStakeRequestContent, ValidateStakeResponseContent> request, final RequestError error) {
		Logger.i(TAG, " ValidateStakeRequestManager : requestDidFailWithError %s request %s", error.getMessage(), request.getContent().toString());
		requestId = null;
		if (listener != null) {
			// Errors and timeouts both report the request's response content through the update
			// callback, not the success one.
			listener.onValidateStakeUpdated(request.getResponseContent());
		}

	}

	@Override
	public void requestDidTimeout(final Request<ValidateStakeRequestContent, ValidateStakeResponseContent> request) {
		Logger.i(TAG, " ValidateStakeRequestManager : requestDidTimeout");
		requestId = null;
		if (listener != null) {
			listener.onValidateStakeUpdated(request.getResponseContent());
		}

	}
}
