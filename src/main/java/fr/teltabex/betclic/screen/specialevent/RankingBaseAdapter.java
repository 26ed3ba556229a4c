/*
 * Adapts a list of RankingBean rows to a ListView, in which each row is a header, a group title or
 * a team cell. setRankingListBean supplies the list, and getItemViewType maps each row type to one
 * of three view types. getView inflates the matching layout only when it has no view to recycle,
 * keeps that layout's child views in a RankingViewHolder stored as the view tag, and refills them
 * on every call. No row is enabled.
 */
package fr.teltabex.betclic.screen.specialevent;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.ui.model.RankingBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.List;

public class RankingBaseAdapter extends BaseAdapter {
	private final LayoutInflater mLayoutInflater;
	private static final String TEAM_UP = "U";
	private static final String TEAM_DOWN = "D";
	private static final String INDICATOR_UP = "&#9650;";
	private static final String INDICATOR_DOWN = "&#9660;";
	private static final String INDICATOR_EQUAL = "=";

	/**
	 * List of teams that compose the ranking
	 */
	private List<RankingBean> rankingList;

	public RankingBaseAdapter(Context context) {
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null or empty list gives zero rows, so the list shows nothing until setRankingListBean
		// supplies data.
		return (rankingList != null && rankingList.size() > 0) ? rankingList.size() : 0;
	}

	public Object getItem(int position) {
		// Returns the boxed position itself, not the RankingBean, so a caller that needs the bean
		// must read it from the list by position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Row type 0 maps to 37 (header layout), 1 maps to 38 (group layout), and any other value
		// maps to 39 (cell layout); for example, row type 5 gives 39. The list must be non-null
		// here because it is read directly.
		return rankingList.get(position).getRowType() == 0 ? 37 : (rankingList.get(position).getRowType() == 1 ? 38 : 39);
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires every value from getItemViewType to be below this count, because it
		// uses the type as an index into its recycled views; 37 to 39 all fit under 45.
		return 45;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RankingViewHolder rankingViewHolder = null;
		int type = getItemViewType(position);
		// ListView only passes back a view that was created for the same view type, so a recycled
		// view already has the right layout and holder.
		if (convertView == null) {
			View view = null;
			// Header
			if (type == 37) {
				view = this.mLayoutInflater.inflate(R.layout.special_event_ranking_header, parent, false);
			} else if (type == 38) {
				view = this.mLayoutInflater.inflate(R.layout.special_event_ranking_group, parent, false);
			} else {
				view = this.mLayoutInflater.inflate(R.layout.special_event_ranking_cell, parent, false);
			}
			// All thirteen ids are looked up whatever the layout, so ids missing from this layout
			// leave null fields; each branch below uses only the fields of its own type.
			rankingViewHolder = saveViewHolder(view);
			convertView = view;
		} else {
			rankingViewHolder = retrieveViewHolder(convertView);
		}
		// Sets the value
		if (rankingList != null && rankingList.size() > 0 && position < rankingList.size()) {
			// Header
			if (type == 37) {
				// The header row takes its column labels from a bean in the same way a team row
				// does.
				RankingBean ranking = rankingList.get(position);
				rankingViewHolder.headerPositionText.setText(ranking.getPosition());
				rankingViewHolder.headerTeamText.setText(ranking.getTeamName());
				rankingViewHolder.headerPlayedText.setText(ranking.getPlayed());
				rankingViewHolder.headerPointsText.setText(ranking.getPoints());
				rankingViewHolder.headerDiffText.setText(ranking.getGoalDifference());
			} else if (type == 38) {
				RankingBean ranking = rankingList.get(position);
				rankingViewHolder.groupText.setText(ranking.getGroupName());
			} else {
				RankingBean ranking = rankingList.get(position);
				rankingViewHolder.cellPositionText.setText(ranking.getPosition());

				// Defaults are the equal sign in gray. "U" changes only the symbol, keeping gray,
				// while "D" changes both the symbol and the color.
				String textImageToUse = INDICATOR_EQUAL;
				int imageColor = convertView.getResources().getColor(R.color.ranking_text_gray);
				if (ranking.getMovement().equals(TEAM_UP)) {
					textImageToUse = INDICATOR_UP;
				} else if (ranking.getMovement().equals(TEAM_DOWN)) {
					textImageToUse = INDICATOR_DOWN;
					// The color for a falling team depends on a global version flag: orange when
					// it is set, red otherwise.
					if (GlobalSettingsManager.isExpektVersion()) {
						imageColor = convertView.getResources().getColor(R.color.text_orange);
					} else {
						imageColor = convertView.getResources().getColor(R.color.solid_red);
					}
				}
				// Html.fromHtml turns the HTML character entity into the single character it
				// encodes, while "=" passes through unchanged.
				rankingViewHolder.cellImage.setText(Html.fromHtml(textImageToUse));
				rankingViewHolder.cellImage.setTextColor(imageColor);

				rankingViewHolder.cellTeamText.setText(ranking.getTeamName());
				rankingViewHolder.cellPlayedText.setText(ranking.getPlayed());
				rankingViewHolder.cellPointsText.setText(ranking.getPoints());
				rankingViewHolder.cellDiffText.setText(ranking.getGoalDifference());

				// The bean chooses white or gray, so any alternation between rows comes from the
				// data, not from the position.
				if (ranking.isBackgroundWhite()) {
					rankingViewHolder.cellContentLayout.setBackgroundColor(convertView.getResources().getColor(R.color.solid_white));
				} else {
					rankingViewHolder.cellContentLayout.setBackgroundColor(convertView.getResources().getColor(R.color.background_ranking_cell_gray));
				}
			}
		}
		return convertView;
	}

