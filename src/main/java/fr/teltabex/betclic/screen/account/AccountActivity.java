/*
 * Builds the account screen as an expandable list of sections and keeps it in step with two data
 * queries. onCreate builds every section group once. onResume starts the transaction query,
 * listens to the shared account query and gives buildGroupList's result to the list adapter.
 * buildGroupList decides which of the built groups are shown, based on the current cursors, app
 * version and login state. onDataChanged swaps in new cursors and schedules a rebuild on the UI
 * thread, and onPause undoes the listening and the query start in reverse order. Click listeners
 * call back into the open* methods and loadMoreChildren to navigate or to grow a section.
 */
package fr.teltabex.betclic.screen.account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.LogoutRequestManager;
import fr.teltabex.betclic.authentication.ProtectedIntent;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.ExpandableListFooterView;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.GenericCameraActivity;
import fr.teltabex.betclic.screen.account.bets.query.TransactionQueryManager;
import fr.teltabex.betclic.screen.account.bets.query.UserInformationCQManager;
import fr.teltabex.betclic.screen.account.betlimit.BetLimitActivity;
import fr.teltabex.betclic.screen.account.closure.DefinitiveClosureActivity;
import fr.teltabex.betclic.screen.account.closure.TemporaryClosureActivity;
import fr.teltabex.betclic.screen.account.exclusion.PermanentExclusionActivity;
import fr.teltabex.betclic.screen.account.exclusion.TemporaryExclusionActivity;
import fr.teltabex.betclic.screen.bettingslip.BettingSlipController;
import fr.teltabex.betclic.screen.ui.SlidingUpPanelLayout;
import fr.teltabex.betclic.screen.webview.BonusWebViewActivity;
import fr.teltabex.betclic.screen.webview.DepositWebViewActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * My acount like screen.
 */
public class AccountActivity extends GenericCameraActivity {

    static final String LOG_TAG = AccountActivity.class.getSimpleName();

    /**
     * Camera buttons of the documents section. selectedButton holds one of these ordinals, and
     * onGenericCameraActivityResult counts a photo for every ordinal except BUTTON_RIB and
     * BUTTON_SEND.
     */
    enum ActionButton {
        BUTTON_UNDEFINED,
        BUTTON_CARD,
        BUTTON_PASSEPORT,
        BUTTON_RIB,
        BUTTON_SEND
    }

    /**
     * Counts query timeouts and IN_SYNC notifications since the last onResume, which resets it to
     * zero. Only the event that brings it to 1 hides the action bar progress indicator.
     */
    private static AtomicInteger syncCounter;

    /**
     * The user information group.
     */
    private AdvancedExpandableListAdapter.ExpandableGroup userInfoGroup;
    /**
     * The current bets group.
     */
    private AdvancedExpandableListAdapter.ExpandableGroup betsGroup;
    /**
     * Documents section. It is built for every version, but buildGroupList adds it only for French
     * or Italian versions with a logged-in user whose documents status is non-null and not 2.
     */
    private AdvancedExpandableListAdapter.ExpandableGroup documentsGroup;
    /**
     * The transactions group.
     */
    private AdvancedExpandableListAdapter.ExpandableGroup transactionsGroup;
    /**
     * Account status section. Its action list comes from getStatusActionIds once an account cursor
     * exists.
     */
    private AdvancedExpandableListAdapter.ExpandableGroup statusGroup;
    /**
     * The bonus tools group.
     */
    private AdvancedExpandableListAdapter.ExpandableGroup bonusGroup;
    /**
     * The responsible gaming group.
     */
    private AdvancedExpandableListAdapter.ExpandableGroup responsibleGamingGroup;

    /**
     * Base adapter of the list.
     */
    AdvancedExpandableListAdapter listAdapter;

    /**
     * Shared account query. It is acquired and listened to only between onResume and onPause, and
     * each acquire is paired with one release.
     */
    private UserInformationCQManager accountDataManager;

    /**
     * Transaction query owned by this screen. It is started in onResume and stopped in onPause.
     */
    private TransactionQueryManager transactionDataManager;

    /**
     * Holds this activity while the screen is resumed and null while it is paused.
     */
    LogoutRequestManager authSessionHelper;

    /**
     * Latest account cursor, taken from the query in onResume or passed to onDataChanged.
     * buildGroupList checks it for null; openBetLimits needs it non-null with at least one row.
     */
    private Cursor accountCursor;

