/*
 * Starts the responsible-gaming intent built by IntentFactory, using the footer view's context
 * both to build and to start it.
 */
package fr.teltabex.betclic.screen;

import android.content.Intent;
import android.view.View;

import fr.teltabex.betclic.navigation.IntentFactory;

/**
 * Opens the responsible-gaming screen from the black warning banner of the FR footer.
 */
class BlackBannerClickListener implements View.OnClickListener {
	
	/**
	 * Only its mContext is used here.
	 */
	final ExpandableListFooterView footerView;

	BlackBannerClickListener(ExpandableListFooterView footerView) {
		this.footerView = footerView;
	}

	@Override
	public void onClick(View view) {
		// A new intent is built on every click.
		Intent intent = IntentFactory.createResponsibleGamingIntent(footerView.mContext);
		footerView.mContext.startActivity(intent);
	}
}
