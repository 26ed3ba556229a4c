/*
 * Click listener for an ExpandableListFooterView that reads the string resource
 * expandable_list_footer_it_legal_link through the footer's resources. It passes that string to
 * the responsible gaming web intent and starts it from the footer's context.
 */
package fr.teltabex.betclic.screen;

import android.content.Intent;
import android.view.View;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.navigation.IntentFactory;

class LegalLinkClickListener implements View.OnClickListener {
	final ExpandableListFooterView footer;

	LegalLinkClickListener(ExpandableListFooterView footer) {
		this.footer = footer;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		intent = IntentFactory.createResponsibleGamingWebIntent(
				footer.mContext, footer.getResources().getString(
						R.string.expandable_list_footer_it_legal_link));
		footer.mContext.startActivity(intent);
	}
}
