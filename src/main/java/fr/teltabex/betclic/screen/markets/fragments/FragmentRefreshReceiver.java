package fr.teltabex.betclic.screen.markets.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This receiver refreshes the content of the related fragment when a
 * broadcast is received
 * 
 */
class FragmentRefreshReceiver extends BroadcastReceiver {

	final GenericExpandableListFragment fragment;

	FragmentRefreshReceiver(GenericExpandableListFragment fragment) {
		this.fragment = fragment;
	}

	/** {@inheritDoc} */
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Every broadcast triggers a refresh; the intent's content is not read.
		fragment.refreshContent();
	}

}
