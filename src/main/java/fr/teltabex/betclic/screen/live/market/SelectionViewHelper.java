package fr.teltabex.betclic.screen.live.market;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;

/**
 * Helper class with method for binding a market selection view layout
 *
 *
 */
public class SelectionViewHelper {
	
	/**
	 * Function used for attaching a three selection layout to a cell
	 * 
	 * @param view
	 *            root view of the cell (three selection layout included)
	 * @param clikListener
	 *            click Listener
	 */
	public void attachThreeBlockHolder(View view, View.OnClickListener clikListener) {

		// Tags each selection layout with a SelectionCellHolder and the root with a
		// ThreeBlockHolder. The three-block bindView casts the root tag to that type.
		Preconditions.checkNotNull(view, "CellView cannot be null at this stage");
		Preconditions.checkNotNull(clikListener, "ClickListener");
		
		// The layout must contain the three selection ids. A missing one gives null, which fails
		// inside attachCellHolder.
		LinearLayout selectionLayout1 = (LinearLayout) view.findViewById(R.id.selections_block_selection_1_layout);
		attachCellHolder(selectionLayout1, clikListener);

		LinearLayout selectionLayout2 = (LinearLayout) view.findViewById(R.id.selections_block_selection_2_layout);
		attachCellHolder(selectionLayout2, clikListener);

		LinearLayout selectionLayout3 = (LinearLayout) view.findViewById(R.id.selections_block_selection_3_layout);
		attachCellHolder(selectionLayout3, clikListener);

		// Attach selection view holder tag
		ThreeBlockHolder viewHolder = new ThreeBlockHolder();
		viewHolder.selection1Layout = selectionLayout1;
		viewHolder.selection2Layout = selectionLayout2;
		viewHolder.selection3Layout = selectionLayout3;

		view.setTag(viewHolder);

	}
	
	/**
	 * Function used for attaching a two selection layout to a cell
	 * 
	 * @param view
	 *            root view of the cell (two selection layout included)
	 * @param clikListener
	 *            click Listener
	 */
	public void attachTwoBlockHolder(View view, View.OnClickListener clikListener) {
		// Uses the same first two layout ids as the three-block form. The root tag is a
		// TwoBlockHolder, the type the two-block bindView casts to.
		Preconditions.checkNotNull(view, "CellView cannot be null at this stage");
        Preconditions.checkNotNull(clikListener, "ClickListener");

        LinearLayout selectionLayout1 = (LinearLayout) view.findViewById(R.id.selections_block_selection_1_layout);
        attachCellHolder(selectionLayout1, clikListener);

        LinearLayout selectionLayout2 = (LinearLayout) view.findViewById(R.id.selections_block_selection_2_layout);
        attachCellHolder(selectionLayout2, clikListener);

        // Attach selection view holder tag
        TwoBlockHolder viewHolder = new TwoBlockHolder();
        viewHolder.selection1Layout = selectionLayout1;
        viewHolder.selection2Layout = selectionLayout2;

        view.setTag(viewHolder);
	}
	
	/**
	 * 
	 * function used to bind a view described in layout to the tag model and to add a clickTarget to widget used for selection adding.
	 * 
	 * @param view selection cell layout used for binding layout
	 * @param clikListener a selection click Listetener for the cell
	 */
	public void attachCellHolder(View view, View.OnClickListener clikListener) {
		// Bind selection's layout view
        SelectionCellHolder holder = new SelectionCellHolder();
        // Looks up the widgets inside this selection layout only, so each block gets its own
        // holder.
        holder.textView = (TextView) view.findViewById(R.id.live_markets_screen_selection_cell_text);
        holder.trendView = (ImageView) view.findViewById(R.id.live_markets_screen_selection_cell_trend);
        holder.button = (Button) view.findViewById(R.id.live_markets_screen_selection_cell_button);

        // Every block's button shares the same listener; the clicked button's tag tells them
        // apart.
        holder.button.setOnClickListener(clikListener);

        // Check on selection view
        Preconditions.checkNotNull(holder.textView, "View must contain markets_screen_selection_cell_text.");
        Preconditions.checkNotNull(holder.button, "View must contain markets_screen_selection_cell_button.");

        // setUpSingleSelection reads this tag back from the selection layout.
        view.setTag(holder);
	}
	
	
	/**
	 * View three block holder
	 */
	public static class ThreeBlockHolder {

		/**
		 * Filled by attachThreeBlockHolder, in block order 1 to 3.
		 */
		public LinearLayout selection1Layout;
		public LinearLayout selection2Layout;
		public LinearLayout selection3Layout;

	}

	/**
	 * View two block holder
	 */
	public static class TwoBlockHolder {

		/**
		 * Filled by attachTwoBlockHolder, in block order 1 to 2.
		 */
		public LinearLayout selection1Layout;
		public LinearLayout selection2Layout;

	}

	/**
	 * View single selection holder
	 *
	 *
	 */
	public static class SelectionCellHolder {

		/**
		 * Filled by attachCellHolder. textView and button are checked non-null there; trendView is
		 * not.
		 */
		public TextView textView;
		public ImageView trendView;
		public Button button;

	}
}
