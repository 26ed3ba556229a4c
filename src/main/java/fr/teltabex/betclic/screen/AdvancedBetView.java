/*
 * A horizontal stake picker: an editable amount sits between minus and plus buttons, and the
 * layout's views are kept in a ViewHolder stored as the view's tag. The button listeners call
 * decreaseResult or increaseResult. Each one parses the field, moves to the neighbouring value of
 * the configured step list, caps it at the maximum amount, stores it through
 * updateCurrentPlacingBet, which notifies the BetChangeListener, and writes it back to the field.
 * The IT app version shows whole numbers and uses different lower limits for the buttons.
 */
package fr.teltabex.betclic.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager.AppVersion;
import fr.teltabex.betclic.settings.model.I18nSettings;

import java.util.List;

public class AdvancedBetView extends LinearLayout {
	private static final String TAG = "AdvancedBetView";
	/**
	 * Last value set by the constructor, updateCurrentPlacingBet, initCurrentPlacingBet or the
	 * GONE reset; it is package-private, so other classes of this package can also read or write
	 * it.
	 */
	Float mCurrentPlacingBet;
	private Float maximumAmount = 50000f;
	private OnClickListener mOnClickMinusListener;
	private OnClickListener mOnClickPlusListener;
	private BetChangeListener mAdvancedBetListener;

	/**
	 * Used by increaseResult's search loop, which passes over a chosen step equal to this value:
	 * outside IT, with steps 0.5, 1, 2 and a bet of 0, the loop first picks 0.5, keeps going and
	 * ends on 1.
	 */
	private float minStepsIncrease() {
		return GlobalSettingsManager.appVersion == AppVersion.IT ? 0f : 0.5f;
	}

	/**
	 * decreaseResult takes bets at or below this value down to 0.
	 */
	private float minStepsDecrease() {
		return GlobalSettingsManager.appVersion == AppVersion.IT ? 2f : 0.5f;
	}

	public AdvancedBetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		inflate(context, R.layout.advanced_bet_block, this);
		// Read before the field is parsed below, because parsing text that holds an E returns this
		// maximum.
		this.maximumAmount = GlobalSettingsManager.getInstance().getI18nSettings().getMaxBetAmount();

		Log.d(TAG, "constructor for advanced bet view");
		// The listeners must exist before saveViewHolder attaches them, and saveViewHolder must
		// run before anything calls getViewHolder, which reads the tag it sets.
		mOnClickMinusListener = new DecreaseResultClickListener(this);
		mOnClickPlusListener = new IncreaseResultClickListener(this);
		saveViewHolder();

