/*
 * Binds one betting market row into a reusable widget. With exactly two or three selections it
 * fills that many caption and odd slots, tagging each button with a BettingSlipSelection. With any
 * other count it hides the slots and shows a match or live match button tagged with a MatchBean.
 * The constructors inflate the layout, and initViews stores a ViewHolder as this view's own tag;
 * every setter and bind call reads it back through getViewHolder, so it must exist before they
 * run. Click listeners are attached separately and can read the clicked button's tag to know what
 * it stands for.
 */
package fr.teltabex.betclic.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;
import fr.teltabex.betclic.screen.ui.model.MatchBean;
import fr.teltabex.betclic.screen.ui.model.SelectionBean;

import java.util.List;

/**
 * A widget displaying 2 or 3 selections on 1 line, or otherwise a match button
 * (or a live match button for live matches).
 * 
 */
@SuppressLint("NewApi")
public class MultipleSelectionsView extends LinearLayout {

    /**
     * The defStyle argument is ignored; delegating to the two-argument constructor keeps inflation
     * and holder setup in one place.
     */
    public MultipleSelectionsView(final Context context, final AttributeSet attrs, final int defStyle) {
        this(context, attrs);
    }

    public MultipleSelectionsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the block's children directly, which is what
        // lets initViews find them by id right after.
        inflate(context, R.layout.selections_block, this);
        initViews();
    }

    public MultipleSelectionsView(final Context context) {
        this(context, null);
    }

    /**
     * A single listener serves all three selection buttons, so it has to tell them apart through
     * the BettingSlipSelection tag that bindSelections sets; hidden slots carry a null tag.
     */
    public void setSelectionOnClickListener(final View.OnClickListener listener) {
        ViewHolder viewHolder = getViewHolder();
        viewHolder.selectionButton1.setOnClickListener(listener);
        viewHolder.selectionButton2.setOnClickListener(listener);
        viewHolder.selectionButton3.setOnClickListener(listener);
    }

    /**
     * The tag on this button is a MatchBean only when the last bind fell into the default case,
     * and null otherwise.
     */
    public void setMatchOnClickListener(final View.OnClickListener listener) {
        ViewHolder viewHolder = getViewHolder();
        viewHolder.matchButton.setOnClickListener(listener);
    }

    /**
     * Shares the same MatchBean tag as the match button; bindSelections makes at most one of the
     * two visible.
     */
    public void setLiveMatchOnClickListener(final View.OnClickListener listener) {
        ViewHolder viewHolder = getViewHolder();
        viewHolder.liveMatchButton.setOnClickListener(listener);
    }

    /**
     * ViewGroup passes pressed state on to its children, so this no-op stops a parent row's press
     * from lighting up the selection buttons.
     */
    @Override
    public void setPressed(final boolean pressed) {
        // disable setPressed (selections are completely managed by the ViewHolder)
    }

    /**
     * Same reasoning as setPressed: a parent selecting the row would otherwise overwrite each
     * button's selected state, which here mirrors the betting slip.
     */
    @Override
    public void setSelected(final boolean selected) {
        // disable setSelected (selections are completely managed by the ViewHolder)
    }

    /**
     * Convenience overload that binds with vertical set to false, so only the combinable colour
     * rule can apply.
     */
    public void bindSelections(final Integer marketId, final Integer matchId, int sportId, int competitionPhaseId,
            final String matchCaption, final Boolean live, final List<SelectionBean> selections, String matchDate,
            boolean combinable) {
        bindSelections(marketId, matchId, sportId, competitionPhaseId, matchCaption, live, selections, matchDate, combinable, false);
    }
    
    /**
     * Rebinds every slot from the given data, so a recycled view shows no leftovers from its
     * previous match.
     */
    public void bindSelections(final Integer marketId, final Integer matchId, int sportId, int competitionPhaseId, final String matchCaption, 
    		final Boolean live, final List<SelectionBean> selections, String matchDate, boolean combinable, boolean vertical) {
        SelectionManager manager = SelectionManager.getInstance();
        ViewHolder viewHolder = getViewHolder();
        
        // Combinable rows get white captions. If combinable and vertical are both false, the
        // caption colours stay as an earlier bind left them.
        if(combinable){
        	viewHolder.selectionText1.setTextColor(getResources().getColor(R.color.solid_white));
        	viewHolder.selectionText2.setTextColor(getResources().getColor(R.color.solid_white));
        	viewHolder.selectionText3.setTextColor(getResources().getColor(R.color.solid_white));
        } 
        
        // Runs after the combinable check, so a row that is both vertical and combinable ends up
        // orange.
        if(vertical){
        	viewHolder.selectionText1.setTextColor(getResources().getColor(R.color.text_orange));
        	viewHolder.selectionText2.setTextColor(getResources().getColor(R.color.text_orange));
        	viewHolder.selectionText3.setTextColor(getResources().getColor(R.color.text_orange));
        }

        if (selections != null) {
            final int numberOfSelections = selections.size();
            // Only counts of exactly 2 and 3 use the selection slots. For example, a list of 1 or
            // 4 selections goes to the default branch and shows a match button instead of odds.
            switch (numberOfSelections) {
                case 2:
                    SelectionBean firstSelection = selections.get(0);
                    viewHolder.selectionText1.setText(firstSelection.selectionCaption);
                    viewHolder.selectionButton1.setText(firstSelection.selectionOdd);
                    Logger.i("TAG", "firstSelection.selectionOdd : %s", firstSelection.selectionOdd);
                    viewHolder.selectionButton1.setTag(new BettingSlipSelection(firstSelection.selectionId, marketId, matchId, live));
                    viewHolder.selectionLayout1.setVisibility(View.VISIBLE);
                    // An odd of "-" disables the button and clears its selected state. Otherwise
                    // the button is enabled and marked selected when SelectionManager already
                    // holds this selection id for the same live flag.
                    if(firstSelection.selectionOdd.equals("-")){
                    	viewHolder.selectionButton1.setEnabled(false);
                    	viewHolder.selectionButton1.setSelected(false);
                    } else {
                    	viewHolder.selectionButton1.setEnabled(true);
                    	viewHolder.selectionButton1.setSelected(manager.containsSelection(firstSelection.selectionId, live));
                    }
                    

                    SelectionBean secondSelection = selections.get(1);
                    viewHolder.selectionText2.setText(secondSelection.selectionCaption);
                    viewHolder.selectionButton2.setText(secondSelection.selectionOdd);
                    viewHolder.selectionButton2.setTag(new BettingSlipSelection(secondSelection.selectionId, marketId, matchId, live));
                    viewHolder.selectionLayout2.setVisibility(View.VISIBLE);

                    // The third slot is hidden and its tag cleared, so a shared listener cannot
                    // pick up a selection from an earlier three-way bind.
                    viewHolder.selectionButton3.setTag(null);
                    viewHolder.selectionLayout3.setVisibility(View.GONE);

                    // Both match buttons are hidden whenever odds are shown, and their MatchBean
                    // tags are dropped.
                    viewHolder.matchButton.setTag(null);
                    viewHolder.matchButton.setVisibility(View.GONE);
                    viewHolder.liveMatchButton.setTag(null);
                    viewHolder.liveMatchButton.setVisibility(View.GONE);
                    
                    if(secondSelection.selectionOdd.equals("-")){
                    	viewHolder.selectionButton2.setEnabled(false);
                    	viewHolder.selectionButton2.setSelected(false);
                    } else {
                    	viewHolder.selectionButton2.setEnabled(true);
                    	viewHolder.selectionButton2.setSelected(manager.containsSelection(secondSelection.selectionId, live));
                    }
                    
                    break;

                case 3:

                    // The same per-slot binding as the two-selection case, now applied to all
                    // three slots, each with its own "-" check.
                    firstSelection = selections.get(0);
                    viewHolder.selectionText1.setText(firstSelection.selectionCaption);
                    viewHolder.selectionButton1.setText(firstSelection.selectionOdd);
                    viewHolder.selectionButton1.setTag(new BettingSlipSelection(firstSelection.selectionId, marketId, matchId, live));
                    viewHolder.selectionLayout1.setVisibility(View.VISIBLE);
                    if(firstSelection.selectionOdd.equals("-")){
                    	viewHolder.selectionButton1.setEnabled(false);
                    	viewHolder.selectionButton1.setSelected(false);
                    } else {
                    	viewHolder.selectionButton1.setEnabled(true);
                    	viewHolder.selectionButton1.setSelected(manager.containsSelection(firstSelection.selectionId, live));
                    }
                    

                    secondSelection = selections.get(1);
                    viewHolder.selectionText2.setText(secondSelection.selectionCaption);
                    viewHolder.selectionButton2.setText(secondSelection.selectionOdd);
                    viewHolder.selectionButton2.setTag(new BettingSlipSelection(secondSelection.selectionId, marketId, matchId, live));
                    viewHolder.selectionLayout2.setVisibility(View.VISIBLE);

                    if(secondSelection.selectionOdd.equals("-")){
                    	viewHolder.selectionButton2.setEnabled(false);
                    	viewHolder.selectionButton2.setSelected(false);
                    } else {
                    	viewHolder.selectionButton2.setEnabled(true);
                    	viewHolder.selectionButton2.setSelected(manager.containsSelection(secondSelection.selectionId, live));
                    }
                    
                    SelectionBean thirdSelection = selections.get(2);
                    viewHolder.selectionText3.setText(thirdSelection.selectionCaption);
                    viewHolder.selectionButton3.setText(thirdSelection.selectionOdd);
                    viewHolder.selectionButton3.setTag(new BettingSlipSelection(thirdSelection.selectionId, marketId, matchId, live));
                    viewHolder.selectionLayout3.setVisibility(View.VISIBLE);

                    if(thirdSelection.selectionOdd.equals("-")){
                    	viewHolder.selectionButton3.setEnabled(false);
                    	viewHolder.selectionButton3.setSelected(false);
                    } else {
                    	viewHolder.selectionButton3.setEnabled(true);
                    	viewHolder.selectionButton3.setSelected(manager.containsSelection(thirdSelection.selectionId, live));
                    }
                    

                    viewHolder.matchButton.setTag(null);
                    viewHolder.matchButton.setVisibility(View.GONE);
                    viewHolder.liveMatchButton.setTag(null);
                    viewHolder.liveMatchButton.setVisibility(View.GONE);

                    break;
                default:

                    // All selection slots are hidden, and their tags cleared, before the match
                    // button takes their place.
                    viewHolder.selectionButton1.setTag(null);
                    viewHolder.selectionLayout1.setVisibility(View.GONE);
                    viewHolder.selectionButton2.setTag(null);
                    viewHolder.selectionLayout2.setVisibility(View.GONE);
                    viewHolder.selectionButton3.setTag(null);
                    viewHolder.selectionLayout3.setVisibility(View.GONE);

                    // One MatchBean built from the bind arguments is tagged on both match buttons,
                    // so whichever one is visible carries the same match data.
                    MatchBean match = new MatchBean();
                    match.matchId = matchId;
                    match.competitionPhaseId = competitionPhaseId;
                    match.sportId = sportId;
                    match.matchCaption = matchCaption;
                    match.matchDate = matchDate;
                    viewHolder.matchButton.setTag(match);

                    // Boolean.TRUE.equals treats a null live flag as not live: the normal match
                    // button shows, and the live one stays hidden.
                    viewHolder.matchButton.setVisibility((Boolean.TRUE.equals(live) ? View.GONE : View.VISIBLE));
                    viewHolder.liveMatchButton.setTag(match);
                    viewHolder.liveMatchButton.setVisibility((Boolean.TRUE.equals(live) ? View.VISIBLE : View.GONE));

                    break;
            }
        } else {
            // A null list hides everything, both match buttons included, whereas an empty list
            // reaches the default branch and shows one of them.
            viewHolder.selectionButton1.setTag(null);
            viewHolder.selectionLayout1.setVisibility(View.GONE);
            viewHolder.selectionButton2.setTag(null);
            viewHolder.selectionLayout2.setVisibility(View.GONE);
            viewHolder.selectionButton3.setTag(null);
            viewHolder.selectionLayout3.setVisibility(View.GONE);
            viewHolder.matchButton.setTag(null);
            viewHolder.matchButton.setVisibility(View.GONE);
            viewHolder.liveMatchButton.setTag(null);
            viewHolder.liveMatchButton.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the holder once after inflation. Because each slot reuses the inner ids
     * selection_text and selection_button, those views must be looked up inside their own slot
     * layout rather than from this view.
     */
    private void initViews() {
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.selectionLayout1 = (LinearLayout) findViewById(R.id.selections_block_selection_1_layout);
        viewHolder.selectionText1 = (TextView) viewHolder.selectionLayout1.findViewById(R.id.selection_text);
        viewHolder.selectionButton1 = (Button) viewHolder.selectionLayout1.findViewById(R.id.selection_button);

        viewHolder.selectionLayout2 = (LinearLayout) findViewById(R.id.selections_block_selection_2_layout);
        viewHolder.selectionText2 = (TextView) viewHolder.selectionLayout2.findViewById(R.id.selection_text);
        viewHolder.selectionButton2 = (Button) viewHolder.selectionLayout2.findViewById(R.id.selection_button);

        viewHolder.selectionLayout3 = (LinearLayout) findViewById(R.id.selections_block_selection_3_layout);
        viewHolder.selectionText3 = (TextView) viewHolder.selectionLayout3.findViewById(R.id.selection_text);
        viewHolder.selectionButton3 = (Button) viewHolder.selectionLayout3.findViewById(R.id.selection_button);

        viewHolder.matchButton = (Button) findViewById(R.id.selections_block_match_button);
        viewHolder.liveMatchButton = (Button) findViewById(R.id.selections_block_live_match_button);

        // Starts all three buttons enabled; bindSelections later disables those whose odd is "-".
        viewHolder.selectionButton1.setEnabled(true);
        viewHolder.selectionButton2.setEnabled(true);
        viewHolder.selectionButton3.setEnabled(true);

        // The holder lives in this view's own tag, so any other setTag on this view would make the
        // cast in getViewHolder fail.
        setTag(viewHolder);
    }

    private ViewHolder getViewHolder() {
        return (ViewHolder) getTag();
    }

    /**
     * Cached references to the three slots and the two match buttons, filled only in initViews so
     * binding needs no further id lookups.
     */
    public class ViewHolder {
        LinearLayout selectionLayout1;
        TextView selectionText1;
        Button selectionButton1;

        LinearLayout selectionLayout2;
        TextView selectionText2;
        Button selectionButton2;

        LinearLayout selectionLayout3;
        TextView selectionText3;
        Button selectionButton3;

        Button matchButton;
        Button liveMatchButton;
    }
}
