package fr.teltabex.betclic.screen.bettingslip.advanced;

import static com.google.common.base.Preconditions.checkNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.markets.widgets.SelectionTrendIndicator;
import fr.teltabex.betclic.screen.ui.model.BettingSlipBetBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.List;

/**
 * Builds the selection cells of the advanced betting slip screen.
 */
public class AdvancedSlipAdapter {
	
	/**
	 * Package-visible so that DeleteClickListener logs under the same tag.
	 */
	static final String TAG = AdvancedSlipAdapter.class.getSimpleName();
	/**
	 * {@link LayoutInflater} instance to unflat the view.
	 */
	private final LayoutInflater inflater;

	/**
	 * stores all selections in the current betslip.
	 */
	private List<BettingSlipBetBean> items;

	/**
	 * {@link Context} instance.
	 */
	private final Context context;

	/**
	 * Store selection odds of the current Item.
	 */
	private final SparseArray<Float> oddsCache;

	/**
	 * Store the current state of a selection.
	 */
	private final SparseIntArray trendState;

	/**
	 * Click listener for delete button.
	 */
	private final View.OnClickListener deleteListener;

	/**
	 * @param aContext
	 * 			current context.
	 */
	public AdvancedSlipAdapter(final Context aContext) {
		// Cells are inflated from this inflater on every getView call. None are recycled for the
		// selection layout.
		inflater = LayoutInflater.from(aContext);
		context = aContext;
		oddsCache = new SparseArray<Float>();
		trendState = new SparseIntArray();
		// One listener serves every delete button. It reads the selection id from the clicked
		// button's tag, so each cell must set that tag before it is shown.
		deleteListener = new DeleteClickListener(this);
	}

	/**
	 * @param position
	 *            position of the cell.
	 * @return 23 when the items count differs from the selections count of the
	 *         current mode and the position is the last selection, 22 otherwise.
	 */
	private int getViewType(final int position) {
		// setItems must run before the first getView, because items starts null.
		final int count = items.size();
		// The selection count for the current mode can differ from items.size(). For example, with
		// 3 items and a mode count of 4, position 3 gets 23 and positions 0 to 2 get 22. When the
		// two counts are equal, every position gets 22.
		int lastSelectedIndex = SelectionManager.getInstance().countForMode(SelectionManager.getInstance().getLiveMode());
             
		if (count == lastSelectedIndex || position != (lastSelectedIndex - 1)) {
			return 22;
		} else {
			return 23;
		}
	}
	
