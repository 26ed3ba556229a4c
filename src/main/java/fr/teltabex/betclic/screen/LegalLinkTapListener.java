/*
 * Click listener that acts just like LegalLinkClickListener. It reads the
 * expandable_list_footer_it_legal_link string from the footer's resources, builds the responsible
 * gaming web intent with it and starts that intent from the footer's context.
 */
package fr.teltabex.betclic.screen;

import android.content.Intent;
import android.view.View;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.navigation.IntentFactory;

class LegalLinkTapListener implements View.OnClickListener {
	final ExpandableListFooterView footer;

	LegalLinkTapListener(ExpandableListFooterView footer) {
		this.footer = footer;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		intent = IntentFactory.createResponsibleGamingWebIntent(footer.mContext, footer.getResources()
				.getString(R.string.expandable_list_footer_it_legal_link));
		footer.mContext.startActivity(intent);
	}
}
