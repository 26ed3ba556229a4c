/*
 * Screen that lists mail box messages in an expandable list with a single group, next to an
 * account action and a betting slip panel. onCreate builds the views and a group whose adapter has
 * no cursor yet. Each onResume loads the MailBoxProvider's current cursor into that adapter, hands
 * the group list to the list adapter, and registers this activity as the provider's listener,
 * which onPause clears again. Provider callbacks then swap in new cursors and refresh the list.
 * The screen closes when it resumes while not logged in, and when a logged-out or logging-out
 * state arrives.
 */
package fr.teltabex.betclic.screen.misc;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.mailbox.MailBoxProvider;
import fr.teltabex.betclic.mailbox.adapters.MailBoxListAdapter;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.ExpandableListFooterView;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.GenericExpandableListActivity;
import fr.teltabex.betclic.screen.bettingslip.BettingSlipController;
import fr.teltabex.betclic.screen.mailbox.MailBoxMessageActivity;
import fr.teltabex.betclic.screen.ui.SlidingUpPanelLayout;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity displays the list of mail box messages.
 */
public class MailBoxActivity extends GenericExpandableListActivity
        implements MailBoxProvider.MailBoxListener {
    /**
     * The Tag for Logs
     */
    private static final String logTag4 = MailBoxActivity.class.getSimpleName();

    /**
     * The mail box provider.
     */
    MailBoxProvider mailBoxManager;

    /**
     * Expandable list adapter.
     */
    private AdvancedExpandableListAdapter listAdapter;

    /**
     * Section of the expandable list.
     */
    private List<ExpandableGroup> groups;

    /**
     * Expandable group for the list.
     */
    private ExpandableGroup mailBoxGroup;

    private ExpandableListFooterView footerView;

    /*
     * (non-Javadoc)
     * 
     * @see fr.teltabex.betclic.screen.GenericExpandableListActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * Inflate layout, get references.
         */
        setContentView(R.layout.my_bets_screen);

        final Resources resources;
        int iconID;

        // Creates a list for the section groups.
        groups = new ArrayList<ExpandableGroup>();

        // Init the action bar.
        final String title = getResources().getString(R.string.menu_item_name_messages);
        // mActionBar, mAccountAction, slidingUpPanelLayout, floatingBetManager and
        // expandableListView are inherited fields that this method fills in from the layout.
        mActionBar = (ActionBar) findViewById(R.id.actionbar);

        mActionBar.setTitle(title);
        mAccountAction = new GenericActivity.AccountNavigationAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);
        mailBoxManager = MailBoxProvider.getInstance();
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        floatingBetManager = new BettingSlipController(slidingUpPanelLayout, this);

        expandableListView = (ExpandableListView) findViewById(R.id.my_bets_expandablelist);

        footerView = new ExpandableListFooterView(this);
        // The footer is added before setAdapter, which older Android list views require for header
        // and footer views.
        expandableListView.addFooterView(footerView);

        listAdapter = new AdvancedExpandableListAdapter(this, expandableListView);
        expandableListView.setAdapter(listAdapter);
        expandableListView.setHeaderDividersEnabled(false);
        expandableListView.setDividerHeight(0);
        resources = getResources();

        expandableListView.setOnGroupClickListener(new MailBoxGroupClickListener(this));
        expandableListView.setOnChildClickListener(new MailBoxChildClickListener(this));

        // The adapter starts without a cursor; buildGroups supplies one on every resume.
        MailBoxListAdapter mailBoxAdapter = new MailBoxListAdapter(this, null);
        // The icon id is chosen by a global settings flag.
        iconID = GlobalSettingsManager.isExpektVersion() ? 7 : 0;

        mailBoxGroup =
                new ExpandableGroup("mailBox", iconID,
                        resources.getString(R.string.my_account_section_messages), mailBoxAdapter,
                        true, 20);
        mailBoxGroup.setMoreEnabled(false);
        // The groups field is filled here, but onResume hands the adapter the separate list built
        // by buildGroups.
        groups.add(mailBoxGroup);

    }

    /**
     * Opens the content of the a mail in a new activity.
     * 
     * @param messageId the position of the message to display.
     */
    final void openMessage(int messageId) {
        Intent intent = new Intent(this, MailBoxMessageActivity.class);
        // The argument is sent under the "position" extra, so the message screen receives it as a
        // position.
        intent.putExtra("position", messageId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Build the expandable list groups.
     * 
     * @return the list of expandable groups
     */
    private List<ExpandableGroup> buildGroups() {
        // Builds a fresh list each call around the same mailBoxGroup, after first giving that
        // group's adapter the provider's current cursor.
        List<ExpandableGroup> groups = new ArrayList<ExpandableGroup>();
        ((MailBoxListAdapter) mailBoxGroup.getAdapter()).changeCursor(mailBoxManager.getCursor());
        groups.add(mailBoxGroup);
        return groups;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        // restoreListState comes from the base class and runs before the adapter receives the
        // rebuilt groups.
        restoreListState();

        listAdapter.setGroupList(buildGroups(), true);

        // The betting slip content is attached on every resume and detached again in onPause.
        floatingBetManager.attachContent();
        floatingBetManager.clearAdvancedContent();
        // The listener is registered only after the list has its cursor, so later onDataChange
        // calls find the group already set up.
        mailBoxManager.setListener(this);
        // This check runs on every resume, so returning to the screen after a logout elsewhere
        // closes it at once.
        if (AuthenticationManager.getInstance().getAuthenticationState() != AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
            finish();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Stops mailbox updates to this screen while paused (the query goes on for the message
        // screen); onResume() registers the listener again.
        mailBoxManager.clearListener();
        floatingBetManager.detachContent();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.teltabex.betclic.screen.GenericActivity#onAuthenticationStateChanged(fr.teltabex.
     * betclic.authentication.AuthenticationManager.AuthenticationState)
     */
    @Override
    public void onAuthenticationStateChanged(AuthenticationState authenticationState) {
        super.onAuthenticationStateChanged(authenticationState);
        Logger.i(logTag4, "Pending Activity: onAuthenticationStateChanged %s", authenticationState);
        // Only logged-out and logging-out states close the screen and drop its list. A null state
        // never does.
        if ((authenticationState != null)
                && (AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT
                        .equals(authenticationState) || AuthenticationState.AUTHENTICATION_STATE_LOGGING_OUT
                            .equals(authenticationState))) {
            // finish only schedules the close; the cursor is released and the group dropped
            // straight away.
            finish();
            ((MailBoxListAdapter) mailBoxGroup.getAdapter()).changeCursor(null);
            groups.clear();
            mailBoxGroup = null;
        }
    }

    /**
     * Both provider callbacks do the same work: swap in the given cursor and ask the list adapter
     * to redraw. An empty mail box is shown through its own cursor.
     */
    @Override
    public void onDataChange(Cursor cursor) {
        ((MailBoxListAdapter) mailBoxGroup.getAdapter()).changeCursor(cursor);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEmptyMailBox(Cursor cursor) {
        ((MailBoxListAdapter) mailBoxGroup.getAdapter()).changeCursor(cursor);
        listAdapter.notifyDataSetChanged();
    }
}
