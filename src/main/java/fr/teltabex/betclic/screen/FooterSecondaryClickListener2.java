/*
 * Click listener for an ExpandableListFooterView that builds the responsible gaming intent with
 * the footer's context and starts it from that same context, so the view that was clicked plays no
 * part.
 */
package fr.teltabex.betclic.screen;

import android.content.Intent;
import android.view.View;

import fr.teltabex.betclic.navigation.IntentFactory;

/**
 * 
 * Go to the Responsible gaming screen
 */
class FooterSecondaryClickListener2 implements View.OnClickListener {
	final ExpandableListFooterView footer;

	FooterSecondaryClickListener2(ExpandableListFooterView footer) {
		this.footer = footer;
	}

	@Override
	public void onClick(View v) {
		Intent intent = IntentFactory.createResponsibleGamingIntent(footer.mContext);
		footer.mContext.startActivity(intent);
	}
}
