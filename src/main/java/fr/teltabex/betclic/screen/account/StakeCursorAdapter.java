package fr.teltabex.betclic.screen.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.model.SocialShare;
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.bettingslip.utils.BetSlipCalculator;
import fr.teltabex.betclic.screen.ui.helper.BetResultStyles;
import fr.teltabex.betclic.screen.ui.model.BetBean;
import fr.teltabex.betclic.screen.ui.model.StakeDetailsBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.model.I18nSettings;

import java.util.List;

/**
 * Adapter displaying a list of bets.
 */
public class StakeCursorAdapter extends BaseAdapter{
	/** Class name for logging */
	private static final String TAG = StakeCursorAdapter.class.getSimpleName();

	/** Layout inflater. */
	private final LayoutInflater mLayoutInflater;

	/** Decide if the adapter must apply German tax rules. */
	private final boolean mCanApplyGermanTax;

	/** Application context and activity controller. */
	final ScreenNavigator mActivity;

	/** Click listener on share button. */
	private final View.OnClickListener mShareClickListener;
	
	/** Click listener on ticket button. */
	private final View.OnClickListener tiketClickListener;
	
	/** bet bean list */
	private List<BetBean> betBeanList;
	
	/**
	 * Creates the view binder.
	 * @param activity Application context and activity controller.
	 * @param canApplyGermanTax Decide if the adapter must apply German tax rules.
	 */
	public StakeCursorAdapter(final ScreenNavigator activity, final boolean canApplyGermanTax) {
		// The context from the navigator is used for inflation and for every resource lookup in
		// this adapter.
		mActivity = activity;
		mCanApplyGermanTax = canApplyGermanTax;
		mLayoutInflater = LayoutInflater.from(mActivity.getContext());
		// Both listeners are created once and shared by all rows; each click finds its data in the
		// clicked view's tag.
		mShareClickListener = new StakeShareClickListener(this);
		tiketClickListener = new StakeBetClickListener(this);
	}

	/**
	 * Only the list reference is stored and no change notification is sent here. A null list makes
	 * getCount return 0.
	 */
	public void setItems(final List<BetBean> betBeans){
		this.betBeanList = betBeans;
	}
	
