/*
 * Feeds an ExpandableListView from ExpandableGroup objects, each wrapping its own ListAdapter
 * whose items become that group's child rows. Child counts and types come from each group's limits
 * and flags. Rows past the limit or past the items become a more row of type 44, drawn with the
 * loading cell, or else the group's extra child, whose type 43 is drawn as a text cell. Each
 * group's expanded flag follows the list through onGroupExpanded and onGroupCollapsed. As a scroll
 * listener, the adapter refreshes the pinned header of a PinnedHeaderExpListView.
 */
package fr.teltabex.betclic.screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.ui.PinnedHeaderExpListView;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.List;

public class AdvancedExpandableListAdapter extends BaseExpandableListAdapter implements
        AbsListView.OnScrollListener {

    /**
     * Returned by getChildId for extra and more rows, which have no id in the group's adapter.
     */
    public static final long CHILD_IDENTIFIER_EXTRA = -1;
    public static final String TAG = AdvancedExpandableListAdapter.class.getSimpleName();

    /**
     * Describes the row shown past a group's items when the more row is off: its type becomes the
     * child view type, and for type 43 its text fills the text cell.
     */
    public static class ExpandableExtraChild {
        private final int type;
        private final String text;

        public ExpandableExtraChild(int type, String text) {
            super();
            this.type = type;
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * State of one group: its adapter, its display data and the limits read by getChildrenCount
     * and getChildType; a limit of -1 means no limit.
     */
    public static class ExpandableGroup {
        private final String id;
        private final int type;

        private String title;
        private String subtitle;
        private ListAdapter adapter;
        private boolean expanded = false;
        /**
         * Number of adapter items shown before the more or extra row; -1 shows them all.
         */
        private int childrenLimit = -1;
        /**
         * Cap on the row count after the more row is added and before the extra row; -1 means no
         * cap.
         */
        private int childrenLimitMax = -1;
        // True when an extra row is added to the group's rows.
        private boolean hasExtraRow = false;
        /**
         * On by default, so a group built by any constructor gets a more row until this is turned
         * off.
         */
        private boolean moreEnabled = true;
        private final ExpandableExtraChild extraChild;
        private Integer icon;
        private Integer trashIcon;

        /**
         * Returns copy() rather than calling Object.clone, so the class need not implement
         * Cloneable; the copy shares the same adapter and extra child objects.
         */
        @Override
        public Object clone() {
            return copy();
        }

        /**
         * Constructor for a group with a subtitle and no limits.
         * @param id
         * @param type
         * @param title
         * @param subtitle
         * @param adapter
         * @param expanded
         */
        public ExpandableGroup (String id, int type, String title, String subtitle, ListAdapter adapter, boolean expanded){
            this(id, type, title, subtitle, adapter, expanded, -1, -1, null, null, null);
        }
        
        public ExpandableGroup(String id, int type, String title, String subtitle, ListAdapter adapter, boolean expanded,
                int childrenLimit, int childrenLimitMax, ExpandableExtraChild extraChild, Integer icon, Integer trashIcon) {
            super();
            this.id = id;
            this.type = type;
            this.title = title;
            this.subtitle = subtitle;
            this.adapter = adapter;
            this.expanded = expanded;
            setChildrenLimit(childrenLimit);
            setChildrenLimitMax(childrenLimitMax);
            this.extraChild = extraChild;
            this.icon = icon;
            this.trashIcon = trashIcon;
        }

        public ExpandableGroup(String id, int type, String title, ListAdapter adapter,
                boolean expanded) {
            this(id, type, title, null, adapter, expanded, -1, -1, null, null, null);
        }

        public ExpandableGroup(String id, int type, String title, ListAdapter adapter,
                boolean expanded, Integer icon) {
            this(id, type, title, null, adapter, expanded, -1, -1, null, icon, null);
        }

        /**
         * In this constructor and the next, the int given is stored as childrenLimitMax, and
         * childrenLimit stays at -1.
         */
        public ExpandableGroup(String id, int type, String title, ListAdapter adapter,
                boolean expanded, int childrenLimit) {
            this(id, type, title, null, adapter, expanded, -1, childrenLimit, null, null, null);
        }

        public ExpandableGroup(String id, int type, String title, ListAdapter adapter,
                boolean expanded, int childrenLimit, ExpandableExtraChild extraChild) {
            this(id, type, title, null, adapter, expanded, -1, childrenLimit, extraChild, null, null);
        }

        public ExpandableGroup(String id, int type, String title, ListAdapter adapter,
                boolean expanded, int childrenLimit, int childrenLimitMax,
                ExpandableExtraChild extraChild) {
            this(id, type, title, null, adapter, expanded, childrenLimit, childrenLimitMax, extraChild, null, null);
        }

        public ExpandableGroup(String id, int type, String title, ListAdapter adapter,
                boolean expanded, int childrenLimit, int childrenLimitMax,
                ExpandableExtraChild extraChild, Integer icon, Integer trashIcon) {
            this(id, type, title, null, adapter, expanded, childrenLimit, childrenLimitMax, extraChild, icon, trashIcon);
        }

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        
        public String getSubtitle() {
            return subtitle;
        }
        
        public void setAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }
        
        public ListAdapter getAdapter() {
            return adapter;
        }

        public void setChildrenLimit(int childrenLimit) {
            // Values below -1 throw IllegalArgumentException.
            Preconditions.checkArgument(childrenLimit >= -1,
                    "ChildrenLimit must be positive or equal to -1.");
            this.childrenLimit = childrenLimit;
        }

        public int getChildrenLimit() {
            return childrenLimit;
        }

        public void setChildrenLimitMax(int childrenLimitMax) {
            Preconditions.checkArgument(childrenLimitMax >= -1,
                    "ChildrenLimitMax must be positive or equal to -1.");
            this.childrenLimitMax = childrenLimitMax;
        }

        public int getChildrenLimitMax() {
            return childrenLimitMax;
        }

        public ExpandableExtraChild getExtraChild() {
            return extraChild;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setMoreEnabled(boolean flag) {
            moreEnabled = flag;
        }

        public void setMoreEnabledFlag(boolean flag) {
            moreEnabled = flag;
        }

        public boolean isMoreEnabled() {
            return moreEnabled;
        }

        public void setHasExtraRow(boolean hasExtraRow) {
            this.hasExtraRow = hasExtraRow;
        }

        /*
         * Specific to Group Component View
         */
        public Integer getIcon() {
            return icon;
        }

        public Integer getTrashIcon() {
            return trashIcon;
        }
        
        public void setIcon(Integer icon) {
            this.icon = icon;
        }

        /**
         * moreEnabled and hasExtraRow are not constructor arguments, so they are copied by hand.
         */
        public ExpandableGroup copy() {
            ExpandableGroup copy = new ExpandableGroup(id, type, title, subtitle, adapter, expanded, childrenLimit,
                    childrenLimitMax, extraChild, icon, trashIcon);
            copy.setMoreEnabled(moreEnabled);
            copy.setHasExtraRow(hasExtraRow);
            return copy;
        }

    }

    private List<ExpandableGroup> mGroupList;
    protected LayoutInflater mLayoutInflater;
    protected ExpandableListView mExpandableListView;

    public AdvancedExpandableListAdapter(Context context, ExpandableListView expandableListView) {
        super();
        mGroupList = new ArrayList<ExpandableGroup>();
        mLayoutInflater = (LayoutInflater) LayoutInflater.from(context);
        mExpandableListView = expandableListView;
    }

    /**
     * The list is kept by reference, not copied. With expandGroups, groups flagged expanded are
     * expanded by their index and the others are not collapsed. The log line reads every group's
     * adapter count, so with expandGroups each group needs a non-null adapter.
     */
    public synchronized void setGroupList(List<ExpandableGroup> groupList, boolean expandGroups) {
        Preconditions.checkNotNull(groupList, "GroupList can't be null.");
        mGroupList = groupList;
        if (expandGroups) {
            int i = 0;
            for (ExpandableGroup g : mGroupList) {
                Logger.i(TAG,
                        " Expandable ListGroup Title is %s , for the Count adapter is %s ",
                        g.getTitle(), g.getAdapter().getCount());
                if (g.isExpanded()) {
                    mExpandableListView.expandGroup(i);
                }

                i++;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        final ExpandableGroup group = (ExpandableGroup) getGroup(groupPosition);
        // Worked case with an adapter of 10 items and a limit of 3. With the more row on, min(3,
        // 10) plus the more row gives 4. With it off and an extra child, min(4, 10) keeps one row
        // for the extra child, again 4. With no limit, a limitMax of 5 and the more row on, 11
        // becomes 5.
        int size = group.getAdapter().getCount();

        // Simplify when limit set
        if (group.getChildrenLimit() != -1) {
            ExpandableExtraChild extraChild = group.getExtraChild();
            if (extraChild != null && !group.isMoreEnabled()) {
                // The extra child takes the row just past the limit, because getChildType maps
                // that position to its type.
                size = Math.min(group.getChildrenLimit() + 1, size);
            } else {
                size = Math.min(group.getChildrenLimit(), size);
            }
        }

        if (group.isMoreEnabled()) {
            // One additional row for the "more" element.
            size++;
        }

        if (group.getChildrenLimitMax() != -1) {
            size = Math.min(group.getChildrenLimitMax(), size);
        }
        // Manage when a group can have an extraChildView.
        return !group.hasExtraRow ? size : size + 1;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        final ExpandableGroup group = (ExpandableGroup) getGroup(groupPosition);
        final ListAdapter adapter = group.getAdapter();
        // Types 43 and above are treated as extra rows, so the item types of a group's adapter
        // must stay below 43.
        return getChildType(groupPosition, childPosition) >= 43 ? group.getExtraChild() : adapter
                .getItem(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        final ListAdapter adapter = ((ExpandableGroup) getGroup(groupPosition)).getAdapter();
        return getChildType(groupPosition, childPosition) >= 43 ? CHILD_IDENTIFIER_EXTRA : adapter
                .getItemId(childPosition);
    }

    @Override
    public int getChildTypeCount() {
        // Returned types run up to 44 for the more row, and the list needs every type returned to
        // be below this count.
        return 45;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        final ExpandableGroup group = (ExpandableGroup) getGroup(groupPosition);
        final int childrenSize = group.getAdapter().getCount();

        // Rows inside the limit and the item count take the adapter's type. Past them, the more
        // row wins if it is enabled; otherwise the group must have an extra child, and a null one
        // makes getType fail.
        int type;
        // Past the children limit, or past the adapter's items.
        if ((group.getChildrenLimit() != -1 && childPosition >= group.getChildrenLimit())
                || (childPosition >= childrenSize)) {
            if (group.isMoreEnabled()) {
                // A "more" cell for this group.
                type = 44;
            } else {
                ExpandableExtraChild extraGroup = group.getExtraChild();
                Logger.i(TAG, "CompetitionPhaseLiveActivity extraGroup is %s  ", extraGroup);
                type = extraGroup.getType();
            }
        } else {
            type = group.getAdapter().getItemViewType(childPosition);
        }

        return type;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        if (((ExpandableListView) parent).hashCode() == mExpandableListView.hashCode()) {
            Logger.i(TAG, "Same Reference of the ExpandableListView");
        } else {
            new IllegalArgumentException("Not same Parent for ExpandableListView.");
        }

        final ExpandableGroup group = (ExpandableGroup) getGroup(groupPosition);
        final ListAdapter adapter = group.getAdapter();
        Logger.i(TAG, "List getChildView for group Position %s & id %s ||  position %s ",
                groupPosition, group.getId(), childPosition);
        int layoutResId;
        int childType = getChildType(groupPosition, childPosition);
        View row = null;
        // Extra and more rows are inflated afresh every time; convertView is passed on only for
        // adapter rows.
        if (childType >= 43) {
            if (row == null) {
                // Type 43 uses the text cell; any other type of 43 or above, such as the more
                // row's 44, uses the loading cell.
                layoutResId = (childType == 43) ? R.layout.expandable_list_extra_text_cell
                        : R.layout.expandable_list_extra_loading_cell;
                row = mLayoutInflater.inflate(layoutResId, parent, false);
            }
            // Check if we need to fill the view with Text
            if (childType == 43) {
                Preconditions.checkNotNull(group, "Group object cannot be null at this stage");
                Preconditions.checkNotNull(group.getExtraChild(),
                        "ExpandableExtraChild cannot be null at this stage, check Constroctor");
                final TextView tv = (TextView) row.findViewById(R.id.text);
                Preconditions.checkNotNull(tv, "TextView cannot be null at this stage");
                String text = group.getExtraChild().getText();
                Preconditions.checkNotNull(text, "Extra Text cannot be null from ExtraChild");
                tv.setText(text);
            }
        } else {
            // Adapter rows are built by the group's adapter with the same child position.
            row = adapter.getView(childPosition, convertView, parent);
        }

        // Default case when the Team name of the betradar Competition and the bet name
        // must be alterned by Color.
        int backgroundID = childType != 14 && GlobalSettingsManager.isAlternateBrandVersion()
                && group.getType() == 7 ? R.color.background_section_cell_myaccount
                : (childType == 43 && group.getType() == 0
                        && GlobalSettingsManager.isAlternateBrandVersion() ? R.color.background_section_cell_myaccount
                        : (group.getType() == 14 || group.getType() == 15 ? (childPosition % 2 == 0 ? R.color.background_light_gray_cell_team
                                : R.color.background_group_team_name)
                                : (childPosition % 2 == 0 ? R.drawable.expandable_list_child_even_background
                                        : R.drawable.expandable_list_child_odd_background)));
        // The background is chosen above in this order. Under the alternate brand, rows of group
        // type 7 other than child type 14, and extra text rows of group type 0, get the account
        // color. Group types 14 and 15 alternate gray and team-name colors. All other rows
        // alternate even and odd drawables. This replaces any background the group's adapter set.
        row.setBackgroundResource(backgroundID);
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        ListAdapter adapter = ((ExpandableGroup) getGroup(groupPosition)).getAdapter();
        int childType = getChildType(groupPosition, childPosition);
        // The more row (44) and child type 1 are never selectable, other extra rows always are,
        // and adapter rows follow the adapter's isEnabled.
        return (childType == 44) ? false : childType >= 43 ? true : childType == 1 ? false
                : adapter.isEnabled(childPosition);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because more rows and type 1 rows are not selectable.
        return false;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position serves as the id; hasStableIds returns false, so ids are not expected to
        // survive changes to the list.
        return groupPosition;
    }

    @Override
    public int getGroupTypeCount() {
        // Group types 0 to 15 match the layout switch below, and each group's type must stay below
        // 16 for the list's view recycling.
        return 16;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return ((ExpandableGroup) getGroup(groupPosition)).getType();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        int layoutResId;

        final ExpandableGroup group = (ExpandableGroup) getGroup(groupPosition);

        // Inflate if needed
        if (convertView == null) {
            // A recycled convertView is reused without inflating; the list hands back views of the
            // same group type, which is the group's own type.
            switch (group.getType()) {
                case 1:
                    layoutResId = R.layout.expandable_list_group_green_cell;
                    break;
                case 3:
                    layoutResId = R.layout.expandable_list_group_black_cell;
                    break;
                case 5:
                    layoutResId = R.layout.expandable_list_group_orange_cell;
                    break;
                case 4:
                    layoutResId = R.layout.expandable_list_alert_group_blue_cell;
                    break;
                case 6:
                    layoutResId = R.layout.expandable_list_group_sport_cell;
                    break;
                case 7:
                    layoutResId = R.layout.expandable_list_group_account_cell;
                    break;
                case 8:
                    layoutResId = R.layout.expandable_list_group_match_market_cell;
                    break;
                case 9:
                    layoutResId = R.layout.expandable_list_group_live_match_cell;
                    break;
                case 10:
                    layoutResId = R.layout.expandable_list_group_comments_cell;
                    break;
                case 11:
                    layoutResId = R.layout.expandable_list_group_multiplex;
                    break;
                case 12:
                    layoutResId = R.layout.expandable_list_group_special_event;
                    break;
                case 13:
                    layoutResId = R.layout.expandable_list_group_bet_radar_live_stats;
                    break;
                case 14:
                    layoutResId = R.layout.expandable_list_group_bet_radar_team_name;
                    break;
                case 15:
                    layoutResId = R.layout.expandable_list_group_bet_radar_team_substitute;
                    break;
                default:
                    layoutResId = R.layout.expandable_list_group_blue_cell;
                    break;
            }
            convertView = mLayoutInflater.inflate(layoutResId, parent, false);
        }

        // manage Title if exists.
        TextView title = (TextView) convertView.findViewById(R.id.title);
        // Layouts differ in which text views they hold, so each lookup is checked for null.
        if (title != null) {
            title.setText(group.getTitle());
        }
        TextView title1 = (TextView) convertView.findViewById(R.id.title1);
        if (title1 != null) {
            title1.setText(group.getTitle());
        }
        
        // Manage Subtitle if exists
        TextView subtitle = (TextView) convertView.findViewById(R.id.title2);
        if (subtitle != null) {
            subtitle.setText(group.getSubtitle());
        }

        /**
         * The icon of the group, shown when the layout has one.
         */
        ImageView iconFav = (ImageView) convertView.findViewById(R.id.icon);
        if (iconFav != null) {
            iconFav.setVisibility(View.VISIBLE);
            Integer idIcon = group.getIcon();
            if (idIcon != null && idIcon != 0) {
                iconFav.setImageDrawable(iconFav.getContext().getResources()
                        .getDrawable(idIcon));
            } else {
                iconFav.setImageDrawable(null);
            }

            // The fake favorites click area is shown only when the group has an icon.
            final TextView textView = (TextView) convertView.findViewById(R.id.fake_favorites_clic);
            // Shown for any non-null icon, including 0, even though the image above is cleared for
            // 0.
            if (textView != null) {
                textView.setVisibility(idIcon != null ? View.VISIBLE
                        : View.GONE);
            }
        }

        /**
         * The trash icon on the right, visible only when the group has one.
         */
        ImageView iconTrash = (ImageView) convertView.findViewById(R.id.icon_trash);
        if (iconTrash != null) {
            Integer idIconTrash = group.getTrashIcon();
            if (idIconTrash != null && idIconTrash != 0) {
                iconTrash.setImageDrawable(iconTrash.getContext().getResources()
                        .getDrawable(idIconTrash));
            }
            // INVISIBLE keeps the icon's space in the row; with no trash icon, the old image of a
            // reused view stays in place but hidden.
            iconTrash.setVisibility(idIconTrash == null ? View.INVISIBLE
                    : View.VISIBLE);
        }

        // Set proper icon
        final ImageView indicator = (ImageView) convertView.findViewById(R.id.group_icon_indicator);
        if (indicator != null) {
            indicator
                    .setImageResource(isExpanded ? R.drawable.expandable_list_group_indicator_maximized
                            : R.drawable.expandable_list_group_indicator_minimized);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Keeps the group's flag in line with the list, so a later setGroupList with these groups
        // restores their expanded state.
        mGroupList.get(groupPosition).setExpanded(false);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        mGroupList.get(groupPosition).setExpanded(true);
    }

    /**
     * @param view
     * @param groupPosition
     * @param childPosition
     */
    public void configurePinnedHeader(View view, int groupPosition, int childPosition) {
        // Fills the pinned header's two team-name fields with the group's title and subtitle.
        final ExpandableGroup group = (ExpandableGroup) getGroup(groupPosition);
        TextView teamNameNP1 = (TextView) view.findViewById(R.id.title_team_name_1);
        TextView teamNameNP2 = (TextView) view.findViewById(R.id.title_team_name_2);
        if (teamNameNP1 != null) {
            teamNameNP1.setText(group.getTitle());
        }
        if (teamNameNP2 != null) {
            teamNameNP2.setText(group.getSubtitle());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Updates the pinned header of the ExpandableListView while scrolling.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Other list views are ignored.
        if (view instanceof PinnedHeaderExpListView) {
            ((PinnedHeaderExpListView) view)
                    .configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when there are no groups.
        return false;
    }

    public void recycle() {
        // After this call, setGroupList with expandGroups, and any inflation of a group, extra or
        // more row, fail on the null references.
        mExpandableListView = null;
        mLayoutInflater = null;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
