/*
 * Starts IntentFactory's terms-and-conditions intent from the footer view's context on each click.
 */
package fr.teltabex.betclic.screen;

import android.content.Intent;
import android.view.View;

import fr.teltabex.betclic.navigation.IntentFactory;

/**
 * Opens the terms and conditions, under which the LGA licence is held, from the LGA button of the com
 * footer (the Expekt footer wires the same button to them).
 */
class ComLgaClickListener implements View.OnClickListener {
	
	/**
	 * Only its mContext is read, to build and start the intent.
	 */
	final ExpandableListFooterView footerView;

	ComLgaClickListener(ExpandableListFooterView footerView) {
		this.footerView = footerView;
	}

	@Override
	public void onClick(View view) {
		// No state is kept between clicks.
		Intent intent = IntentFactory.createTermsAndConditionsIntent(footerView.mContext);
		footerView.mContext.startActivity(intent);
	}
}
