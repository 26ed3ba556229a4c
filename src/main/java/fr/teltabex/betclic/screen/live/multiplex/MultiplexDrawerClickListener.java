/*
 * Click handler for the navigation drawer's left handle: a click only writes an info log entry,
 * while the screen manager passed in is kept in a field.
 */
package fr.teltabex.betclic.screen.live.multiplex;

import android.util.Log;
import android.view.View;

class MultiplexDrawerClickListener implements View.OnClickListener {

    /**
     * Multiplex Screen Manager
     */
    final MultiplexScreenManager manager;

    /**
     * Constructor
     * 
     * @param aScreenManager
     *            Multiplex Screen Manager
     */
    MultiplexDrawerClickListener(MultiplexScreenManager aScreenManager) {
        manager = aScreenManager;
    }

    public void onClick(View view) {
        Log.i("Navigation Drawer", "leftHandler clicked");
    }

}
