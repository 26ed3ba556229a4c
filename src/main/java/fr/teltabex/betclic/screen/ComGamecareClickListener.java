/*
 * Builds the same responsible-gaming intent as the other footer listeners and starts it from the
 * footer view's context.
 */
package fr.teltabex.betclic.screen;

import android.content.Intent;
import android.view.View;

import fr.teltabex.betclic.navigation.IntentFactory;

/**
 * Opens the responsible-gaming screen from the GamCare button of the com footer.
 */
class ComGamecareClickListener implements View.OnClickListener {
	
	final ExpandableListFooterView footerView;

	ComGamecareClickListener(ExpandableListFooterView footerView) {
		this.footerView = footerView;
	}

	@Override
	public void onClick(View view) {
		// A new intent is built on every click; nothing is kept between clicks.
		Intent intent = IntentFactory.createResponsibleGamingIntent(footerView.mContext);
		footerView.mContext.startActivity(intent);
	}
}