		// Initialize the current value of the bet.
		mCurrentPlacingBet = createFloatBetFromBettingSlipField(getViewHolder().placingBet
				.getText().toString());
	}

	/**
	 * This constructor neither inflates the layout nor sets the tag, so the methods that go
	 * through getViewHolder need the two-argument constructor.
	 */
	public AdvancedBetView(Context context) {
		super(context);
	}

	/**
	 * Applies the visibility to this view and to the placing bet field.
	 * 
	 * @param visibility
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		getViewHolder().placingBet.setVisibility(visibility);
	}

	/**
	 * Set enable visible Edit Text when view is display.
	 * 
	 * @param enabled
	 */
	public void setEnabledPlaceBet(boolean enabled) {
		getViewHolder().placingBet.setEnabled(enabled);
	}

	/**
	 * Set focus on visible Edit Text when view is display.
	 * 
	 * @param focusable
	 */
	public void setFocusablePlaceBet(boolean focusable) {
		getViewHolder().placingBet.setFocusable(focusable);
		getViewHolder().placingBet.setFocusableInTouchMode(focusable);
	}
	
	public class ViewHolder {
		Button minusButton;
		EditText placingBet;
		Button plusButton;
	}

	private void saveViewHolder() {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.minusButton = (Button) findViewById(R.id.advanced_bet_block_minus_bet_button);
		viewHolder.plusButton = (Button) findViewById(R.id.advanced_bet_block_plus_bet_button);
		viewHolder.placingBet = (EditText) findViewById(R.id.advanced_bet_block_placing_bet);

		viewHolder.minusButton.setOnClickListener(mOnClickMinusListener);
		viewHolder.plusButton.setOnClickListener(mOnClickPlusListener);

		Float bet = createFloatBetFromBettingSlipField(viewHolder.placingBet.getText().toString());
		String text;
		// The inflated field's text is normalised once: rounded to a whole number in IT, otherwise
		// printed as a float such as 5.0.
		if (GlobalSettingsManager.appVersion == AppVersion.IT) {
			text = String.valueOf(Math.round(bet));
		} else {
			text = String.valueOf(bet);
		}

		viewHolder.placingBet.setText(text);
		// The watcher is added after setText, so the normalising write above does not reach it.
		viewHolder.placingBet.addTextChangedListener(new BettingSlipTextWatcher(this, viewHolder));
		setTag(viewHolder);
	}

	private ViewHolder getViewHolder() {
		return (ViewHolder) getTag();
	}

	final void increaseResult() {
		ViewHolder viewHolder = getViewHolder();
		Log.d(TAG, "Current placing Bet Field : " + viewHolder.placingBet.getText().toString());
		Float currentPlacingBet = createFloatBetFromBettingSlipField(viewHolder.placingBet.getText()
				.toString());
		// A negative amount such as -3 parses as -3 and makes this throw IllegalStateException.
		Preconditions.checkState(currentPlacingBet >= 0, "current placing bet must be >= 0");
		Float newPlacingBet = 0f;
		int i = 0;
		GlobalSettingsManager.getInstance().getI18nSettings();
		List<Float> v = I18nSettings.getSteps();
		// Picks the first step above the current bet: with steps 1, 2, 5, a bet of 3 stops on 5.
		while ((newPlacingBet == 0 || newPlacingBet == minStepsIncrease()) && i < v.size()) {
			Float z = v.get(i);
			if (currentPlacingBet < z) {
				newPlacingBet = z;
				if (i >= v.size()) {
					newPlacingBet = z
							+ z
							* ((int) (currentPlacingBet / z));
				}
			}
			i++;
		}
		// The counter also equals the size when the last step was just picked, and the formula
		// gives the same result: with steps 1, 2, 5, a bet of 3 gives 5 + 5 * 0 = 5, and a bet of
		// 7 gives 5 + 5 * 1 = 10.
		if (i == v.size()) {
			// Past the listed steps: go up to the next multiple of the last step.
			Float z = v.get(i - 1);
			newPlacingBet = z + z * ((int) (currentPlacingBet / z));
		}

		if (newPlacingBet > maximumAmount) {
			newPlacingBet = maximumAmount;
		}

		updateCurrentPlacingBet(newPlacingBet);
		if (GlobalSettingsManager.appVersion == AppVersion.IT) {
			String text = String.valueOf(Math.round(newPlacingBet));
			viewHolder.placingBet.setText(text);
		} else {
			viewHolder.placingBet.setText(String.valueOf(newPlacingBet));
		}
	}

	final void decreaseResult() {
		ViewHolder viewHolder = getViewHolder();
		Log.d(TAG, "current placing Bet Field : " + viewHolder.placingBet.getText().toString());
		Float currentPlacingBet = createFloatBetFromBettingSlipField(viewHolder.placingBet.getText()
				.toString());
		Preconditions.checkState(currentPlacingBet >= 0, "current placing bet must be >= 0");
		Float newPlacingBet = 0f;

		int i = 0;
		GlobalSettingsManager.getInstance().getI18nSettings();
		List<Float> v = I18nSettings.getSteps();
		if (currentPlacingBet > minStepsDecrease()) {
			// Takes the step just before the first step at or above the bet: with steps 1, 2, 5, a
			// bet of 3 gives 2 and a bet of 2 gives 1.
			while (newPlacingBet == 0 && i < v.size()) {
				Float z = v.get(i);
				if (currentPlacingBet <= z && i < v.size()) {
					if (i >= 1) {
						newPlacingBet = v.get(i - 1);
					}
				}
				i++;
			}

			// Above the last step, the bet drops to the multiple of that step at or below it, or
			// one step lower when it is already on a multiple: with last step 5, a bet of 7 gives
			// 5 and a bet of 10 gives 5.
			if (i == v.size() && currentPlacingBet >= v.get(i - 1)) {
				// Past the listed steps: go down to the previous multiple of the last step.
				Float z = v.get(i - 1);
				if (currentPlacingBet.equals(v.get(i - 1))) {
					newPlacingBet = v.get(i - 2);
				} else {
					newPlacingBet = z * ((int) (currentPlacingBet / z));
					if (currentPlacingBet.equals(newPlacingBet)) {
						newPlacingBet = newPlacingBet - z;
					}
				}
			}
		}
		if (newPlacingBet > maximumAmount) {
			newPlacingBet = maximumAmount;
		}
		updateCurrentPlacingBet(newPlacingBet);
		if (GlobalSettingsManager.appVersion == AppVersion.IT) {
			String text = String.valueOf(Math.round(newPlacingBet));
			viewHolder.placingBet.setText(text);
		} else {
			viewHolder.placingBet.setText(String.valueOf(newPlacingBet));
		}
	}

	/**
	 * Stores and notifies only; writing the field text is left to the caller.
	 */
	final void updateCurrentPlacingBet(Float newPlacingBet) {
		Log.d(TAG, "new placing bet : " + newPlacingBet);
		mCurrentPlacingBet = newPlacingBet;
		if (mAdvancedBetListener != null) {
			mAdvancedBetListener.onBetChanged(this, newPlacingBet);
		}
	}

	public void initCurrentPlacingBet(Float newPlacingBet) {
		ViewHolder viewHolder = getViewHolder();
		Log.d(TAG, "new placing bet : " + newPlacingBet);
		mCurrentPlacingBet = newPlacingBet;
		if (mAdvancedBetListener != null) {
			mAdvancedBetListener.onBetChanged(this, newPlacingBet);
		}
		String placingBet = String.valueOf(newPlacingBet);

		// Zero is shown with a leading space; parsing removes whitespace, so the field still reads
		// back as 0.
		if (newPlacingBet.floatValue() == 0.00) {
			placingBet = " 0";
		}

		viewHolder.placingBet.setText(placingBet);

		viewHolder.placingBet.setEnabled(true);
		viewHolder.placingBet.setFocusable(true);
	}

	/**
	 * Whitespace is removed and a comma counts as the decimal point, so "1 234,5" gives 1234.5.
	 * Text holding an exponent ("1E9") gives the maximum amount. Text that does not parse gives 0.
	 */
	final Float createFloatBetFromBettingSlipField(String fieldCurrentText) {
		Log.d(TAG, "Parameter value: " + fieldCurrentText);
		float betFloat;
		String textClear = fieldCurrentText.replaceAll("\\s+", "");
		int i = 0;
		for (i = 0; i < textClear.length(); i++) {
			// Only an uppercase E is matched here; a lowercase e reaches Float.valueOf, which
			// reads it as an exponent.
			final String letterToTest = "E";
			if (textClear.charAt(i) == new String(letterToTest).charAt(0)) {
				return maximumAmount;
			}
		}
		if (org.apache.commons.lang.StringUtils.isBlank(textClear)) {
			betFloat = 0;
		} else {
			try {
				betFloat = Float.valueOf((textClear.replace(",", ".")));
			} catch (NumberFormatException nfe) {

				betFloat = 0;
			}
		}
		return betFloat;
	}

	public Float getCurrentPlacingBet() {
		return mCurrentPlacingBet;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == View.GONE) {
			// changedView can be an ancestor; only this view's own change to GONE resets the
			// value, and the field text is left as it is.
			if (changedView == this) {
				// Whenever this view is gone, the bet is reset.
				mCurrentPlacingBet = 0f;
			}
		}
	}

	public void setAdvancedBetViewListener(BetChangeListener listener) {
		this.mAdvancedBetListener = listener;
	}
}
