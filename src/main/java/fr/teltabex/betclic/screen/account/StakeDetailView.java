package fr.teltabex.betclic.screen.account;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.model.M;

/**
 * Shows details on a bet.
 */
public class StakeDetailView extends LinearLayout {

	/**
	 * Creates this view from context and style anp inflate the layout.
	 * @param context Context to link with.
	 * @param attrs Attributes set in XML.
	 * @param defStyle Style defined in XML.
	 */
	public StakeDetailView(final Context context, final AttributeSet attrs, final int defStyle) {
		// This delegates to the two-argument constructor, which inflates the layout and builds the
		// holder.
		this(context, attrs);
	}

	/**
	 * Creates this view from context and style anp inflate the layout.
	 * @param context Context to link with.
	 * @param attrs Attributes set in XML.
	 */
	public StakeDetailView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// The block is inflated into this view, so the ids that createHolder looks up are children
		// of this view.
		inflate(context, R.layout.stake_detail_block, this);
		createHolder(this);
	}

	/**
	 * Creates this view from context and inflate the layout.
	 * @param context Context to link with.
	 */
	public StakeDetailView(Context context) {
		this(context, null);
	}

	/**
	 * Holds a layout elements during view creation for easier retrieving in view binding.
	 */
	private class StakeDetailHolder {
		/** Competition phase group layout */
		private LinearLayout competitionPhaseLayout;
		/** Competition phase image */
		private ImageView competitionPhaseImage;
		/** Competition phase text */
		private TextView competitionPhaseText;
		/** Match text */
		private TextView matchText;
		/** Bet type text */
		private TextView betTypeText;
		/** Bet result text */
		private TextView betResultText;
	}

	/**
	 * Retrieves the layout elements  stored in this view as tag and saves it in a holder.
	 * This holder is later reused to improve UI performance.
	 * @param view	XML layout inflated.
	 * @return	Holder containing layout elements.
	 */
	private StakeDetailHolder createHolder(final View view) {
		final StakeDetailHolder holder = new StakeDetailHolder();
		holder.competitionPhaseLayout = (LinearLayout) view.findViewById(R.id.stake_detail_block_competition_phase_layout);
		holder.competitionPhaseImage = (ImageView) holder.competitionPhaseLayout.findViewById(R.id.competition_phase_image);
		holder.competitionPhaseText = (TextView) holder.competitionPhaseLayout.findViewById(R.id.competition_phase_text);
		holder.matchText = (TextView) view.findViewById(R.id.stake_detail_block_match_text);
		holder.betTypeText = (TextView) view.findViewById(R.id.stake_detail_block_bet_type_text);
		holder.betResultText = (TextView) view.findViewById(R.id.stake_detail_block_bet_result_text);

		Preconditions.checkNotNull(holder.competitionPhaseLayout, "View must contain stake_detail_block_competition_phase_layout.");
		Preconditions.checkNotNull(holder.competitionPhaseImage, "CompetitionPhaseLayout must contain competition_phase_image.");
		Preconditions.checkNotNull(holder.competitionPhaseText, "CompetitionPhaseLayout must contain competition_phase_text.");
		Preconditions.checkNotNull(holder.matchText, "View must contain stake_detail_block_match_text.");
		Preconditions.checkNotNull(holder.betTypeText, "View must contain stake_detail_block_bet_type_text.");
		Preconditions.checkNotNull(holder.betResultText, "View must contain stake_detail_block_bet_result_text.");

		// Storing the holder as this view's own tag lets bind skip the id lookups.
		view.setTag(holder);
		return holder;
	}

	/**
	 * Returns the holder containing layout elements  stored in this view as tag.
	 * @param	view	XML layout inflated after initialization.
	 * @return	Holder containing layout elements.
	 */
	private StakeDetailHolder getHolder(final View view) {
		return (StakeDetailHolder) view.getTag();
	}

	/**
	 * Binds text qnd image in view with stake details.
	 * @param sportId Sport identifier.
	 * @param sportCaption Sport caption.
	 * @param competitionPhaseCaption Competition phase caption.
	 * @param matchCaption Match caption.
	 * @param betTypeCaption Bet type caption (simple / multiple).
	 * @param marketCaption Bet market caption.
	 * @param selectionCaption Bet selection caption.
	 * @param finalStatus Final status as a boolean string, or null if unknown.
	 */
	public void bind(final Integer sportId, final String sportCaption,final String competitionPhaseCaption, final String matchCaption,	final String betTypeCaption, final String marketCaption,
					final String selectionCaption,final String finalStatus) {
		final StakeDetailHolder holder = getHolder(this);
		final Resources res = getResources();
		// The icon is chosen by sport id at the small resolution.
		final Drawable competitionPhaseImage = M.Sport.iconDrawable(sportId, M.Resolution.SMALL, getContext());
		// This builds "sport, phase", e.g. "Tennis, Final". The comma is added only when both
		// parts are present, so a missing sport gives just "Final".
		final StringBuffer competitionPhase = new StringBuffer();
		if(sportCaption !=null){
			competitionPhase.append(sportCaption);
		
		}
		if (!org.apache.commons.lang.StringUtils.isBlank(competitionPhaseCaption)) {
			if (competitionPhase.length()>0) {
				competitionPhase.append(", ");
			}
			competitionPhase.append(competitionPhaseCaption);
		}
		// This builds "bet type, market" in the same way, e.g. "Simple, Winner".
		final StringBuffer betPrecision = new StringBuffer();
		if(betTypeCaption !=null){
			betPrecision.append(betTypeCaption);
		}
		if (!org.apache.commons.lang.StringUtils.isBlank(marketCaption)) {
			if (betPrecision.length()>0) {
				betPrecision.append(", ");
			}
			// Only the market caption is trimmed before it is appended.
			betPrecision.append(marketCaption.trim());
		}
		holder.competitionPhaseImage.setImageDrawable(competitionPhaseImage);
		holder.competitionPhaseText.setText(competitionPhase);
		holder.matchText.setText(matchCaption);
		holder.betTypeText.setText(betPrecision);
		holder.betResultText.setText(selectionCaption);
		
		// Boolean.valueOf gives true only for "true" in any case. Any other non-null text gives
		// false and shows red, and null shows black.
		final Boolean winingStatus = (finalStatus!=null)?Boolean.valueOf(finalStatus):null;
		final int winningStatusColor = winingStatus == null ? R.color.solid_black : winingStatus.booleanValue()  ?
				R.color.solid_green : R.color.solid_red;						
		holder.betResultText.setTextColor(res.getColor(winningStatusColor));
	}

}
