/*
 * Pager adapter that turns each MarketSelectionSet into one page showing up to three selection
 * cells, each with a label, a code button and an odds trend. instantiateItem adds a page built by
 * createMarketView and bindMarketOdds, and destroyItem removes it. Because getItemPosition always
 * answers POSITION_NONE, every notifyDataSetChanged rebuilds all pages from the current list. The
 * odds and animation maps belong to the adapter and are shared by every page, so they outlive
 * those rebuilds.
 */
package fr.teltabex.betclic.screen.markets.slider;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.markets.SelectionCellBinder;
import fr.teltabex.betclic.screen.markets.SelectionCellBinder.SelectionCellHolder;
import fr.teltabex.betclic.screen.markets.SelectionCellBinder.ThreeSelectionHolder;
import fr.teltabex.betclic.screen.markets.selection.model.MarketSelection;
import fr.teltabex.betclic.screen.markets.selection.model.MarketSelectionSet;
import fr.teltabex.betclic.screen.markets.widgets.SelectionTrendIndicator;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

import java.util.List;

public class MarketsPagerAdapter extends PagerAdapter {
    /**
     * Market selection sets used as content for the pager.
     */
    private List<MarketSelectionSet> markets;

    /**
     * indicator for trend on odds variations on selections.
     */
    private final SparseArray<Float> oddsValues;
    /**
     * Passed together with oddsValues to SelectionTrendIndicator for every bound cell;
     * clearAnimationStates empties only this map.
     */
    private final SparseIntArray animationStates;

    /**
     * Listener/Click event handler for market bets.
     */
    private final View.OnClickListener selectionListener;

    public MarketsPagerAdapter(View.OnClickListener listener, List<MarketSelectionSet> markets) {


        Preconditions.checkNotNull(listener, "OnClickListener mSelectionClicListener cannot be null");

		// A null list is kept as null, and getCount then reports zero pages.
		if (markets == null) {
			this.markets = null;
		} else {
			this.markets = markets;
		}
		this.selectionListener = listener;
		oddsValues = new SparseArray<Float>();
		animationStates = new SparseIntArray();
	}
	
	/**
	 * Only replaces the list; the caller must call notifyDataSetChanged for the pager to rebuild
	 * its pages.
	 */
	public void setMarkets(List<MarketSelectionSet> mFilteredMarkets) {
		this.markets = mFilteredMarkets;
	}

    @Override
    public int getCount() {
        return markets == null ? 0 : markets.size();
    }

    @Override
    public Object instantiateItem(View aContainerView, int position) {
    	final MarketSelectionSet marketSelectionSet = markets.get(position);
	    final View aViewToReturn = createMarketView(aContainerView.getContext(), marketSelectionSet, selectionListener);
        // Each page gets a distinct id: the base plus its position, so position 2 gives 6986.
        aViewToReturn.setId(6984 + position);
        ((ViewPager) aContainerView).addView(aViewToReturn);
        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity.
        return aViewToReturn;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the ViewPager treat every existing page as gone on each data change, so it
        // destroys the pages and instantiates them again from the current list.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, and restoreState ignores whatever it receives.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    public View createMarketView(final Context context, final MarketSelectionSet marketSelectionSet, final View.OnClickListener listener) {
    	Preconditions.checkNotNull(context, "context cannot be null");
    	Preconditions.checkNotNull(marketSelectionSet, "Market bets cannot be null");
    	Preconditions.checkNotNull(listener, "Listener cannot be null at this stage");

    	View itemLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.live_selections_newbets_slider_block, null);

        new SelectionCellBinder().bindThreeSelectionCell(itemLayout, listener);

        // The cast expects the binding step above to have left a ThreeSelectionHolder as the
        // layout's tag.
        final ThreeSelectionHolder holder = (ThreeSelectionHolder) itemLayout.getTag();

		// A missing selection hides its slot with INVISIBLE rather than GONE, so the other cells
		// keep their places in the row.
		if (marketSelectionSet.getFirstSelection() != null) {
            holder.selectionLayout1.setVisibility(View.VISIBLE);
            bindMarketOdds(marketSelectionSet.getFirstSelection(), holder.selectionLayout1);
        } else {
            holder.selectionLayout1.setVisibility(View.INVISIBLE);
        }
        if (marketSelectionSet.getThirdSelection() != null) {
            holder.selectionLayout3.setVisibility(View.VISIBLE);
            bindMarketOdds(marketSelectionSet.getThirdSelection(), holder.selectionLayout3);
        } else {
            holder.selectionLayout3.setVisibility(View.INVISIBLE);
        }

        if (marketSelectionSet.getSecondSelection() != null) {
            holder.selectionLayout2.setVisibility(View.VISIBLE);
            bindMarketOdds(marketSelectionSet.getSecondSelection(), holder.selectionLayout2);
        } else {
            holder.selectionLayout2.setVisibility(View.INVISIBLE);
        }
		Preconditions.checkNotNull(itemLayout, "cannot return a null View, this is a Bug");
		return itemLayout;
    }

    /**
     * Bind a market selection with a market row.
     * 
     * @param selection
     *            the selection.
     * @param marketOddView
     *            the view row.
     */
    private void bindMarketOdds(MarketSelection selection, View marketOddView) {
        SelectionCellHolder selectionCellHolder = (SelectionCellHolder) marketOddView.getTag();
        SelectionManager manager = SelectionManager.getInstance();

        final Integer marketId = selection.getMarketId();
        final String codeValue = selection.getCode();
        final Integer order = selection.getOrder();
        final Integer position = selection.getPosition();
        // A null favorite flag counts as false, both for the selected-state lookup and for the
        // betting slip tag.
        final Boolean favorite = (selection.getFavorite() == null) ? false : selection.getFavorite();
        final String label = selection.getLabel();
        final Float oddValue = selection.getOdds();

        selectionCellHolder.textView.setText(label);
        selectionCellHolder.button.setText(codeValue);
        // A code of "-" gives a disabled, unselected button. Otherwise the button is selected when
        // SelectionManager already holds this market with the same favorite flag.
        if (codeValue.equals("-")) {
            selectionCellHolder.button.setEnabled(false);
            selectionCellHolder.button.setSelected(false);
        } else {
            selectionCellHolder.button.setEnabled(true);
            selectionCellHolder.button.setSelected(manager.containsSelection(marketId, favorite));
        }

        final BettingSlipSelection bettingSlipSelection = new BettingSlipSelection(marketId, position, order, favorite);
        // Stored on the button so that whatever handles its click can read the market, position,
        // order and favorite flag from the view.
        selectionCellHolder.button.setTag(bettingSlipSelection);
        // The adapter-wide maps are passed on every bind, so whatever the indicator records in
        // them outlives this page.
        SelectionTrendIndicator.updateTrend(marketId, oddValue, selectionCellHolder.trendImage, oddsValues, animationStates);
    }

    /**
     * Resets only the animation states; the odds values in oddsValues are kept.
     */
    public void clearAnimationStates() {
        if (animationStates != null) {
            animationStates.clear();
        }
    }
}
