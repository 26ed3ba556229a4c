package fr.teltabex.betclic.screen.account;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * Adapter used to provide data for user informations.
 */
public class UserInformationsAdapter extends BaseAdapter {

    /**
     * Ordinals double as row positions: USERNAME 0, BALANCE 1, DETAIL_BALANCE 2. getItemViewType,
     * getCount and isEnabled depend on this order, so DETAIL_BALANCE must stay last.
     */
    private enum CellType {
        USERNAME, BALANCE, DETAIL_BALANCE
    }

    /* Android Context. */
    private final Context mContext;
    /* Logout callback. */
    private final View.OnClickListener mLogoutClickListener;
    /* Deposit callback. */
    private final View.OnClickListener mDepositClickListener;

    /* Current user informations cursor. */
    private Cursor mUserInformationsCursor;

    /* Nickname column index in cursor. */
    private int mUsernameColumnIndex;
    /* Balance column index in cursor. */
    private int mBalanceColumnIndex;

    /**
     * Constructor.
     * 
     * @param context
     *            current Android context
     * @param userInformationsCursor
     *            user informations cursor
     * @param logoutClickListener
     *            logout callback
     * @param depositClickListener
     *            deposit callback
     */
    public UserInformationsAdapter(final Context context, final Cursor userInformationsCursor,
            final View.OnClickListener logoutClickListener, final View.OnClickListener depositClickListener) {
        // Save data
        mContext = context;
        // Listeners are attached only when a cell is first inflated. Recycled cells keep the
        // listener set at inflation.
        mLogoutClickListener = logoutClickListener;
        mDepositClickListener = depositClickListener;

        // Update cursor
        changeCursor(userInformationsCursor);
    }

    /**
     * Update user informations cursor.
     * 
     * @param cursor
     *            new cursor reference
     */
    public void changeCursor(final Cursor cursor) {
        // Save reference
        mUserInformationsCursor = cursor;

        // Check reference
        if (mUserInformationsCursor != null) {
            // Get usernameColumn
            mUsernameColumnIndex = mUserInformationsCursor.getColumnIndex("nickName");
            // Get balanceColumn
            mBalanceColumnIndex = mUserInformationsCursor.getColumnIndex("balance");

            // Check index
            Preconditions.checkArgument(mUsernameColumnIndex > -1, "Cursor must contain nickname.");
            // Both columns are required and resolved once per cursor. A cursor missing either one
            // throws IllegalArgumentException here. A null cursor skips the check, and the cells
            // then show their progress bars.
            Preconditions.checkArgument(mBalanceColumnIndex > -1, "Cursor must contain balance.");
        }

        // Refresh adapter
        notifyDataSetChanged();
    }

    /**
     * Subtracting one drops the last position, DETAIL_BALANCE, so the count is either 3 or 2.
     */
    @Override
    public int getCount() {
        int count = CellType.values().length;
        // The detail balance row is only shown when its URL is set
        if (!org.apache.commons.lang.StringUtils.isNotBlank(GlobalSettingsManager.getInstance().getBalanceDetailUrl())) {
            count = CellType.values().length - 1;
        }

        return count;
    }

