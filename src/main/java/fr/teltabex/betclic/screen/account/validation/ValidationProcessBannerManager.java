package fr.teltabex.betclic.screen.account.validation;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.model.ValidationProcessBannerRequestContent;
import fr.teltabex.betclic.model.ValidationProcessBannerResponseContent;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.model.I18nConfiguration;

/**
 * The ValidationProcessBannerManager is in charge of getting the banner information form the server.
 * It is managed as a singleton but can do request to the server.
 */
public class ValidationProcessBannerManager
		implements Request.Callback<ValidationProcessBannerRequestContent, ValidationProcessBannerResponseContent> {
	/**
	 * Holds the shared instance. reset() sets it to null, so the next getInstance() call builds a
	 * new manager with empty state.
	 */
	public static ValidationProcessBannerManager instance;
	public static long requestTimeout = 10000;

	/**
	 * Id of the request in flight, or null when none is pending. Every callback clears it.
	 */
	private Integer requestId;
    /**Remaining days befode account freeze */
	private Integer remainingDays;
    /**Display document upload banner*/
	private Boolean displayDocumentBanner = false;
    /**Display Activation code banner*/
	private Boolean displayActivationCodeBanner = false;

	/**
	 * Only one listener is kept, and setting another replaces it. It is called after success and
	 * after failure, never after a timeout.
	 */
	private ValidationStateListener listener;

	/**
	 * A listener for validation state.
	 */
	public interface ValidationStateListener {
        /**
         * Call when the validation status has changed
         */
        void onValidationStatusChange();
	}

    /**
     *
     * @return The unique instance of the ValidationProcessBannerManager
     */
	public static ValidationProcessBannerManager getInstance() {
		if (instance == null) {
			instance = new ValidationProcessBannerManager();
		}
		return instance;
	}

	private ValidationProcessBannerManager() {
		// do nothing
	}

	private static void refreshI18nConfiguration() {
		I18nConfiguration.sendI18nConfiguration(
				GlobalSettingsManager.getInstance().getI18nSettings().getConfiguration(),
                FenreroFacade.getClientChannel());
	}

    /**
     * Reset the ValidationProcessBannerManager
     */
	public void reset() {
		// Cancels any pending request and drops the shared instance. Code that still holds the old
		// reference keeps its banner state and listener.
		if (requestId != null) {
			FenreroFacade.getClientChannel().cancelRequest(requestId);
		}
        ValidationProcessBannerManager.instance = null;
	}

    /**
     * Request the banner information to the server for the given user.
     * @param userId the specified user id
     */
	public void requestValidationStatus(Integer userId) {
		// The i18n configuration is sent only when no request is pending. Otherwise the pending
		// request is cancelled first, so requestId only tracks the newest request.
		if (requestId == null) {
			refreshI18nConfiguration();
		} else {
			FenreroFacade.getClientChannel().cancelRequest(requestId);
		}
        final ValidationProcessBannerRequestContent content = new ValidationProcessBannerRequestContent();
        content.setUserId(userId);
        final Request<ValidationProcessBannerRequestContent, ValidationProcessBannerResponseContent> request = new RequestImpl<ValidationProcessBannerRequestContent, ValidationProcessBannerResponseContent>(
                "validationBanner", content);
		// reset() and the next call to this method use the returned id to cancel this request.
		requestId = FenreroFacade.getClientChannel().sendRequest(request, this, requestTimeout);
	}

	@Override
	public void requestDidSucceed(
			Request<ValidationProcessBannerRequestContent, ValidationProcessBannerResponseContent> request) {
		// The id is cleared before the listener runs, so the listener can start a new request
		// without cancelling this finished one.
		requestId = null;
		ValidationProcessBannerResponseContent responseContent = request.getResponseContent();
		displayActivationCodeBanner = responseContent.getDisplayActivationCodeBanner();
		displayDocumentBanner = responseContent.getDisplayDocumentBanner();
		remainingDays = responseContent.getRemainingDays();
		if (listener != null) {
			listener.onValidationStatusChange();
		}
	}

	@Override
	public void requestDidFailWithError(
			Request<ValidationProcessBannerRequestContent, ValidationProcessBannerResponseContent> request,
			RequestError a_requestError) {
		// Any failure hides both banners and forgets the remaining days before the listener is
		// told.
		requestId = null;
		displayActivationCodeBanner = Boolean.valueOf(false);
		displayDocumentBanner = Boolean.valueOf(false);
		remainingDays = null;
		if (listener != null) {
			listener.onValidationStatusChange();
		}
		Logger.i("Banner", "The request did fail for user id %s", new Object[] { request.getContent().getUserId() });
		Logger.i("Banner", "The request did fail for user id %s , %s",
                new Object[] { request.getContent().getUserId(), a_requestError.toString() });
	}

	@Override
	public void requestDidTimeout(
			Request<ValidationProcessBannerRequestContent, ValidationProcessBannerResponseContent> request) {
		// A timeout only frees the request slot. The banner fields keep their last values and the
		// listener is not called.
		requestId = null;
	}

	/**
	 * Get the remaining days before account freeze.
	 * 
	 * @return The remaining days before account freeze.
	 */
	public Integer getRemainingDays() {
		return remainingDays;
	}

	/**
	 * The document upload banner state.
	 * @return {@code true} display the banner else {@code false}.
     */
	public Boolean getDisplayDocumentBanner() {
		return displayDocumentBanner;
	}

	/**
	 * The activation code banner state.
	 * @return {@code true} display the banner else {@code false}.
	 */
	public Boolean getDisplayActivationCodeBanner() {
		return displayActivationCodeBanner;
	}

	/**
	 * Set the ValidationStateListener.
	 * 
	 * @param listener The listener to register
	 */
	public void setValidationStateListener(ValidationStateListener listener) {
		// Null is rejected here. Use clearValidationStateListener() to remove the listener.
		Preconditions.checkNotNull(listener, "cannot register a Null ValidationStateListener");
		this.listener = listener;
	}

	/**
	 * Clear the currently registered listener.
	 */
	public void clearValidationStateListener() {
		this.listener = null;
	}

	@Override
	public String toString() {
		return "ValidationProcessBannerManager [requestId=" + requestId + ", mRemainingDays=" + remainingDays
				+ ", mDisplayDocumentBanner=" + displayDocumentBanner
				+ ", mDisplayActivationCodeBanner=" + displayActivationCodeBanner + "]";
	}

}
