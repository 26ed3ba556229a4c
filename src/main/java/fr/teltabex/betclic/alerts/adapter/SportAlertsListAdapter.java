/*
 * Lists the user's favorite sports on the alert screen from its own sportItems list, not from
 * ArrayAdapter's storage. getCount never returns zero, so a null or empty list is drawn as one
 * placeholder row. isNotificationActivated enables or disables every row at once. Setters only
 * store values; the caller has to trigger a redraw.
 */
package fr.teltabex.betclic.alerts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.alerts.model.FavoriteAlertSport;

import java.util.List;

/**
 * SportAlertsListAdapter is used to manage sport alerts to be displayed onscreen
 *
 */
public class SportAlertsListAdapter extends ArrayAdapter<FavoriteAlertSport> {

	private final LayoutInflater inflater;
	private List<FavoriteAlertSport> sportItems;
	private boolean isNotificationActivated;

	/**
	 * Creates a new SportAlertsListAdapter.
	 * 
	 * @param context
	 *            the context
	 */
	public SportAlertsListAdapter(Context context) {
		// The layout id is passed to ArrayAdapter, but no items are added to it; getCount, getItem
		// and getView read sportItems instead.
		super(context, R.layout.alert_screen_sport_cell);        
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


	/**
	 * Creates a new SportAlertsListAdapter.
	 * 
	 * @param context
	 *            the context
	 */
	public SportAlertsListAdapter(Context context, boolean aIsNotificationActivated) {
		this(context);
		isNotificationActivated = aIsNotificationActivated;
    }

	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is enabled or disabled together.
		return isNotificationActivated;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        FavoriteAlertSport sport = null;
        
        TextView label = null;
        TextView subView = null;
		LinearLayout layout = null;

        
        if (row == null) {
			row = inflater.inflate(R.layout.alert_screen_sport_cell, null);
		}
        row.setEnabled(isNotificationActivated);
        
        subView = (TextView)row.findViewById(R.id.no_sport);
		layout = (LinearLayout)row.findViewById(R.id.sport_item);
		// Each bind starts in the placeholder state and switches to the sport layout only when
		// there is data, so a recycled row never keeps the other state.
		layout.setVisibility(View.INVISIBLE);
		subView.setVisibility(View.VISIBLE);
        
        label= (TextView)row.findViewById(R.id.sport_type);
        final int count = (sportItems != null ? sportItems.size() : 0);
        if (count != 0) {
        	sport = sportItems.get(position);
    		layout.setVisibility(View.VISIBLE);
    		subView.setVisibility(View.INVISIBLE);
        	label.setText(sport.getSportType());
        	// The row's tag holds the bound sport.
        	row.setTag(sport);

 		} else {
           	// set the item invisible
    		layout.setVisibility(View.INVISIBLE);
    		subView.setVisibility(View.VISIBLE);
        	// The placeholder row stays disabled whatever the notification flag is.
        	row.setEnabled(false);
 		}
        
       
    
        return row;
    }
	

	/*
	 * Never returns zero: an empty list is shown as a single "no sport" row.
	 */
	@Override
	public int getCount() {
		// Null gives 1, an empty list gives 1, three sports give 3.
		return (sportItems != null && sportItems.size() != 0) ? sportItems.size() : 1;
	}


	public List<FavoriteAlertSport> getSportItems() {
		return sportItems;
	}

	
	/**
	 * Stores the reference only; nothing is redrawn here.
	 */
	public void setSportItems(List<FavoriteAlertSport> sportItems) {
		this.sportItems = sportItems;
	}

	public void setNotificationActivated(boolean aValue) {
		isNotificationActivated = aValue;
	}
	
	@Override
	public FavoriteAlertSport getItem(int position) {
		return sportItems.get(position);
	}
	
    @Override
    public int getItemViewType(int position) {
    	// Every row reports the same view type, so any recycled row fits any position; it must
    	// stay below getViewTypeCount, and 31 is below 45.
    	int viewtype = 31;
    	
    	return viewtype;
    }
    
    @Override
    public int getViewTypeCount() {
    	return 45;
    }

}