    /**
     * Rows carry no item objects; getView reads everything from the cursor.
     */
    @Override
    public Object getItem(final int index) {
        return null;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(final int index) {
        return 0;
    }

    /**
     * Positions other than 0, 1 and 2 map to type 0, for which getView returns convertView
     * unchanged.
     */
    @Override
    public int getItemViewType(final int position) {
        int itemViewType;

        if (CellType.USERNAME.ordinal() == position) {
            itemViewType = 15;
        } else if (CellType.BALANCE.ordinal() == position) {
            itemViewType = 16;
        } else if (CellType.DETAIL_BALANCE.ordinal() == position) {
            itemViewType = 17;
        } else {
            itemViewType = 0;
        }

        return itemViewType;
    }

    /**
     * ListView requires every getItemViewType result to be below this count; 0, 15, 16 and 17 all
     * fit under 45.
     */
    @Override
    public int getViewTypeCount() {
        return 45;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup view) {
        // Get item view type
        int itemViewType = this.getItemViewType(position);

        // Each branch inflates only when convertView is null. A recycled view has the same view
        // type, so it already holds the matching layout.
        if (15 == itemViewType) {
            // Inflate view

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.account_screen_user_informations_username_cell, null);

                // Get logout button
                Button logoutButton = (Button) convertView.findViewById(R.id.account_screen_user_informations_username_cell_logout_button);
                // Affect listener
                logoutButton.setOnClickListener(mLogoutClickListener);
            }

            // Nickname
            String username = null;

            // Check cursor reference
            if (mUserInformationsCursor != null && !mUserInformationsCursor.isClosed()) {
                // Load first cursor
                boolean success = mUserInformationsCursor.moveToFirst();

                // Check success
                if (success) {
                    // Get nickname
                    username = mUserInformationsCursor.getString(mUsernameColumnIndex);
                }
            }

            // Progress bar
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            // Get username
            TextView usernameTextView = (TextView) convertView
                    .findViewById(R.id.account_screen_user_informations_username_cell_username_text);

            // Get flag if loading
            final boolean isLoading = org.apache.commons.lang.StringUtils.isBlank(username);

            // Affect username
            usernameTextView.setText(username);

            // Update progress-bar and username visibility
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            // Exactly one of the progress bar and the text is VISIBLE; the other is GONE.
            usernameTextView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        } else if (16 == itemViewType) {
            // Inflate view
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.account_screen_user_informations_balance_cell, null);

