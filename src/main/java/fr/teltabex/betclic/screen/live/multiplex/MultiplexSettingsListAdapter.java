/*
 * List adapter for the multiplex settings screen that mixes two kinds of rows in one list: sport
 * rows and competition-phase rows. Each item's isSport decides the row type. getView casts the
 * item to the matching bean, inflates a new row or reuses an old one with a view holder kept in
 * the view tag, and then fills in the caption, icon and checked state. isEnabled lets disabled
 * competition-phase rows ignore taps, and setMultiplexSettingsList swaps the backing list.
 */
package fr.teltabex.betclic.screen.live.multiplex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.screen.ui.model.MultiplexCompetitionPhaseSettingsBean;
import fr.teltabex.betclic.screen.ui.model.MultiplexSportSettingsBean;

import java.util.ArrayList;

/**
 * This classes manage the display of the list of sports
 * 
 */
public class MultiplexSettingsListAdapter extends BaseAdapter {

    /**
     * Minimal cell : contains a sport
     */
    private final int SPORT_CELL_TYPE = 0;

    /**
     * Cell containing a competition phase
     */
    private final int COMPETITION_CELL_TYPE = 1;

    /**
     * Layout inflater
     */
    private final LayoutInflater layoutInflater;

    /**
     * Application context
     */
    private final Context context;

    /**
     * The multiplex settings list
     */
    private ArrayList<MultiplexSettingsItem> items;

    /**
     * Constructor
     * 
     * @param aContext
     *            The application context
     * @param multiplexSettingsList
     *            The multiplex settings list
     */
    public MultiplexSettingsListAdapter(Context aContext, ArrayList<MultiplexSettingsItem> multiplexSettingsList) {
        this.context = aContext;
        this.items = multiplexSettingsList;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The two view types match the two cell constants, so a recycled view passed back to getView
     * always comes from a row of the same type. The holder casts below depend on this.
     */
    public int getViewTypeCount() {
        return 2;
    }

    public void setMultiplexSettingsList(ArrayList<MultiplexSettingsItem> multiplexSettingsList) {
        // Only the reference is replaced; no change notification is sent from here.
        this.items = multiplexSettingsList;
    }

    public int getItemViewType(int aPosition) {
        MultiplexSettingsItem item = items.get(aPosition);

        // For a list [sport, phase, phase], positions 0, 1 and 2 give types 0, 1 and 1. The values
        // stay within 0 to getViewTypeCount() - 1, as the list view requires.
        return item.isSport() ? SPORT_CELL_TYPE : COMPETITION_CELL_TYPE;

    }

    public View getView(int aPosition, View aOldView, ViewGroup aParent) {

        Logger.i("TEST", "AllMultiplexSelectionCqManager getView");

        View cellView = aOldView;
        MultiplexSportsCellHolder sportCellHolder;
        MultiplexCategoriesCellHolder categoriesCellHolder;

        MultiplexSettingsItem item = items.get(aPosition);
        Preconditions.checkNotNull(item, "item cannot be null at this stage");

        int viewType = getItemViewType(aPosition);
        Logger.i("TEST", "AllMultiplexSelectionCqManager getView, viewType is: %s", viewType);
        switch (viewType) {

        case SPORT_CELL_TYPE:

            // The cast assumes that every item whose isSport returns true is a
            // MultiplexSportSettingsBean.
            MultiplexSportSettingsBean sportSettings = (MultiplexSportSettingsBean) item;

            if (cellView == null) {
                // With a null root, the row's own layout parameters from XML are not applied, and
                // the list view gives it default ones.
                cellView = layoutInflater.inflate(R.layout.multiplex_settings_sports_list, null);
                sportCellHolder = new MultiplexSportsCellHolder();
                sportCellHolder.icon = (ImageView) cellView.findViewById(R.id.sport_icon_multiplex);
                sportCellHolder.caption = (TextView) cellView.findViewById(R.id.sport_caption_multiplex);
                sportCellHolder.checkedText = (CheckedTextView) cellView.findViewById(R.id.sport_selecter_multiplex);
                // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
                cellView.setTag(sportCellHolder);
                Logger.i("TEST", "AllMultiplexSelectionCqManager getView, case 0 ");
            } else {
                sportCellHolder = (MultiplexSportsCellHolder) cellView.getTag();
                Logger.i("TEST", "AllMultiplexSelectionCqManager getView, case else 0 ");
            }

            sportCellHolder.caption.setText(sportSettings.getSportCaption());

            // The icon resource comes from the sport id at medium resolution.
            Integer anDrawableRes = M.Sport.iconDrawableRessouuceId(sportSettings.getSportId(), M.Resolution.MEDIUM, context);
            sportCellHolder.icon.setImageResource(anDrawableRes);

            // The checked state is set on every bind, because a recycled row still shows the
            // previous item's state.
            sportCellHolder.checkedText.setChecked(sportSettings.isSportChecked());

            break;

        case COMPETITION_CELL_TYPE:

            // The cast assumes that every item whose isSport returns false is a
            // MultiplexCompetitionPhaseSettingsBean.
            MultiplexCompetitionPhaseSettingsBean categorySettings = (MultiplexCompetitionPhaseSettingsBean) item;

            if (cellView == null) {
                cellView = layoutInflater.inflate(R.layout.multiplex_settings_categories_list, null);
                categoriesCellHolder = new MultiplexCategoriesCellHolder();
                categoriesCellHolder.caption = (TextView) cellView.findViewById(R.id.category_caption_multiplex);
                categoriesCellHolder.checkBox = (CheckBox) cellView.findViewById(R.id.category_checkbox_multiplex);
            } else {
                categoriesCellHolder = (MultiplexCategoriesCellHolder) cellView.getTag();
                Logger.i("TEST", "AllMultiplexSelectionCqManager getView, case 1 else");
            }

            // The tag is set on both the inflate path and the reuse path, so a newly inflated
            // competition row gets its holder here.
            cellView.setTag(categoriesCellHolder);

            categoriesCellHolder.caption.setText(categorySettings.getCompetitionPhaseCaption());
            categoriesCellHolder.checkBox.setChecked(categorySettings.isChecked());
            // The checkbox's enabled state follows the same bean flag that isEnabled uses for the
            // whole row.
            categoriesCellHolder.checkBox.setEnabled(categorySettings.isEnabled());

            break;
        }
        return cellView;
    }

    public int getCount() {
        // A null list gives zero rows instead of failing.
        return (items == null) ? 0 : items.size();
    }

    public Object getItem(int aPosition) {
        return items.get(aPosition);
    }

    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is replaced or reordered.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list view ask isEnabled for each row, so competition rows can
        // be disabled one at a time.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {

        MultiplexSettingsItem mSportItem = items.get(position);
        // Sport rows can always be tapped; a competition-phase row follows its bean's enabled
        // flag.
        return mSportItem.isSport() ? true : ((MultiplexCompetitionPhaseSettingsBean) mSportItem).isEnabled();
    }

    /**
     * Cell holder representing a sport
     * 
     */
    private static class MultiplexSportsCellHolder {
        /**
         * Sport icon
         */
        ImageView icon;

        /**
         * Sport caption
         */
        TextView caption;

        /**
         * Sport checkbox
         */
        CheckedTextView checkedText;
    }

    /**
     * Cell representing a competition
     * 
     */
    private static class MultiplexCategoriesCellHolder {
        /**
         * Category caption
         */
        TextView caption;

        /**
         * Category checkbox
         */
        CheckBox checkBox;
    }

}
