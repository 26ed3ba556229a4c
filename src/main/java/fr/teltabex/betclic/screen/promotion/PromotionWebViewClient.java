/*
 * Routes the promotion WebView's navigation. Links starting with "invoke" go to the activity's
 * handleInvokeUrl, and other links load in the same WebView. The activity's waiting view is shown
 * from page start until page finish.
 */
package fr.teltabex.betclic.screen.promotion;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrero.android.log.Logger;

class PromotionWebViewClient extends WebViewClient {

    final PromotionPageActivity activity;

    PromotionWebViewClient(PromotionPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.i(PromotionPageActivity.TAG, "setWebViewClient with URL : %s.", url);
        if (url.startsWith("invoke")) {
            activity.handleInvokeUrl(url);
            // Returning true stops the WebView from trying to load the invoke link itself.
            return true;
        } else {
            view.loadUrl(url);
            return false;
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Shown on each page start; onPageFinished hides it again.
        activity.waitingView.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.waitingView.setVisibility(View.GONE);

    }

    /*
     * Pages with an invalid certificate are not loaded
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
