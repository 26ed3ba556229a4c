/*
 * WebChromeClient for the promotion WebView; it keeps the activity but overrides no callback.
 */
package fr.teltabex.betclic.screen.promotion;

import android.webkit.WebChromeClient;

class PromotionChromeClient extends WebChromeClient {

    final PromotionPageActivity activity;

    PromotionChromeClient(PromotionPageActivity activity) {
        this.activity = activity;
    }
}
