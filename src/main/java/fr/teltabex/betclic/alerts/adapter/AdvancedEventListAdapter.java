/*
 * Shows the user's favorite matches as the groups of an ExpandableListView, each group having
 * exactly one child row with three alert checkboxes (score evolution, live start, match opening).
 * setGroupList rebuilds the groups from a list of FavoriteMatch, carries over the expanded state
 * of any old group with the same contestant external id, then expands or collapses every position
 * in the list view to match. onGroupExpanded and onGroupCollapsed write the current state back
 * into the beans, so it survives the next rebuild. Child rows read each alert's on/off state from
 * the UserAlertsProvider singleton and attach a fresh listener per toggle on every bind.
 */
package fr.teltabex.betclic.alerts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.alerts.model.AddOrRemoveMobileAlertsRequestContent;
import fr.teltabex.betclic.alerts.model.FavoriteAlertTeam;
import fr.teltabex.betclic.alerts.request.MobileAlertsRequester;
import fr.teltabex.betclic.alerts.useralerts.UserAlertsProvider;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.favorites.cache.FavoriteMatch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancedEventListAdapter extends BaseExpandableListAdapter {

	/**
	 * Insertion-ordered map filled only by setChildGroupState; a second put for the same favorite
	 * id replaces the earlier list.
	 */
	private final Map<Integer, List<FavoriteAlertTeam>> childsGroupsMap;
	
	/**
	 * Filter matching groups with the same contestant external id
	 */
	public static class GroupMatchFilter  implements Predicate<GroupEventBean> {

		/**
		 * Reference group whose contestant external id every candidate is compared with.
		 */
		GroupEventBean group;

		@Override
		public boolean apply(GroupEventBean input) {
			return matches(input);
		}

		public GroupMatchFilter(GroupEventBean group) {
			this.group = group;
		}

		public boolean matches(GroupEventBean compareTo) {
			// Integer equality on contestant external ids, so two beans holding different
			// FavoriteMatch objects with the same id (say 12) match. A candidate with a null id
			// throws here.
			return compareTo.favMatch.getContestantExternalId().equals(group.favMatch.getContestantExternalId());
		}

	}
	
	
	/**
	 * Group Event Bean
	 *
	 */
	public static class GroupEventBean {

		public FavoriteMatch favMatch;
		/**
		 * Mirrors the list view's expanded state for this group; reapplied to the view by
		 * setGroupList.
		 */
		public boolean expanded;

		public FavoriteMatch getFavMatch() {
			return favMatch;
		}

		public void setFavMatch(FavoriteMatch favMatch) {
			this.favMatch = favMatch;
		}

		public boolean isExpanded() {
			return expanded;
		}

		public void setExpanded(boolean expanded) {
			this.expanded = expanded;
		}

		@Override
		public String toString() {
			return "GroupEventBean [favMatch=" + favMatch + ", isExanded="
					+ expanded + "]";
		}

	}

	
	/**
	 * Becomes null after setGroupList(null); getGroupCount and getChildrenCount treat that as
	 * empty, while the other methods index it directly and rely on being called only for existing
	 * positions.
	 */
	private List<GroupEventBean> mGroups = new ArrayList<GroupEventBean>();
	/**
	 * Kept so setGroupList can push each group's stored expanded state back into the view.
	 */
	private final ExpandableListView mExpandableListView;
	private final LayoutInflater layoutInflater;

	public AdvancedEventListAdapter(Context context,
			ExpandableListView expandableListView) {
		layoutInflater = LayoutInflater.from(context);
		mExpandableListView = expandableListView;
		childsGroupsMap = new LinkedHashMap<Integer, List<FavoriteAlertTeam>>();
	}

	/**
	 * Method used to set the children list for the adapter
	 * 
	 * @param list
	 *            the adapter's list
	 */
	public synchronized void setGroupList(List<FavoriteMatch> list) {
		// A new list is built instead of changing mGroups in place, so getOldGroup can still
		// search the previous beans.
		List<GroupEventBean> newGroups = new ArrayList<GroupEventBean>();
		if (list != null) {
			// Populate groups, keeping the expanded state of the old ones
			for (FavoriteMatch favMatch : list) {
				GroupEventBean newGroup = new GroupEventBean();
				newGroup.setFavMatch(favMatch);
				newGroup.setExpanded(false);
				// Old [A id 5 expanded], new [B id 7, A' id 5]: B stays collapsed, A' finds A and
				// becomes expanded.
				GroupEventBean oldGroup = getOldGroup(mGroups, newGroup);
				if (oldGroup != null) {
					newGroup.expanded=oldGroup.expanded;
				}
				newGroups.add(newGroup);
			}

			mGroups = newGroups;

			// Positions follow the new order, so every index is set explicitly; a group that moved
			// from index 0 to 1 is expanded at 1, and whatever now sits at 0 is collapsed.
			int i = 0;
			for (GroupEventBean group : mGroups) {
				if (group.isExpanded()) {
					mExpandableListView.expandGroup(i);
				} else {
					mExpandableListView.collapseGroup(i);
				} 
				i = i + 1;
			}
		} else {
			// A null list leaves the list view's expand states as they were.
			mGroups = null;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;

		// recycle old views if it is possible :)
		if (convertView == null) {
			// A fresh row gets its views looked up once and cached in the holder; a recycled row
			// reuses the holder stored in its tag.
			convertView = layoutInflater.inflate(
					R.layout.alert_screen_team_alert_type, null);
			holder = new ChildViewHolder();

			holder.scoreEvolutionToggle = (CheckBox) convertView
					.findViewById(R.id.score_evolution_toggle_button);
			holder.scoreEvolutionProgress = (ProgressBar) convertView
					.findViewById(R.id.score_evolution_progress);
			holder.liveStartToggle = (CheckBox) convertView
					.findViewById(R.id.live_start_toggle_button);
			holder.liveStartProgress = (ProgressBar) convertView
					.findViewById(R.id.live_start_progress);
			holder.matchOpeningToggle = (CheckBox) convertView
					.findViewById(R.id.match_oppening_toggle_button);
			holder.matchOpeningProgress = (ProgressBar) convertView
					.findViewById(R.id.match_oppening_progress);
		
			
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		convertView.setTag(holder);

		// childPosition is not used, since each group has a single child.
		GroupEventBean group = (GroupEventBean) mGroups.get(groupPosition);
		FavoriteMatch favMatch = (FavoriteMatch)group.getFavMatch();
		Integer contestantTypeId=favMatch.getContestantTypeId();
		Integer contestantId=favMatch.getContestantExternalId();
		
		boolean bScoreEvolutionActivated = UserAlertsProvider.getInstance().isScoreEvolutionActivated(contestantId,contestantTypeId);
		// The listener is cleared before setChecked so that restoring the stored state on a
		// recycled row does not fire the previous row's listener.
		holder.scoreEvolutionToggle.setOnCheckedChangeListener(null);
		holder.scoreEvolutionToggle.setChecked(bScoreEvolutionActivated);
		// The progress bar is hidden on every bind.
		holder.scoreEvolutionProgress.setVisibility(View.GONE);
		// A new listener is made on each bind so it is bound to this row's contestant and alert
		// type, not to the row the view was recycled from.
		final OnCheckedChangeListener onScoreEvolutionCheckedChangeListener = new TopViewCheckListener(
				this, 
				contestantTypeId,
				contestantId,
				AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_SCORE_EVOLUTION,
				holder);
		holder.scoreEvolutionToggle
				.setOnCheckedChangeListener(onScoreEvolutionCheckedChangeListener);

		boolean bLiveStartFavoriteActivatedActivated =  UserAlertsProvider.getInstance().isLiveStartFavoriteActivated(contestantId,contestantTypeId);
		// Same clear-set-attach order as for score evolution, for the live start favorite alert.
		holder.liveStartToggle.setOnCheckedChangeListener(null);
		holder.liveStartToggle.setChecked(bLiveStartFavoriteActivatedActivated);
		holder.liveStartProgress.setVisibility(View.GONE);
		// if user activates the switch, send a request to the alert service
		final OnCheckedChangeListener onLiveStartCheckedChangeListener = new FooterCheckListener(
				this, 
				contestantTypeId,
				contestantId,
				AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_LIVE_START_FAVORITE,
				holder);
		holder.liveStartToggle
				.setOnCheckedChangeListener(onLiveStartCheckedChangeListener);

		boolean bOpeningActivated =  UserAlertsProvider.getInstance().isMatchOpeningActivated(contestantId,contestantTypeId);
		// Same order again, for the match opening alert.
		holder.matchOpeningToggle.setOnCheckedChangeListener(null);
		holder.matchOpeningToggle.setChecked(bOpeningActivated);
		holder.matchOpeningProgress.setVisibility(View.GONE);
		final OnCheckedChangeListener onDetailCheckedChangeListener = new DetailCheckListener(
				this, 
				contestantTypeId,
				contestantId,
				AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_MATCH_OPENING,
				holder);
		holder.matchOpeningToggle
				.setOnCheckedChangeListener(onDetailCheckedChangeListener);
		return convertView;

	}

	@Override
	public Object getGroup(int index) {
		// Returns the FavoriteMatch, not the bean; getGroupView casts to FavoriteMatch for that
		// reason.
		return mGroups.get(index).getFavMatch();
	}

	@Override
	public int getGroupCount() {
		Logger.i("EventsAdapter", "the GroupCount %s ", mGroups == null? 0 : mGroups.size());
		return mGroups != null ? mGroups.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions and hasStableIds is false, so the view does not try to track groups
		// across reorders made by setGroupList.
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int index, boolean isExpanded, View convertView,
			ViewGroup parent) {

		FavoriteMatch group;
		TextView groupTitleTv;
		ImageView groupStateImgView;
		group = (FavoriteMatch) this.getGroup(index);

		// recycle old views if it is possible :)
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.expandable_list_group_alert_event_white_cell,
					null);
		}

		groupTitleTv = ((TextView) convertView.findViewById(R.id.title));
		groupTitleTv.setText(group.getContestantLabel1());

		groupStateImgView = ((ImageView) convertView
				.findViewById(R.id.group_icon_drawable));
		// The arrow follows the isExpanded flag passed in by the list view.
		groupStateImgView.setImageResource(isExpanded ? R.drawable.arrow_down : R.drawable.arrow_right);

		// cells colors
		int colorResId;
		// Backgrounds alternate: groups 0, 2, 4 use the alert background, groups 1, 3 the even
		// one.
		if (index % 2 == 0) {
			colorResId = R.drawable.expandable_list_child_alert_background;
		} else {
			colorResId = R.drawable.expandable_list_child_even_background;
		}
		convertView.setBackgroundResource(colorResId);

		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Child rows are built from the group's match in getChildView, so no child object or id is
		// needed.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child for every group, zero only when there are no groups.
		return mGroups == null ? 0 : 1;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		// Stores the state in the bean so setGroupList can restore it after a rebuild.
		super.onGroupCollapsed(groupPosition);
		// keep the group state (collapsed or not)
		mGroups.get(groupPosition).setExpanded(false);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		// keep the group state (collapsed or not)
		mGroups.get(groupPosition).setExpanded(true);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are selectable.
		return true;
	}

	/**
	 * Holder that keeps pointers to UI views fetched thanks to findViewById.
	 * 
	 * This class is designed to reduce the number of calls to findViewById on
	 * the UI thread.
	 */
	static class ChildViewHolder {
		/**
		 * One checkbox and one progress bar for each of the three alert types.
		 */
		CheckBox scoreEvolutionToggle;
		ProgressBar scoreEvolutionProgress;
		CheckBox liveStartToggle;
		ProgressBar liveStartProgress;
		CheckBox matchOpeningToggle;
		ProgressBar matchOpeningProgress;

		private ChildViewHolder() {
		}
		
	}


	/**
	 * Returns the first old group whose contestant external id matches, or null when there is none
	 * or oldGroups is null. Iterables.any runs first because Iterables.find throws
	 * NoSuchElementException when nothing matches.
	 */
	public static GroupEventBean getOldGroup(List<GroupEventBean> oldGroups, GroupEventBean group) {
		
		GroupEventBean oldGroup=null;
		if (oldGroups != null) {
			Preconditions.checkNotNull(oldGroups, "Sport list cannot be null");
			if (Iterables.any(oldGroups, new GroupMatchFilter(group))) {
				oldGroup=	Iterables.find(oldGroups, new GroupMatchFilter(group));
			}	
		}
		return oldGroup;
	}	
	
		
	/**
	 * Stores the list under favId, replacing any earlier one.
	 */
	public void setChildGroupState(List<FavoriteAlertTeam> child, Integer favId) {
		childsGroupsMap.put(favId, child);
	}


	/**
	 * Null ids or alert type are rejected at construction, before any click can happen.
	 */
	static class ContestantAlertCheckListener implements OnCheckedChangeListener {
		private final Integer contestantTypeId;
		private final Integer contestantExternalId;
		private final Integer alertTypeId;

		public ContestantAlertCheckListener(Integer aContestantTypeId, Integer aExternalId, Integer aAlertTypeId) {
			Preconditions.checkNotNull(aContestantTypeId, "aContestantTypeId cannot be null at this stage");
			Preconditions.checkNotNull(aExternalId, "aExternalId cannot be null");
			Preconditions.checkNotNull(aAlertTypeId, "AlertType cannot be null");
			contestantTypeId = aContestantTypeId;
			contestantExternalId = aExternalId;
			alertTypeId = aAlertTypeId;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The user id is read at click time, not when the listener is built.
			Integer userId=AuthenticationManager.getInstance().getUserId();
			// The new checked state goes with the user, alert type and contestant to the
			// requester.
			MobileAlertsRequester.getInstance().sendAlertRequest(isChecked, userId, alertTypeId, getContestantTypeId(), getContestantExternalId());
		}

		public Integer getContestantTypeId() {
			return contestantTypeId;
		}

		public Integer getContestantExternalId() {
			return contestantExternalId;
		}

	}	
	
	
}
