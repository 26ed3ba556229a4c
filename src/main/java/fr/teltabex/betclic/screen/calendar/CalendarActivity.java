/*
 * Calendar screen with radio-button tabs that select pager pages 0, 1 and 2, alongside the sliding
 * betting slip and a balance action in the action bar. onCreate builds views and registers a local
 * broadcast receiver. The pager and tab listener are wired only on the first onResume, which is
 * also when the tab saved in CalendarTabState is restored. The special event tab takes its text,
 * visibility and background from GlobalSettingsManager and is redrawn by the tab listener and the
 * unread-mail receiver. Adding or removing a selection posts a refresh of the current page.
 */
package fr.teltabex.betclic.screen.calendar;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.image.BitmapUtils;
import fr.teltabex.betclic.image.ImageLoader;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.GenericSlidingActivity;
import fr.teltabex.betclic.screen.bettingslip.BettingSlipController;
import fr.teltabex.betclic.screen.calendar.adapters.CalendarPagerAdapter;
import fr.teltabex.betclic.screen.calendar.ui.NonSwipeableViewPager;
import fr.teltabex.betclic.screen.tabbar.TabNaviguationPreference;
import fr.teltabex.betclic.screen.ui.SlidingUpPanelLayout;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

public class CalendarActivity extends GenericSlidingActivity {
    /**
     * Set in updateTopBanner, so it is null until the first onResume.
     */
    private RadioGroup tabsGroup;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver unreadMailReceiver;
    /**
     * From the "slidingMenu" intent extra; when true, it overrides the saved tab and opens the
     * special event tab.
     */
    private boolean openedFromSlidingMenu;
    /**
     * Package-private so the refresh runnable and tab listener can drive it; null until the first
     * onResume.
     */
    NonSwipeableViewPager viewPager;
    /**
     * True from onCreate until the first onResume wires the pager, so a later resume does not
     * rebuild the adapter or reselect the tab.
     */
    private boolean pendingTabSetup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calandar_screen);
        // The launching intent must carry extras; with none, getExtras returns null and reading
        // the flag fails.
        readIntentExtras(getIntent());
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // The sliding panel must be looked up before the betting slip controller is built on it.
        bettingSlipView = new BettingSlipController(slidingPanel, this);
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        // Needs actionBar assigned on the line above.
        addBetAnimationContainer();
        pendingTabSetup = true;
        progressWaitingView = (RelativeLayout) findViewById(R.id.calendar_screen_waiting_view);
        progressWaitingView.setVisibility(View.GONE);
        unreadMailReceiver = new UnreadedMailBoxReceiver(this);
        // Only intents sent through LocalBroadcastManager with this action reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(unreadMailReceiver,
                new IntentFilter("fr.teltabex.betclic.UnreadedMailBoxAction"));
    }

    private void addBetAnimationContainer() {
        // Adds the balance action and sets the title and left drawable, clearing the icon.
        balanceDisplay = new GenericActivity.AccountNavigationAction(getBalanceText(), this);
        actionBar.addAction(balanceDisplay);
        actionBar.setTitle(R.string.global_menu_item_calendar_title);
        actionBar.setLeftTitleDrawable(R.drawable.actionbar_item_calendar_icon);
        actionBar.setIcon(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activateSlidingMenuActionBar();

        if (pendingTabSetup) {
            updateTopBanner();
            pendingTabSetup = false;
        }
        // Slip content is attached here and detached in onPause; advanced content is cleared on
        // every resume.
        bettingSlipView.attachContent();
        bettingSlipView.clearAdvancedContent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bettingSlipView.detachContent();
    }

    private void readIntentExtras(Intent intentData) {
        Preconditions.checkNotNull(intentData, "Intent cannot be null at this stage ");
        Bundle extras = intentData.getExtras();
        openedFromSlidingMenu = extras.getBoolean("slidingMenu");
    }

    private void updateTopBanner() {
        viewPager = (NonSwipeableViewPager) findViewById(R.id.view_pager);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        CalendarPagerAdapter calendarPagerAdapter = new CalendarPagerAdapter(supportFragmentManager);
        // The adapter and listener are installed before selectInitialTab, because checking a radio
        // button fires the listener, which moves the pager.
        viewPager.setAdapter(calendarPagerAdapter);
        tabsGroup = (RadioGroup) findViewById(R.id.calendar_tabs);
        tabsGroup.setOnCheckedChangeListener(new CalendarTabChangeListener(this));
        selectInitialTab();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // On the IT version, the banner is shown on every start.
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
            this.actionBar.showItTopBanner();
        }
    }

    private void selectInitialTab() {
        Preconditions.checkNotNull(this.tabsGroup, "RadioGroup cannot be null at this stage");
        // Saved values 0, 1 and 2 map to the by-day, by-sport and special-event tabs; any other
        // value leaves the group unchanged.
        int targetTab = CalendarTabState.getInstance().getSelectedTab();
        if (openedFromSlidingMenu) {
            tabsGroup.check(R.id.calendar_special_event);
        } else {
            switch (targetTab) {
                case 0:
                    tabsGroup.check(R.id.calendar_by_day);
                    break;
                case 1:
                    tabsGroup.check(R.id.calendar_by_sport);
                    break;
                case 2:
                    tabsGroup.check(R.id.calendar_special_event);
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressLint("NewApi")
    void updateSpecialEventTab(int pngId) {
        ImageView mailboxImage = (ImageView) findViewById(R.id.hacked_calendar_image);
        RadioButton radioButton = (RadioButton) tabsGroup.findViewById(R.id.calendar_special_event);
        Integer highlightedEventId = GlobalSettingsManager.getInstance().getHighlightedEventId();
        String imageLink = GlobalSettingsManager.getInstance().getCalendarTabImageLink();

        // The text is set even when the tab ends up hidden.
        radioButton.setText(GlobalSettingsManager.getInstance().getHighlightedEventName());
        // Without a highlighted event id, the tab is hidden.
        if (highlightedEventId != null) {
            radioButton.setVisibility(View.VISIBLE);
            if (imageLink != null) {
                // Starts loading the image into a view that is then hidden; the tab background is
                // built from whatever the loader already has cached.
                new ImageLoader(mailboxImage).loadInto(imageLink, R.id.hacked_calendar_image);
                mailboxImage.setVisibility(View.GONE);
                // setBackground exists from API 16; older versions use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    radioButton.setBackground(createSpecialEventBackground(radioButton, imageLink, pngId));
                } else {
                    radioButton.setBackgroundDrawable(createSpecialEventBackground(radioButton, imageLink, pngId));
                }

            } else {
                // Without an image link, the tab uses the standard tab background.
                radioButton.setBackgroundResource(R.drawable.calandar_tabs_background);
            }
        } else {
            radioButton.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the cached bitmap for the link, scaled through BitmapUtils.scaleToResource against
     * pngId; with no cached bitmap, it falls back to the pngId drawable itself.
     */
    private Drawable createSpecialEventBackground(View background, String imageLink, int pngId) {
        Drawable backgroundDrawable;
        ImageLoader imageLoader = new ImageLoader(background);
        if (imageLoader.getCachedBitmap(imageLink) != null) {
            Bitmap tempBitmap = BitmapUtils.scaleToResource(imageLoader.getCachedBitmap(imageLink), this, pngId);
            backgroundDrawable = new BitmapDrawable(getResources(), tempBitmap);
            Logger.i("Calendar Activity", "The image tab special event Image not null");
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), pngId);
            backgroundDrawable = new BitmapDrawable(getResources(), bitmap);
            Logger.i("Calendar Activity", "The image tab special event Image null");
        }
        return backgroundDrawable;
    }

    @Override
    public void onAuthenticationStateChanged(AuthenticationManager.AuthenticationState state) {
        super.onAuthenticationStateChanged(state);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadMailReceiver);
    }

    @Override
    public boolean addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(BettingSlipSelection annonce) {
        super.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(annonce);
        // Refreshes only while active and once the pager has been wired on the first resume; the
        // method returns true whatever super returned.
        if (this.isActive() && viewPager != null && viewPager.getAdapter() != null) {
            // runOnUiThread runs the refresh at once on the UI thread or posts it from another
            // thread.
            runOnUiThread(new CalendarRefreshRunnable(this));
        }
        return true;
    }

    @Override
    protected void setupSlidingMenu() {
        if (tabBar != null) {
            // When a tab bar exists, calendar is recorded as both the current and the previous
            // tab.
            TabNaviguationPreference.getInstance().setCurrentTab(TabNaviguationPreference.TAB.CALENDAR);
            TabNaviguationPreference.getInstance().setPreviousTab(TabNaviguationPreference.TAB.CALENDAR);
        }
    }

}
