/*
 * Tells the user their account is blocked: it reads an HTML notice from the app assets, one file
 * for Expekt builds and another otherwise, puts the server's message or a default warning in place
 * of the "$1" marker, and renders the result in a WebView. The action bar title comes from the
 * current authentication state through a fixed map, and the OK button is handed to
 * BlockedAccountCloseListener. Build flags from GlobalSettingsManager darken the title text for
 * Expekt and show an extra banner at start for IT.
 */
package fr.teltabex.betclic.authentication.screen;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Button;

import com.google.common.collect.ImmutableMap;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ScrollingTextView;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager.AppVersion;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class BlockedAccountActivity extends GenericActivity {

    /**
     * Maps each blocking state to its title string resource; a state missing from the map leaves
     * the action bar title as the layout sets it. ImmutableMap cannot change after build and
     * rejects a repeated key when built.
     */
    private static final Map<AuthenticationState, Integer> titlesByState = ImmutableMap.<AuthenticationState, Integer> builder()
            .put(AuthenticationState.AUTHENTICATION_STATE_ACCOUNT_DISABLED,
                    R.string.blocked_account_screen_title_account_disabled)
            .put(AuthenticationState.AUTHENTICATION_STATE_STANDBY, R.string.blocked_account_screen_title_standby)
            .put(AuthenticationState.AUTHENTICATION_STATE_USER_NOT_VALIDATED,
                    R.string.blocked_account_screen_title_not_validated)
            .put(AuthenticationState.AUTHENTICATION_STATE_UNDEFINED_BLOCK,
                    R.string.blocked_account_screen_title_undefined_block)
            .put(AuthenticationState.AUTHENTICATION_STATE_BLOCKED_PASSWORD,
                    R.string.blocked_account_screen_title_blocked_password)
            .put(AuthenticationState.AUTHENTICATION_STATE_TEMPORARY_USER_DISABLE,
                    R.string.blocked_account_screen_title_temporary_disabled)
            .put(AuthenticationState.AUTHENTICATION_STATE_PERMANENT_USER_DISABLE,
                    R.string.blocked_account_screen_title_permanent_disabled)
            .put(AuthenticationState.AUTHENTICATION_STATE_FRAUD, R.string.blocked_account_screen_title_betclic_fraud)
            .put(AuthenticationState.AUTHENTICATION_STATE_UNDEFINED_DISABLE,
                    R.string.blocked_account_screen_title_undefined_disable)
            .put(AuthenticationState.AUTHENTICATION_STATE_DOCUMENTS_REJECTED,
                    R.string.blocked_account_screen_title_documents_rejected)
            .put(AuthenticationState.AUTHENTICATION_STATE_NEVER_ACTIVATED,
                    R.string.blocked_account_screen_title_never_activated)
            .put(AuthenticationState.AUTHENTICATION_STATE_LOCKED_ACCOUNT,
                    R.string.blocked_account_screen_title_locked_account)
            .put(AuthenticationState.AUTHENTICATION_STATE_UNSUPPORTED_CURRENCY,
                    R.string.blocked_account_screen_title_unsupported_currency).build();

    private WebView contentWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.blocked_account_screen);
        mActionBar = (ActionBar) findViewById(R.id.actionbar);

        // Only Expekt builds recolour the action bar title text to solid black.
        if (AppVersion.EXPEKT == GlobalSettingsManager.appVersion) {
            ScrollingTextView scrollingTextView = (ScrollingTextView) mActionBar.findViewById(R.id.actionbar_title);
            scrollingTextView.setTextColor(getResources().getColor(R.color.solid_black));

        }
        AuthenticationManager manager = AuthenticationManager.getInstance();
        String noticeHtml = loadNoticeHtml();

        // Manage message for account disable
        String messageFromServer = AuthenticationManager.getInstance().getAuthenticationMessage();
        Logger.i("BlockedAccount", "message from server is %s", messageFromServer);

        String messageToDisplay;

        // isBlank treats null, empty and whitespace-only messages alike, so each of them falls
        // back to the default warning.
        if (org.apache.commons.lang.StringUtils.isBlank(messageFromServer)) {
            // Server doesn't send message so we display default message for
            // desactivation
            messageToDisplay = getResources().getString(R.string.blocked_account_screen_disable_warning);
        } else {
            // Server send a message we display it
            messageToDisplay = TextUtils.htmlEncode(messageFromServer);
        }
        // point the warning icon at the bundled asset
        String htmlContent = noticeHtml.toString().replace("$1", messageToDisplay)
                .replace("icon-warning-38x34.png", "file:///android_asset/icon_warning.png");
        Log.d("BlockedAccount", "html content for desactivation screen : " + htmlContent);
        contentWebView = (WebView) findViewById(R.id.blocked_account_screen_content_webview);

        // The icon is referenced by an absolute android_asset URL rather than a path relative to a
        // base URL, and the base URL given here is null.
        contentWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);

        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        // For example, AUTHENTICATION_STATE_FRAUD yields the fraud title, while a state outside
        // the map gives null and setTitle is skipped.
        Integer actionBarTitle = titlesByState.get(manager.getAuthenticationState());
        if (actionBarTitle != null)
            mActionBar.setTitle(actionBarTitle);
        Button button = (Button) findViewById(R.id.blocked_account_screen_ok_button);
        button.setOnClickListener(new BlockedAccountCloseListener(this));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on each start rather than once in onCreate, so the banner is requested every
        // time the screen becomes visible.
        if (GlobalSettingsManager.appVersion == AppVersion.IT) {
            mActionBar.showItTopBanner();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The deactivation notice page view is recorded on each resume, including returns from
        // another screen.
        AnalyticsTracker.trackDeactivationNoticePage();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onAuthenticationStateChanged(AuthenticationState newAuthenticationState) {
        super.onAuthenticationStateChanged(newAuthenticationState);

        switch (newAuthenticationState) {

        }
    }

    /**
     * Reads the chosen asset into a byte array sized from available() and decodes it with the
     * platform default charset; on an IOException it returns null.
     */
    private String loadNoticeHtml() {
        String html = null;
        try {
            // The asset file is picked by isExpektVersion, while the title colour in onCreate
            // compares appVersion with EXPEKT directly.
            String asset = GlobalSettingsManager.isExpektVersion() ? "deactivation_notice_expekt.html" : "deactivation_notice_betclic.html";
            InputStream is = getAssets().open(asset);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            html = new String(buffer);
        } catch (IOException e) {
        }
        return html;
    }

}
