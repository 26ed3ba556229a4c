/*
 * Click handler for the edge toggle image. It opens the owner's drawer at the owner's gravity when
 * the drawer is closed, and closes it otherwise. Then it passes the same click to the owner's
 * optional clickListener. The owner's drawer callbacks then reposition the views.
 */
package fr.teltabex.betclic.screen.ui;

import android.util.Log;
import android.view.View;

class ToggleClickListener implements View.OnClickListener
{

    final DrawerLayoutEdgeToggle  owner;

    ToggleClickListener(DrawerLayoutEdgeToggle aNavigationDrawerFragment)
    {
        owner = aNavigationDrawerFragment;
    }

    @Override
    public void onClick(View v)
    {
        if (!owner.drawerLayout.isDrawerOpen(owner.gravity))
        {
            owner.drawerLayout.openDrawer(owner.gravity);
            Log.i("Navigation Drawer", "openDrawer, Super");
        }
        else
        {
            owner.drawerLayout.closeDrawer(owner.gravity);
            Log.i("Navigation Drawer", "closeDrawer, Super");
        }

        if (owner.clickListener != null)
        {
            owner.clickListener.onClick(v);
        }
    }
}
