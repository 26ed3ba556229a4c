/*
 * Fills an expandable list that confirms placed bets, with one group per BetBean showing the
 * ticket number and whether it is a simple or multiple bet. Under each group is one child per
 * stake detail, then one extra footer child with the total stake, possible gains, an optional
 * bonus line and a share button. Group views expand themselves each time they are drawn, so every
 * ticket is shown opened. Child views are inflated anew on every call, while group views reuse
 * convertView. Each footer share button carries a SocialShare tag whose subject and message come
 * from the group's stake details, and all footer buttons share one click listener.
 */
package fr.teltabex.betclic.screen.account;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.model.SocialShare;
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.ui.helper.BetResultStyles;
import fr.teltabex.betclic.screen.ui.model.BetBean;
import fr.teltabex.betclic.screen.ui.model.StakeDetailsBean;

import java.util.List;

/**
 * Cette classe nous permet de faire l'affichage des paris (layouts bet_confirmation_stake_detail_block
 * et account_screen_bet_confirmation_stake_cell_footer).
 */
public class ConfirmationBetListAdapter extends BaseExpandableListAdapter {

    private final     LayoutInflater               layoutInflater;

    /**
     * Gives access to the Android Context for layouts, strings, drawables and colours.
     */
    final ScreenNavigator context;
    // items list
    private           List<BetBean>                betBeanList;

    /**
     * A single listener, built with this adapter, is set on every footer share button.
     */
    private final View.OnClickListener mShareClickListener;

    /**
     * Kept so getGroupView can expand each group as it is drawn.
     */
    private final ExpandableListView mExpandableListView;


    public ConfirmationBetListAdapter(final ScreenNavigator context, ExpandableListView expandableListView ,List<BetBean> list) {
        this.context = context;
        this.mExpandableListView = expandableListView;
        layoutInflater = LayoutInflater.from(context.getContext());
        this.betBeanList = list;

        mShareClickListener = new ConfirmationShareClickListener(this);

    }

