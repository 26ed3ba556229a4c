package fr.teltabex.betclic.screen.i18n;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import fr.teltabex.betclic.settings.model.I18nSettings;

/**
 * List item click listener.
 *
 */
class SettingsItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Activity instance.
	 */
	final I18nConfigurationActivity activity;

	/**
	 * Constructor.
	 * @param activity Activity instance.
	 */
	SettingsItemClickListener(final I18nConfigurationActivity activity) {
		this.activity = activity;
	}

	/**
	 * parent.getAdapter() is the header-wrapping adapter. It subtracts the header row from
	 * position before calling SettingsAdapter.getItem, so the item is an I18nSettings rather than
	 * a row map.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		// Retrieve clicked item.
		I18nSettings settingsBean = (I18nSettings) ((Adapter) parent.getAdapter())
				.getItem(position);

		// Apply the clicked settings.
		activity.applySettings(settingsBean);
	}
}
