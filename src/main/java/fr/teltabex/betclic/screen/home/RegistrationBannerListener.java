/*
 * Styles the registration banner text and opens the registration page when the banner button is
 * tapped. bindBanner must be called with the banner view to set the text and attach this listener
 * to the button. onClick then reads the registration URL from global settings and starts a web
 * view activity, or shows a short toast when no URL is set.
 */
package fr.teltabex.betclic.screen.home;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.webview.InteractiveWebViewActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

public class RegistrationBannerListener implements View.OnClickListener {
	private final Context context;

	public RegistrationBannerListener(View view, Context context) {
		super();
		this.context = context;
	}

	public void bindBanner(View view) {
		TextView textView = (TextView) view.findViewById(R.id.home_screen_registration_banner_text);
		String firstText = context.getResources().getString(R.string.not_yet_registred_string);
		String secondText = context.getResources().getString(R.string.risk_free_bets);

		// The first string is coloured solid_white and the second text_orange over their whole
		// length, and both are then joined into one text.
		SpannableString span1 = new SpannableString(firstText);
		span1.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.solid_white)), 0, span1.length(), 0);

		SpannableString span2 = new SpannableString(secondText);
		span2.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.text_orange)), 0, span2.length(), 0);

		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(span1);
		builder.append(span2);
		textView.setText(builder);

		Button connectionButton = (Button) view.findViewById(R.id.home_screen_registration_banner_button);
		connectionButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_screen_registration_banner_button:
			openRegistrationPage();
			break;

		default:
			break;
		}

	}

	/**
	 * Opens the registration page in a web view
	 */
	private void openRegistrationPage() {
		String url = GlobalSettingsManager.getInstance().getRegistrationUrl();
		if (url != null) {
			Intent intentWebView = new Intent(this.context, InteractiveWebViewActivity.class);
			// The web view receives an empty title, and the URL goes under the "url" key.
			intentWebView.putExtra("title", "");

			intentWebView.putExtra("url", url);
			// Android requires this flag when startActivity is called from a context that is not
			// an Activity, and the field can hold any Context.
			intentWebView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(intentWebView);
		} else {
			Toast.makeText(this.context, "No URL", Toast.LENGTH_SHORT).show();
		}

	}
}