    /**
     * Read from the intent's slidingMenu extra and false when the extra is absent. The user info
     * group is built with !slidingMenu, and onNewIntent expands that group only when the flag is
     * false.
     */
    private boolean slidingMenu;

    private AccountDocumentsAdapter documentsAdapter;

    /**
     * Records whether the last buildGroupList call included the transactions group. onDataChanged
     * uses it to choose between swapping the cursor in place and scheduling a rebuild.
     */
    private boolean hasTransactions;

    /**
     * Every group built in onCreate, in the order it was built; cleared in onDestroy. The list
     * actually displayed comes from buildGroupList.
     */
    private final List<AdvancedExpandableListAdapter.ExpandableGroup> groups = Lists.newArrayList();
    /**
     * Whether the document camera button stays enabled. It becomes false once two photos have been
     * counted.
     */
    private boolean allowCamera = true;
    /**
     * Photos counted since the activity was created. Results for the RIB and send buttons are not
     * counted.
     */
    private int cameraResultCount = 0;
    /**
     * Not assigned in this class, so it defaults to 0, the BUTTON_UNDEFINED ordinal.
     * onGenericCameraActivityResult reads it to decide whether to count a photo and passes it to
     * documentHelper.setPendingCount.
     */
    int selectedButton;

    /**
     * Picks the status actions by app version. Italian gets limits, temporary closure and
     * permanent closure; French adds permanent self-exclusion as a fourth entry; any other version
     * gets only permanent then temporary closure. Each call returns a new list.
     */
    private List<Integer> getStatusActionIds() {
        List<Integer> statusActionIds = Lists.newArrayList();

        if (GlobalSettingsManager.isItalianVersion()) {
            statusActionIds.add(R.id.account_screen_status_action_update_account_limits);
            statusActionIds.add(R.id.account_screen_status_action_temporary_account_closure);
            statusActionIds.add(R.id.account_screen_status_action_permanent_account_closure);
        } else if (GlobalSettingsManager.isFrVersion()) {
            statusActionIds.add(R.id.account_screen_status_action_update_account_limits);
            statusActionIds.add(R.id.account_screen_status_action_temporary_account_closure);
            statusActionIds.add(R.id.account_screen_status_action_permanent_account_closure);
            statusActionIds.add(R.id.account_screen_status_action_permanently_exlude_myself);

        } else {
            statusActionIds.add(R.id.account_screen_status_action_permanent_account_closure);
            statusActionIds.add(R.id.account_screen_status_action_temporary_account_closure);
        }

        return statusActionIds;
    }

    /**
     * Self-exclusion actions for the responsible gaming section, temporary first.
     */
    private List<Integer> getExcludeActionIds() {
        List<Integer> excludeActionIds = Lists.newArrayList();
        excludeActionIds.add(R.id.account_screen_status_action_temporary_exlude_myself);
        excludeActionIds.add(R.id.account_screen_status_action_permanently_exlude_myself);
        return excludeActionIds;
    }

