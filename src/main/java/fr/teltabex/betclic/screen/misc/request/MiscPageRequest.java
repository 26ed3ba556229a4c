/*
 * Fetches the URL of an informational page and hands it to a listener. requestMisc records which
 * page was asked for and sends a "misc" request that asks for URLs only. When the response
 * succeeds with code 1000, getMiscUrl picks the URL that matches the recorded page and passes it
 * to the listener. One field holds the current page, so calling requestMisc again before the first
 * response arrives makes that response resolve against the newer page.
 */
package fr.teltabex.betclic.screen.misc.request;

import android.util.Log;

import com.fenrero.android.log.Logger;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.model.Misc;
import fr.teltabex.betclic.model.MiscRequestContent;
import fr.teltabex.betclic.model.MiscResponseContent;

public class MiscPageRequest implements Request.Callback<MiscRequestContent, MiscResponseContent> {

    private static final String TAG = MiscPageRequest.class.getSimpleName();

    public interface MiscPageListener {
        public void onDisplayMiscWebView(String url);
    }

    /**
     * Set by requestMisc and read when the response arrives, to choose which of the response's
     * URLs to use.
     */
    private Misc mCurrentMisc;

    /**
     * May be null; a successful response is then logged but its URL is dropped, so set the
     * listener before the response arrives.
     */
    private MiscPageListener mListener;

    public void requestMisc(Misc misc) {
        mCurrentMisc = misc;
        MiscRequestContent requestContent = new MiscRequestContent();
        requestContent.setOnlyURL(true);

        Request<MiscRequestContent, MiscResponseContent> request = new RequestImpl<MiscRequestContent, MiscResponseContent>("misc",
                requestContent);

        // 30000L is the timeout given to the client channel; requestDidTimeout below does nothing
        // for that case.
        FenreroFacade.getClientChannel().sendRequest(request, this, 30000L);
    }

    @Override
    public void requestDidFailWithError(Request<MiscRequestContent, MiscResponseContent> request,
            RequestError requestError) {
        // Failures are only logged; the listener is not told.
        Logger.i(TAG, "Misc : requestDidFailWithError " + requestError.toString());
    }

    @Override
    public void requestDidTimeout(Request<MiscRequestContent, MiscResponseContent> request) {
    }

    public void setListener(MiscPageListener listener) {
        mListener = listener;
    }

    @Override
    public void requestDidSucceed(Request<MiscRequestContent, MiscResponseContent> request) {
        Logger.i(TAG, "Misc : requestDidSucceed " + request.getCodeResponse());
        switch (request.getCodeResponse()) {
        case 1000: {
            MiscResponseContent responseContent = request.getResponseContent();

            String miscUrl = getMiscUrl(responseContent);
            if (mListener != null) {
                mListener.onDisplayMiscWebView(miscUrl);
            }
        }
        default:
            break;
        }
    }

    private String getMiscUrl(MiscResponseContent mResponseContent) {
        Logger.i(TAG, "Misc : mCurrentMisc " + mCurrentMisc);
        Logger.i(TAG, "Misc : MiscResponseContent " + mResponseContent.toString());

        String miscUrl = null;
        // Any value without its own case below falls back to the terms and conditions URL.
        switch (mCurrentMisc) {
        case HELP_CENTER:
            miscUrl = mResponseContent.getHelpContentURL();
            break;

        case PRIVACY_POLICY:
            miscUrl = mResponseContent.getPrivacyPolicyContentURL();
            break;
        case RESPONSIBLE_GAMING:
            miscUrl = mResponseContent.getResponsibleGamingURL();
            break;

        case ABOUT:
            miscUrl = mResponseContent.getAboutBetclicContentURL();
            break;

        default:
            miscUrl = mResponseContent.getTermsConditionsContentURL();
            break;
        }

        Log.d(TAG, "Url Misc webview : " + miscUrl);
        return miscUrl;
    }
}
