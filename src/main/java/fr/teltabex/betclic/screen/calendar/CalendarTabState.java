/*
 * Holds calendar navigation state in one shared instance: the selected tab index (0 by day, 1 by
 * sport, 2 special event, as the tab listener and receiver use it), plus a tab position, a page
 * index and a last update timestamp. getInstance creates the instance on first use. resetState
 * zeroes the fields in place, while clearInstance drops the instance so the next getInstance
 * starts from a zeroed one.
 */
package fr.teltabex.betclic.screen.calendar;

/**
 * 
 * This class hold the state of the calendar tab and all user navigations inside
 * this Tab
 */
public class CalendarTabState {
    private static CalendarTabState instance;
    /**
     * Written by the tab listener and read by selectInitialTab to restore the tab when the screen
     * is rebuilt.
     */
    private int selectedTab;
    private int tabPosition;
    private int tabPageIndex;
    /**
     * Zero after a reset.
     */
    private long lastUpdateTimestamp;

    public static CalendarTabState getInstance() {
        if (instance == null) {
            instance = new CalendarTabState();
        }
        return instance;
    }

    private CalendarTabState() {
        resetState();
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getTabPageIndex() {
        return tabPageIndex;
    }

    public void setTabPageIndex(int tabPageIndex) {
        this.tabPageIndex = tabPageIndex;
    }

    public long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public void setLastUpdateTimestamp(long lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    public void resetState() {
        lastUpdateTimestamp = 0;
        tabPageIndex = 0;
        selectedTab = 0;
        tabPosition = 0;
    }

    public static void clearInstance() {
        instance = null;
    }
}
