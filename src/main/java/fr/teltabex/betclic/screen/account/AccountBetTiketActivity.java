/*
 * Shows a bet ticket as an expandable list made of a header, the ticket rows and a footer.
 * onCreate reads the "betConfirmation" flag and the serializable "bettingTiket" list from the
 * intent extras. showTicket then fills the header from the settings, the current user and the
 * first bean, and picks either the confirmation footer or the bet footer. The bet footer computes
 * the potential winnings, including any bonus percentage; the confirmation footer blocks group
 * clicks and lists every bean.
 */
package fr.teltabex.betclic.screen.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.account.bets.query.UserInformationCQManager;
import fr.teltabex.betclic.screen.ui.helper.BetResultStyles;
import fr.teltabex.betclic.screen.ui.model.BetBean;
import fr.teltabex.betclic.screen.ui.model.UserInfo;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Shows a bet ticket or a bet confirmation.
 */
public class AccountBetTiketActivity extends GenericActivity {


    private ExpandableListView ticketList;

    /**
     * Chooses between the confirmation footer and the bet footer; false when the extra is absent.
     */
    private boolean isBetConfirmation;

    /**
     * Footer views, filled only by showBetFooter.
     */
    private TextView stakeAmountView;
    private TextView  oddsView;
    private TextView gainsTitleView;
    private TextView gainsView;

    /**
     * Called when the activity is starting.
     *
     * @param savedInstanceState The Activity's state as most recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_screen_tiket_view);
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        isBetConfirmation = false;

        // getExtras() is dereferenced directly, so the starting intent must carry an extras
        // bundle.
        if (getIntent().getExtras().containsKey("betConfirmation")) {
            isBetConfirmation = getIntent().getExtras().getBoolean("betConfirmation");
            getIntent().getExtras().remove("betConfirmation");
        }

        // The ticket must arrive as a Serializable List of BetBean. Without it, nothing is bound
        // and the layout stays as inflated.
        List<BetBean> betBean = (List<BetBean>) getIntent().getExtras().getSerializable("bettingTiket");
        if (betBean != null) {
            showTicket(betBean);
        }
    }

    /**
     * Needs a non-empty list, because the timestamp and the footer values are taken from the first
     * bean.
     */
    private void showTicket(List<BetBean> betBean) {

        View listHeader = LayoutInflater.from(this).inflate(R.layout.account_screen_tiket_view_header, null);
        UserInfo user = UserInformationCQManager.getInstance().getUserInformation();
        Logger.i("bettingTiket", "betBean is %s and user is %s ", betBean.toString(), user);

        TextView codiceFiscalGiocoTextView = (TextView) listHeader.findViewById(R.id.codice_fiscal_gioco);
        TextView contoIdTextView = (TextView) listHeader.findViewById(R.id.conto_di_gioco);
        TextView concessionaireTextView = (TextView) listHeader.findViewById(R.id.concessionario);

        TextView nameTextView = (TextView) listHeader.findViewById(R.id.nome);
        TextView surnameTextView = (TextView) listHeader.findViewById(R.id.cognome);
        TextView codiceFiscalTextView = (TextView) listHeader.findViewById(R.id.codice_fiscale);


        TextView timestampTextView = (TextView) listHeader.findViewById(R.id.timestamp);

        codiceFiscalGiocoTextView.setText(String.valueOf(GlobalSettingsManager.getInstance().getGamblingLawCode()));
        concessionaireTextView.setText(String.valueOf(GlobalSettingsManager.getInstance().getConcessionaire()));

        // Without user information, the identity fields keep the text from the layout.
        if(user != null) {

            contoIdTextView.setText(String.valueOf(user.getUserId()));
            nameTextView.setText(user.getFirstName());
            surnameTextView.setText(user.getLastName());
            codiceFiscalTextView.setText(user.getCodeFiscal());

        }

        // A null insertion time leaves the timestamp view unchanged.
        String timestamp = formatDate(betBean.get(0).getInsertedDate());

        if(timestamp != null) {
            timestampTextView.setText(timestamp);
        }


        ticketList = (ExpandableListView) findViewById(R.id.tiket_expandablelist);
        ticketList.setHeaderDividersEnabled(false);
        ticketList.setDividerHeight(0);
        ticketList.addHeaderView(listHeader);

        Button betConfirmationButton = (Button) findViewById(R.id.bet_confirmation_button);
        betConfirmationButton.setOnClickListener(new BetTicketCloseClickListener(this));

        if(isBetConfirmation) {
            showConfirmationFooter(betBean);
        } else
        {
            showBetFooter(betBean);
        }

    }


