/*
 * Builds a web intent for a string-resource link through IntentFactory and starts it from the
 * footer view's context.
 */
package fr.teltabex.betclic.screen;

import android.content.Intent;
import android.view.View;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.navigation.IntentFactory;

/**
 * Opens the regulator's legal page, the expandable_list_footer_it_legal_link string resource, from the
 * AAMS button of the IT footer.
 */
class AamsClickListener implements View.OnClickListener {
	
	final ExpandableListFooterView footerView;

	AamsClickListener(ExpandableListFooterView footerView) {
		this.footerView = footerView;
	}

	@Override
	public void onClick(View view) {
		// The link is read from resources on each click, so it follows the current configuration.
		Intent intent = IntentFactory.createResponsibleGamingWebIntent(footerView.mContext,
				footerView.getResources().getString(R.string.expandable_list_footer_it_legal_link));
		footerView.mContext.startActivity(intent);
	}
}
