package fr.teltabex.betclic.screen.live.multiplex;

import fr.teltabex.betclic.R;

/**
 * Runnable class displaying the no data message on the empty label view. This class
 * also updates if necessary the settingsContinuousQueryView frame which is located in the
 * settings list header view.
 * 
 */
class MultiplexShowNoDataTask implements Runnable {
    /**
     * Multiplex Screen Manager
     */
    final MultiplexScreenManager manager;

    MultiplexShowNoDataTask(MultiplexScreenManager aManager) {
        manager = aManager;
    }

    @Override
    public void run() {
        // The settings header message is updated only while the settings list exists. The main
        // empty view is always updated.
        if (manager.settingsListView != null) {
            manager.settingsContinuousQueryView.updateBlock(manager.getNoDataMessage(), false, 0);
            int textColor = manager.mActivity.getResources().getColor(R.color.solid_black);
            int backgroundColor = manager.mActivity.getResources().getColor(R.color.multiplex_settings_list_background);
            // Colors are set after the message, so they match the settings list background.
            manager.settingsContinuousQueryView.applyColors(textColor, backgroundColor);
        }
        manager.updateEmptyView(manager.getNoDataMessage(), false);
    }
}
