/*
 * Click handler for a footer link that builds the terms-and-conditions intent from the footer
 * view's context and starts that screen.
 */
package fr.teltabex.betclic.screen;

import android.content.Intent;
import android.view.View;

import fr.teltabex.betclic.navigation.IntentFactory;

class FooterSecondaryClickListener implements View.OnClickListener {
	
	final ExpandableListFooterView footerView;

	FooterSecondaryClickListener(ExpandableListFooterView footerView) {
		this.footerView = footerView;
	}

	@Override
	public void onClick(View view) {
		Intent intent = IntentFactory.createTermsAndConditionsIntent(footerView.mContext);
		// The footer's own context launches the screen, so no activity reference is needed beyond
		// the footer view.
		footerView.mContext.startActivity(intent);
	}
}
