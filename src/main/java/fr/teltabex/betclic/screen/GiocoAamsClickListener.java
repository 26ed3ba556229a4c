/*
 * Builds IntentFactory's responsible-gaming intent and starts it from the footer view's context,
 * the same as the other footer listeners.
 */
package fr.teltabex.betclic.screen;

import android.content.Intent;
import android.view.View;

import fr.teltabex.betclic.navigation.IntentFactory;

/**
 * Opens the responsible-gaming screen from the "gioco legale e responsabile" button of the IT footer.
 */
class GiocoAamsClickListener implements View.OnClickListener {
	
	final ExpandableListFooterView footerView;

	GiocoAamsClickListener(ExpandableListFooterView footerView) {
		this.footerView = footerView;
	}

	@Override
	public void onClick(View view) {
		// A new intent is built on every click.
		Intent intent = IntentFactory.createResponsibleGamingIntent(footerView.mContext);
		footerView.mContext.startActivity(intent);
	}
}
