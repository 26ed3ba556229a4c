/*
 * DrawerLayout adapting to the SlidingPanelController interface: open, close and isOpen all act on
 * the drawer at the start edge, which is the left edge in left-to-right layouts and the right edge
 * in right-to-left ones. A drawer at the end edge is not reachable through this interface.
 */
package fr.teltabex.betclic.screen.ui;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

import fr.teltabex.betclic.screen.bettingslip.SlidingPanelController;

public class CustomDrawerLayout extends DrawerLayout implements SlidingPanelController {
    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void open(){
        // Opens the start-edge drawer; the layout must contain a drawer with start gravity.
        this.openDrawer(GravityCompat.START);
    }

    @Override
    public void close(){
        this.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean isOpen(){
        return this.isDrawerOpen(GravityCompat.START);
    }
}