	/**
	 * Builds the cell of the item at the given position.
	 *
	 * @param position
	 *            of the current item in the list.
	 * @param convertView
	 *            current view that we need to populate.
	 * @param parent
	 *            view.
	 *
	 * @return a View filled with the item viewholder.
	 */
	public View getView(final int position, final View convertView, final ViewGroup parent) {
	
        // The view type is computed before any bounds check. A position past the end of items,
        // such as 3 in the example above, still reaches this point.
        final int viewType = getViewType(position);
		Logger.i(TAG ,"itemsList size %s and position is %s  ", items.size(), position);
		
		
		// The bounds and null checks keep this log from throwing IndexOutOfBoundsException or
		// NullPointerException on a position with no bean.
		if(position < items.size() && items.get(position) != null) Logger.i(TAG ,"itemsList size and synchronized %s ", items.get(position).isSynchronized());

		// A full cell is built only for a type-22 position that lies inside items and holds a
		// non-null, synchronized bean. Any other position gets convertView unchanged, or the
		// loading cell when there is none.
		if (!(22 == viewType && position < items.size() && items.get(position) != null && items.get(position).isSynchronized())) {
			// No synchronized selection to show: reuse the view or show the loading cell.
			if (null == convertView) {
				return inflater.inflate(R.layout.expandable_list_extra_loading_cell, null);
			}
			return convertView;
		}

		         // A new cell is inflated each time, so every view below starts from its layout
		         // defaults rather than from a previous selection.
		         final View currentView = inflater.inflate(R.layout.advanced_betting_slip_screen_selection_cell, null);

				 final ViewHolder viewHolder = bindViewHolder(currentView);
				 final BettingSlipBetBean bettingSlipBeanModel = items.get(position);
				 final Integer selectionId = bettingSlipBeanModel.getSelectionId();
				 final String matchCaption = bettingSlipBeanModel.getSelectionCaption();
				 final String marketCaption = bettingSlipBeanModel.getSelectionShortCaption();
				 final String selectionOdds = bettingSlipBeanModel.getSelectionOdds();
				 final Float selectionOddsValue = bettingSlipBeanModel.getSelectionOddsValue();
			 	 final Integer sportIcon = bettingSlipBeanModel.getSportType();
				 final String selectionMarketCaption = bettingSlipBeanModel.getMarketCaption();
				 final String selectionMatchCaption = bettingSlipBeanModel.getMatchCaption();
				 final Integer selectionMarketStatus = bettingSlipBeanModel.getMarketStatus();
				 // Both status views start hidden. Only the market status switch further down
				 // makes them visible.
				 viewHolder.marketStatusContainer.setVisibility(View.GONE);
				 viewHolder.marketStatus.setVisibility(View.GONE);
				 final boolean isCompatibleSelection = bettingSlipBeanModel.isCompatible();
				
				 Logger.i(TAG ,"isCompatibleSelection %s",isCompatibleSelection);
				 
				// The selection caption is used when non-empty, then the short caption, then "".
				// This guarantees SpannableString never receives null. For example, an empty
				// selection caption with a null short caption gives "".
				final String caption = !TextUtils.isEmpty(matchCaption) ? matchCaption : null == marketCaption ? "" : marketCaption;

				final SpannableString selectionName = new SpannableString(caption);
				// The bold span covers the whole caption, including when the caption is empty.
				selectionName.setSpan(new StyleSpan(Typeface.BOLD), 0, selectionName.length(), 0);

				// The orange colour is applied on top of the bold span and over the same range.
				if (GlobalSettingsManager.isOrangeTextEnabled()) {
					selectionName.setSpan(new ForegroundColorSpan(currentView.getResources().getColor(R.color.text_orange)), 0, selectionName.length(), 0);
				}

				viewHolder.deleteButton.setTag(selectionId);
				viewHolder.deleteButton.setOnClickListener(deleteListener);
				// The text is appended rather than set, so the label reads "<market caption> :
				// <caption>". For example, "X" and "Y" give "X :  Y". String.valueOf turns a null
				// market caption into "null".
				viewHolder.marketCaption.append(new StringBuilder(String.valueOf(selectionMarketCaption)).append(" :  ").toString());
				viewHolder.marketCaption.append(selectionName);
				
				viewHolder.matchCaption.setText(selectionMatchCaption);

				// The icon is looked up by sport type at small resolution.
				final Drawable sportIconDrawable = M.Sport.iconDrawable(sportIcon, M.Resolution.SMALL, context);

				// When no drawable is found, the icon is made INVISIBLE rather than GONE, so the
				// layout keeps its space.
				if (sportIconDrawable != null) {
					viewHolder.sportIcon.setImageDrawable(sportIconDrawable);
				} else {
					viewHolder.sportIcon.setVisibility(View.INVISIBLE);
				}
				
				
				viewHolder.oddsText.setText(selectionOdds);
				// oddsCache and trendState belong to this adapter and are passed on every call.
				// Their contents therefore outlive the individual cells, which are rebuilt each
				// time.
				SelectionTrendIndicator.updateTrend(selectionId, selectionOddsValue, viewHolder.oddsTrend, oddsCache,trendState);
				
				// The incompatible icon is touched only when the selection is incompatible and the
				// current mode is invalid. In every other case it keeps its layout default.
				if(!isCompatibleSelection && !SelectionManager.getInstance().isCurrentModeValid()) {
					Logger.i(TAG ,"The value of isCombinetBetAllowed is %s for the position %s " , isCompatibleSelection , position);
						// For the IT app version in live mode, the icon stays hidden even for an
						// incompatible selection.
						if((GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) && SelectionManager.getInstance().getLiveMode())
						{
							viewHolder.incompatibleIcon.setVisibility(View.GONE);
						}else
						{
							viewHolder.incompatibleIcon.setVisibility(View.VISIBLE);
						}
				}
				

				// Even positions use the even background and odd positions the odd one.
				currentView.setBackgroundResource(position % 2 == 0 ? R.drawable.expandable_list_child_even_background : R.drawable.expandable_list_child_odd_background);
				final Resources resources = context.getResources();
				// A null status leaves both status views hidden.
				if(selectionMarketStatus != null){
					// Codes 9, 5, 4 and 0 show the closed label and code 3 shows the suspended
					// label. Any other code leaves the status views hidden.
					switch (selectionMarketStatus) {
                    case 9:
                    case 5:
                    case 4:
                    case 0:
                         
                    	java.lang.String btnClosedTitle = resources.getString(R.string.advanced_betting_betting_closed);
                        viewHolder.marketStatus.setText(btnClosedTitle);
                        viewHolder.marketStatusContainer.setVisibility(View.VISIBLE);
                        viewHolder.marketStatus.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                         
                    	java.lang.String btnSuspendedTitle = resources.getString(R.string.advanced_betting_betting_suspended);
                        viewHolder.marketStatus.setText(btnSuspendedTitle);
                        viewHolder.marketStatus.setVisibility(View.VISIBLE);
                        viewHolder.marketStatusContainer.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
					}
				}
		return currentView;
    }

