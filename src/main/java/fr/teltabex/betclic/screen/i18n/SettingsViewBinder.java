/*
 * Lets SimpleAdapter show each locale row's flag, which the activity stores as a Drawable object,
 * by setting it directly on the cell's image view. Any other view is left to the adapter's default
 * binding.
 */
package fr.teltabex.betclic.screen.i18n;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import fr.teltabex.betclic.R;

/**
 * View binder for the "settings" element.
 *
 */
class SettingsViewBinder implements SimpleAdapter.ViewBinder {
	/**
	 * Activity instance.
	 */
	final I18nConfigurationActivity activity;

	/**
	 * Constructor.
	 * @param activity Activity instance.
	 */
	SettingsViewBinder(final I18nConfigurationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean setViewValue(final View view, final Object data, final String textRepresentation) {
		boolean isHandled = false;
		// Returning false for the text cell makes SimpleAdapter apply its own binding, so the
		// capitalised locale name is still set.
		if (view.getId() == R.id.i18n_configuration_screen_cell_image) {
			ImageView dataImageView = (ImageView) view;
			dataImageView.setImageDrawable((Drawable) data);
			isHandled = true;
		}
		return isHandled;
	}
}
