/*
 * Supplies a single banner cell for a list and reuses the recycled view when one is given. It
 * loads the home-page banner image into the cell only when global settings hold both a highlighted
 * event id and a banner link.
 */
package fr.teltabex.betclic.screen.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.image.ImageLoader;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

public class SpecialEventBannerAdapter extends BaseAdapter {

    public int getCount() {
        return 1;
    }


    /**
     * The single item has no data object; getView reads everything it needs from global settings.
     */
    public Object getItem(int position) {
        return null;
    }


    public long getItemId(int position) {
        return 125689;
    }


    /**
     * Android requires each view type to be below getViewTypeCount, so 42 must stay under the 45
     * returned there.
     */
    public int getItemViewType(int position) {
        return 42;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.special_event_home_cell, parent, false);
        }
        Integer eventId = GlobalSettingsManager.getInstance().getHighlightedEventId();
        String bannerLink = GlobalSettingsManager.getInstance().getHomePageBannerLink();
        if (eventId != null && bannerLink != null) {
            final ImageLoader imageLoader = new ImageLoader(view);
            imageLoader.loadInto(bannerLink, R.id.special_event_home_banner_image);
        }
        return view;
    }


    public int getViewTypeCount() {
        return 45;
    }

}
