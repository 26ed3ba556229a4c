package fr.teltabex.betclic.screen.live.market.slider;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.live.market.SelectionViewHelper;
import fr.teltabex.betclic.screen.markets.selection.model.MarketSelection;
import fr.teltabex.betclic.screen.markets.selection.model.MarketSelectionSet;
import fr.teltabex.betclic.screen.markets.widgets.SelectionTrendIndicator;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

import java.util.List;

/**
 * Pager of market blocks, one page per MarketSelectionSet. Each page shows up to three selections.
 */
public class LiveSliderPagerAdapter extends PagerAdapter {

	/**
	 * Ecouteur de clic associé à chaque sélection de marché.
	 */
	private final OnClickListener clickListener;

	private List<MarketSelectionSet> markets;

	/**
	 * Trend state lives in the adapter rather than in the pages, so it survives page rebuilds.
	 * Each bound selection passes it to SelectionTrendIndicator along with its market id.
	 */
	private final SparseArray<Float> previousValues;
	private final SparseIntArray trendDirections;

	/**
	 * Construit un adaptateur pour receuillir les éléments de tous les markets.
	 * 
	 * @param clickListener
	 *            l'écouteur de clic des sélections, non null
	 * @param markets
	 *            des {@link MarketSelectionSet} à afficher
	 */
	public LiveSliderPagerAdapter(final OnClickListener clickListener, final List<MarketSelectionSet> markets) {
		Preconditions.checkNotNull(clickListener, "OnClickListener mSelectionClicListener cannot be null");

		this.clickListener = clickListener;

		if (markets == null) {
			this.markets = null;
		} else {
			this.markets = markets;
		}

		previousValues = new SparseArray<Float>();
		trendDirections = new SparseIntArray();
	}

	/**
	 * Callers must call notifyDataSetChanged afterwards. Because getItemPosition returns
	 * POSITION_NONE, every page is then rebuilt from the new list.
	 */
	public void setMarkets(final List<MarketSelectionSet> markets) {
		this.markets = markets;
	}

	@Override
	public int getCount() {
		return markets == null ? 0 : markets.size();
	}

	@Override
	public Object instantiateItem(final View container, final int position) {
		// ViewPager only asks for positions below getCount, so markets is non-null here.
		final MarketSelectionSet livemarketBean = markets.get(position);
		final View newView = createMarketView(container.getContext(), livemarketBean, clickListener);
		// identifiant de vue dérivé de la position dans le pager
		newView.setId(position + 6984);

		((ViewPager) container).addView(newView);
		return newView;
	}

	@Override
	public int getItemPosition(final Object object) {
		// Every page is treated as stale on each data change, so it is destroyed and recreated
		// instead of kept.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public void destroyItem(final View container, final int position, final Object view) {
		((ViewPager) container).removeView((View) view);
	}

	@Override
	public void finishUpdate(final View container) {
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// The page object returned by instantiateItem is the view itself.
		return view == (View) object;
	}

	@Override
	public void restoreState(final Parcelable arg, final ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// No page state is saved, so nothing is restored.
		return null;
	}

	@Override
	public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {

	}

	@Override
	public void startUpdate(final View container) {
	}

