package fr.teltabex.betclic.screen.i18n;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.markupartist.android.widget.ActionBar;

import fr.teltabex.betclic.ApplicationManager;
import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.model.I18nConfiguration;
import fr.teltabex.betclic.settings.model.I18nSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.WordUtils;

/**
 * I18n configuration screen, with a list of cells whose text and flag represent available locales
 * for the translation of the screen.
 *
 */
public class I18nConfigurationActivity extends GenericActivity {
	/**
	 * Settings list.
	 */
	private ListView settingsList;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.i18n_configuration_screen);

        // Initialize variables coming from the view.
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        settingsList = (ListView) findViewById(R.id.i18n_configuration_screen_list);

        mAccountAction = new AccountNavigationAction(this.getUserBalance(), this);
        mActionBar.addAction(mAccountAction);

        // Header and footer are added before setAdapter, since older ListView versions reject
        // addHeaderView once an adapter is set. Click positions then count the header row.
        LayoutInflater inflater = LayoutInflater.from(this);
        View headerView = inflater.inflate(R.layout.i18n_configuration_screen_list_header, null,
        		false);
        settingsList.addHeaderView(headerView);
        View footerView = inflater.inflate(R.layout.i18n_configuration_screen_list_footer, null,
        		false);
        settingsList.addFooterView(footerView);
        // No divider is drawn between cells. Rows are told apart by the alternating even and odd
        // backgrounds set in SettingsAdapter.
        settingsList.setDividerHeight(0);

        // Set the item click listener.
        settingsList.setOnItemClickListener(new SettingsItemClickListener(this));

        // Build settings list.
        List<I18nSettings> settingsBeanList = I18nSettings.getSupportedCOMSettingsList();
        // Rows are built in the order of getSupportedCOMSettingsList. SettingsAdapter looks items
        // up in that same list by position, so both must keep the same order.
        List<Map<String, Object>> settingsDataList = new ArrayList<Map<String, Object>>(
        		settingsBeanList.size());
        for (I18nSettings currentSettingsBean : settingsBeanList) {
        	// Create the data structure of hash map for the simple adapter.
        	Map<String, Object> dataMap = new HashMap<String, Object>(2);
        	// Add icon.
        	dataMap.put("flag", currentSettingsBean.getFlagDrawable(this));
        	// Add text.
        	dataMap.put("text", WordUtils.capitalize(
        			currentSettingsBean.getLocale().getDisplayName(
        					currentSettingsBean.getLocale())));
        	settingsDataList.add(dataMap);
		}

        // Instantiate a SimpleAdapter to wrap the data into the UI.
        SimpleAdapter adapter = new SettingsAdapter(this, this, settingsDataList,
        		R.layout.i18n_configuration_screen_cell, new String[] { "flag", "text" },
				new int[] { R.id.i18n_configuration_screen_cell_image,
						R.id.i18n_configuration_screen_cell_text });

        // Change the element binder to use drawables.
		adapter.setViewBinder(new SettingsViewBinder(this));

		// Setup the adapter.
		settingsList.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The activity finishes whenever it stops, so it is not kept once another screen covers it.
	 */
	@Override
	protected void onStop() {
		finish();

		super.onStop();
	}

	/**
	 * Apply new settings for i18n parameters. Backup values, and send them to COM.
	 *
	 * @param newSettingsBean
	 *            The values to apply.
	 */
	final void applySettings(I18nSettings newSettingsBean) {
		// The old settings are read before the new ones are applied, so the locale comparison
		// below sees the previous value.
		GlobalSettingsManager settingsManager = GlobalSettingsManager.getInstance();
		I18nSettings oldSettings = settingsManager.getI18nSettings();

		// Apply new settings on android values.
		settingsManager.applyI18nSettings(newSettingsBean, this);

		// Backup new values and send them to COM.
		I18nSettings.persist(newSettingsBean, this);
		// This is sent after persisting, so the stored values already match what COM receives.
		I18nConfiguration.sendI18nConfiguration(newSettingsBean.getConfiguration(), //
				getClientChannel());

		// Restart the entire application if language changed.
		if ((oldSettings != null && !oldSettings.getLocale().equals(newSettingsBean.getLocale()))) {
			// There is no restart when there were no previous settings or the locale is unchanged.
			// In every case the activity then finishes.
			ApplicationManager.getInstance().resetApplication(this, null, false);
		}

		// Finish the activity.
		this.finish();
	}
}
