/*
 * Extends the group list adapter so group headers can carry a favorite tap target. When a header
 * layout contains the fake_favorites_clic view, getGroupView shows it, tags it with a GroupTag
 * holding the group's title and type, and gives it a FavoriteClickListener built on this adapter.
 * The sport type set here can be read back through its getter.
 */
package fr.teltabex.betclic.screen.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;

public class FavoriteExpandableListAdapter extends  AdvancedExpandableListAdapter {

	Integer mSportType;
	String mSportCaption;

	public FavoriteExpandableListAdapter(Integer type, String caption, Context context, ExpandableListView expandableList) {
		super(context, expandableList);
		mSportType=type;
		mSportCaption=caption;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
		// The parent builds or recycles the header; this method only adds the favorite target to
		// it.
		View groupView=super.getGroupView(groupPosition, isExpanded, convertView, parent);
		AdvancedExpandableListAdapter.ExpandableGroup group=(AdvancedExpandableListAdapter.ExpandableGroup)getGroup(groupPosition);

		
		TextView clickToFav = (TextView)groupView.findViewById(R.id.fake_favorites_clic);
		// Layouts without this view get no favorite target.
		if (clickToFav!=null) {
			clickToFav.setVisibility(View.VISIBLE);
			// A fresh tag on every call keeps recycled views from keeping another group's title.
			GroupTag groupTag = new GroupTag();
			groupTag.setTitle(group.getTitle());
			// The group's type, not its position, is stored as the tag's group id.
			groupTag.setGroupId(group.getType());
			clickToFav.setTag(groupTag);
			clickToFav.setOnClickListener(new FavoriteClickListener(FavoriteExpandableListAdapter.this));
		}
		
		return groupView;
	}

	public Integer getSportType() {
		return mSportType;
	}

	public void setSportType(Integer mSportType) {
		this.mSportType = mSportType;
	}
	
	/**
	 * Carries a header's title and group type from the tapped view to the click listener.
	 */
	static public class GroupTag  {
		private int groupId;
		private String title;
		public int getGroupId() {
			return groupId;
		}
		public void setGroupId(int groupId) {
			this.groupId = groupId;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}		
	}

}
