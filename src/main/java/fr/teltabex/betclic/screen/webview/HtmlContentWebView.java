/*
 * Screen that shows a title and an HTML fragment passed as intent extras, inserting the fragment
 * into a bundled notice page chosen by app version and rendering it locally in a WebView. onCreate
 * reads the extras first, then picks a title or the logo, then either renders the page or hides
 * the WebView when no content was given. No web client is attached and nothing is loaded from the
 * network.
 */
package fr.teltabex.betclic.screen.webview;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.markupartist.android.widget.ActionBar;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Show static a custom screen.
 * 
 */
public class HtmlContentWebView extends GenericActivity {
    /**
     * Extra keys callers put into the intent to pass the HTML fragment and the title.
     */
    public static String contentKey = "html_content_to_show";
    public static String titleKey = "html_title_to_show";

    private RelativeLayout waitingView;
    private WebView webView;
    private String title, content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.interactive_web_view_screen);
	mActionBar = (ActionBar) findViewById(R.id.actionbar);
	waitingView = (RelativeLayout) findViewById(R.id.interactive_web_view_screen_waiting_view);
	// Hidden at once because this screen loads local data only and has no client to toggle it
	// during page loads.
	waitingView.setVisibility(View.GONE);
	readExtras();

	// With no title extra the action bar shows the logo instead, so one of the two always appears.
	if (this.title != null) {
	    mActionBar = (ActionBar) findViewById(R.id.actionbar);
	    mActionBar.setTitle(this.title);
	}else{
		Drawable image = getResources().getDrawable(R.drawable.actionbar_logo);
		mActionBar.setIcon(image);
	}
	
	if (content != null) {
	    content = this.buildHtml(content);
	    webView = (WebView) findViewById(R.id.interactive_web_view_screen_content_webview);
	    // A null base URL and UTF-8 encoding render the string as a standalone page; relative
	    // links inside it have no base to resolve against.
	    webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
	}else{
		webView = (WebView) findViewById(R.id.interactive_web_view_screen_content_webview);
		webView.setVisibility(View.GONE);
	}
    }

    private void readExtras(){
	// Both fields stay null when the intent has no extras or lacks a key, which sends onCreate to
	// the logo and hidden-web-view branches.
	if (getIntent() != null && getIntent().getExtras() != null) {
	    Bundle extras = getIntent().getExtras();
	    title = extras.containsKey(titleKey) ? extras.getString(titleKey) : null;
	    content = extras.containsKey(contentKey) ? extras.getString(contentKey) : null;
	   }
    }
    
    /**
     * Simply insert the string in html file.
     * @param content the text to insert
     * @return the html page, or the given content if the page cannot be read
     */
    private String buildHtml(String content){
	// Starts as the raw fragment, so the fragment itself is returned if the asset cannot be opened
	// or read.
	String rawHtmlContent = content;
	try{
	    // The Expekt build and every other build use different notice templates.
	    InputStream is = GlobalSettingsManager.isExpektVersion() ? getAssets().open("deactivation_notice_expekt.html") : getAssets().open("deactivation_notice_betclic.html");
	    // available() is taken as the whole asset size and a single read fills the buffer, so the
	    // template is read in one pass.
	    int size = is.available();
	    byte[] buffer = new byte[size];
	    is.read(buffer);
	    is.close();
	    // Decoded with the platform default charset.
	    rawHtmlContent = new String(buffer);
	    // String.replace is literal, not a regex, so every "$1" in the template becomes the
	    // fragment; with no "$1" the template is shown unchanged.
	    rawHtmlContent = rawHtmlContent.replace("$1",content);
	}catch(IOException e){
	}
	return rawHtmlContent;
    }
}
