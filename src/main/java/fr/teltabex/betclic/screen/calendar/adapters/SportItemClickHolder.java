/*
 * Click listener bound to one SportsHeaderAdapter position; owner.super is needed because the base
 * is that adapter's inner class, and each click forwards the position to the adapter's listener if
 * one is set.
 */
package fr.teltabex.betclic.screen.calendar.adapters;

import android.view.View;

import com.fenrero.android.log.Logger;

class SportItemClickHolder extends SportsHeaderAdapter.SportPositionClickListener {

	final SportsHeaderAdapter owner;
	
	SportItemClickHolder(SportsHeaderAdapter owner, int position) {
		owner.super(position);
		this.owner = owner;
	}
	
    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
        	Logger.i("SportsAdapter", "onItemClick the position is: %s ", getPosition());
            owner.listener.onSportSelected(getPosition());
        }
    }
}