    private void showBetFooter(List<BetBean> betBeans) {

        String type;

        // Multiple or simple is decided by the last bean, while every amount below comes from the
        // first.
        if (betBeans.get(betBeans.size() - 1).isMultiple()) {
            type = getString(R.string.account_screen_stake_cell_bet_type_multiple);
        } else {
            type = getString(R.string.account_screen_stake_cell_bet_type_simple);
        }

        String amount;
        Float betAmountFloat = betBeans.get(0).getAmount();

        if (betAmountFloat != null) {
            amount = FormatUtils.formatCurrency(betAmountFloat);
        } else {
            amount = null;
        }

        String odds;
        Float oddsFloat = betBeans.get(0).getOddsValue();

        View tiketFooterTiket = LayoutInflater.from(this).inflate(R.layout.account_screen_tiket_view_footer, null);

        stakeAmountView = (TextView) tiketFooterTiket.findViewById(R.id.account_screen_stake_cell_amount_value);
        oddsView = (TextView) tiketFooterTiket.findViewById(R.id.account_screen_stake_cell_odds_value);
        gainsTitleView = (TextView) tiketFooterTiket
                .findViewById(R.id.account_screen_stake_cell_gains_title);
        gainsView = (TextView) tiketFooterTiket
                .findViewById(R.id.account_screen_stake_cell_gains_value);
        LinearLayout bonusTitleContainer = (LinearLayout)
                tiketFooterTiket.findViewById(R.id.bonus_title_container);
        bonusTitleContainer.setVisibility(View.GONE);

        stakeAmountView.setText(amount);
        /* odds */

        odds = betBeans.get(0).getOdds();
        oddsView.setText(odds);

        /* gains */
        String gains;
        Float gainsFloat = betBeans.get(0).getWinnings();
        String labelGains;

        // Uses the stored winnings when present and stake times odds otherwise, then adds the
        // bonus percentage. For example, stake 10, odds 2.5, no stored winnings and a bonus of 5
        // give 25 + 1.25 = 26.25.
        Float gainsValue = betBeans.get(0).getWinnings();

        if (betBeans.get(0).getWinnings() == null) {

            gainsValue = (betAmountFloat * oddsFloat);
        }

        Float bonusPercentage = 0f;

        if (betBeans.get(0).getBonus() != null) {
            bonusPercentage = betBeans.get(0).getBonus();
        }

        Float bonus = gainsValue * bonusPercentage / 100;
        Float potentialGain = gainsValue + bonus;

        gains = FormatUtils.formatCurrency(potentialGain);


        // The bonus line appears only for a non-null, non-zero bonus, with the percent and the
        // amount formatted to two decimals, such as 5.00 and 1.25.
        if (betBeans.get(0).getBonus() != null && betBeans.get(0).getBonus() != 0f) {
            bonusTitleContainer.setVisibility(View.VISIBLE);
            TextView bonusTitle = (TextView) bonusTitleContainer.findViewById(R.id.bonus_title);
            String value = String.format("%.2f", bonus);
            String percent = String.format("%.2f", bonusPercentage);
            bonusTitle.setText(String.format(
                    getContext().getResources().getString(R.string.advanced_betting_slip_screen_bonus_title),
                    percent, value));
        }

        // The label and the colour are based on the stored winnings, which may be null, not on the
        // computed gain.
        labelGains = BetResultStyles.winningsLabel(this, gainsFloat);
        gainsTitleView.setText(labelGains);
        gainsView.setText(gains);
        int color = BetResultStyles.resultColor(this, gainsFloat, betBeans.get(0).getOddsValue());
        gainsView.setTextColor(color);

        ticketList.setOnGroupClickListener(new BetTicketGroupClickListener(this));


        // The adapter gets the first bean's ticket number and stake details together with the bet
        // type.
        BetTiketListAdapter offersAdapter = new BetTiketListAdapter(this, ticketList, betBeans.get(0).getTicketNumber(), type,
                betBeans.get(0).getStakeDetails());

        ticketList.setAdapter(offersAdapter);
        ticketList.addFooterView(tiketFooterTiket);
    }

    /**
     * Confirmation mode passes every bean to its adapter and blocks group clicks instead of using
     * the ticket listener.
     */
    private void showConfirmationFooter(List<BetBean> betBeans) {

        View betConfirmationTiket = LayoutInflater.from(this).inflate(R.layout.account_screen_bet_confirmation_footer, null);

        ticketList.setOnGroupClickListener(new BetTicketGroupClickBlocker(this));

        ConfirmationBetListAdapter offersAdapter = new ConfirmationBetListAdapter(this, ticketList, betBeans);

        ticketList.setAdapter(offersAdapter);
        ticketList.addFooterView(betConfirmationTiket);
    }


    /**
     * Treats the timestamp as seconds since the epoch and multiplies it by 1000 to get
     * milliseconds, formatted in the device's default time zone. For example, 60 is one minute
     * after the epoch. Returns null for a null timestamp.
     */
    private String formatDate(Long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String dateString = null;
        if (timestamp != null) {

            Date currentDate = new Date(timestamp*1000);
            dateString = format.format(currentDate);
            Logger.i("bettingTiket", "currentDate String %s ", dateString );
        }
        return dateString;
    }
}
