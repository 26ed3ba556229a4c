/*
 * Lays out two team lists side by side, one row per index, showing each side's player name, shirt
 * number and a row of event icons. The row count is the length of the longer list. A side with no
 * entry at a given index is made invisible, which keeps its space so the other side stays in its
 * column. The lists are set through the two setters and read on each getView. Rows report their
 * position as item and id and are all disabled, so the list only displays data.
 */
package fr.teltabex.betclic.screen.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.ui.model.ScreenItem;

import java.util.List;

public class TeamBaseAdapter extends BaseAdapter {
    /**
     * The team lists are held by reference and stay null until their setter is called.
     */
    private List<ScreenItem> mTeam1ListBean;

    private List<ScreenItem> mTeam2ListBean;

    /**
     * Created once from the constructor's context and reused for every cell inflation.
     */
    private final LayoutInflater mLayoutInflater;

    public TeamBaseAdapter(final Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Both lists must be set, or the count is zero even when one list has players.
        if ((mTeam1ListBean == null) || (mTeam2ListBean == null)) {
            return 0;
        } else {
            // Otherwise the longer size wins. For example, 11 and 14 players give 14 rows, and the
            // last 3 show team 2 only.
            return Math.max(mTeam1ListBean.size(), mTeam2ListBean.size());
        }
    }

    @Override
    public Object getItem(final int position) {
        // Rows carry no data object: both the item and its id are simply the position.
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // Every row reports this single view type, so any recycled cell fits any row. The value
        // must stay below the count returned by getViewTypeCount.
        return 36;
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Together with isEnabled returning false for every position, this makes the rows
        // non-clickable and non-selectable.
        return false;
    }

    @Override
    public boolean isEnabled(final int position) {
        return false;
    }

    /**
     * Reuses convertView and its holder when one is given. Otherwise it inflates a cell, passing
     * parent for layout parameters without attaching to it. Each side is then filled or hidden on
     * its own.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final TeamCellHolder ViewHolder;

        // Reuse a previous view; instantiates otherwise.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.live_team_cell, parent, false);

            ViewHolder = saveViewHolder(convertView);
        } else {
            ViewHolder = retrieveViewHolder(convertView);
        }

        // Team 1 is shown only when position falls inside its list. Past the end, its views turn
        // invisible rather than gone, so team 2 keeps its column.
        if ((mTeam1ListBean != null) && (mTeam1ListBean.size() > 0) && position < mTeam1ListBean.size()) {

            final ScreenItem item = mTeam1ListBean.get(position);
            // Visibility is reset to visible because a recycled cell may have been hidden for a
            // shorter list.
            ViewHolder.player1NameText.setVisibility(View.VISIBLE);
            ViewHolder.player1ShirtNumberText.setVisibility(View.VISIBLE);
            ViewHolder.icon1Layout.setVisibility(View.VISIBLE);
            // team 1
            // Player
            // name
            ViewHolder.player1NameText.setText(item.getPlayerName());
            // Player
            // number
            ViewHolder.player1ShirtNumberText.setText(String.format("%s%s%s", "(", item.getShirtNumber(), ")"));
            // Player icons
            ViewHolder.icon1Layout.removeAllViewsInLayout();
            // Old icons were cleared just above; without that, a recycled row would keep the
            // previous player's icons and add new ones after them.
            createIconTeam(item, convertView, ViewHolder.icon1Layout);

        } else {
            ViewHolder.player1NameText.setVisibility(View.INVISIBLE);
            ViewHolder.player1ShirtNumberText.setVisibility(View.INVISIBLE);
            ViewHolder.icon1Layout.setVisibility(View.INVISIBLE);

        }
        // Team 2 follows the same rule, checked against its own list size.
        if ((mTeam2ListBean != null) && (mTeam2ListBean.size() > 0) && position < mTeam2ListBean.size()) {
            final ScreenItem item = mTeam2ListBean.get(position);
            ViewHolder.player2NameText.setVisibility(View.VISIBLE);
            ViewHolder.player2ShirtNumberText.setVisibility(View.VISIBLE);
            ViewHolder.icon2Layout.setVisibility(View.VISIBLE);

            // team 2
            // Player
            // name
            ViewHolder.player2NameText.setText(item.getPlayerName());
            // Player
            // number
            ViewHolder.player2ShirtNumberText.setText(String.format("%s%s%s", "(", item.getShirtNumber(), ")"));
            // Player icons
            ViewHolder.icon2Layout.removeAllViewsInLayout();
            // As on the team 1 side, the icon row is emptied before this player's icons are added.
            createIconTeam(item, convertView, ViewHolder.icon2Layout);

        } else {
            ViewHolder.player2NameText.setVisibility(View.INVISIBLE);
            ViewHolder.player2ShirtNumberText.setVisibility(View.INVISIBLE);
            ViewHolder.icon2Layout.setVisibility(View.INVISIBLE);

        }
        // Returns the cell it filled, whether newly inflated or recycled.
        return convertView;
    }

    /**
     * Save the ViewHolder into the view with a view param.
     * 
     * @param view
     */
    private TeamCellHolder saveViewHolder(final View view) {
        // Looks up the six child views once per inflated cell, and getView later reaches them
        // through the tag instead of searching again.
        final TeamCellHolder tempHolder = new TeamCellHolder();
        // find each view into a local variable
        tempHolder.player1NameText = (TextView) view.findViewById(R.id.player_name_team_1);
        tempHolder.player2NameText = (TextView) view.findViewById(R.id.player_name_team_2);
        tempHolder.player1ShirtNumberText = (TextView) view.findViewById(R.id.player_shirt_number_team_1);
        tempHolder.player2ShirtNumberText = (TextView) view.findViewById(R.id.player_shirt_number_team_2);
        tempHolder.icon1Layout = (LinearLayout) view.findViewById(R.id.icon_team1);
        tempHolder.icon2Layout = (LinearLayout) view.findViewById(R.id.icon_team2);
        // Set holder
        view.setTag(tempHolder);
        // Return the holder with all view.
        return tempHolder;
    }