   /**
	 * Sets the items to display.
	 * 
	 * @param items
	 *            list for the get view.
	 */
	public void setItems(final List<BettingSlipBetBean> items) {
		// The list is stored by reference, so later changes to it show on the next getView call. A
		// null list throws NullPointerException here.
		checkNotNull(items, "ListOfItems cannot be null");
		this.items = items;
	}
	
	/**
	 * Bind a view to a view holder. This method is called in each cells filling when instantiating. Views are kept in viewholder for performance improvement.
	 * 
	 * @param currentView :
	 *            the selection view on which we need to add m ViewHolder.
	 * @return the view holder for the current view.
	 */
	private ViewHolder bindViewHolder(final View currentView) {
		// Builds a holder for a freshly inflated selection cell.
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.matchCaption = (TextView) currentView
				.findViewById(R.id.advanced_betting_slip_screen_match_caption);

		viewHolder.marketCaption = (TextView) currentView
				.findViewById(R.id.advanced_betting_slip_screen_market_caption);
		viewHolder.oddsText = (TextView) currentView
				.findViewById(R.id.advanced_betting_slip_screen_selection_odds);
		viewHolder.oddsTrend = (ImageView) currentView
				.findViewById(R.id.advanced_betting_slip_screen_odds_trend);
		viewHolder.sportIcon = (ImageView) currentView
				.findViewById(R.id.advanced_betting_slip_screen_sport_icon);
		
		viewHolder.incompatibleIcon = (ImageView) currentView
				.findViewById(R.id.advanced_betting_slip_screen_incompatible_bet_icon);

		viewHolder.deleteButton = (ImageButton) currentView
				.findViewById(R.id.advanced_betting_slip_screen_trash_delete_selection);
		viewHolder.marketStatus = (TextView) currentView
				.findViewById(R.id.advanced_betting_slip_screen_market_status);
		viewHolder.marketStatusContainer = (RelativeLayout) currentView
				.findViewById(R.id.advanced_betting_slip_screen_market_status_container);

		// A layout that lacks one of these views fails here with a message naming the missing id,
		// instead of failing later on first use.
		checkNotNull(viewHolder.matchCaption,
				"View must contain advanced_betting_slip_screen_match_caption.");
		checkNotNull(viewHolder.marketCaption,
				"View must contain advanced_betting_slip_screen_market_caption.");
		checkNotNull(viewHolder.oddsText,
				"View must contain advanced_betting_slip_screen_selection_odds.");
		checkNotNull(viewHolder.oddsTrend,
				"View must contain advanced_betting_slip_screen_odds_trend.");
		checkNotNull(viewHolder.sportIcon,
				"View must contain advanced_betting_slip_screen_sport_icon.");
		checkNotNull(viewHolder.deleteButton,
				"View must contain advanced_betting_slip_trash_selection_button.");

		// The holder is stored as the view's tag, next to the one built for the cell.
		currentView.setTag(viewHolder);
		return viewHolder;
	}

	/**
	 * Simple view holder for {@link AdvancedSlipAdapter}.
	 */
	private static class ViewHolder {
		/**
		 * Caption for the match that is concerned by the stake.
		 */
		TextView matchCaption;

		/**
		 * Caption for the market that is concerned by the stake.
		 */
		TextView marketCaption;

		/**
		 * {@link TextView} for the odds of the selection.
		 */
		TextView oddsText;

		/**
		 * {@link ImageView} for the odd change image of the selection.
		 */
		ImageView oddsTrend;

		/**
		 * {@link ImageView} for the sport icon of the selection.
		 */
		ImageView sportIcon;
		
		/**
		 * Image view used to show the incompatible bet icon.
		 */
		ImageView incompatibleIcon;

		/**
		 * {@link TextView} for the marketStatus of the selection.
		 */
		TextView marketStatus;

		/**
		 * {@link RelativeLayout} of the marketStatus which may display or not.
		 */
		RelativeLayout marketStatusContainer;

		/**
		 * This button will be used to delete the selection.
		 */
		ImageButton deleteButton;
	}
	
	
}
