/*
 * Process-wide holder of the tab bar state: the current tab, the previous tab and the live badge
 * count, reached through a lazily created singleton. Both tabs start as HOME and the count starts
 * at zero.
 */
package fr.teltabex.betclic.screen.tabbar;

import com.google.common.base.Preconditions;

public class TabNaviguationPreference {

    /**
     * The instance is created on the first call and then returned on every later call.
     */
    public static TabNaviguationPreference getInstance() {
        if (instance == null) {
            instance = new TabNaviguationPreference();
        }
        return instance;
    }

    public enum TAB {
        HOME, SPORT, LIVE, CALENDAR, OTHER
    }

    private static TabNaviguationPreference instance;

    private TAB currentTab = TAB.HOME;
    private TAB previousTab = TAB.HOME;
    private int badgeCount;

    private TabNaviguationPreference() {
    }

    public TAB getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(TAB currentTab) {
        Preconditions.checkNotNull(currentTab, "currentTab cannot be null");
        this.currentTab = currentTab;
    }

    public TAB getPreviousTab() {
        return previousTab;
    }

    /**
     * Unlike setCurrentTab, this setter accepts null.
     */
    public void setPreviousTab(TAB previousTab) {
        this.previousTab = previousTab;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }


}
