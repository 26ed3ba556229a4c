/*
 * Draws the betting slip header from the state in the SelectionManager singleton: the on/off
 * slider, the live/upcoming radio group, the per-mode count badges, the incompatibility banner and
 * the trash button. bindHeaderViewData needs a root view already inflated with those ids and can
 * be called again to redraw; each call attaches new listeners. The delegate listens to the slider
 * itself, BetTypeRadioListener handles the radio group, and TrashClickListener forwards trash taps
 * to the TrashDeleteListener set through setDeleteTrashListener.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import de.ankri.views.Switch;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * Delegate for header in betting slip view.
 */
public class BettingSlipHeaderDelegate implements CompoundButton.OnCheckedChangeListener {
	/**
	 * The root view.
	 */
	private final View mRootView;

	/**
	 * Looked up in bindHeaderViewData, so it stays null until that method has run.
	 */
	private TextView incompatibleTextView;

	/**
	 * Instantiates a new betting slip header delegate.
	 * 
	 * @param rootView
	 *            the root view
	 */
	public BettingSlipHeaderDelegate(final ViewGroup rootView) {
		// Guava throws NullPointerException with this message, so a delegate never holds a null
		// root.
		Preconditions.checkNotNull(rootView, "Parent view cannot be null");
		mRootView = rootView;
	}

	/**
	 * Gets the m root view.
	 * 
	 * @return the m root view
	 */
	public View getmRootView() {
		return mRootView;
	}

	/**
	 * Assigns the data to our UI elements.
	 */
	public void bindHeaderViewData() {
		Preconditions.checkNotNull(mRootView, "LinearLayout view cannot be null");
		incompatibleTextView = (TextView) mRootView.findViewById(R.id.betting_slip_incompatible_text);
		Switch onOffSwitch = (Switch) mRootView.findViewById(R.id.on_off_slider);
		LinearLayout switchView = (LinearLayout) mRootView.findViewById(R.id.switch_view);
		// The listener is attached before the saved state is applied, so the setChecked call below
		// reaches onCheckedChanged whenever it changes the switch state.
		onOffSwitch.setOnCheckedChangeListener(this);
		if (SelectionManager.getInstance().loadSliderPreference(mRootView.getContext()) == true) {
			onOffSwitch.setChecked(true);
		} else {
			onOffSwitch.setChecked(false);
		}

		RadioGroup betTypeGroup = (RadioGroup) mRootView.findViewById(R.id.betting_slip_selection_type_radiogroup);
		RadioGroup.OnCheckedChangeListener betTypeRadiolistener = new BetTypeRadioListener(this);
		Boolean liveMode = SelectionManager.getInstance().getLiveMode();
		// The same order applies here: check() runs after the listener is set, and the checked id
		// comes from getLiveMode. A callback from it therefore writes back the mode that is
		// already current.
		betTypeGroup.setOnCheckedChangeListener(betTypeRadiolistener);
		betTypeGroup
				.check(liveMode ? R.id.betting_slip_bet_type_live_radiobutton : R.id.betting_slip_bet_type_upcoming_radiobutton);
		TextView upcomingValue = (TextView) mRootView.findViewById(R.id.betting_slip_bet_badge_upcoming_value);
		TextView liveValue = (TextView) mRootView.findViewById(R.id.betting_slip_bet_badge_live_value);
		View incompatibleView = mRootView.findViewById(R.id.incompatible_view);
		View incompatibleSep = mRootView.findViewById(R.id.cell_header_separator);
		// The banner is shown only when three things hold: the current mode is invalid, its
		// selection count is not exactly 1, and we are not in live mode in the IT app version. For
		// example, 3 invalid upcoming selections show it, but a single invalid selection hides it.
		if (!SelectionManager.getInstance().isCurrentModeValid()
				&& SelectionManager.getInstance().countForMode(SelectionManager.getInstance().getLiveMode()) != 1 
				&& !( SelectionManager.getInstance().getLiveMode()
					&& appVersionItaly())) {
			incompatibleView.setVisibility(View.VISIBLE);
			incompatibleSep.setVisibility(View.VISIBLE);
			String lastSelection = SelectionManager.getInstance().getLastSelectionKey();
			// With no last selection key, a generic incompatibility string is shown; otherwise the
			// key text is shown as it is.
			if (lastSelection == null) {
				String incompatibilityReason = incompatibleTextView.getContext().getString(R.string.betting_slip_screen_incompatible_bets_text);
				incompatibleTextView.setText(incompatibilityReason);
			} else {
				incompatibleTextView.setText(lastSelection);
			}

		} else {
			incompatibleView.setVisibility(View.GONE);
			incompatibleSep.setVisibility(View.GONE);
		}

		int upcoming = SelectionManager.getInstance().countForMode(false);
		int live = SelectionManager.getInstance().countForMode(true);
		
		// Picks the count of the mode that is current now; the trash button visibility below
		// depends on it.
		int displayedBetCount= SelectionManager.getInstance().getLiveMode() ? live : upcoming;
		
		// Each count badge sits on the tab that is not selected: live mode shows the upcoming
		// count, and upcoming mode shows the live count. A zero count hides the badge.
		if (liveMode) {
			switchView.setVisibility(View.INVISIBLE);
			upcomingValue.setVisibility(upcoming > 0 ? View.VISIBLE : View.GONE);
			liveValue.setVisibility(View.GONE);
		} else {
			// The slider is visible only for 3 to 8 upcoming selections, only when the mode is
			// valid, and never in the IT version. With 2 or 9 selections it becomes INVISIBLE and
			// keeps its space.
			switchView.setVisibility(upcoming > 2 && upcoming < 9
					&& SelectionManager.getInstance().isCurrentModeValid() && !appVersionItaly() ? View.VISIBLE : View.INVISIBLE);
			upcomingValue.setVisibility(View.GONE);
			liveValue.setVisibility(live > 0 ? View.VISIBLE : View.GONE);
		}

		// Concatenating with "" turns the count into text; passing a bare int to setText would be
		// read as a string resource id.
		upcomingValue.setText("" + upcoming);
		liveValue.setText("" + live);

		LinearLayout trashView = (LinearLayout) mRootView.findViewById(R.id.trash_view);
		// The tag carries the mode as a Boolean, which TrashClickListener reads back when the
		// button is tapped.
		trashView.setTag(liveMode);
		// The trash button is shown only with 2 or more bets in the current mode; with 0 or 1 it
		// is INVISIBLE.
		trashView.setVisibility(displayedBetCount <= 1 ? View.INVISIBLE : View.VISIBLE);
		trashView.setOnClickListener(new TrashClickListener(this));

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(
	 * android.widget.CompoundButton, boolean)
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only records the slider state in SelectionManager; nothing is redrawn here.
		SelectionManager.getInstance().setSliderEnabled(isChecked);
	}