                // Get deposit button
                Button depositButton = (Button) convertView.findViewById(R.id.account_screen_user_informations_balance_cell_deposit_button);
                // Affect listener
                depositButton.setOnClickListener(mDepositClickListener);
            }

            // Balance
            String balanceValue = null;

            // Check cursor reference
            if (mUserInformationsCursor != null && !mUserInformationsCursor.isClosed()) {
                // Load first cursor
                boolean success = mUserInformationsCursor.moveToFirst();

                // Check success and value
                if (success && !mUserInformationsCursor.isNull(mBalanceColumnIndex)) {
                    // Get balance
                    float value = mUserInformationsCursor.getFloat(mBalanceColumnIndex);

                    // Format balance
                    balanceValue = FormatUtils.formatCurrency(value);
                }
            }

            // Progress bar
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            // Get balance
            TextView balanceTextView = (TextView) convertView.findViewById(R.id.account_screen_user_informations_balance_cell_balance_text);

            // Get flag if loading
            final boolean isLoading = org.apache.commons.lang.StringUtils.isBlank(balanceValue);

            // Affect balance
            balanceTextView.setText(balanceValue);

            // Update progress-bar and balance visibility
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            // balanceValue stays null when the cursor is null, closed, empty, or the balance is
            // SQL NULL, and the progress bar is shown instead.
            balanceTextView.setVisibility(isLoading ? View.GONE : View.VISIBLE);

            // Get between bonusBalance and freebet flag
            final boolean betweenBonusBalanceFreebet = GlobalSettingsManager.isBonusBalanceEnabled() || GlobalSettingsManager.isFreebetEnabled();
            // With both settings off, the bonus views keep whatever visibility the layout or a
            // recycled cell left them with.
            if (betweenBonusBalanceFreebet) {
                // Configure tool views
                bindBonusToolsBalance(convertView);
            }
        } else if (17 == itemViewType) {
            // Inflate view
            if (convertView == null) {
                // The detail row has no data binding; its layout is static.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.account_screen_user_informations_more_balance_detail, null);
            }
        }

        // Can be null for view type 0.
        return convertView;
    }

    /**
     * Configure values of the bonus tool bars.
     * 
     * @param userInformationsCell
     *            the balance cell holding the tool bars
     */
    private void bindBonusToolsBalance(View userInformationsCell) {
        // Check cursor reference
        if (mUserInformationsCursor != null && !mUserInformationsCursor.isClosed()) {
            // Load first cursor
            boolean success = mUserInformationsCursor.moveToFirst();

            // A null, closed or empty cursor leaves the bonus views as they were.
            if (success) {
                // Get numeric bonus tool
                int totalBonus = mUserInformationsCursor.getColumnIndex("totalBalance");
                int bonusBalance = mUserInformationsCursor.getColumnIndex("gameBonusBalance");

                // The bonus columns are optional, unlike nickName and balance. If either is
                // missing, all three bonus views are hidden.
                if ((bonusBalance == -1) || (totalBonus == -1)) {
                    hideBonusToolsView(userInformationsCell);
                } else {
                    // Get each value
                    float totalBonusCursorValue = mUserInformationsCursor.getFloat(totalBonus);
                    float bonusBalanceCursorValue = mUserInformationsCursor.getFloat(bonusBalance);

                    // configure views
                    configureBonusViewTools(userInformationsCell, totalBonusCursorValue, bonusBalanceCursorValue);
                }
            }
        }
    }

    /**
     * Configure a part of Account screen according to bonus balance and freebet.
     * 
     * @param userInformationsView
     *            : the view used to configure tools
     * @param totalBonusCursorValue
     *            : value of totalBonus from cursor
     * @param bonusBalanceCursorValue
     *            : value of bonusBalance from cursor
     */
    private void configureBonusViewTools(View userInformationsView, float totalBonusCursorValue, float bonusBalanceCursorValue) {
        // Check reference
        Preconditions.checkNotNull(userInformationsView, "Account view cannot be null at this stage.");

        // Toolbar-1
        final ViewGroup toolBarContainer1 = (ViewGroup) userInformationsView.findViewById(R.id.total_bonus_container);
        // Visibility is set explicitly because a recycled cell may have been hidden by
        // hideBonusToolsView.
        toolBarContainer1.setVisibility(View.VISIBLE);

        // Toolbar-2
        final ViewGroup toolBarContainer2 = (ViewGroup) userInformationsView.findViewById(R.id.bonus_amount_container);
        toolBarContainer2.setVisibility(View.VISIBLE);

        // Bonus balance footnote
        final TextView testTextViewInfo = (TextView) userInformationsView
                .findViewById(R.id.account_screen_user_informations_balance_cell_bonus_cell_infotext);
        testTextViewInfo.setVisibility(View.VISIBLE);

        String bonusBalanceFootNote = userInformationsView.getResources().getString(
                R.string.account_screen_user_informations_detail_balance_bonus_cell_balance);
        // The footnote is prefixed with an asterisk, for example "Bonus" becomes "*Bonus".
        bonusBalanceFootNote = String.format("*%s", bonusBalanceFootNote);

        testTextViewInfo.setText(bonusBalanceFootNote);

        // Get Bonus value
        final String gameBonusBalanceStringValue = FormatUtils.formatCurrency(bonusBalanceCursorValue);

        // Get TotalBonus value
        final String totalBonusBalanceStringValue = FormatUtils.formatCurrency(totalBonusCursorValue);

        // Get from toolBar first
        final TextView bonusBalanceValueTextView = (TextView) userInformationsView
                .findViewById(R.id.account_screen_user_informations_balance_cell_bonusbalence_text_value);
        // The ..._bonusbalence_text_value view receives the totalBalance value.
        bonusBalanceValueTextView.setText(totalBonusBalanceStringValue);

        // Get from toolBar second
        final TextView gameBonusBalanceValueTextView = (TextView) userInformationsView
                .findViewById(R.id.account_screen_user_informations_balance_cell_totalbonus_text_value);
        // The ..._totalbonus_text_value view receives the gameBonusBalance value.
        gameBonusBalanceValueTextView.setText(gameBonusBalanceStringValue);
    }

    /**
     * Hide the bonus tool bars.
     * 
     * @param userInformationsView
     *            to hide toolbar in
     */
    private void hideBonusToolsView(View userInformationsView) {
        // Check reference
        Preconditions.checkNotNull(userInformationsView, "Account view cannot be null at this stage.");

        // Get toolbar1
        final ViewGroup toolBar1 = (ViewGroup) userInformationsView.findViewById(R.id.total_bonus_container);
        // Hides the same three views that configureBonusViewTools shows.
        toolBar1.setVisibility(View.GONE);

        // Get toolbar2
        final ViewGroup toolBar2 = (ViewGroup) userInformationsView.findViewById(R.id.bonus_amount_container);
        toolBar2.setVisibility(View.GONE);

        // Get testTextViewInfo
        final View testTextViewInfo = (View) userInformationsView
                .findViewById(R.id.account_screen_user_informations_balance_cell_bonus_cell_infotext);
        testTextViewInfo.setVisibility(View.GONE);
    }

    /**
     * Only the detail-balance row is clickable as a row. The buttons in the other cells handle
     * their own clicks.
     */
    @Override
    public boolean isEnabled(final int position) {
        return position == CellType.DETAIL_BALANCE.ordinal();
    }
}
