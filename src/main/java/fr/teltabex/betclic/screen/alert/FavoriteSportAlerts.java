/*
 * Shows the favourite matches of one sport in an expandable list and refreshes it as alert data
 * changes. The sport id comes from the saved state or, on first creation, from the sporId intent
 * extra, and is saved again in onSaveInstanceState. Between onResume and onPause the activity
 * listens to UserAlertsProvider and MobileAlertsRequester and runs the provider's query; their
 * callbacks either redraw the adapter or reload the sport's matches from
 * UserFavoriteMatchesManager.
 */
package fr.teltabex.betclic.screen.alert;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.alerts.adapter.AdvancedEventListAdapter;
import fr.teltabex.betclic.alerts.request.MobileAlertsRequester;
import fr.teltabex.betclic.alerts.useralerts.UserAlertsProvider;
import fr.teltabex.betclic.favorites.cache.FavoriteMatch;
import fr.teltabex.betclic.favorites.cache.UserFavoriteMatchesManager;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.screen.GenericActivity;

import java.util.List;

public class FavoriteSportAlerts extends GenericActivity implements UserAlertsProvider.AlertDataListener, MobileAlertsRequester.RequestFailureListener

{

    private static final String TAG = FavoriteSportAlerts.class.getSimpleName();

    private ActionBar.Action    homeAction;
    private UserAlertsProvider  userAlerts;
    private UserFavoriteMatchesManager favoritesManager;
    private MobileAlertsRequester       favoriteMatchAlerts;
    private ExpandableListView alertList;
    private AdvancedEventListAdapter adapter;
    /**
     * Stays 0 when neither the saved state nor the intent extras contain a sporId value.
     */
    private int sportId;

    /**
     * called when activity is created
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_sport_event_screen);

        mActionBar = (ActionBar) findViewById(R.id.actionbar);
       
        favoritesManager = UserFavoriteMatchesManager.getInstance(this);

        mAccountAction = new AccountNavigationAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);
        homeAction = new BackNavigationAction(this);
        mActionBar.setHomeAction(homeAction);
        mActionBar.setIcon(getResources().getDrawable(R.drawable.icon_alerte));

        /* recuperation du service de gestion des alerts */
        userAlerts = UserAlertsProvider.getInstance();

        // recuperation des parametres passe à partir de l'ectivité precedente pour afficher les alertes du sport selectionné
        if (savedInstanceState != null)
        {
            // A restored instance takes the id from its saved state, written by
            // onSaveInstanceState under the same key.
            sportId = savedInstanceState.getInt("sporId");
        }
        else if (getIntent().getExtras().containsKey("sporId"))
        {
            sportId = getIntent().getExtras().getInt("sporId");
            // The extra is removed once read, so this intent yields the id only once.
            getIntent().removeExtra("sporId");
        }

        // Recuperation du composant d'affichage des alerts
        alertList = (ExpandableListView) findViewById(R.id.alert_exp_list);
        

        // Adapter
        adapter = new AdvancedEventListAdapter(this, alertList);
        alertList.setAdapter(adapter);

        alertList.setHeaderDividersEnabled(false);
        // A zero divider height removes the separators between rows.
        alertList.setDividerHeight(0);
        
        favoriteMatchAlerts = MobileAlertsRequester.getInstance();
    }

    /**
     * Displays the sport's favorite matches and starts listening for alert updates.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        TextView tView = (TextView) findViewById(R.id.sport_title);
        ImageView sView = (ImageView) findViewById(R.id.sport_icon);
        
        // Read again on every resume, so the list reflects the manager's current data each time
        // the screen comes back.
        List<FavoriteMatch> items = favoritesManager.getMatchesByType(sportId);
        
        Log.d(TAG, "items == null :"+(items==null));
        // finish only schedules closing, so the rest of onResume still runs and the adapter
        // receives the null list below.
        if (items == null)
        {   
            finish();
        }
        else
        {
            Drawable icon;

            icon = M.Sport.iconDrawable(sportId, M.Resolution.MEDIUM, this);

            tView.setText(favoritesManager.getSportLabel(sportId));
            sView.setImageDrawable(icon);
        }
        adapter.setGroupList(items);

        // Listeners are attached before startQuery so its first results reach this screen; onPause
        // undoes all three steps.
        userAlerts.addListener(this);
        favoriteMatchAlerts.setListener(this);
        userAlerts.startQuery();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // The query is stopped before the listener is removed, ending updates while the screen is
        // not in front.
        userAlerts.stopQuery();
        userAlerts.removeListener(this);
        favoriteMatchAlerts.clearListener();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("sporId", sportId);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        userAlerts.onSessionChanged();
    }

    @Override
    public void onUserAlerteDataChanged()
    {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

	@Override
	public void onFavoriteMatchDataChanged(List<FavoriteMatch> eventList) {
		// The list passed in is not used; the matches of this screen's sport are read again from
		// the manager so only that sport is shown.
		List<FavoriteMatch> matchesList = UserFavoriteMatchesManager.getInstance(this).getMatchesByType(sportId);
		if (adapter != null)
        {
            adapter.setGroupList(matchesList);
        }
		
	}

	@Override
	public void onRequestFailOrTimeOut() {
		// On failure or timeout the current list is redrawn as it is, without reloading any
		// matches.
		if (adapter != null)
        {
			Logger.i(TAG, "Notify DataSetChange FavoritAlert Timout or fail ");
            adapter.notifyDataSetChanged();
        }
		
	}

	
}
