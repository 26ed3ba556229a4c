package fr.teltabex.betclic.application.slidingmenu;

import fr.teltabex.betclic.screen.activity.ScreenNavigator;

class MenuClickRunnable implements Runnable {
    final FragmentMenu menu;
    private final ScreenNavigator screen;

    MenuClickRunnable(FragmentMenu menu, ScreenNavigator screen) {
        this.menu = menu;
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.getSlidingMenu() != null) {
            screen.getSlidingMenu().toggle(false);
        }
        else {
            new IllegalStateException(
                    "Cannot handle Menu Click from non SlidingNaviguation, Insure to override getSlidingMenu");
        }
    }
}