    /**
     * Called when the activity is starting.
     *
     * @param savedInstanceState The Activity's state as most recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_screen);

        // Reset so that the flag is false before the extra is read.
        slidingMenu = false;
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        // The betting slip controller takes the sliding panel, so the panel lookup has to come
        // first.
        floatingBetManager = new BettingSlipController(slidingUpPanelLayout, this);

        // Must run before the groups are built, because the user info group is created with
        // !slidingMenu.
        readSlidingMenuExtra();

        mActionBar = (ActionBar) findViewById(R.id.actionbar);

        expandableListView = (ExpandableListView) findViewById(R.id.account_screen_expandablelist);
        authSessionHelper = new LogoutRequestManager();

        // Builds the action bar entry from the current user balance.
        mAccountAction = new GenericActivity.AccountNavigationAction(this.getUserBalance(), this);

        mActionBar.addAction(mAccountAction);

        accountDataManager = UserInformationCQManager.getInstance();

       transactionDataManager = new TransactionQueryManager();

        // The footer is added before setAdapter, because older platform releases reject
        // addFooterView on a ListView that already has an adapter.
        expandableListView.addFooterView(new ExpandableListFooterView(this));
        listAdapter = new AdvancedExpandableListAdapter(this, expandableListView);

        expandableListView.setAdapter(listAdapter);
        expandableListView.setHeaderDividersEnabled(false);
        expandableListView.setDividerHeight(0);

        // Listeners for buttons on listAdapter
        expandableListView.setOnChildClickListener(new AccountChildClickListener(this));
        expandableListView.setOnGroupClickListener(new MyBetsGroupClickListener(this));

        // Shared Listener
        final Resources res = getResources();
        // One instance of each listener is shared by the section adapters that receive it.
        final ChannelClickListener channelClickListener = new ChannelClickListener(this);
        final LogoutClickListener logoutClickListener = new LogoutClickListener(this);
        final CardButtonClickListener cardButtonClickListener = new CardButtonClickListener(this);
        final PassportButtonClickListener passportButtonClickListener = new PassportButtonClickListener(this);
        final RibButtonClickListener ribButtonClickListener = new RibButtonClickListener(this);
        final SendDocumentsClickListener sendDocumentsClickListener = new SendDocumentsClickListener(this);


        // Section 1 : User info
        if (org.apache.commons.lang.StringUtils.isNotBlank(GlobalSettingsManager.getInstance()
                .getBonusUrlDetail())) {
            // When a bonus detail URL is configured, the user info group is built with the values
            // 2 and 50 and an extra child row labelled with the bonus detail text. Otherwise the
            // shorter constructor is used.
            UserInformationsAdapter userInformationsAdapter =
                    new UserInformationsAdapter(this, null, channelClickListener,
                            logoutClickListener);

            userInfoGroup =
                    new AdvancedExpandableListAdapter.ExpandableGroup("userInformations",
                            getUserInfoGroupType(),
                            res.getString(R.string.account_screen_section_user_informations_title),
                            userInformationsAdapter, !slidingMenu, 2, 50,
                            new AdvancedExpandableListAdapter.ExpandableExtraChild(
                                    43,
                                    res.getString(R.string.account_bonus_tool_url_detail)));
        } else {
            UserInformationsAdapter userInformationsAdapter =
                    new UserInformationsAdapter(this, null, channelClickListener,
                            logoutClickListener);

            userInfoGroup =
                    new AdvancedExpandableListAdapter.ExpandableGroup("userInformations",
                            getUserInfoGroupType(),
                            res.getString(R.string.account_screen_section_user_informations_title),
                            userInformationsAdapter, !slidingMenu);

        }

        // The user info group has no "more" row, and onDataChanged keeps it disabled.
        userInfoGroup.setMoreEnabled(false);
        groups.add(userInfoGroup);

        // Section 2 : Current bets
        StakeCursorAdapter betsCursorAdapter = new StakeCursorAdapter(this, true);

        // Current bets group with an extra child row. loadMoreChildren handles its "myBets"
        // identifier by opening the pending bets screen rather than by raising a limit.
        betsGroup = new AdvancedExpandableListAdapter.ExpandableGroup("myBets",
                getUserInfoGroupType(),
                res.getString(R.string.my_account_section_title_my_bets),
                betsCursorAdapter, true, 10, 10, new AdvancedExpandableListAdapter.ExpandableExtraChild(
                43,
                res.getString(R.string.my_account_section_my_bets)));

        betsGroup.setMoreEnabled(false);
        betsGroup.setHasExtraRow(true);
        groups.add(betsGroup);



        // The four document listeners are passed to this adapter, whose saved paths and state
        // onGenericCameraActivityResult later updates.
        documentsAdapter = new AccountDocumentsAdapter(this,
                cardButtonClickListener,
                passportButtonClickListener,
                ribButtonClickListener,
                sendDocumentsClickListener
        );

        documentsGroup =
                new AdvancedExpandableListAdapter.ExpandableGroup(
                        "documents",getUserInfoGroupType(),
                        res.getString(R.string.account_screen_section_documents_title),
                        documentsAdapter, false);

        documentsGroup.setMoreEnabled(false);
        groups.add(documentsGroup);


        // Section 4 : User transactions
        TransactionsCursorAdapter transactionsCursorAdapter =
                new TransactionsCursorAdapter(this, null);

        // Transactions group with an extra row. Its "userTransaction" identifier lets
        // loadMoreChildren raise the child limit by 24 per request.
        transactionsGroup =
                new AdvancedExpandableListAdapter.ExpandableGroup("userTransaction",
                        getUserInfoGroupType(),
                        res.getString(R.string.account_screen_section_user_transactions_title),
                        transactionsCursorAdapter, false, 6, 51,
                        new AdvancedExpandableListAdapter.ExpandableExtraChild(
                                43,
                                res.getString(R.string.account_screen_section_user_transactions_extra_cell_text)));

        groups.add(transactionsGroup);

        AccountStatusAdapter accountStatusAdapter =
                new AccountStatusAdapter(this, null);

        statusGroup =
                new AdvancedExpandableListAdapter.ExpandableGroup("statusAction",
                        getUserInfoGroupType(),
                        res.getString(R.string.account_screen_section_account_status_title),
                        accountStatusAdapter, false);

        // Starts with "more" enabled. buildGroupList turns it off once an account cursor exists
        // and fills the action list at the same time.
        statusGroup.setMoreEnabled(true);
        groups.add(statusGroup);

        // Built only under the same two version checks that buildGroupList uses to add this group,
        // which it then adds without a null check.
        if (GlobalSettingsManager.isComVersion() || GlobalSettingsManager.isExpektVersion()) {

            ResponsibleGamingAdapter responsibleGamingAdapter =
                    new ResponsibleGamingAdapter(this, getExcludeActionIds());

            responsibleGamingGroup =
                    new AdvancedExpandableListAdapter.ExpandableGroup("responsibleGaming",
                            getUserInfoGroupType(),
                            res.getString(R.string.account_screen_section_responsible_gaming_title),
                            responsibleGamingAdapter, false);

            responsibleGamingGroup.setMoreEnabled(false);
            groups.add(responsibleGamingGroup);
        }



        // The bonus tools group is created only if some status list among the configured bonus
        // URLs contains one of five labels, and the first match stops the search. For example, {1:
        // ["Used"]} creates the group, while {1: ["Other"]}, an empty map or null does not.
        boolean shouldAddBonusTool = false;

        GlobalSettingsManager settingsManager =
                GlobalSettingsManager.getInstance();

        Map<Integer, List<String>> urlsMap =
                settingsManager.getBonusUrlsByStatus();

        if (urlsMap != null && urlsMap.size() > 0) {

            Set<Map.Entry<Integer, List<String>>> entrySet = urlsMap.entrySet();

            for (Map.Entry<Integer, List<String>> entry : entrySet) {
                if (entry.getValue().contains("Detail")
                        || entry.getValue().contains("In progress")
                        || entry.getValue().contains("Overview")
                        || entry.getValue().contains("Pending")
                        || entry.getValue().contains("Used")) {
                    shouldAddBonusTool = true;
                    break;
                }
            }

            if (shouldAddBonusTool) {
                // The adapter receives the whole map, not only the entries that matched.
                BonusToolsAdapter bonusToolsAdapter =
                        new BonusToolsAdapter(this, settingsManager.getBonusUrlsByStatus());

                bonusGroup =
                        new AdvancedExpandableListAdapter.ExpandableGroup("bonusTools",
                                getUserInfoGroupType(),
                                res.getString(R.string.account_screen_section_account_bonus_title),
                                bonusToolsAdapter, false);
                bonusGroup.setMoreEnabled(false);
                groups.add(bonusGroup);
            }
        }
    }

    /**
     * Returns 7 when isExpektVersion is true and 0 otherwise. Every group built in onCreate takes
     * this type.
     */
    private int getUserInfoGroupType() {

        if(GlobalSettingsManager.isExpektVersion()) {
            return 7;
        }

        return 0;
    }

