/*
 * Binds the four tab views and the live badge, keeps their checked states in line with the shared
 * TabNaviguationPreference singleton, and forwards clicks to a TabClickListener. The constructor
 * binds the views and at once shows the stored current tab and badge count, while refresh re-reads
 * the current tab later. A click maps the view id to a tab, re-checks the tabs when that tab
 * differs from the stored current tab, and notifies the listener unless it equals the stored
 * previous tab. This view never writes to the preference itself.
 */
package fr.teltabex.betclic.screen.tabbar;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.tabbar.TabNaviguationPreference.TAB;

public class TabBarView implements View.OnClickListener {
    private CheckedTextView homeTab;
    private CheckedTextView liveTab;
    private CheckedTextView sportsTab;
    private CheckedTextView calendarTab;
    private TextView liveBadge;

    private TabClickListener clickListener;

    /**
     * HOME, SPORT, LIVE and CALENDAR each leave exactly one tab checked; OTHER falls through to
     * default and leaves every checked state as it was.
     */
    public void updateCheckedTabs(TabNaviguationPreference.TAB currentTab) {

        Preconditions.checkNotNull(currentTab, "Tab Cannot be null");

        switch (currentTab) {
            case HOME:
                homeTab.setChecked(true);
                liveTab.setChecked(false);
                sportsTab.setChecked(false);
                calendarTab.setChecked(false);
                break;
            case SPORT:
                homeTab.setChecked(false);
                liveTab.setChecked(false);
                sportsTab.setChecked(true);
                calendarTab.setChecked(false);
                break;
            case LIVE:
                homeTab.setChecked(false);
                liveTab.setChecked(true);
                sportsTab.setChecked(false);
                calendarTab.setChecked(false);
                break;
            case CALENDAR:
                homeTab.setChecked(false);
                liveTab.setChecked(false);
                sportsTab.setChecked(false);
                calendarTab.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * The parent must contain all four tab ids, because a null result from findViewById for any
     * tab makes the following setOnClickListener call throw a NullPointerException.
     */
    public TabBarView(View parent) {
        Preconditions.checkNotNull(parent, "TabView cannot be null at this stage.");
        bindViews(parent);

    }

    private void bindViews(View parent) {
        homeTab = (CheckedTextView) parent.findViewById(R.id.global_menu_item_home_tab);
        homeTab.setOnClickListener(this);
        liveTab = (CheckedTextView) parent.findViewById(R.id.global_menu_item_live_tab);
        liveTab.setOnClickListener(this);
        calendarTab = (CheckedTextView) parent.findViewById(R.id.global_menu_item_calendar_tab);
        calendarTab.setOnClickListener(this);
        sportsTab = (CheckedTextView) parent.findViewById(R.id.global_menu_item_sports_tab);
        sportsTab.setOnClickListener(this);
        liveBadge = (TextView) parent.findViewById(R.id.badge_live);

        // The initial state comes from the preference singleton, so a newly built bar shows
        // whatever tab and badge count were last stored there.
        TAB currentTab = TabNaviguationPreference.getInstance().getCurrentTab();
        int badgeCount = TabNaviguationPreference.getInstance().getBadgeCount();
        updateCheckedTabs(currentTab);
        updateBadge(badgeCount);
    }

    /**
     * A count of zero hides the badge, and any other value, negative included, is shown as text;
     * the null check covers a layout that has no badge view.
     */
    private void updateBadge(int badgeCount) {
        if (liveBadge != null) {
            if (badgeCount == 0) {
                liveBadge.setVisibility(View.GONE);
            } else {
                liveBadge.setText(badgeCount + "");
                liveBadge.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Re-reads the current tab so the bar follows changes made to the preference since it was
     * bound; the badge is not refreshed here.
     */
    public void refresh() {
        TAB tab = TabNaviguationPreference.getInstance().getCurrentTab();
        Preconditions.checkNotNull(tab, "CurrentTab cannot be null");
        Preconditions.checkNotNull(homeTab, "homeTab cannot be null at this stage");
        Preconditions.checkNotNull(liveTab, "liveTab cannot be null at this stage");
        Preconditions.checkNotNull(calendarTab, "calendarTab cannot be null at this stage");
        Preconditions.checkNotNull(sportsTab, "sportTab cannot be null at this stage");
        if (tab != null) {
            updateCheckedTabs(tab);
        }
    }

    public void setClickListener(TabClickListener callback) {
        clickListener = callback;
    }

    @Override
    public void onClick(View view) {
        Logger.i("Click", "The view of tabs are clicked !!");
        switch (view.getId()) {
            case R.id.global_menu_item_home_tab:
                handleTabClick(TAB.HOME);
                break;
            case R.id.global_menu_item_sports_tab:
                handleTabClick(TAB.SPORT);
                break;
            case R.id.global_menu_item_live_tab:
                handleTabClick(TAB.LIVE);
                break;
            case R.id.global_menu_item_calendar_tab:
                handleTabClick(TAB.CALENDAR);
                break;
            default:
                new RuntimeException("Unhandled item clicked !!");
        }
    }

    /**
     * Both comparisons use the stored preference state, not this view's checked state. Example:
     * with previous LIVE and current HOME, clicking HOME re-checks nothing but notifies the
     * listener, while clicking LIVE re-checks the tabs but does not notify.
     */
    private void handleTabClick(TAB tab) {
        Preconditions.checkNotNull(tab, "Tab cannot be null");
        TAB previousTab = TabNaviguationPreference.getInstance().getPreviousTab();
        if (TabNaviguationPreference.getInstance().getCurrentTab() != tab) {
            selectTab(tab);
        }
        if (previousTab != tab) {
            notifyTabClicked(tab);
        }
    }

    private void selectTab(TAB tab) {
        updateCheckedTabs(tab);
    }

    /**
     * When no listener is set, a click only updates the checked states.
     */
    private void notifyTabClicked(TAB tab) {
        Preconditions.checkNotNull(tab, "tab cannot be null");
        if (clickListener != null) {
            clickListener.onTabClicked(tab);
        }
    }


    public void setBadgeCountView(int badgeCount) {
        updateBadge(badgeCount);
    }

    public interface TabClickListener {
        void onTabClicked(TAB tab);
    }


}
