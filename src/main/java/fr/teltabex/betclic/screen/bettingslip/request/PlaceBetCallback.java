/*
 * Receives the outcome of the "bet" request sent by BetRequestManager.placeBet. On success it
 * copies the response, request, code and message into the manager's package fields, clears the
 * shared placing flag and reports to the listener according to the response code; errors and
 * timeouts are handed to the manager, which clears the flag and reports failure.
 */
package fr.teltabex.betclic.screen.bettingslip.request;

import com.fenrero.android.log.Logger;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;

import fr.teltabex.betclic.authentication.AuthenticationDisabler;
import fr.teltabex.betclic.model.BettingRequestContent;
import fr.teltabex.betclic.model.BettingResponseContent;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * Callback of the simple and combined bet request sent by
 * {@link BetRequestManager#placeBet}.
 * 
 */

class PlaceBetCallback implements Request.Callback<BettingRequestContent, BettingResponseContent> {
   final BetRequestManager manager;

   PlaceBetCallback(final BetRequestManager manager) {
      this.manager = manager;
   }

   @Override
   public void requestDidSucceed(final Request<BettingRequestContent, BettingResponseContent> aRequest) {

      Logger.i(BetRequestManager.TAG, "BetRequestManager RequestDidSucceed : bettingResponseContent = %s ", aRequest.getResponseContent().toString());
      Logger.i(BetRequestManager.TAG, "BetRequestManager RequestDidSucceed : BettingRequestContent = %s ", aRequest.getContent().toString());
      // Save response data.
      manager.responseContent = aRequest.getResponseContent();
      // Save related request.
      manager.requestContent = aRequest.getContent();
      // Stored before the listener is called, so the manager's getters already return this
      // response when the listener runs.
      manager.responseCode = aRequest.getCodeResponse();

      manager.message = manager.responseContent.getMessage();

      // Cleared before any listener call, so a listener that checks isPlacing sees false.
      BetRequestManager.placing.set(false);
      switch (aRequest.getCodeResponse()) {

            // Codes 1000 to 1002 count as success; the listener gets the server message, false and
            // the bet type, and the IT app version also maps the stakes through handleBetResponse.
            case 1000:
            case 1001:
            case 1002:
               if (manager.listener != null) {
                  manager.listener.onPlaceBetDidSuccess(manager.responseContent.getMessage(), false, manager.betType);
               }
               if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
                  manager.handleBetResponse(manager.requestContent, manager.responseContent);
               }
               break;
            // Code 5000 is reported as a failure and then disables the account with a null
            // message.
            case 5000:
               if (manager.listener != null) {
                  manager.listener.onPlaceBetDidFail(manager.responseContent.getMessage());
               }
               AuthenticationDisabler.disableAccountWithMessage(null);
               break;
            // Any other code is a failure carrying the server's message.
            default:
               if (manager.listener != null) {
                  manager.listener.onPlaceBetDidFail(manager.responseContent.getMessage());
               }
               break;
      }

   }

   @Override
   public void requestDidFailWithError(final Request<BettingRequestContent, BettingResponseContent> aRequest, final RequestError aError) {
      Logger.i(BetRequestManager.TAG, "BetRequestManager requestDidFailWithError :  responseCode =  %s and RequestContent %s ", aRequest.getCodeResponse(), aRequest.getContent().toString());
      // The manager records the failure, clears placing and sends the generic error string to the
      // listener.
      manager.onRequestFailed(aError);

   }

   @Override
   public void requestDidTimeout(final Request<BettingRequestContent, BettingResponseContent> aRequest) {
      Logger.i(BetRequestManager.TAG, "BetRequestManager RequestDidTimeout : responseCode =  %s and bettingResponseContent %s ", aRequest.getCodeResponse(), aRequest.getResponseContent());
      manager.onRequestTimeout();

   }

}
