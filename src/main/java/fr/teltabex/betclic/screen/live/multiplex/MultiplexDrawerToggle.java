/*
 * Drawer toggle for the multiplex screen, built on the edge toggle. It logs when the navigation
 * drawer opens or closes, and while the drawer is dragged it closes the screen manager's sliding
 * drawer if that drawer is open. Each override then hands over to the parent, so its edge handling
 * still runs.
 */
package fr.teltabex.betclic.screen.live.multiplex;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import fr.teltabex.betclic.screen.ui.DrawerLayoutEdgeToggle;

class MultiplexDrawerToggle extends DrawerLayoutEdgeToggle {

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
    MultiplexDrawerToggle(MultiplexScreenManager aScreenManager, Activity activity, DrawerLayout drawerLayout, View drawerLayoutView, View floater,
            ImageView edge, boolean showEdgeWhenHidden, int drawerHoldEdgeBackgroundId) {
        super(activity, drawerLayout, drawerLayoutView, floater, edge, showEdgeWhenHidden, drawerHoldEdgeBackgroundId);
        manager = aScreenManager;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        Log.i("NavigationDrawer", "NavigationDrawer:onDrawerClosed");
        super.onDrawerClosed(drawerView);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        Log.i("NavigationDrawer", "NavigationDrawer:onDrawerOpened");
        super.onDrawerOpened(drawerView);

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

        // safely closes the custom view
        if (manager.slidingDrawer.isOpened()) {
            // The isOpened check means close() is called only when the sliding drawer is open.
            // Slide events arrive for each change of the drag offset, so this check runs many
            // times during one drag.
            manager.slidingDrawer.close();
        }
        super.onDrawerSlide(drawerView, slideOffset);
    }

}