	/**
	 * @param rankingList the ranking rows to display
	 */
	public void setRankingListBean(List<RankingBean> rankingList) {
		this.rankingList = rankingList;
	}

	/**
	 * Header, group and cell fields share one holder type; for a given row only the subset that
	 * matches its layout is non-null.
	 */
	private static class RankingViewHolder {
		private TextView headerPositionText;
		private TextView headerTeamText;
		private TextView headerPlayedText;
		private TextView headerPointsText;
		private TextView headerDiffText;
		private TextView groupText;
		private TextView cellPositionText;
		private TextView cellImage;
		private TextView cellTeamText;
		private TextView cellPlayedText;
		private TextView cellPointsText;
		private TextView cellDiffText;
		private LinearLayout cellContentLayout;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false lets ListView ask isEnabled for each row, and that always answers false,
		// so no row can be clicked or selected.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * Create an holder for an view to save time by using findViewById method. 
	 * This holder is directly added to the view
	 * 
	 * @param view the inflated row view
	 * @return	the holder created
	 */
	private RankingViewHolder saveViewHolder(View view) {
		RankingViewHolder holder = new RankingViewHolder();
		holder.headerPositionText = (TextView) view.findViewById(R.id.ranking_header_position_text);
		holder.headerTeamText = (TextView) view.findViewById(R.id.ranking_header_team_text);
		holder.headerPlayedText = (TextView) view.findViewById(R.id.ranking_header_played_text);
		holder.headerPointsText = (TextView) view.findViewById(R.id.ranking_header_points_text);
		holder.headerDiffText = (TextView) view.findViewById(R.id.ranking_header_diff_text);

		holder.groupText = (TextView) view.findViewById(R.id.ranking_group_text);

		holder.cellPositionText = (TextView) view.findViewById(R.id.ranking_cell_position_text);
		holder.cellImage = (TextView) view.findViewById(R.id.ranking_cell_image);
		holder.cellTeamText = (TextView) view.findViewById(R.id.ranking_cell_team_text);
		holder.cellPlayedText = (TextView) view.findViewById(R.id.ranking_cell_played_text);
		holder.cellPointsText = (TextView) view.findViewById(R.id.ranking_cell_points_text);
		holder.cellDiffText = (TextView) view.findViewById(R.id.ranking_cell_diff_text);
		holder.cellContentLayout = (LinearLayout) view.findViewById(R.id.ranking_cell_layout_content);

		// Storing the holder as the tag lets retrieveViewHolder give it back for a recycled view
		// without calling findViewById again.
		view.setTag(holder);
		return holder;
	}

	/**
	 * Retrieve the holder previously attached to a view
	 * 
	 * @param view the recycled row view
	 * @return	the holder attached to the view
	 */
	private RankingViewHolder retrieveViewHolder(View view) {
		// The cast works because every view passed back was first created by getView, which tags
		// it through saveViewHolder.
		return (RankingViewHolder) view.getTag();
	}
}
