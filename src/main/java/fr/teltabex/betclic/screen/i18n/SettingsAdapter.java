package fr.teltabex.betclic.screen.i18n;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.model.I18nSettings;

import java.util.List;
import java.util.Map;

/**
 * Simple adapter that handles view cell coloration from selected locale.
 *
 */
class SettingsAdapter extends SimpleAdapter {
	/**
	 * Activity instance.
	 */
	final I18nConfigurationActivity activity;

	/**
	 * Constructor.
	 * @param activity Activity instance.
	 * @param context The context where the View associated with this SimpleAdapter is running.
	 * @param data A List of Maps. Each entry in the List corresponds to one row in the list. The
	 *        Maps contain the data for each row, and should include all the entries specified in "from"
	 * @param resource Resource identifier of a view layout that defines the views for this list item.
	 * @param from A list of column names representing the data to bind to the UI.
	 * @param to The views that should display column in the "from" parameter.
	 */
	SettingsAdapter(final I18nConfigurationActivity activity, final Context context,
			final List<Map<String, Object>> data, final int resource,
			final String[] from, final int[] to) {
		super(context, data, resource, from, to);
		this.activity = activity;
	}

	/**
	 * Here position already excludes the list header. The row's I18nSettings comes from the
	 * supported list, not from the row map, so that list must keep the order used to build the
	 * data.
	 */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// Get the generated view.
		View generatedView = super.getView(position, convertView, parent);

		// Retrieve current locale.
		I18nSettings currentSettings = GlobalSettingsManager.getInstance().getI18nSettings();
		int backgroundColorResourceId = 0;
		// Retrieve current row locale.
		I18nSettings itemSettings = I18nSettings.getSupportedCOMSettingsList().get(position);

		// Retrieve the text view that displays name of the item.
		TextView itemText = (TextView) generatedView
				.findViewById(R.id.i18n_configuration_screen_cell_text);

		// By default black text in betclic version.
		// Or expekt text color in expekt version.
		int textColorResourceId = (GlobalSettingsManager.isExpektVersion())
				? R.color.expekt_text_color
				: R.color.solid_black;

		// Retrieve background default color.
		int defaultCellColor = (position % 2 == 0)
									? R.drawable.expandable_list_child_even_background
									: R.drawable.expandable_list_child_odd_background;

		// Rows alternate backgrounds by index: position 0 uses the even drawable, position 1 the
		// odd one. The current locale's row overrides both with the highlight colour and white
		// text. Text colour and background are set on every call, including the default branch,
		// because a recycled cell may still carry the highlight.
		if (itemSettings.getLocale().equals(currentSettings.getLocale())) {

			// Highlighted row for the current locale, adapted to version.
			backgroundColorResourceId = (GlobalSettingsManager.isExpektVersion())
					? R.color.expekt_text_color
					: R.color.banner_transparent_overlay;

			// White text for current locale. White for all versions.
			textColorResourceId = R.color.solid_white;
		} else {
			// Retrieve default background color.
			backgroundColorResourceId = defaultCellColor;
		}

		// Update text view to match current row state.
		itemText.setTextColor(activity.getResources().getColor(textColorResourceId));

		// Set background color to selected or not selected resource.
		generatedView.setBackgroundResource(backgroundColorResourceId);

		return generatedView;
	}

	/**
	 * Returns the row's I18nSettings instead of SimpleAdapter's map. The click listener casts the
	 * item to I18nSettings.
	 */
	@Override
	public Object getItem(final int position) {
		return I18nSettings.getSupportedCOMSettingsList().get(position);
	}
}
