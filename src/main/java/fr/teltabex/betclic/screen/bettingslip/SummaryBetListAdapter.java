/*
 * Shows each summary bet as an expandable group whose children are its bet rows followed by one
 * footer row with the total stake, possible gains and a share button. Group headers carry no data
 * and expand themselves whenever drawn, so every bet is always shown open. Child views are
 * inflated anew on each call. The footer's gains come from the summary bet when it is selected,
 * and otherwise are computed from the last bet's amount and odds. One share listener, built in the
 * constructor with this adapter, serves every footer.
 */
package fr.teltabex.betclic.screen.bettingslip;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.model.SocialShare;
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.bettingslip.utils.BetSlipCalculator;

import java.util.List;

/** Adapter, for the list view for a betting slip */
public class SummaryBetListAdapter extends BaseExpandableListAdapter {

    /**
     * Package-visible; supplies the Android context for the inflater and the sport icons.
     */
    final ScreenNavigator context;

    /**
     * Used only to expand each group as its header is drawn.
     */
    private final ExpandableListView mExpandableListView;

    private final LayoutInflater layoutInflater;

    /**
     * One listener shared by all share buttons; each button's tag holds its own SocialShare
     * payload.
     */
    private final View.OnClickListener mShareClickListener;

    /**
     * Kept by reference, so the adapter shows the caller's list as it is when views are requested.
     */
    private final List<SummaryBet> betBeanList;