    /**
     * Sets slidingMenu from the boolean extra and falls back to false when the key is absent.
     * getExtras() is dereferenced directly, so the intent must carry an extras bundle.
     */
    private void readSlidingMenuExtra() {
        slidingMenu = false;
        // test if the activity is open from the menu
        if (getIntent().getExtras().containsKey("slidingMenu")) {
            slidingMenu = getIntent().getExtras().getBoolean("slidingMenu");
            getIntent().getExtras().remove("slidingMenu");
        }
    }

    /**
     * setIntent must come before readSlidingMenuExtra, which reads getIntent(). A new intent that
     * does not come from the menu expands user info again.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        setIntent(newIntent);
        readSlidingMenuExtra();
        if (!slidingMenu) {
            userInfoGroup.setExpanded(true);
        }
    }

    /**
     * Resets the sync counter and shows the progress bar before the queries start, so the first
     * sync or timeout can hide it again. The group list is rebuilt on every resume, so changes in
     * cursors and login state take effect.
     */
    @Override
    protected void onResume() {
        super.onResume();

        syncCounter = new AtomicInteger(0);
        setProgressBarInActionBar(true);

        transactionDataManager.setCallback(this);
        transactionDataManager.start();

        registerListeners();

        authSessionHelper.setActivity(this);

        accountCursor = accountDataManager.getCursor();

        ((UserInformationsAdapter) userInfoGroup.getAdapter())
                .changeCursor(accountCursor);

        listAdapter.setGroupList(buildGroupList(), true);

        AnalyticsTracker.trackMyAccountPage();

        // Attached here and detached in onPause.
        floatingBetManager.attachContent();
        floatingBetManager.clearAdvancedContent();
    }

