/*
 * Forwards a trash tap to the header's TrashDeleteListener, telling it whether the live selections
 * are concerned; with no listener registered, the tap does nothing.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.view.View;

class TrashClickListener implements View.OnClickListener{

	BettingSlipHeaderDelegate delegate;
	
	public TrashClickListener(BettingSlipHeaderDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onClick(View v) {
		if (null != delegate.deleteTrashListener) {
			// An untagged view counts as upcoming; a non-Boolean tag would throw
			// ClassCastException.
			boolean isLiveTrash = v.getTag() == null ? false : (Boolean) v.getTag();
			delegate.deleteTrashListener.onTrashDelete(isLiveTrash);
		}
	}

}