    /**
     * Create the row of icons of a player.
     * 
     * @param graphicIconLayout : LinearLayout which contains all icon image views
     */
    private void createIconTeam(final ScreenItem item, final View view, final LinearLayout graphicIconLayout) {
        // Appends icons in a fixed order: one per goal, one per yellow card, one per red card,
        // then one if the player came in and one if the player went out. A count of zero or less
        // adds nothing for that kind. For example, 2 goals, 1 yellow card and a true isTeamIn give
        // four icons.
        for (int i = 0; i < item.getGoalCount(); i++) {
            // load the icon
            final Drawable imageLiveButton = view.getContext().getResources()
                    .getDrawable(R.drawable.live_team_comments_goal);
            // create ImageView
            final ImageView tempbutton = new ImageView(view.getContext());
            // Each icon gets its own ImageView sized to its drawable and added at the end of the
            // row.
            tempbutton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // set image Scale
            tempbutton.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // associates image to ImageView
            tempbutton.setImageDrawable(imageLiveButton);
            // add ImageView to the row of Layout
            graphicIconLayout.addView(tempbutton);
        }
        for (int i = 0; i < item.getYellowCardCount(); i++) {
            // load the icon
            final Drawable imageLiveButton = view.getContext().getResources()
                    .getDrawable(R.drawable.live_team_comments_yellow_card);
            // create ImageView
            final ImageView tempbutton = new ImageView(view.getContext());
            tempbutton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // set image Scale
            tempbutton.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // associates image to ImageView
            tempbutton.setImageDrawable(imageLiveButton);
            // add ImageView to the row of Layout
            graphicIconLayout.addView(tempbutton);
        }
        for (int i = 0; i < item.getRedCardCount(); i++) {
            // load the icon
            final Drawable imageLiveButton = view.getContext().getResources()
                    .getDrawable(R.drawable.live_team_comments_red_card);
            // create ImageView
            final ImageView tempbutton = new ImageView(view.getContext());
            tempbutton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // set image Scale
            tempbutton.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // associates image to ImageView
            tempbutton.setImageDrawable(imageLiveButton);
            // add ImageView to the row of Layout
            graphicIconLayout.addView(tempbutton);
        }
        // The in and out flags add at most one icon each, always after all card icons.
        if (item.isTeamIn()) {
            // load the icon
            final Drawable imageLiveButton = view.getContext().getResources()
                    .getDrawable(R.drawable.live_comments_team_in);
            // create ImageView
            final ImageView tempbutton = new ImageView(view.getContext());
            tempbutton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // set image Scale
            tempbutton.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // associates image to ImageView
            tempbutton.setImageDrawable(imageLiveButton);
            // add ImageView to the row of Layout
            graphicIconLayout.addView(tempbutton);
        }
        if (item.isTeamOut()) {
            // load the icon
            final Drawable imageLiveButton = view.getContext().getResources()
                    .getDrawable(R.drawable.live_comments_team_out);
            // create ImageView
            final ImageView tempbutton = new ImageView(view.getContext());
            tempbutton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // set image Scale
            tempbutton.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // associates image to ImageView
            tempbutton.setImageDrawable(imageLiveButton);
            // add ImageView to the row of Layout
            graphicIconLayout.addView(tempbutton);
        }
    }

    /**
     * Retrieve the view holder from the view.
     * 
     * @param view : The view to load the ViewHolder.
     * */
    private TeamCellHolder retrieveViewHolder(final View view) {
        // Assumes the view's tag was set by saveViewHolder; any other tag makes this cast fail.
        return (TeamCellHolder) view.getTag();
    }

    /**
     * Only stores the list and does not notify the adapter, so rows change on the next
     * notifyDataSetChanged or redraw.
     */
    public void setTeam1ListBean(final List<ScreenItem> mlist) {
        mTeam1ListBean = mlist;
    }

    public void setTeam2ListBean(final List<ScreenItem> mlist) {
        mTeam2ListBean = mlist;
    }

    /**
     * Holder class to help to load each view.
     * */
    private static class TeamCellHolder {

        /**
         * Left and right column views of a single row, found once per inflated cell.
         */
        private TextView player1NameText;

        private TextView player2NameText;

        private TextView player1ShirtNumberText;

        private TextView player2ShirtNumberText;

        private LinearLayout icon1Layout;

        private LinearLayout icon2Layout;

    }

}