    /**
     * Undoes onResume: clears the logout helper's activity, stops listening to account data, then
     * clears the transaction callback and stops that query.
     */
    @Override
    protected void onPause() {
        authSessionHelper.setActivity((Activity) null);

        unregisterListeners();

        super.onPause();

        transactionDataManager.clearCallback();
        transactionDataManager.stop();
        setProgressBarInActionBar(false);

        floatingBetManager.detachContent();
    }

    /**
     * Listens to the account data query while the screen is shown; its "userInformations"
     * updates reach onDataChanged.
     */
    private void registerListeners() {
        accountDataManager.addListener(this);
        accountDataManager.acquire();
    }

    /**
     * Must pair with registerListeners, so that each acquire is matched by one release.
     */
    private void unregisterListeners() {
        accountDataManager.removeListener(this);
        accountDataManager.release();
    }

    /**
     * Builds the shown groups in this order: user info, bets, bonus tools if it was created,
     * transactions if the query has a cursor, documents if it passes the version and login test,
     * status, then responsible gaming for the two listed versions. It also rebinds both cursors
     * and sets hasTransactions. For example, a logged-in French user with documents status 1 and
     * no transaction cursor gets user info, bets, documents and status.
     */
    final List<AdvancedExpandableListAdapter.ExpandableGroup> buildGroupList() {
        List<AdvancedExpandableListAdapter.ExpandableGroup> groupList =
                new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();

        ((UserInformationsAdapter) userInfoGroup.getAdapter())
                .changeCursor(accountCursor);
        groupList.add(userInfoGroup);

        groupList.add(betsGroup);

        if (bonusGroup != null) {
            groupList.add(bonusGroup);
        }

        ((TransactionsCursorAdapter) transactionsGroup.getAdapter())
                .changeCursor(transactionDataManager.getCursor());

        if (transactionDataManager.getCursor() != null) {
            groupList.add(transactionsGroup);
            hasTransactions = true;
        } else {
            hasTransactions = false;
        }

        // All of these must hold: French or Italian version, a logged-in user, and a documents
        // status that is non-null and not 2. A null status hides the group.
        boolean documentsGroupShown = (GlobalSettingsManager.isFrVersion()||GlobalSettingsManager.isItalianVersion()) && (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN
                && (AuthenticationManager.getInstance().getUserDocumentsStatus() != null
                && AuthenticationManager.getInstance().getUserDocumentsStatus().intValue() != 2));

        if (documentsGroupShown) {
            groupList.add(documentsGroup);
        }

        // The action list is filled only once account data exists; until then the group keeps
        // "more" enabled from onCreate.
        if (accountCursor != null) {
            statusGroup.setMoreEnabled(false);
            ((AccountStatusAdapter) statusGroup.getAdapter())
                    .setElementList(getStatusActionIds());
        }
        groupList.add(statusGroup);

        if(GlobalSettingsManager.isComVersion() || GlobalSettingsManager.isExpektVersion()) {
            // Relies on responsibleGamingGroup having been created in onCreate under the same
            // version test.
            groupList.add(responsibleGamingGroup);
        }

        return groupList;
    }

