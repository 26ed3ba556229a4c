package fr.teltabex.betclic.application.slidingmenu;

import fr.teltabex.betclic.screen.activity.ScreenNavigator;

class ToggleSlidingMenuRunnable3 implements Runnable {
    final FragmentMenu menu;
    private final ScreenNavigator screen;

    ToggleSlidingMenuRunnable3(FragmentMenu menu, ScreenNavigator screen) {
        this.menu = menu;
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.getSlidingMenu().toggle(false);
    }
}
