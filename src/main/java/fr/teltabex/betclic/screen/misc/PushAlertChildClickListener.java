/*
 * Opens the per-sport alert screen when a child row in the alert configuration list is tapped,
 * using the sport stored in the row view's tag.
 */
package fr.teltabex.betclic.screen.misc;

import android.view.View;
import android.widget.ExpandableListView;

import fr.teltabex.betclic.alerts.model.FavoriteAlertSport;
import fr.teltabex.betclic.favorites.cache.UserFavoriteMatchesManager;

class PushAlertChildClickListener implements ExpandableListView.OnChildClickListener {

	final PushAlertConfigurationActivity activity;

	PushAlertChildClickListener(PushAlertConfigurationActivity pushAlertConfigurationActivity) {
		activity = pushAlertConfigurationActivity;
	}

	@Override
	public boolean onChildClick(ExpandableListView expandablelistview, View view, int group, int child, long id) {
		// Taps do nothing unless the favorite sports list is non-null and non-empty. A row whose
		// tag is null is also ignored, and returning false leaves the click unconsumed.
		if (UserFavoriteMatchesManager.getInstance(activity).getFavoriteSports() != null && UserFavoriteMatchesManager.getInstance(activity).getFavoriteSports().size() > 0) {
			FavoriteAlertSport sport = (FavoriteAlertSport)view.getTag();
			if(sport != null){
				activity.openSportAlerts(sport.getSportId());
			}
		}
		return false;
	}
}