    /**
     * Reads the first row of accountCursor into an int array extra named "betLimitsId", with -1
     * for any null column. For example, wblu 100, wdl null, awt 50 and akua 0 give [100, -1, 50,
     * 0]. accountCursor must be non-null and have a row.
     */
    final void openBetLimits() {
        Intent intent = new ProtectedIntent(this, BetLimitActivity.class);
        int[] betLimits = new int[4];
        int[] monthlyDepositLimits = new int[1];
        int betLimitsIndex;
        int maxExposure;
        int weeklyDepositIndex;
        int weeklyDepositValue;
        int startGainIndex;

        accountCursor.moveToFirst();

        if(GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {

            // Despite the local names, this branch sends a one-element array holding the
            // monthlyDepositLimit column.
            weeklyDepositIndex = accountCursor.getColumnIndex("monthlyDepositLimit");
            weeklyDepositValue = accountCursor.isNull(weeklyDepositIndex) ? -1 : accountCursor.getInt(weeklyDepositIndex);
            monthlyDepositLimits[0] =  weeklyDepositValue;
            intent.putExtra("betLimitsId", monthlyDepositLimits);

        } else {

            betLimitsIndex = accountCursor.getColumnIndex("wblu");
            weeklyDepositIndex = accountCursor.getColumnIndex("wdl");
            maxExposure = accountCursor.getColumnIndex("awt");
            startGainIndex = accountCursor.getColumnIndex("akua");

            betLimits[0] = accountCursor.isNull(betLimitsIndex) ? -1 : accountCursor.getInt(betLimitsIndex);
            betLimits[1] = accountCursor.isNull(weeklyDepositIndex) ? -1 : accountCursor.getInt(weeklyDepositIndex);
            betLimits[2] = accountCursor.isNull(maxExposure) ? -1 : accountCursor.getInt(maxExposure);
            betLimits[3] = accountCursor.isNull(startGainIndex) ? -1 : accountCursor.getInt(startGainIndex);

            intent.putExtra("betLimitsId", betLimits);
        }

        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target, delivering
        // the intent through onNewIntent instead of stacking a new copy. The exclusion and closure
        // openers below launch the same way, without extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    final void openTemporaryExclusion() {
        Intent intent = new ProtectedIntent(this, TemporaryExclusionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    final void openPermanentExclusion() {
        Intent intent = new ProtectedIntent(this, PermanentExclusionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    final void openTemporaryClosure() {
        Intent intent = new ProtectedIntent(this, TemporaryClosureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    final void openDefinitiveClosure() {
        Intent intent = new ProtectedIntent(this, DefinitiveClosureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Uses a plain Intent with an empty title and FLAG_ACTIVITY_NEW_TASK, rather than the
     * protected intent and clear-top flags used for the account screens.
     */
    final void openDeposit() {
        Intent intent = new Intent(this, DepositWebViewActivity.class);
        intent.putExtra("title", "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Passes url unchanged as the "urlBonus" extra.
     */
    final void openBonusWeb(final String url) {
        Intent intent = new Intent(this, BonusWebViewActivity.class);
        intent.putExtra("urlBonus", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Throws IllegalArgumentException if the identifier fails the check. "userTransaction" shows
     * more rows and "myBets" opens the pending bets screen; any other identifier is ignored.
     */
    final void loadMoreChildren(final String groupIdentifier) {
        // isBlank covers null, empty and whitespace-only identifiers.
        Preconditions.checkArgument(!org.apache.commons.lang.StringUtils.isBlank(groupIdentifier),
                "AskMoreChildren require groupIdentifier.");

        if ("userTransaction".equals(groupIdentifier)) {
            // Each request adds 24 rows, so a limit of 6 becomes 30. "More" is then switched off
            // and the list is rebuilt so the larger limit shows.
            final int newLimit = transactionsGroup.getChildrenLimit()
                    + 24;
            transactionsGroup.setChildrenLimit(newLimit);
            transactionsGroup.setMoreEnabled(false);
            listAdapter.setGroupList(buildGroupList(), false);
        } else if ("myBets".equals(groupIdentifier)) {
            displayPendingBetsScreen();
        }

    }

    /**
     * Counts photos, disables the camera button after two, and pushes the saved file names and the
     * pending count into the documents UI. For example, two card or passport results bring the
     * count to 2 and set allowCamera to false, and a later RIB result leaves the count unchanged.
     * The default ordinal 0 is also counted.
     */
    @Override
    public void onGenericCameraActivityResult( HashMap<Integer, String> savedFileNames ){
        Log.d("AccountDocumentAdapter", "onGenericCameraActivityResult");
        AccountDocumentsAdapter accountDocumentsAdapter = (AccountDocumentsAdapter) documentsGroup.getAdapter();

        // increment counter
        if(selectedButton != ActionButton.BUTTON_RIB.ordinal() && selectedButton != ActionButton.BUTTON_SEND.ordinal())
        {
            cameraResultCount ++;
        }


        // disabled camera Take photo button (only for 2 pics)
        if(cameraResultCount >= 2){
            // This class never lowers the count, so once allowCamera is false it stays false.
            allowCamera = false;
        } else {
            allowCamera = true;
        }

        // documentHelper receives the enabled flag and the button ordinal, while the adapter
        // receives the saved file paths before the refresh.
        documentHelper.setEnabled(allowCamera);
        accountDocumentsAdapter.setSavedFilePath(savedFileNames);
        documentHelper.setPendingCount(selectedButton);

        //  refresh UI
        accountDocumentsAdapter.notifyDataSetChanged();
    }

    /**
     * Detaches both cursor adapters before dropping the group references. The null checks tolerate
     * groups that were never built.
     */
    @Override
    protected void onDestroy() {
        if (userInfoGroup != null) {
            UserInformationsAdapter userInformationAdapter =
                    (UserInformationsAdapter) userInfoGroup.getAdapter();
            if (userInformationAdapter != null) {
                userInformationAdapter.changeCursor(null);
            }
        }

        if (transactionsGroup != null) {
            TransactionsCursorAdapter transactionAdapter =
                    (TransactionsCursorAdapter) transactionsGroup.getAdapter();

            if (transactionAdapter != null) {
                transactionAdapter.changeCursor(null);
            }
        }

        groups.clear();
        userInfoGroup = null;
        betsGroup = null;

        documentsGroup = null;
        transactionsGroup = null;
        statusGroup = null;
        bonusGroup = null;
        responsibleGamingGroup = null;

        super.onDestroy();
    }

    /**
     * Dispatches on the query name, ignoring case. For "userInformations" it swaps in the new
     * account cursor, fills the status actions when the cursor has rows and fewer than 3 actions
     * are listed, and schedules a full reload. For "userTransaction" it swaps the cursor in place
     * if the group is shown, and otherwise schedules a refresh so the group can appear. Other
     * names are only logged.
     */
    @Override
    public void onDataChanged(String queryName, Cursor cursor) {
        Logger.i(LOG_TAG, "onDataChanged from %s ", queryName);
        if (queryName.equalsIgnoreCase("userInformations")) {
            super.onDataChanged(queryName, cursor);

            userInfoGroup.setMoreEnabled(false);
            accountCursor = cursor;

            ((UserInformationsAdapter) userInfoGroup
                    .getAdapter()).changeCursor(accountCursor);

            if (accountCursor.getCount() > 0) {
                // The list for versions other than French or Italian has only 2 entries, so for
                // those versions it is set again on every update.
                if (((AccountStatusAdapter) statusGroup
                        .getAdapter()).getCount() < 3) {
                    ((AccountStatusAdapter) statusGroup
                            .getAdapter())
                            .setElementList(getStatusActionIds());
                }
            }
            // runOnUiThread runs the task at once when called on the UI thread and posts it
            // otherwise.
            runOnUiThread(new GroupListReloadRunnable(this));

        } else if (queryName.equalsIgnoreCase("userTransaction")) {
            transactionsGroup.setMoreEnabled(false);
            if (hasTransactions) {
                ((TransactionsCursorAdapter) transactionsGroup
                        .getAdapter()).changeCursor(transactionDataManager.getCursor());
            } else {
                runOnUiThread(new GroupListRefreshRunnable(this));
            }

        }
    }

    /**
     * A timeout counts the same way as a sync. Only the event that brings the counter to 1 hides
     * the progress bar; later events only log.
     */
    @Override
    public void continuousQueryDidTimeOut(final String queryName) {
        syncCounter.incrementAndGet();
        Logger.i(LOG_TAG, "CQ : %s  continuousQueryDidTimeOut and counter value is %s ", queryName,
                syncCounter.intValue());
        if (syncCounter.intValue() == 1) {
            runOnUiThread(new ProgressBarHideRunnable(this));
        }
    }

    @Override
    public void onSyncStatusChanged(final String nameQuery, final
    ContinuousQueryController queuename, final ContinuousQueryController.SyncStatus syncStatus) {

        // Only IN_SYNC increments the counter. For example, a timeout followed by an IN_SYNC gives
        // counts 1 and 2, so only the timeout hides the bar.
        if (syncStatus == ContinuousQueryController.SyncStatus.IN_SYNC) {
            syncCounter.incrementAndGet();
            if (syncCounter.intValue() == 1) {
                setProgressBarInActionBar(false);
            }
        }
        Logger.i(LOG_TAG, "CQ : %s status %s and counterValue is %s ",
                nameQuery, syncStatus.toString(),
                syncCounter.intValue());
    }
}
