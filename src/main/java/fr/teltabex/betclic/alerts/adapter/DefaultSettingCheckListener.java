/*
 * Persists a toggle's checked state under the "defaultSetting" preference key each time it
 * changes, writing through the editor passed in by the list adapter.
 */
package fr.teltabex.betclic.alerts.adapter;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class DefaultSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final BetsAlertsListAdapter	adapter;
	private final SharedPreferences.Editor		editor;
	
	DefaultSettingCheckListener(final BetsAlertsListAdapter adapter, final SharedPreferences.Editor editor) {
		this.adapter = adapter;
		this.editor = editor;
	}
	
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		editor.putBoolean("defaultSetting", isChecked);
		// commit writes synchronously, and its success result is ignored.
		editor.commit();
	}
}
