/*
 * Sends requests that add or remove a user's alert and reports their failures. Callers get the
 * shared instance, may register a RequestFailureListener, then call sendAlertRequest. That call
 * fills an AddOrRemoveMobileAlertsRequestContent and sends it as "addOrRemoveMobileAlerts" through
 * the client channel, with this object as the callback. Success is only logged. Errors and
 * timeouts are logged and both go to the one registered listener, if any.
 */
package fr.teltabex.betclic.alerts.request;

import com.fenrero.android.log.Logger;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.alerts.model.AddOrRemoveMobileAlertsRequestContent;
import fr.teltabex.betclic.alerts.model.AddOrRemoveMobileAlertsResponseContent;
import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * Envoi une requete au server pour activer/desactiver une alerte d'un utilisateur.
 */
public class MobileAlertsRequester implements Request.Callback<AddOrRemoveMobileAlertsRequestContent, AddOrRemoveMobileAlertsResponseContent> {
	
	/**
	 * Filled on the first getInstance call; later calls return the same object as long as the
	 * field is not reassigned.
	 */
	public static MobileAlertsRequester instance;
	private static final String TAG = MobileAlertsRequester.class.getSimpleName();
	/**
	 * Only one listener is held: setListener replaces any earlier one, and clearListener drops it,
	 * after which failures are only logged.
	 */
	private RequestFailureListener listener;
	
	public static MobileAlertsRequester getInstance() {
		if (instance == null) {
			instance = new MobileAlertsRequester();
		}
		return instance;
	}
	
	private void sendRequest(final AddOrRemoveMobileAlertsRequestContent request) {
		final RequestImpl<AddOrRemoveMobileAlertsRequestContent, AddOrRemoveMobileAlertsResponseContent> moRequest = new RequestImpl<AddOrRemoveMobileAlertsRequestContent, AddOrRemoveMobileAlertsResponseContent>("addOrRemoveMobileAlerts", request);
		Logger.i(TAG, "addOrRemoveMobileAlerts %s ", request.toString());
		// 30000L is the timeout handed to the channel; this object receives the outcome through
		// the three callbacks below.
		FenreroFacade.getClientChannel().sendRequest(moRequest, this, 30000L);
	}
	
	@Override
	public void requestDidSucceed(final Request<AddOrRemoveMobileAlertsRequestContent, AddOrRemoveMobileAlertsResponseContent> request) {
		Logger.i(TAG, "addOrRemoveMobileAlerts requestDidSucceed ");
	}
	
	@Override
	public void requestDidFailWithError(final Request<AddOrRemoveMobileAlertsRequestContent, AddOrRemoveMobileAlertsResponseContent> request, final RequestError error) {
		Logger.i(TAG, "addOrRemoveMobileAlerts requestDidFailWithError : %s code : %s", error.getMessage(), error.getCode());
		if (listener != null) {
			listener.onRequestFailOrTimeOut();
		}
	}
	
	@Override
	public void requestDidTimeout(final Request<AddOrRemoveMobileAlertsRequestContent, AddOrRemoveMobileAlertsResponseContent> request) {
		Logger.i(TAG, "addOrRemoveMobileAlerts requestDidTimeout");
		if (listener != null) {
			listener.onRequestFailOrTimeOut();
		}
	}
	
	public void clearListener() {
		listener = null;
	}
	
	public void setListener(final RequestFailureListener listener) {
		this.listener = listener;
	}
	
	public void sendAlertRequest(final boolean isChecked, final Integer userId, final Integer alertTypeId, final Integer contestantTypeId, final Integer externalId) {
		final AddOrRemoveMobileAlertsRequestContent content = new AddOrRemoveMobileAlertsRequestContent();
		content.setUserId(userId);
		content.setAlertTypeId(alertTypeId);
		content.setContestantTypeId(contestantTypeId);
		content.setExternalId(externalId);
		
		// Example: isChecked true gives type TYPE_ADD (0), and false gives TYPE_REMOVE (1).
		if (isChecked) {
			content.setType(AddOrRemoveMobileAlertsRequestContent.TYPE_ADD);
		} else {
			content.setType(AddOrRemoveMobileAlertsRequestContent.TYPE_REMOVE);
		}
		
		// The locale id is read from global settings at send time, not passed in by the caller.
		content.setLocaleId(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());
		
		sendRequest(content);
	}
	
	public interface RequestFailureListener {
		void onRequestFailOrTimeOut();
	}
}
