/*
 * Shows the promotion page from the global settings in a JavaScript-enabled WebView and reacts to
 * "invoke" links from that page. PromotionWebViewClient passes such links to handleInvokeUrl. That
 * method either sets the action bar title or subscribes the user to a challenge, opening the login
 * screen when the user is not logged in. The subscription result comes back through
 * onUserPromotionSubscriptionResponse, and an authentication receiver lives from onCreate to
 * onDestroy.
 */
package fr.teltabex.betclic.screen.promotion;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.ReverseSsoRequestManager;
import fr.teltabex.betclic.challenge.AddUserPromotionSubscriptionProcessor;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.ui.AlertDialogFragment;
import fr.teltabex.betclic.screen.ui.DialogFragmentListener;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

public class PromotionPageActivity extends GenericActivity implements AddUserPromotionSubscriptionProcessor.PromotionSubscriptionListener, DialogFragmentListener {

    final static String TAG = PromotionPageActivity.class.getSimpleName();

    protected WebView webView;

    /**
     * Shown while a page loads or a subscription is pending, and hidden when either one finishes.
     */
    protected View waitingView;

    private AlertDialogFragment dialogFragment;

    private ReverseSsoRequestManager authObserver;

    private BroadcastReceiver authReceiver;

    /**
     * Last challenge id parsed from an invoke link; it stays set after the subscription is sent.
     */
    Integer challengeId;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.promotion_page_screen);

        authObserver = new ReverseSsoRequestManager();
        authObserver.setActivity(this);

        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mAccountAction = new AccountNavigationAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);

        mActionBar.setTitle(getString(R.string.promotion_title));
        webView = (WebView) findViewById(R.id.interactive_web_view_screen_content_webview);
        waitingView = findViewById(R.id.interactive_web_view_screen_waiting_view);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new PromotionChromeClient(this));
        webView.setWebViewClient(new PromotionWebViewClient(this));

        /*
         * We get here the URL to display from the global settings
         */
        String promotionPageUrl = GlobalSettingsManager.getInstance().getPromotionUrl();
        // Fails fast with a NullPointerException, before anything loads, if the global settings
        // hold no promotion URL.
        Preconditions.checkNotNull(promotionPageUrl, "Promotion url cannot be null at this stage");
        Logger.i(TAG, "The promotion url is: %s", promotionPageUrl);

        webView.loadUrl(promotionPageUrl);

        // The receiver holds this activity and is unregistered in onDestroy, so
        // LocalBroadcastManager does not keep the activity after it is gone.
        authReceiver = new PromotionStateReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(authReceiver,
                new IntentFilter("fr.teltabex.betclic.authentication.IntentAuthenticationUpdate"));
    }

    @Override
    public void onBackPressed() {
        // Back moves through the WebView history first and leaves the activity only when there is
        // no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This activity is the subscription listener only while resumed; onPause clears it, so no
        // listener points here while paused.
        AddUserPromotionSubscriptionProcessor.getInstance().setListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AddUserPromotionSubscriptionProcessor.getInstance().clearListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, and the dialog drops this activity as its
        // listener.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(authReceiver);
        if (dialogFragment != null) {
            dialogFragment.clearListener();
        }
    }

    final void handleInvokeUrl(String url) {
        /* We get a request to participate in a challenge
         * We check if the user is connected. If not, we open the user connection page.
         */
        if (null == waitingView || null == mActionBar) {
            // Both views are set in onCreate; without them there is nothing to update, so the link
            // is ignored.
            return;
        }
        // Links have the form invoke:action[:argument]. For example,
        // "invoke:participateToChallengeId:42" gives challenge id 42, and
        // "invoke:setTitle:Foot%20Ball" sets the title "Foot Ball".
        String[] array = url.split(":");

        /*
         * Action name is always in the second part
         */
        if (array.length > 1) {
            final String actionName = array[1];
            if (actionName.equals("participateToChallengeId")) {
                try {
                    // A missing third part passes null, which Integer.valueOf rejects with
                    // NumberFormatException, so a link without an id is logged and ignored like a
                    // non-numeric one.
                    challengeId = Integer.valueOf(array.length >= 3 ? Uri.decode(array[2]) : null);
                } catch (NumberFormatException e) {
                    Log.d(TAG, "Invalid challenge id for invoke. URL: " + url);
                    return;
                }
                AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
                // Subscribing needs both the logged-in state and a user id; otherwise the login
                // screen opens instead.
                if (authenticationManager.getAuthenticationState() == AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN
                        && authenticationManager.getUserId() != null) {
                    AddUserPromotionSubscriptionProcessor.getInstance().subscribe(challengeId);
                    waitingView.setVisibility(View.VISIBLE);
                } else {
                    displayLoginScreen(getIntent());
                }
            } else if (actionName.equals("setTitle")) {
                // Any part count other than three sets the title to null.
                String title = array.length == 3 ? Uri.decode(array[2]).toString() : null;
                mActionBar.setTitle(title);
            } else {
                Log.d(TAG, "Unknow action name for invoke: " + actionName + ".");
            }
        } else {
            Log.d(TAG, "URL with invoke request must contain an actionName. URL: " + url);
        }
    }

    @Override
    public void onUserPromotionSubscriptionResponse(boolean userSubscribedSuccessfully, String errorMsg, int errorCode) {
        waitingView.setVisibility(View.GONE);

        if (userSubscribedSuccessfully) {
            // On success the text in errorMsg is the message shown in an OK dialog; on failure it
            // appears as a short toast.
            dialogFragment = AlertDialogFragment.newInstance(null, errorMsg, getString(R.string.button_ok), null, null, -1, true, false,
                    false);
            dialogFragment.setListener(this);
            dialogFragment.showDialog(this);
        } else {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    // The subscription dialog only informs: its OK button just closes it.
    @Override
    public void onDialogFragmentPositiveClick() {
    }

    @Override
    public void onDialogFragmentNegativeClick() {
    }

    @Override
    public void onDialogFragmentNeutralClick() {
    }

    @Override
    public void onDialogFragmentCancelled() {
    }

}
