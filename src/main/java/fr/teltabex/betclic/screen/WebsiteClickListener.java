/*
 * Starts IntentFactory's about intent from the footer view's context on every click.
 */
package fr.teltabex.betclic.screen;

import android.content.Intent;
import android.view.View;

import fr.teltabex.betclic.navigation.IntentFactory;

/**
 * Opens the about page of the website from the website link of the Expekt footer.
 */
class WebsiteClickListener implements View.OnClickListener {
	
	/**
	 * Only its mContext is read, to build and start the intent.
	 */
	final ExpandableListFooterView footerView;

	WebsiteClickListener(ExpandableListFooterView footerView) {
		this.footerView = footerView;
	}

	@Override
	public void onClick(View view) {
		// A fresh intent each time; nothing is kept between clicks.
		Intent intent = IntentFactory.createAboutIntent(footerView.mContext);
		footerView.mContext.startActivity(intent);
	}
}