    /**
     * Replaces the list without notifying the view, so the caller has to trigger the refresh.
     */
    public void setChildList(final List<BetBean> list) {
        this.betBeanList = list;
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        return betBeanList.get(childPosition);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    /**
     * C'est la partie qui nous permet d'apporter de modif sur les conteners qui se trouvent sur le code
     * xml bet_confirmation_stake_detail_block. Permet aussi de remplir les conteners et rendre omniprecent selon
     * les cas
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {

        View childView = null;
        int version = Build.VERSION.SDK_INT;

        boolean bool = false;

        if (version <= Build.VERSION_CODES.ECLAIR_MR1)
            bool = true;

        // getChildrenCount adds one row to the stake count, so the last index is the footer. For
        // example, 3 stakes give children 0 to 3, and child 3 is the footer.
        if (childPosition == (getChildrenCount(groupPosition) - 1)) {
            // for the last line
            childView = layoutInflater.inflate(R.layout.account_screen_bet_confirmation_stake_cell_footer, null);

            final TextView totalBettingValueText = (TextView) childView.findViewById(R.id.total_betting_value);
            final TextView possibleGainsText = (TextView) childView.findViewById(R.id.possibles_gains);
            final TextView possibleGainsValueText = (TextView) childView.findViewById(R.id.possibles_gains_value);
            final ImageButton shareButton = (ImageButton) childView.findViewById(R.id.account_screen_stake_cell_share_button);
            final LinearLayout bonusTitleContainer = (LinearLayout) childView.findViewById(R.id.bonus_title_container);
            // Hidden by default. It is made visible below only for a non-zero bonus.
            bonusTitleContainer.setVisibility(View.GONE);

            // A new SocialShare is created for each footer. Its subject and message are filled in
            // after the totals are bound.
            shareButton.setTag(new SocialShare(SocialShare.SocialNetwork.ALL, null, null, null));
            shareButton.setOnClickListener(mShareClickListener);

            Float totalAmount = betBeanList.get(groupPosition).getAmount();
            String totalAmountDisplay = null;
            // A null amount leaves the total text null, so that field shows nothing.
            if (totalAmount != null) {
                totalAmountDisplay = FormatUtils.formatCurrency(totalAmount);
            }
            Float totalOdd = betBeanList.get(groupPosition).getOddsValue();
            totalBettingValueText.setText(totalAmountDisplay);

            // Raw winnings, possibly null, are passed to BetResultStyles to choose the gains label
            // and colour.
            final Float bonusFromField = betBeanList.get(groupPosition).getWinnings();
            // Without winnings, gains are the stake times the odds: 10 × 2.5 = 25. When winnings
            // are present, they are used as they are.
            Float gainsWithoutBonus = betBeanList.get(groupPosition).getWinnings() == null ? (totalAmount * totalOdd) : betBeanList.get(groupPosition).getWinnings();
            Logger.i("Tag", "bonus value is %s and gainsWithoutBonus %s ", betBeanList.get(groupPosition).getBonus(), gainsWithoutBonus);

            // The bonus is a percentage and defaults to 0 when absent.
            final float bonusPlus = betBeanList.get(groupPosition).getBonus() != null ? betBeanList.get(groupPosition).getBonus() : 0;

            // Adds the bonus percentage of the gains: with 25 and a bonus of 10, 25 + 10 × 25 /
            // 100 = 27.5.
            final float totalGains = gainsWithoutBonus + (bonusPlus * gainsWithoutBonus / 100);
            final String totalGainsDisplay = FormatUtils.formatCurrency(totalGains);

            possibleGainsText.setText(BetResultStyles.winningsLabel(childView.getContext(), bonusFromField));
            possibleGainsValueText.setText(totalGainsDisplay);
            possibleGainsValueText.setTextColor(BetResultStyles.resultColor(childView.getContext(), bonusFromField, totalOdd));

            // The bonus line appears only when the bonus is both non-null and non-zero.
            if (betBeanList.get(groupPosition).getBonus() != null && betBeanList.get(groupPosition).getBonus() != 0) {

                bonusTitleContainer.setVisibility(View.VISIBLE);

                final TextView bonusTitleText = (TextView) bonusTitleContainer.findViewById(R.id.bonus_title);
                // The bonus amount is formatted with two decimals in the default locale: 10 × 25 /
                // 100 gives "2.50".
                final String bonusDisplay = String.format("%.2f", (betBeanList.get(groupPosition).getBonus() * gainsWithoutBonus / 100));

                // The title format receives the percentage and the amount, both with two decimals,
                // for example "10.00" and "2.50".
                bonusTitleText.setText(String.format(context.getContext().getResources()
                        .getString(R.string.advanced_betting_slip_screen_bonus_title),
                        String.format("%.2f", betBeanList.get(groupPosition).getBonus()), bonusDisplay));
            }

            // Reads back the same SocialShare set as the tag above, so the click listener sees the
            // subject and message filled here.
            final SocialShare socialShare = (SocialShare) shareButton.getTag();
            socialShare.setSubject(SocialShare.generateSubjectWithStackDetailsCursor(childView.getContext(), betBeanList.get(groupPosition).getStakeDetails()));
            socialShare.setMessage(SocialShare.generateMessageWithStakeDetailsCursor(childView.getContext(),
                    betBeanList.get(groupPosition).getStakeDetails(), betBeanList.get(groupPosition).getStakeId()));

        }
        else {

            /** view for block of one line of that group **/
            childView = layoutInflater.inflate(R.layout.bet_confirmation_stake_detail_block, null);

            // The holder is created on each call and is not stored as a view tag. It only groups
            // the lookups for this binding.
            final BetDetailsHolder betDetailsHolder = new BetDetailsHolder();

            betDetailsHolder.competitionPhaseLayout = (LinearLayout) childView
                    .findViewById(R.id.stake_detail_block_competition_phase_layout);
            betDetailsHolder.competitionPhaseImage = (ImageView) betDetailsHolder.competitionPhaseLayout
                    .findViewById(R.id.competition_phase_image);

            betDetailsHolder.competitionPhaseText = (TextView) betDetailsHolder.competitionPhaseLayout
                    .findViewById(R.id.competition_phase_text);
            betDetailsHolder.matchText = (TextView) childView.findViewById(R.id.stake_detail_block_match_text);
            betDetailsHolder.betTypeText = (TextView) childView.findViewById(R.id.stake_detail_block_bet_type_text);
            betDetailsHolder.betResultText = (TextView) childView.findViewById(R.id.stake_detail_block_bet_result_text);
            betDetailsHolder.quotaText = (TextView) childView.findViewById(R.id.quota);
            betDetailsHolder.avvIdText = (TextView) childView.findViewById(R.id.avv_id);
            betDetailsHolder.palIdText = (TextView) childView.findViewById(R.id.pal_id);
            // The ID and odds fields are forced visible on every detail row.
            betDetailsHolder.avvIdText.setVisibility(View.VISIBLE);
            betDetailsHolder.palIdText.setVisibility(View.VISIBLE);
            betDetailsHolder.quotaText.setVisibility(View.VISIBLE);

            // Here childPosition is below the stake count, because the footer case was handled
            // first, so it indexes this group's stake details directly.
            final StakeDetailsBean stakeItem = (StakeDetailsBean) betBeanList.get(groupPosition).getStakeDetails().get(childPosition);
            Logger.i("BetTiketAdapter", "BetTiketAdapter  position is %s and staeItm is %s", childPosition, stakeItem);

            // The ID is shown with a "- " prefix, for example "- 123".
            String avvIdStr = String.format("- %s", stakeItem.getAvvId());
            betDetailsHolder.avvIdText.setText(avvIdStr);

            betDetailsHolder.palIdText.setText(String.valueOf(stakeItem.getPalId()));

            // Small sport icon for the stake's sport type, shown beside the competition phase
            // text.
            final Drawable sampleDrawable = M.Sport.iconDrawable(stakeItem.getSportType(), M.Resolution.SMALL, context.getContext());

                // Builds "sport, phase": the comma is added only when both parts are present, for
                // example "Football" and "Group A" give "Football, Group A". A blank phase is
                // skipped.
                final StringBuffer competitionPhaseStringBuffer = new StringBuffer();

                if (stakeItem.getSportCaption() != null) {
                    competitionPhaseStringBuffer.append(stakeItem.getSportCaption());
                }

                if (!org.apache.commons.lang.StringUtils.isBlank(stakeItem.getCompetitionPhaseCaption())) {
                    if (competitionPhaseStringBuffer.length() > 0) {
                        competitionPhaseStringBuffer.append(", ");
                    }
                    competitionPhaseStringBuffer.append(stakeItem.getCompetitionPhaseCaption());
                }

                final StringBuffer matchAndBetTypeStringBuffer = new StringBuffer();

                if (!org.apache.commons.lang.StringUtils.isBlank(stakeItem.getMatchCaption())) {
                    matchAndBetTypeStringBuffer.append("").append(stakeItem.getMatchCaption().trim());
                }

                betDetailsHolder.competitionPhaseImage.setImageDrawable(sampleDrawable);

                betDetailsHolder.competitionPhaseText.setText(competitionPhaseStringBuffer);

                betDetailsHolder.matchText.setText(stakeItem.getMatchCaption());
                // The bet type label is a fixed literal and does not come from the stake.
                betDetailsHolder.betTypeText.setText("Esito incontro");
                betDetailsHolder.betResultText.setText(stakeItem.getSelectionCaption());
                betDetailsHolder.quotaText.setText(String.valueOf(stakeItem.getOddsValue()));
                // A null winner keeps the result undecided and black; true shows green; false
                // shows red.
                final Boolean isCorrect = stakeItem.getWinner() == null ? null : Boolean.valueOf(stakeItem.getWinner());

                final int colourId;
                if (isCorrect == null) {
                    colourId = R.color.solid_black;
                }
                else if (isCorrect) {
                    colourId = R.color.solid_green;
                }
                else {
                    colourId = R.color.solid_red;
                }

                final Resources res = context.getContext().getResources();
                betDetailsHolder.betResultText.setTextColor(res.getColor(colourId));
        }
        return childView;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {

        // Counts stakes plus one footer row, or 0 when there is no list. For example, 2 stakes
        // give 3 children.
        return betBeanList == null ? 0 : (betBeanList.get(groupPosition).getStakeDetails().size() + 1); // an
        // additionnal
        // cell
        // for
        // stake
        // cell
        // footer
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {

        // One group per BetBean, or none when the list is null.
        return betBeanList == null ? 0 : betBeanList.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    /**
     * Ce code permet d'afficher le numero du billet emis avec le type des paris
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean arg1, View convertView,
            final ViewGroup parent) {

        // Every group uses the same layout, so a recycled view can be rebound directly.
        View groupView = convertView;
        if (convertView == null) {
            groupView = layoutInflater.inflate(R.layout.expandable_list_group_bet_ticket_white_cell, null);
        }

        final TextView ticketIdText = (TextView) groupView.findViewById(R.id.tiket_number);
        final TextView type_pari = (TextView) groupView.findViewById(R.id.bet_type);

            ticketIdText.setText(betBeanList.get(groupPosition).getTicketNumber());
            type_pari.setText(betBeanList.get(groupPosition).isMultiple() ? context.getContext().getString(
                    R.string.account_screen_stake_cell_bet_type_multiple) : context.getContext().getString(R.string.account_screen_stake_cell_bet_type_simple));
        // Expands the group on every draw, so each ticket's stakes and footer stay visible without
        // user action.
        mExpandableListView.expandGroup(groupPosition);

        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are plain positions, so they do not follow items when the list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    /**
     * classe interne pour la definiton des element dans le code xml bet_confirmation_stake_detail_block
     */
    private static class BetDetailsHolder {

        /**
         * Filled during a single getChildView call and used only inside it.
         */
        private TextView       quotaText;
        private TextView       avvIdText;
        private TextView       palIdText;
        private LinearLayout   competitionPhaseLayout;
        private ImageView      competitionPhaseImage;
        private TextView       competitionPhaseText;
        private TextView       matchText;
        private TextView       betTypeText;
        private TextView       betResultText;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Only delegates to the base class.
        super.onGroupExpanded(groupPosition);
    }

}
