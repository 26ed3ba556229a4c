/*
 * Prepares freshly inflated selection cells for reuse by the adapters. Each selection layout gets
 * a SelectionCellHolder in its tag with its label, trend image and button, and the button gets the
 * given click listener. The whole cell gets a holder of its two or three selection layouts.
 * Adapters call a bind method once, when a cell is created, and later read both tags in bindView
 * instead of searching the view tree again.
 */
package fr.teltabex.betclic.screen.markets;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;

public class SelectionCellBinder {

  public void bindThreeSelectionCell(final View cellView, final View.OnClickListener clickListener) {
    Preconditions.checkNotNull(cellView, "CellView cannot be null at this stage");
    Preconditions.checkNotNull(clickListener, "ClickListener");

    // //////////////
    // Selection 1
    final LinearLayout selectionLayout1 = (LinearLayout) cellView.findViewById(R.id.selections_block_selection_1_layout);
    // The layout must exist in the cell: findViewById returns null for a missing id, and
    // bindSelectionCell then fails with NullPointerException.
    bindSelectionCell(selectionLayout1, clickListener);

    // //////////////
    // Selection 2
    final LinearLayout selectionLayout2 = (LinearLayout) cellView.findViewById(R.id.selections_block_selection_2_layout);
    bindSelectionCell(selectionLayout2, clickListener);

    // //////////////
    // Selection 3
    final LinearLayout selectionLayout3 = (LinearLayout) cellView.findViewById(R.id.selections_block_selection_3_layout);
    bindSelectionCell(selectionLayout3, clickListener);

    // Create the purpose ViewHolder associated with current selection cell
    final ThreeSelectionHolder viewHolder = new ThreeSelectionHolder();
    viewHolder.selectionLayout1 = selectionLayout1;
    viewHolder.selectionLayout2 = selectionLayout2;
    viewHolder.selectionLayout3 = selectionLayout3;

    // Any earlier tag on the cell is replaced; ThreeSelectionCursorAdapter casts this tag back to
    // ThreeSelectionHolder in bindView.
    cellView.setTag(viewHolder);
  }

  public void bindTwoSelectionCell(final View cellView, final View.OnClickListener clickListener) {
    Preconditions.checkNotNull(cellView, "CellView cannot be null at this stage");
    Preconditions.checkNotNull(clickListener, "ClickListener");

    // //////////////
    // Selection 1
    final LinearLayout selectionLayout1 = (LinearLayout) cellView.findViewById(R.id.selections_block_selection_1_layout);
    bindSelectionCell(selectionLayout1, clickListener);

    // //////////////
    // Selection 2
    final LinearLayout selectionLayout2 = (LinearLayout) cellView.findViewById(R.id.selections_block_selection_2_layout);
    bindSelectionCell(selectionLayout2, clickListener);

    // Create the purpose ViewHolder associated with current selection cell
    final TwoSelectionHolder viewHolder = new TwoSelectionHolder();
    viewHolder.selectionLayout1 = selectionLayout1;
    viewHolder.selectionLayout2 = selectionLayout2;

    // TwoSelectionCursorAdapter casts this tag back to TwoSelectionHolder in bindView.
    cellView.setTag(viewHolder);
  }

  /**
   * Bind a View (over a LinearLayout) as a Selection cell
   * 
   * @param selectionLayout
   * @param clickListener
   */
  public void bindSelectionCell(final View selectionLayout, final View.OnClickListener clickListener) {
    final SelectionCellHolder selectionHolder = new SelectionCellHolder();
    selectionHolder.textView = (TextView) selectionLayout.findViewById(R.id.live_markets_screen_selection_cell_text);
    selectionHolder.trendImage = (ImageView) selectionLayout.findViewById(R.id.live_markets_screen_selection_cell_trend);
    selectionHolder.button = (Button) selectionLayout.findViewById(R.id.live_markets_screen_selection_cell_button);
    // All buttons of a cell share one listener; it tells them apart by the BettingSlipSelection
    // that the adapter later stores in each button's tag.
    selectionHolder.button.setOnClickListener(clickListener);

    // Only the text and the button are required; trendImage is left null when the layout has no
    // trend view.
    Preconditions.checkNotNull(selectionHolder.textView, "View must contain markets_screen_selection_cell_text.");
    Preconditions.checkNotNull(selectionHolder.button, "View must contain markets_screen_selection_cell_button.");

    // place holder object inside the top level View
    selectionLayout.setTag(selectionHolder);
  }

  /**
   * Class providing reference to views within selection cell
   */
  public static class ThreeSelectionHolder {
    /**
     * Selection layouts 1 to 3 of the cell, each already tagged with its SelectionCellHolder by
     * bindSelectionCell.
     */
    public LinearLayout selectionLayout1;
    public LinearLayout selectionLayout2;
    public LinearLayout selectionLayout3;
  }

  /**
   * Class providing reference to views within selection cell
   */
  public static class TwoSelectionHolder {
    /**
     * Selection layouts 1 and 2 of the cell, each already tagged with its SelectionCellHolder.
     */
    public LinearLayout selectionLayout1;
    public LinearLayout selectionLayout2;
  }

  /**
   * Class providing reference to views within selection sub cell
   */
  public static class SelectionCellHolder {
    public TextView textView;
    public ImageView trendImage;
    /**
     * Button whose tag the adapter overwrites with a BettingSlipSelection on every bind.
     */
    public Button button;
  }
}
