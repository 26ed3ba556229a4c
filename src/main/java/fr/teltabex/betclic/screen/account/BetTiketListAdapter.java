/*
 * Shows one bet ticket as an expandable list with exactly one group. The group row carries the
 * ticket number and bet type, and each child row renders one stake's sport icon, phase, selection,
 * odds and ids. getGroupView expands the group each time it is drawn, so the stakes stay visible.
 * Child rows cache their subviews in a ViewHolder kept as the view tag. The stake list can be
 * replaced with setChildList, and a null list yields no children.
 */
package fr.teltabex.betclic.screen.account;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.screen.ui.model.StakeDetailsBean;

import java.util.List;

/**
 * List adapter for my ticket list (child)
 *
 */

public class BetTiketListAdapter extends BaseExpandableListAdapter {

    /**
     * Caches a child row's subviews so that a recycled row can skip findViewById.
     */
    private static class ViewHolder {

        private ImageView phaseImage;
        private TextView phaseText;
        private TextView odds;
        private TextView resultText;
        private TextView avvId;
        private TextView palId;
    }

    private final Context context;
    private final LayoutInflater layoutInflater;
    private final String tiketNumber;
    private final String betType;
    private List<StakeDetailsBean> stakeDetailsList;

    /**
     * Kept so that getGroupView can force its group open.
     */
    private final ExpandableListView mExpandableListView;

    /**
     * Construct a new BetTiketListAdapter
     * 
     * @param context The context used by the adapter to build its own view
     * @param expandableListView The list whose single group is always expanded
     * @param tiketNumber The ticket number shown in the group row
     * @param betType The bet type shown in the group row
     * @param stakeDetailsList The stakes shown as children
     */
    public BetTiketListAdapter(final Context context, final ExpandableListView expandableListView,
            final String tiketNumber, final String betType, final List<StakeDetailsBean> stakeDetailsList) {
        this.context = context;
        mExpandableListView = expandableListView;
        layoutInflater = LayoutInflater.from(context);
        this.tiketNumber = tiketNumber;
        this.betType = betType;
        this.stakeDetailsList = stakeDetailsList;
    }

    /**
     * Only replaces the reference; no change notification is sent here.
     */
    public void setChildList(final List<StakeDetailsBean> stakeDetailsList) {
        this.stakeDetailsList = stakeDetailsList;
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        // The group position is ignored because there is only one group.
        return stakeDetailsList.get(childPosition);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View view,
            final ViewGroup parent) {

        ViewHolder holder = null;
        // On API level 7 and below, every child row is freshly inflated and never reused.
        if (Build.VERSION.SDK_INT <= 7) {
            view = null;
        }

        if (view == null) {
            view = layoutInflater.inflate(R.layout.tiket_bet_chid_cell, null);
            holder = new ViewHolder();
            holder.phaseImage = (ImageView) view.findViewById(R.id.competition_phase_image);
            holder.odds = (TextView) view.findViewById(R.id.quota);
            holder.phaseText = (TextView) view.findViewById(R.id.competitionPhaseTextView);

            holder.avvId = (TextView) view.findViewById(R.id.avv_id);
            holder.palId = (TextView) view.findViewById(R.id.pal_id);

            holder.resultText = (TextView) view.findViewById(R.id.stake_detail_block_bet_result_text);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Set on both paths so that a newly inflated row carries its holder for later reuse.
        view.setTag(holder);
        final StakeDetailsBean stakeItm = stakeDetailsList.get(childPosition);
        Logger.i("BetTiketAdapter", "BetTiketAdapter  position is %s and staeItm is %s", childPosition, stakeItm);

        // Prefixes the avv id with a dash and a space, so 12 is shown as "- 12".
        final String avv = String.format("- %s", stakeItm.getAvvId());
        holder.avvId.setText(avv);
        holder.palId.setText(String.valueOf(stakeItm.getPalId()));

        final Drawable imageDrawable = M.Sport.iconDrawable(stakeItm.getSportType(), M.Resolution.SMALL, context);

        final StringBuffer eventPhaseBuffer = new StringBuffer();

        if (stakeItm.getSportCaption() != null) {
            eventPhaseBuffer.append(stakeItm.getSportCaption());
        }
        if (!org.apache.commons.lang.StringUtils.isBlank(stakeItm.getCompetitionPhaseCaption())) {
            if (eventPhaseBuffer.length() > 0) {
                eventPhaseBuffer.append(", ");
            }
            eventPhaseBuffer.append(stakeItm.getCompetitionPhaseCaption());
        }
        final StringBuffer marketPhazeBuffer = new StringBuffer();

        if (betType != null) {
            marketPhazeBuffer.append(betType);
        }
        if (!org.apache.commons.lang.StringUtils.isBlank(stakeItm.getCompetitionPhaseCaption())) {
            if (marketPhazeBuffer.length() > 0) {
                marketPhazeBuffer.append(", ");
            }

            marketPhazeBuffer.append(stakeItm.getCompetitionPhaseCaption().trim());
        }

        holder.phaseImage.setImageDrawable(imageDrawable);
        holder.phaseText.setText(stakeItm.getCompetitionPhaseCaption());
        holder.resultText.setText(stakeItm.getSelectionCaption());

        // Produces "<odds title> :  <value>", with two spaces after the colon.
        holder.odds.setText(String.format("%s :  %s",
                holder.odds.getResources().getString(R.string.account_screen_stake_cell_odds_title),
                stakeItm.getOddsValue()));

        // A null winner stays null and colours the result black. Otherwise, the value converted by
        // Boolean.valueOf gives green for true and red for false.
        Boolean betWon = null;
        if (stakeItm.getWinner() != null) {
            betWon = Boolean.valueOf(stakeItm.getWinner());
        }
        final int colorId = (betWon == null ? R.color.solid_black : betWon ? R.color.solid_green : R.color.solid_red);

        final Resources resources = context.getResources();
        holder.resultText.setTextColor(resources.getColor(colorId));

        return view;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // A null list counts as zero children.
        return stakeDetailsList == null ? 0 : stakeDetailsList.size();
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // There is a single group, so getGroup returns null and the group row is drawn from the
        // constructor fields.
        return 1;
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View view, final ViewGroup parent) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.expandable_list_group_bet_ticket_white_cell, null);
        }

        final TextView ticketNumberView = (TextView) view.findViewById(R.id.tiket_number);
        final TextView betTypeView = (TextView) view.findViewById(R.id.bet_type);

        ticketNumberView.setText(tiketNumber);
        betTypeView.setText(betType);

        // Called on every group bind, which keeps the only group expanded each time its row is
        // drawn.
        mExpandableListView.expandGroup(groupPosition);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Child ids are plain positions that shift if the list changes, so they are not reported
        // as stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(final int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

}
