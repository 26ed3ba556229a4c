/*
 * Click listener for an ExpandableListFooterView that builds the terms and conditions intent with
 * the footer's context and starts it from that context, whichever view was clicked.
 */
package fr.teltabex.betclic.screen;

import android.content.Intent;
import android.view.View;

import fr.teltabex.betclic.navigation.IntentFactory;

/**
 * 
 * Go the TermsAndConditions screen
 */
class FooterShortcutClickListener implements View.OnClickListener {
	final ExpandableListFooterView footer;

	FooterShortcutClickListener(ExpandableListFooterView footer) {
		this.footer = footer;
	}

	@Override
	public void onClick(View v) {
		Intent intent = IntentFactory.createTermsAndConditionsIntent(footer.mContext);
		footer.mContext.startActivity(intent);
	}
}