	/**
	 * Crée une vue en imprimant dans les 3 blocs de market les sélections
	 * associées.
	 * 
	 * @param context
	 *            le {@link Context} de l'application.
	 * @param marketSelectionSet
	 *            les éléments associés à la vue.
	 * @param listener
	 *            le gestionnaire de clic à associer aux différents wrappers de
	 *            sélection dans le bloc.
	 * @return la vue créée
	 */
	private View createMarketView(final Context context, final MarketSelectionSet marketSelectionSet,
			final OnClickListener listener) {
		Preconditions.checkNotNull(context, "context cannot be null");
		Preconditions.checkNotNull(marketSelectionSet, "Market bets cannot be null");
		Preconditions.checkNotNull(listener, "Listener cannot be null at this stage");

		// Creation du Layout des données. Clef de voute ici
		final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// on pourrait passer en param le parent ici mais ce n'est pas utile car
		// orienté ViewPager
		final View parentView = layoutInflater.inflate(R.layout.live_selections_newbets_slider_block, null);
		// ajout du pattern Holder pour les accès aux boutons
		final SelectionViewHelper selectionHelper = new SelectionViewHelper();
		selectionHelper.attachThreeBlockHolder(parentView, listener);

		// les données à associer au Layout créé
		final SelectionViewHelper.ThreeBlockHolder holder = (SelectionViewHelper.ThreeBlockHolder) parentView.getTag();

		// Association des 3 zones de paris. Visibilité ?
		if (marketSelectionSet.getFirstSelection() != null) {
			holder.selection1Layout.setVisibility(View.VISIBLE);
			bindMarket(marketSelectionSet.getFirstSelection(), holder.selection1Layout);
		} else {
			holder.selection1Layout.setVisibility(View.INVISIBLE);
		}

		if (marketSelectionSet.getThirdSelection() != null) {
			holder.selection3Layout.setVisibility(View.VISIBLE);
			bindMarket(marketSelectionSet.getThirdSelection(), holder.selection3Layout);
		} else {
			holder.selection3Layout.setVisibility(View.INVISIBLE);
		}

		if (marketSelectionSet.getSecondSelection() != null) {
			holder.selection2Layout.setVisibility(View.VISIBLE);
			bindMarket(marketSelectionSet.getSecondSelection(), holder.selection2Layout);
		} else {
			holder.selection2Layout.setVisibility(View.INVISIBLE);
		}
		Preconditions.checkNotNull(parentView, "cannot return a null View, this is a Bug");
		return parentView;
	}

	/**
	 * Associe les valeurs du bean vers les champs du layout Selection
	 * 
	 * @param selection
	 *            la sélection à afficher
	 * @param cellView
	 *            la cellule portant un {@link SelectionViewHelper.SelectionCellHolder}
	 */
	private void bindMarket(final MarketSelection selection, final View cellView) {
		// The cell must already carry the holder set up by attachThreeBlockHolder.
		final SelectionViewHelper.SelectionCellHolder cellHolder = ((SelectionViewHelper.SelectionCellHolder) cellView.getTag());

		// attachement à la liste des selections
		final SelectionManager selectionManager = SelectionManager.getInstance();
		final Integer currentMarketId = selection.getMarketId();
		final String currentSelectionText = selection.getCode();
		final Integer bettingTypeCode = selection.getOrder();
		final Integer bettingTypeId = selection.getPosition();
		// A null favorite flag counts as false.
		final Boolean isLive = (selection.getFavorite() == null) ? Boolean.FALSE : selection.getFavorite().booleanValue();

		String selectionLabel = selection.getLabel();
		// Champ principal : libellé de la sélection
		cellHolder.textView.setText(selectionLabel);
		cellHolder.button.setText(currentSelectionText);

		// The code "-" marks a selection that cannot be bet on. Its button is disabled and never
		// shown as selected.
		if (currentSelectionText.equals("-")) {
			cellHolder.button.setEnabled(false);
			cellHolder.button.setSelected(false);
		} else {
			cellHolder.button.setEnabled(true);
			cellHolder.button.setSelected(selectionManager.containsSelection(currentMarketId, isLive.booleanValue()));
		}
		// on met à jour l'objet tag attaché au bouton
		cellHolder.button.setTag(new BettingSlipSelection(currentMarketId, bettingTypeId, bettingTypeCode, isLive));

		// mise à jour de l'indicateur de tendance
		SelectionTrendIndicator.updateTrend(currentMarketId, selection.getOdds(), cellHolder.trendView, previousValues,
				trendDirections);
	}

	/**
	 * Only the trend directions are cleared. The previous odds are kept, so the next update still
	 * compares against them.
	 */
	public void resetTrends() {
		if (trendDirections != null) {
			Logger.i("Trends", "LiveSliderViewPagerAdapter resetTrends");
			trendDirections.clear();
		}
	}
}