	/**
	 * Sets the visibility.
	 * 
	 * @param visibility
	 *            the new visibility
	 */
	public void setVisibility(int visibility) {
		// Clearing focus after the visibility change releases any focus held by a child of the
		// header.
		Preconditions.checkNotNull(mRootView, "mRootview cannot be null at this stage");
		mRootView.setVisibility(visibility);
		mRootView.clearFocus();
	}

	/**
	 * True only when the global app version is IT.
	 */
	private boolean appVersionItaly() {
		return GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT;
	}
	
	/**
	 * Trash delete listener
	 */
	TrashDeleteListener deleteTrashListener;

	/**
	 * Gets the delete trash listener.
	 * 
	 * @return the delete trash listener
	 */
	public TrashDeleteListener getDeleteTrashListener() {
		return deleteTrashListener;
	}

	/**
	 * Sets the delete trash listener.
	 * 
	 * @param deleteTrashListener
	 *            the new delete trash listener
	 */
	public void setDeleteTrashListener(TrashDeleteListener deleteTrashListener) {
		// Setting null stops trash taps from doing anything, because TrashClickListener checks for
		// null first.
		this.deleteTrashListener = deleteTrashListener;
	}

	/**
	 * The listener interface for receiving trash delete clicks. It is
	 * registered through {@link #setDeleteTrashListener(TrashDeleteListener)}.
	 */
	public interface TrashDeleteListener {
		
		/**
		 * On trash delete.
		 * 
		 * @param live
		 *            whether the live selections are concerned
		 */
		void onTrashDelete(boolean live);
	}

}
