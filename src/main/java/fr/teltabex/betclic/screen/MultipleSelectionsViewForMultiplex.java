/*
 * Inflates a block of three selection slots, each a caption text with an odds button, plus a match
 * button and a live-match button, and fills them for one match. updateSelections picks what to
 * show from the size of the selection list: two or three selections show that many odds buttons,
 * any other size shows one of the two match buttons, and a null list hides everything. Each
 * visible button carries a tag, a BettingSlipSelection or a MatchBean, which the listeners set
 * through the setter methods can read to learn what was tapped. The view holder lives in this
 * view's own tag, so that tag must not be reused.
 */
package fr.teltabex.betclic.screen;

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

public class MultipleSelectionsViewForMultiplex extends LinearLayout {
	public MultipleSelectionsViewForMultiplex(Context context) {
		// Passes null attributes on; every constructor ends in the two-argument one, which
		// inflates the layout and builds the holder.
		this(context, null);
	}

	public MultipleSelectionsViewForMultiplex(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.selections_block_multiplex, this);
		// The holder must exist before any other method runs, because each of them reads it back
		// from the tag and would fail on a null holder.
		initViewHolder();
	}

	public MultipleSelectionsViewForMultiplex(Context context, AttributeSet attrs, int defStyle) {
		// The defStyle argument is dropped and the two-argument constructor is used.
		this(context, attrs);
	}

	/**
	 * One listener serves all three odds buttons; it can tell them apart by the
	 * BettingSlipSelection tag each one gets in updateSelections.
	 */
	public void setSelectionOnClickListener(View.OnClickListener listener) {
		ViewHolder viewHolder = getViewHolder();
		viewHolder.firstSelectionButton.setOnClickListener(listener);
		viewHolder.secondSelectionButton.setOnClickListener(listener);
		viewHolder.thirdSelectionButton.setOnClickListener(listener);
	}

	/**
	 * The match button's tag is the MatchBean built in updateSelections when the list holds
	 * neither two nor three selections, and null otherwise.
	 */
	public void setMatchOnClickListener(View.OnClickListener listener) {
		ViewHolder viewHolder = getViewHolder();
		viewHolder.matchButton.setOnClickListener(listener);
	}

	/**
	 * Gets the same MatchBean tag as the match button; updateSelections shows at most one of the
	 * two.
	 */
	public void setLiveMatchOnClickListener(View.OnClickListener listener) {
		ViewHolder viewHolder = getViewHolder();
		viewHolder.liveMatchButton.setOnClickListener(listener);
	}

	/**
	 * Does nothing, so the row never enters the pressed state.
	 */
	@Override
	public void setPressed(boolean pressed) {

	}

	/**
	 * Does nothing and skips the superclass, so selecting the row never reaches the odds buttons,
	 * whose selected flag instead mirrors SelectionManager.containsSelection.
	 */
	@Override
	public void setSelected(boolean selected) {

	}

	/**
	 * Refills the block for one match. isMatchLive may be null; it goes into every tag and into
	 * containsSelection, and only Boolean.TRUE counts as live for the match buttons. previewUrl is
	 * stored as the MatchBean caption.
	 */
	public void updateSelections(final Integer catalogId, final Integer matchId, final int sportId, final int competitionPhaseId,
			final String previewUrl, final Boolean isMatchLive, final List<SelectionBean> selectionBeans, final String matchDate,
			final boolean isSelectedEP, final boolean isMatchSelectedMU) {

		SelectionManager selectionManager = SelectionManager.getInstance();
		ViewHolder viewHolder = getViewHolder();
		// Caption colours are only ever set, never reset: with both flags false the texts keep
		// whatever colour an earlier call gave them.
		if (isSelectedEP) {
			viewHolder.firstSelectionText.setTextColor(getResources().getColor(R.color.solid_white));
			viewHolder.secondSelectionText.setTextColor(getResources().getColor(R.color.solid_white));
			viewHolder.thirdSelectionText.setTextColor(getResources().getColor(R.color.solid_white));
		}
		// Applied after the white, so orange wins when both flags are true.
		if (isMatchSelectedMU) {
			viewHolder.firstSelectionText.setTextColor(getResources().getColor(R.color.text_orange));
			viewHolder.secondSelectionText.setTextColor(getResources().getColor(R.color.text_orange));
			viewHolder.thirdSelectionText.setTextColor(getResources().getColor(R.color.text_orange));
		}
		if (selectionBeans != null) {
			// Only sizes two and three get odds buttons; for example a list of one or four
			// selections falls to default and shows a match button instead.
			switch (selectionBeans.size()) {
			case 2:
				// 2 selections

				// Button 1
				SelectionBean sb1 = selectionBeans.get(0);
				// Two-way market: slots one and two are filled, and slot three and both match
				// buttons are hidden with their tags cleared, so no hidden button keeps a tag from
				// an earlier fill.
				viewHolder.firstSelectionText.setText(sb1.selectionCaption);
				viewHolder.firstSelectionButton.setText(sb1.selectionOdd);
				Logger.i("TAG", "firstSelection.selectionOdd : %s", sb1.selectionOdd);
				// The tag records the selection id with the catalog, match and live flag, which is
				// all a click needs to identify the bet.
				viewHolder.firstSelectionButton.setTag(new BettingSlipSelection(sb1.selectionId, catalogId, matchId, isMatchLive));
				viewHolder.firstSelectionLayout.setVisibility(View.VISIBLE);
				// Odds shown as "-" disable the button and clear its highlight; otherwise it is
				// enabled and highlighted when the SelectionManager already holds this selection
				// id for the same live flag.
				if (sb1.selectionOdd.equals("-")) {
					viewHolder.firstSelectionButton.setEnabled(false);
					viewHolder.firstSelectionButton.setSelected(false);
				} else {
					viewHolder.firstSelectionButton.setEnabled(true);
					viewHolder.firstSelectionButton.setSelected(selectionManager.containsSelection(sb1.selectionId, isMatchLive));
				}

				// Button 2
				SelectionBean sb2 = selectionBeans.get(1);
				viewHolder.secondSelectionText.setText(sb2.selectionCaption);
				viewHolder.secondSelectionButton.setText(sb2.selectionOdd);
				viewHolder.secondSelectionButton.setTag(new BettingSlipSelection(sb2.selectionId, catalogId, matchId, isMatchLive));
				viewHolder.secondSelectionLayout.setVisibility(View.VISIBLE);

				// Button 3
				viewHolder.thirdSelectionButton.setTag(null);
				viewHolder.thirdSelectionLayout.setVisibility(View.GONE);

				// Market button
				viewHolder.matchButton.setTag(null);
				viewHolder.matchButton.setVisibility(View.GONE);

				// Live Market button
				viewHolder.liveMatchButton.setTag(null);
				viewHolder.liveMatchButton.setVisibility(View.GONE);

				// Same rule as the first slot, applied after the other buttons are hidden; the
				// order does not change the result.
				if (sb2.selectionOdd.equals("-")) {
					viewHolder.secondSelectionButton.setEnabled(false);
					viewHolder.secondSelectionButton.setSelected(false);
				} else {
					viewHolder.secondSelectionButton.setEnabled(true);
					viewHolder.secondSelectionButton.setSelected(selectionManager.containsSelection(sb2.selectionId, isMatchLive));
				}
				break;
			case 3:
				// 3 selections

				// Button 1
				sb1 = selectionBeans.get(0);
				// Three-way market: all three slots are filled by the same rule and both match
				// buttons are hidden with their tags cleared.
				viewHolder.firstSelectionText.setText(sb1.selectionCaption);
				viewHolder.firstSelectionButton.setText(sb1.selectionOdd);
				viewHolder.firstSelectionButton.setTag(new BettingSlipSelection(sb1.selectionId, catalogId, matchId, isMatchLive));
				viewHolder.firstSelectionLayout.setVisibility(View.VISIBLE);
				if (sb1.selectionOdd.equals("-")) {
					viewHolder.firstSelectionButton.setEnabled(false);
					viewHolder.firstSelectionButton.setSelected(false);
				} else {
					viewHolder.firstSelectionButton.setEnabled(true);
					viewHolder.firstSelectionButton.setSelected(selectionManager.containsSelection(sb1.selectionId, isMatchLive));
				}

				// Button 2
				sb2 = selectionBeans.get(1);
				viewHolder.secondSelectionText.setText(sb2.selectionCaption);
				viewHolder.secondSelectionButton.setText(sb2.selectionOdd);
				viewHolder.secondSelectionButton.setTag(new BettingSlipSelection(sb2.selectionId, catalogId, matchId, isMatchLive));
				viewHolder.secondSelectionLayout.setVisibility(View.VISIBLE);
				if (sb2.selectionOdd.equals("-")) {
					viewHolder.secondSelectionButton.setEnabled(false);
					viewHolder.secondSelectionButton.setSelected(false);
				} else {
					viewHolder.secondSelectionButton.setEnabled(true);
					viewHolder.secondSelectionButton.setSelected(selectionManager.containsSelection(sb2.selectionId, isMatchLive));
				}

				// Button 3
				SelectionBean sb3 = selectionBeans.get(2);
				viewHolder.thirdSelectionText.setText(sb3.selectionCaption);
				viewHolder.thirdSelectionButton.setText(sb3.selectionOdd);
				viewHolder.thirdSelectionButton.setTag(new BettingSlipSelection(sb3.selectionId, catalogId, matchId, isMatchLive));
				viewHolder.thirdSelectionLayout.setVisibility(View.VISIBLE);
				if (sb3.selectionOdd.equals("-")) {
					viewHolder.thirdSelectionButton.setEnabled(false);
					viewHolder.thirdSelectionButton.setSelected(false);
				} else {
					viewHolder.thirdSelectionButton.setEnabled(true);
					viewHolder.thirdSelectionButton.setSelected(selectionManager.containsSelection(sb3.selectionId, isMatchLive));
				}

				// Market button
				viewHolder.matchButton.setTag(null);
				viewHolder.matchButton.setVisibility(View.GONE);

				// Live Market button
				viewHolder.liveMatchButton.setTag(null);
				viewHolder.liveMatchButton.setVisibility(View.GONE);

				break;
			default:
				// Neither 2 nor 3 selections: show the match buttons instead

				// Button 1
				viewHolder.firstSelectionButton.setTag(null);
				viewHolder.firstSelectionLayout.setVisibility(View.GONE);

				// Button 2
				viewHolder.secondSelectionButton.setTag(null);
				viewHolder.secondSelectionLayout.setVisibility(View.GONE);

				// Button 3
				viewHolder.thirdSelectionButton.setTag(null);
				viewHolder.thirdSelectionLayout.setVisibility(View.GONE);

				// Market button
				MatchBean mb = new MatchBean();
				mb.matchId = matchId;
				mb.competitionPhaseId = competitionPhaseId;
				mb.sportId = sportId;
				// The bean takes previewUrl as its caption.
				mb.matchCaption = previewUrl;
				mb.matchDate = matchDate;
				viewHolder.matchButton.setTag(mb);
				// Exactly one match button shows: a live match gets the live button, and a false
				// or null flag gets the plain one.
				viewHolder.matchButton.setVisibility(Boolean.TRUE.equals(isMatchLive) ? View.GONE : View.VISIBLE);

				// Live Market button
				viewHolder.liveMatchButton.setTag(mb);
				viewHolder.liveMatchButton.setVisibility(Boolean.TRUE.equals(isMatchLive) ? View.VISIBLE : View.GONE);

				break;
			}
		} else {
			// No selection

			// Button 1
			viewHolder.firstSelectionButton.setTag(null);
			viewHolder.firstSelectionLayout.setVisibility(View.GONE);

			// Button 2
			viewHolder.secondSelectionButton.setTag(null);
			viewHolder.secondSelectionLayout.setVisibility(View.GONE);

			// Button 3
			viewHolder.thirdSelectionButton.setTag(null);
			viewHolder.thirdSelectionLayout.setVisibility(View.GONE);

			// Market button
			viewHolder.matchButton.setTag(null);
			viewHolder.matchButton.setVisibility(View.GONE);

			// Live Market button
			viewHolder.liveMatchButton.setTag(null);
			viewHolder.liveMatchButton.setVisibility(View.GONE);
		}

	}

	/**
	 * Looks up every child once after inflation; the three slot layouts share the same inner ids,
	 * so each text and button is searched inside its own slot layout rather than from the root.
	 */
	private void initViewHolder() {
		ViewHolder viewHolder = new ViewHolder();

		// Button 1
		viewHolder.firstSelectionLayout = (LinearLayout) findViewById(R.id.selections_block_selection_1_layout_multiplex);
		viewHolder.firstSelectionText = (TextView) viewHolder.firstSelectionLayout.findViewById(R.id.selection_text_multiplex);
		viewHolder.firstSelectionButton = (Button) viewHolder.firstSelectionLayout.findViewById(R.id.selection_button_multiplex);

		// Button 2
		viewHolder.secondSelectionLayout = (LinearLayout) findViewById(R.id.selections_block_selection_2_layout_multiplex);
		viewHolder.secondSelectionText = (TextView) viewHolder.secondSelectionLayout.findViewById(R.id.selection_text_multiplex);
		viewHolder.secondSelectionButton = (Button) viewHolder.secondSelectionLayout.findViewById(R.id.selection_button_multiplex);

		// Button 3
		viewHolder.thirdSelectionLayout = (LinearLayout) findViewById(R.id.selections_block_selection_3_layout_multiplex);
		viewHolder.thirdSelectionText = (TextView) viewHolder.thirdSelectionLayout.findViewById(R.id.selection_text_multiplex);
		viewHolder.thirdSelectionButton = (Button) viewHolder.thirdSelectionLayout.findViewById(R.id.selection_button_multiplex);

		// Match button
		viewHolder.matchButton = (Button) findViewById(R.id.selections_block_match_button_multiplex);
		viewHolder.liveMatchButton = (Button) findViewById(R.id.selections_block_live_match_button_multiplex);

		// All odds buttons start enabled; updateSelections later disables any whose odds are "-".
		viewHolder.firstSelectionButton.setEnabled(true);
		viewHolder.secondSelectionButton.setEnabled(true);
		viewHolder.thirdSelectionButton.setEnabled(true);

		// Storing the holder as the view's tag is what getViewHolder relies on, so an outside
		// setTag on this view would break every later call.
		setTag(viewHolder);
	}

	/**
	 * Casts back the holder stored by initViewHolder.
	 */
	private ViewHolder getViewHolder() {
		return (ViewHolder) getTag();
	}

	/**
	 * Field bag for the looked-up child views, filled only by initViewHolder.
	 */
	public class ViewHolder {
		LinearLayout firstSelectionLayout;
		TextView firstSelectionText;
		Button firstSelectionButton;

		LinearLayout secondSelectionLayout;
		TextView secondSelectionText;
		Button secondSelectionButton;

		LinearLayout thirdSelectionLayout;
		TextView thirdSelectionText;
		Button thirdSelectionButton;

		Button matchButton;
		Button liveMatchButton;
	}
}
