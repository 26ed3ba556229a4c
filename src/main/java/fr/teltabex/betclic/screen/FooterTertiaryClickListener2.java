/*
 * Click listener for an ExpandableListFooterView that opens the privacy policy screen. It builds
 * the intent with the footer's context and starts it from that context.
 */
package fr.teltabex.betclic.screen;

import android.content.Intent;
import android.view.View;

import fr.teltabex.betclic.navigation.IntentFactory;

class FooterTertiaryClickListener2 implements View.OnClickListener {
	final ExpandableListFooterView footer;

	FooterTertiaryClickListener2(ExpandableListFooterView footer) {
		this.footer = footer;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		intent = IntentFactory.createPrivacyPolicyIntent(footer.mContext);
		footer.mContext.startActivity(intent);
	}
}