	/**
	 * Get the data item associated with the specified position in the data set.
	 * @param 	position	Position of the item whose data we want within the adapter's data set.
	 * @return 	The data at the specified position.
	 */
	@Override
	public BetBean getItem(final int position) {
		return betBeanList.get(position);
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 * @param 	position	The position of the item within the adapter's data set whose row id we want.
	 * @return	The id of the item at the specified position.
	 */
	@Override
	public long getItemId(final int position) {
		return Integer.valueOf(betBeanList.get(position).getStakeId());
	}

	/** View type. */
	private static final int STAKE_VIEW_TYPE = 14;

	/**
     * Get the type of View that will be created by getView(int, View, ViewGroup)
     * for the specified item.
	 * @param 	position	Position of the item whose data we want within the adapter's data set.
	 * @return	An integer representing the type of View for the specified item.
     */
	@Override
	public int getItemViewType(final int position) {
		return STAKE_VIEW_TYPE;
	}

	/**
	 * Get the number of types of Views that will be created by this adapter.
	 * All Views created by getView() should be of a type whose id is in the range 0 (included)
	 * to the value returned by this method (excluded).
	 * @return	The total number of types of Views that getView(int, View, ViewGroup) can return.
	 * Should be greater or equals to 1.
	 */
	@Override
	public int getViewTypeCount() {
		return STAKE_VIEW_TYPE + 1;
	}

	/**
	 * Get a View that displays the data at the specified position in the data set.
	 * @param 	position		The position of the item within the adapter's data set whose view we want.
	 * @param 	convertView		The old view to reuse, if possible. Note: You should check that this view is non-null
	 * and of an appropriate type before using. If it is not possible to convert this view to display the correct data, this
	 * method can create a new view.
	 * @param 	parent			The parent that this view will eventually be attached to.
	 * @return	A View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		StakeCellHolder holder; 
		View view = convertView;
		if (view == null) {
			// The parent is passed only so the cell's XML layout parameters are applied; the list
			// attaches the view itself.
			view = mLayoutInflater.inflate(R.layout.account_screen_stake_cell, parent, false);
			holder = saveViewHolder(view);
		} else {
			// Recycled cells carry the holder that saveViewHolder stored as their tag.
			holder = (StakeCellHolder) view.getTag();
		}
		// A new share tag is set on every bind so a recycled row never shares the previous bean's
		// text. Its subject and message are filled further down, after the stake details are read.
		holder.shareButton.setTag(new SocialShare(SocialShare.SocialNetwork.ALL, null, null, null));
		holder.shareButton.setOnClickListener(mShareClickListener);
		final BetBean bean = betBeanList.get(position);
		Logger.i(TAG, "BetBean is %s", bean.toString());

		// The ticket button and the note are shown only in the IT build. The ticket listener reads
		// the bean from the button's tag.
		if(GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT){			
			holder.ticketLayout.setVisibility(View.VISIBLE);
			holder.ticketButton.setTag(bean);
			holder.ticketButton.setOnClickListener(tiketClickListener);
			holder.stakeNoteText.setVisibility(View.VISIBLE);

		}
		// Retrieve data.
		final Float amount = bean.getAmount();
		final String amountString = amount != null ? FormatUtils.formatCurrency(amount) : null;
		final Float odds = bean.getOddsValue();
		final Integer stakeId = bean.getStakeId();
		final String oddsString = bean.getOdds();
		final Float winnings = bean.getWinnings();
		final String winningsString;
		final I18nSettings settigs = GlobalSettingsManager.getInstance().getI18nSettings();
		// A null German-tax setting counts as false. The tax also needs the flag given to the
		// constructor.
		final boolean applyGermanTax = mCanApplyGermanTax && settigs.getIsGermanTax() != null && settigs.getIsGermanTax();
		if (applyGermanTax) {
			if (winnings != null) {
				// Five percent is deducted and the result is rounded to two decimals, e.g. 100.00
				// becomes 95.00.
				final double winningsAfterGermanTax = winnings - winnings * 0.05;
				winningsString = FormatUtils.formatCurrency(BetSlipCalculator.roundTo(
							(float) winningsAfterGermanTax, 2));
			} else {
				// When there are no winnings yet, the potential return amount * odds is taxed
				// instead, e.g. 10 * 2.5 = 25 becomes 23.75.
				final double winningsAfterGermanTax = amount * odds - amount * odds * 0.05;
				winningsString = FormatUtils.formatCurrency(BetSlipCalculator.roundTo(
							(float) winningsAfterGermanTax, 2));
			}
		} else {
			// With no winnings yet, the potential return amount * odds is shown.
			final Float gainsWithoutBonus = bean.getWinnings() == null ? amount*odds : bean.getWinnings();
			Logger.i("Tag", "bonus value is %s and gainsWithoutBonus %s ",bean.getBonus(), gainsWithoutBonus);
			final float bonusValue = bean.getBonus() != null ? bean.getBonus() : 0;
			// The bonus is a percentage of the gains, e.g. 40 with a 10 bonus gives 40 + 4 = 44. A
			// null bonus counts as 0.
			final Float gains =  gainsWithoutBonus + ((bonusValue * gainsWithoutBonus)/100);
			winningsString = FormatUtils.formatCurrency(gains);
		}
		// The color depends on the raw winnings and odds, not on the taxed or bonus value shown.
		final int winningsColor = BetResultStyles.resultColor(mActivity.getContext(), winnings, odds);
		final List<StakeDetailsBean> stakesDetails = bean.getStakeDetails();
		// Sets values in layout.
		final SocialShare socialShareTag = (SocialShare) holder.shareButton.getTag();
		socialShareTag.setSubject(SocialShare.generateSubjectWithStackDetailsCursor(view.getContext(), stakesDetails));
		socialShareTag.setMessage(SocialShare.generateMessageWithStakeDetailsCursor(view.getContext(), stakesDetails, stakeId));
		final int sportEventsNumber = stakesDetails != null ? stakesDetails.size() : 0;
		// The child count is taken before the loop, so views added inside it are appended at
		// exactly the current index.
		final int childrenCount = holder.stakeDetailsLayout.getChildCount();
		final String betTypeString = bean.isMultiple() ? mActivity.getContext().getString(R.string.account_screen_stake_cell_bet_type_multiple) :
					mActivity.getContext().getString(R.string.account_screen_stake_cell_bet_type_simple);
		// Sets stakes details views.
		int sportEventIndex = 0;
		// Existing child views are rebound first and new ones are created only when the bean has
		// more details than the recycled cell.
		for (; sportEventIndex < sportEventsNumber; sportEventIndex++) {
			final StakeDetailsBean stakeDetail = stakesDetails.get(sportEventIndex);
			StakeDetailView stakeDetailView;
			if (sportEventIndex < childrenCount) {
				stakeDetailView = (StakeDetailView) holder.stakeDetailsLayout.getChildAt(sportEventIndex);
			} else {
				stakeDetailView = new StakeDetailView(mActivity.getContext());
				holder.stakeDetailsLayout.addView(stakeDetailView);
			}
			stakeDetailView.bind(stakeDetail.getSportType(), stakeDetail.getSportCaption(), stakeDetail.getCompetitionPhaseCaption(),
					stakeDetail.getMatchCaption(), betTypeString, stakeDetail.getMarketCaption(), stakeDetail.getSelectionCaption(),
					stakeDetail.getWinner());
			stakeDetailView.setVisibility(View.VISIBLE);
		}
		// Surplus children are hidden rather than removed so later rows can reuse them. For
		// example, with 3 children and 1 detail, child 0 is rebound and children 1 and 2 are
		// hidden.
		for (; sportEventIndex < childrenCount; sportEventIndex++) {
			final StakeDetailView currentView = (StakeDetailView) holder.stakeDetailsLayout.getChildAt(sportEventIndex);
			currentView.setVisibility(View.GONE);
		}
		holder.amountValue.setText(amountString);
		holder.oddsValue.setText(oddsString);
		final String gainsTitle = BetResultStyles.winningsLabel(mActivity.getContext(), winnings);
		holder.gainsTitle.setText(gainsTitle);
		holder.gainsValue.setText(winningsString);
		holder.gainsValue.setTextColor(winningsColor);
		// The German tax warning appears only on the first row, so it is shown once per list.
		if (applyGermanTax && settigs.getIsGermanTax() != null && settigs.getIsGermanTax() && position == 0) {
			holder.warningLayout.setVisibility(View.VISIBLE);
		} else {
			holder.warningLayout.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Returns true if the item at the specified position is not a separator.
	 * (A separator is a non-selectable, non-clickable item).
	 * @param 	position	Index of the item.
	 */
	@Override
	public boolean isEnabled(final int position) {
		// Position does not interest us.
		return false;
	}

	/**
	 * Holds a layout elements during view creation for easier retrieving in view binding.
	 */
	private static class StakeCellHolder {
		/** Share button */
		ImageButton shareButton;
		/** Ticket button */
		ImageButton ticketButton;
		/** Share layout */
		LinearLayout shareLayout;		
		/** Tiket layout */
		LinearLayout ticketLayout;
		/** Stake detail layout */
		LinearLayout stakeDetailsLayout;
		/** Amount text view */
		TextView amountValue;
		/** Odds text view */
		TextView oddsValue;
		/** Gains title text view */
		TextView gainsTitle;
		/** Gains value text view */
		TextView gainsValue;
		/** Stake note text view */
		TextView stakeNoteText;
		/** German tax warning */
		LinearLayout warningLayout;
	}

	/**
	 * Retrieves the layout elements  stored in this view as tag and saves it in a holder.
	 * This holder is later reused to improve UI performance.
	 * @param	view	XML layout inflated.
	 * @return	Holder containing layout elements.
	 */
	private StakeCellHolder saveViewHolder(final View view) {
		final StakeCellHolder holder = new StakeCellHolder();
		holder.stakeDetailsLayout = (LinearLayout) view.findViewById(R.id.account_screen_stake_cell_stake_details_layout);
		holder.amountValue = (TextView) view.findViewById(R.id.account_screen_stake_cell_amount_value);
		holder.oddsValue = (TextView) view.findViewById(R.id.account_screen_stake_cell_odds_value);
		holder.gainsTitle = (TextView) view.findViewById(R.id.account_screen_stake_cell_gains_title);
		holder.gainsValue = (TextView) view.findViewById(R.id.account_screen_stake_cell_gains_value);
		holder.stakeNoteText = (TextView) view.findViewById(R.id.stake_note_it);

		holder.shareLayout = (LinearLayout) view.findViewById(R.id.account_screen_stake_cell_share_layout);
		holder.shareButton = (ImageButton) holder.shareLayout.findViewById(R.id.account_screen_stake_cell_share_button);
		
		holder.ticketLayout = (LinearLayout) view.findViewById(R.id.account_screen_stake_cell_tiket_layout);
		holder.ticketButton = (ImageButton) holder.ticketLayout.findViewById(R.id.account_screen_stake_cell_tiket_button);
		
		holder.warningLayout = (LinearLayout) view.findViewById(R.id.account_screen_section_ended_warning_bets_title);
		Preconditions.checkNotNull(holder.amountValue, "View must contain account_screen_stake_cell_amount_value.");
		Preconditions.checkNotNull(holder.oddsValue, "View must contain account_screen_stake_cell_odds_value.");
		Preconditions.checkNotNull(holder.gainsTitle, "View must contain account_screen_stake_cell_gains_title.");
		Preconditions.checkNotNull(holder.shareLayout, "View must contain account_screen_stake_cell_share_layout.");
		Preconditions.checkNotNull(holder.shareButton, "View must contain account_screen_stake_cell_share_button.");
		// The holder is stored as the view's tag so getView can reuse it for recycled cells.
		view.setTag(holder);
		return holder;
	}

	@Override
	public int getCount() {
		// A null list, as before setItems is called, shows an empty list.
		return betBeanList == null ? 0 : betBeanList.size();
	}
}
