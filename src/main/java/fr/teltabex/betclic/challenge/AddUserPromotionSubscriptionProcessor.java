/*
 * Sends a user's subscription to a promotional challenge over the client channel and reports the
 * outcome to one registered listener. The shared processor is created on the first getInstance
 * call. subscribe builds the request content from the challenge id and passes this processor as
 * the request callback, so the answer comes back through requestDidSucceed,
 * requestDidFailWithError or requestDidTimeout. Each answer reaches the listener only if one is
 * set at that moment; after clearListener, answers are only logged.
 */
package fr.teltabex.betclic.challenge;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.challenge.model.AddUserPromotionSubscriptionRequestContent;
import fr.teltabex.betclic.challenge.model.AddUserPromotionSubscriptionResponseContent;

/**
 * Manage User's subscription to promotional program
 */
public class AddUserPromotionSubscriptionProcessor 
							implements
							Request.Callback<AddUserPromotionSubscriptionRequestContent, AddUserPromotionSubscriptionResponseContent>{
	
	/**
	 * Public and mutable, so code outside getInstance can replace or reset the shared processor.
	 */
	public static AddUserPromotionSubscriptionProcessor instance;

	private PromotionSubscriptionListener listener;
	
	public interface PromotionSubscriptionListener {
		
		void onUserPromotionSubscriptionResponse(boolean success, String errorMessage, int errorCode);
	}
	
	public static AddUserPromotionSubscriptionProcessor getInstance() {
		if (instance == null) {
			instance = new AddUserPromotionSubscriptionProcessor();
		}
		return instance;

	}
	
	/**
	 * Null is rejected by Preconditions with a NullPointerException, so clearListener is the only
	 * way to unset the listener; a second call replaces the first listener.
	 */
	public void setListener(PromotionSubscriptionListener listener){
		Preconditions.checkNotNull(listener, "cannot register a Null AddUserPromotionSubscriptionListener");
		this.listener = listener;
	}
	
	public void clearListener(){
		listener = null;
	}

	/**
	 * The challenge id becomes the request's promotionContentId, and a null id fails before
	 * anything is sent. The name addUserPromotionSubscription and the 5000 argument go unchanged
	 * to sendRequest.
	 */
	public void subscribe(Integer challengeId) {
		
		Preconditions.checkNotNull(challengeId, "ChallangeId cannot be null");

		AddUserPromotionSubscriptionRequestContent requestContent = new AddUserPromotionSubscriptionRequestContent();
		requestContent.setPromotionContentId(challengeId);
		
		Request<AddUserPromotionSubscriptionRequestContent, AddUserPromotionSubscriptionResponseContent> request = new RequestImpl<AddUserPromotionSubscriptionRequestContent, AddUserPromotionSubscriptionResponseContent>("addUserPromotionSubscription", requestContent);
		FenreroFacade.getClientChannel().sendRequest(request, this, 5000);
	} 
	
	/**
	 * The listener gets success true, the message from the response content and code 0; with no
	 * listener set, the message is only logged.
	 */
	@Override
	public void requestDidSucceed(
			Request<AddUserPromotionSubscriptionRequestContent, AddUserPromotionSubscriptionResponseContent> request) {
		Logger.i("AddUserPromotionSubscriptionRequestProcessor : requestDidSucceed");
		AddUserPromotionSubscriptionResponseContent responseContent = request.getResponseContent();
		String msg = responseContent.getMessage();
		
		Logger.i("AddUserPromotionSubscriptionRequestProcessor", "msg : %s",msg);
		
		if (listener != null){
			// only status 0 is reported
			switch(0){
			case -4 : 
				listener.onUserPromotionSubscriptionResponse(true,msg, -3);
					break;
				
			case -3 : 
				listener.onUserPromotionSubscriptionResponse(true,msg, -3);
					break;
					
			case -2 : 
				 listener.onUserPromotionSubscriptionResponse(true,msg,-2);
					break;
					
			case -1 : 
					listener.onUserPromotionSubscriptionResponse(true,msg,-1);
					break;
					
			case 0 : 
					listener.onUserPromotionSubscriptionResponse(true,msg,0);
					break;
					
					
			}

		}
		
	}

	/**
	 * The listener message starts with a fixed prefix, and the error's own text is appended only
	 * when it is non-null. For example, text X gives "Request did fail with Error  : X", with two
	 * spaces, because the prefix already ends in one. The error's code is passed on unchanged.
	 */
	@Override
	public void requestDidFailWithError(
			Request<AddUserPromotionSubscriptionRequestContent, AddUserPromotionSubscriptionResponseContent> request,
			RequestError error) {

		Logger.i("AddUserPromotionSubscriptionRequestProcessor : requestDidFailWithError for challengeId %s -> %s",request.getContent().getPromotionContentId(),error.getCode());
		
		String errorMsg = "Request did fail with Error ";
		
		if(error.getMessage() != null) {
			errorMsg = String.format("%s : %s", errorMsg, error.getMessage());
		}
		
		if (listener != null){
			listener.onUserPromotionSubscriptionResponse(false, errorMsg, error.getCode());
		}
	}

	/**
	 * A timeout is reported as success false with a fixed message and code -1.
	 */
	@Override
	public void requestDidTimeout(
			Request<AddUserPromotionSubscriptionRequestContent, AddUserPromotionSubscriptionResponseContent> request) {

		Logger.i("AddUserPromotionSubscriptionRequestProcessor : requestDidTimeout");
		
		if (listener != null){
			listener.onUserPromotionSubscriptionResponse(false, "Request Did Timeout Error",-1);
		}
	
	}
	
	
}
