package fr.teltabex.betclic.application.slidingmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.model.M;

import java.util.ArrayList;
import java.util.List;

/** Custom adapter to represent two levels Menu element. */
public class TopCompetitionGroupAdapater extends BaseExpandableListAdapter {
	public static final long CHILD_IDENTIFIER_EXTRA = -1;

	protected LayoutInflater mLayoutInflater;
	private List<GroupItem> mGroupList = new ArrayList<>();

	private final ExpandableListView mExpandableListView;

	public TopCompetitionGroupAdapater(Context context,
			ExpandableListView parentView) {
		mLayoutInflater = LayoutInflater.from(context);

		mExpandableListView = parentView;
	}

	public synchronized void setGroupList(List<GroupItem> allTopCompetitons) {
		mGroupList = allTopCompetitons;
		if (mGroupList != null) {
			// Sync the expanded state of each group with the list view
			int groupPosition = 0;
			for (GroupItem topCompetition : mGroupList) {
				if (topCompetition.isExpanded()) {
					mExpandableListView.expandGroup(groupPosition);
				} else {
					mExpandableListView.collapseGroup(groupPosition);
				}
				groupPosition++;
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((GroupItem) getGroup(groupPosition)).getChildCount();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((GroupItem) getGroup(groupPosition))
				.getEventsChildsGroupItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return ((GroupItem) (((GroupItem) getGroup(groupPosition))
				.getEventsChildsGroupItems()).get(childPosition))
				.getEventId().intValue();
	}

	/** {@inheritDoc} */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		GroupItem groupItem = ((GroupItem) getGroup(groupPosition))
				.getEventsChildsGroupItems().get(childPosition);

		View row = convertView;

		if (row == null) {
			row = mLayoutInflater.inflate(R.layout.menu_item, null);
		}

		TextView t = (TextView) row.findViewById(R.id.simple_item);

		t.setText(groupItem.getEventName());

		t.setPadding(75, 0, 0, 0);
		row.setTag(groupItem);
		return row;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getGroupCount() {
		return mGroupList == null ? 0 : mGroupList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	/** {@inheritDoc} */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/** {@inheritDoc} */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupItem group = (GroupItem) getGroup(groupPosition);
		View row = convertView;

		if (row == null) {
			row = mLayoutInflater.inflate(R.layout.menu_group_item, null);
		}
		String groupName = group.hasChildren() ? group
				.getTopCompetitionLabel() : group.getEventName();
		TextView groupNameTextView = (TextView) row
				.findViewById(R.id.item_groupId);
		groupNameTextView.setText(groupName);
		if (group.getSportId() != null) {
			groupNameTextView.setCompoundDrawablesWithIntrinsicBounds(
					M.TopCompetitions.getIconRessourcesId(
							group.getSportId(), groupNameTextView.getContext()),
					0, 0, 0);
		} else {
			groupNameTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.icon_fb_favourites, 0, 0, 0);
		}
		ImageView iconView = (ImageView) row
				.findViewById(R.id.group_icon_drawable);

		if (group.hasChildren()) {
			// Set up the indicator icon
			iconView.setImageResource(isExpanded ? R.drawable.expander_close_holo_light
					: R.drawable.expander_open_holo_light);
			iconView.setVisibility(View.VISIBLE);
		} else {
			// Because if this group has no children, then here
			// we just want capacity for an icon, but not the icon
			iconView.setVisibility(View.INVISIBLE);
		}

		row.setTag(group);
		return row;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		mGroupList.get(groupPosition).setExpanded(false);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		mGroupList.get(groupPosition).setExpanded(true);
	}
}