    /**
     * Instantiates a new bet ticket adapter.
     * 
     * @param aContext
     *            the screen context
     * @param anExpandableListView
     *            the expandable list view using this adapter
     * @param ticket
     *            the summary bets to display
     */
    public SummaryBetListAdapter(ScreenNavigator aContext, ExpandableListView anExpandableListView, List<SummaryBet> ticket) {
        super();

        context = aContext;
        mExpandableListView = anExpandableListView;
        layoutInflater = LayoutInflater.from(context.getContext());
        betBeanList = ticket;

        mShareClickListener = new SummaryBetClickListener(this);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return betBeanList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

        View viewGroup = null;
        List<BetDetails> betDetailsList = betBeanList.get(groupPosition).getBets();
        SummaryBet summaryBet = betBeanList.get(groupPosition);
        Preconditions.checkNotNull(betDetailsList, " Bet cannot be null at this stage");
        BetDetails betDetails = null;

        // The last child is the footer. With 3 bets the children are 0 to 3, and child 3 is the
        // footer.
        if (childPosition == getChildrenCount(groupPosition) - 1) {

            final ImageButton shareButton;
            final TextView totalBettingValue;
            final TextView possibleGainsValueTextView;

            // The footer reads the bet just before it, the group's last one; with 3 bets, footer 3
            // reads index 2. A group is expected to hold at least one bet.
            betDetails = betDetailsList.get(childPosition - 1);

            Logger.i(SummaryBetListAdapter.class.getSimpleName(), ",betDetails is %s", betDetails);

            // Inflated with no parent and without reusing convertView.
            viewGroup = layoutInflater.inflate(R.layout.account_screen_bet_confirmation_stake_cell_footer, null);
            totalBettingValue = (TextView) viewGroup.findViewById(R.id.total_betting_value);
            possibleGainsValueTextView = (TextView) viewGroup.findViewById(R.id.possibles_gains_value);
            shareButton = (ImageButton) viewGroup.findViewById(R.id.account_screen_stake_cell_share_button);

            ((LinearLayout) viewGroup.findViewById(R.id.bonus_title_container)).setVisibility(View.GONE);

            // A fresh share payload for all networks; its subject and message are filled in below.
            shareButton.setTag(new SocialShare(SocialShare.SocialNetwork.ALL, null, null, null));
            shareButton.setOnClickListener(mShareClickListener);

            Float cotis = betDetails.getAmount();
            String totalBetingPrint = null;
            
            // A null amount leaves the total text unset rather than formatted.
            if (cotis != null) {
                totalBetingPrint = FormatUtils.formatCurrency(cotis);
            }
          
            Float rightCote = betDetails.getOdds();
            
            totalBettingValue.setText(totalBetingPrint);
            
            float totalGain = 0.f;
            // A selected summary bet uses its own precomputed gains; any other computes single
            // winnings from the last bet's stake and odds.
            if(summaryBet.selected) {  
                totalGain = summaryBet.getPossibleGains();
            } else {
                totalGain = BetSlipCalculator.computeSingleWinnings(cotis, rightCote).floatValue();
            }
            possibleGainsValueTextView.setText(FormatUtils.formatCurrency(Float.valueOf(totalGain)));       
            
            // Reads back the payload just set as the tag, to fill it in.
            SocialShare socialShare = (SocialShare) shareButton.getTag();

            socialShare.setSubject(SocialShare.generateSubjectWithSummaryDetailsCursor(viewGroup.getContext(),
                    betDetailsList));
            // The message covers every bet in the group plus the match id of the last one.
            socialShare.setMessage(SocialShare.generateMessageWithSummarDetailsCursor(viewGroup.getContext(),
                    betDetailsList, betDetailsList.get(childPosition - 1).getMatchId()));
        }
        // display bettings details
        else {

            // Rows before the footer map one-to-one onto the group's bets.
            betDetails = betDetailsList.get(childPosition);
            viewGroup = layoutInflater.inflate(R.layout.advanced_betting_slip_summary_bet_cell, null);
            // The holder is local and not stored as a tag; it only groups the lookups for this
            // cell.
            final ViewHolder viewHolderBet = new ViewHolder();
            viewHolderBet.phaseLayout = (LinearLayout) viewGroup
                    .findViewById(R.id.stake_detail_block_competition_phase_layout);
            viewHolderBet.phaseImage = (ImageView) viewHolderBet.phaseLayout.findViewById(R.id.competition_phase_image);
            viewHolderBet.phaseText = (TextView) viewHolderBet.phaseLayout.findViewById(R.id.competition_phase_text);
            viewHolderBet.matchText = (TextView) viewGroup.findViewById(R.id.stake_detail_block_match_text);
            viewHolderBet.marketText = (TextView) viewGroup.findViewById(R.id.market_text);
            viewHolderBet.resultText = (TextView) viewGroup.findViewById(R.id.stake_detail_block_bet_result_text);
            viewHolderBet.quota = (TextView) viewGroup.findViewById(R.id.quota);

            Logger.i("BetTiketAdapter", "BetTiketAdapter  position is %s and betDetails is %s", childPosition, betDetails);

            Drawable drawable = M.Sport.iconDrawable(betDetails.getSportType(), M.Resolution.SMALL, context.getContext());
            // Joins the sport caption and the phase caption with ", " only when both are present:
            // "Football" and "Group A" give "Football, Group A", while an absent sport caption
            // with "Final" gives "Final".
            StringBuffer sportPhase = new StringBuffer();

            if (betDetails.getSportCaption() != null) {
                sportPhase.append(betDetails.getSportCaption());
            }

            if (!org.apache.commons.lang.StringUtils.isBlank(betDetails.getCompetitionPhaseCaption())) {
                if (sportPhase.length() > 0) {
                    sportPhase.append(", ");
                }
                sportPhase.append(betDetails.getCompetitionPhaseCaption());
            }

            StringBuffer matchName = new StringBuffer();
            if (!org.apache.commons.lang.StringUtils.isBlank(betDetails.getMatchCaption())) {
                matchName.append("").append(betDetails.getMatchCaption().trim());
            }

            viewHolderBet.phaseImage.setImageDrawable(drawable);
            viewHolderBet.phaseText.setText(sportPhase);
            viewHolderBet.marketText.setText(betDetails.getMarketCaption());
            viewHolderBet.matchText.setText(betDetails.getMatchCaption());
            viewHolderBet.resultText.setText(betDetails.getSelectionCaption());
            // The odds are shown with Float's default text, so 2.5 displays as "2.5".
            viewHolderBet.quota.setText(String.valueOf(betDetails.getOdds()));

        }

        return viewGroup;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One more child than bets, for the footer: 3 bets give 4 children. A null or empty list
        // gives 0.
        return (betBeanList == null || betBeanList != null && betBeanList.size() == 0) ? 0 : (int) betBeanList.get(
                groupPosition).getBets().size() + 1;
    }

    @Override
    public int getGroupCount() {
        // A null or empty list still reports one group, which then has no children.
        return betBeanList == null || betBeanList != null && betBeanList.size() == 0 ? 1 : betBeanList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group headers reuse convertView, unlike the child rows.
        View v = convertView;

        if (null == v) {
            v = layoutInflater.inflate(R.layout.expandable_list_group_comments_cell, null);
        }

        // Expanding on every draw keeps every group open.
        mExpandableListView.expandGroup(groupPosition);
        return v;
    }

    @Override
    public boolean hasStableIds() {

        // Ids are positions, so they are not stable across changes to the list.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * Gets the group.
     * 
     * @param groupPosition
     *            the group position
     * @return the group
     */
    @Override
    public Object getGroup(int groupPosition) {

        // Returns the summary bet at that position of the list.
        return betBeanList.get(groupPosition);
    }

    /**
     * Holds the views of a bet cell.
     */
    private static class ViewHolder {
        private LinearLayout phaseLayout;
        private ImageView phaseImage;
        private TextView phaseText;
        private TextView matchText;
        private TextView marketText;
        private TextView resultText;
        private TextView quota;
    }

}
