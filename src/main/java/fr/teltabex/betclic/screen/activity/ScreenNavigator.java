/*
 * Declares the navigation operations that a screen helper offers: opening each application screen,
 * sharing content and launching raw intents. It also exposes the underlying activity's context,
 * starting intent, shared preferences, sliding menu and finish. ActivityScreenNavigator implements
 * it by building intents with IntentFactory and starting them on a wrapped FragmentActivity, so
 * callers can move between screens without knowing which activity hosts them.
 */
package fr.teltabex.betclic.screen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.slidingmenu.lib.SlidingMenu;

import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.model.SocialShare;
import fr.teltabex.betclic.screen.ui.model.BetBean;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

import java.util.List;

/**
 * Navigation between the application screens
 * 
 */
public interface ScreenNavigator {

    public void displayHomeScreen();

    public void displayAlertsScreen();

    public void displayBettingTiketView(List<BetBean> pTicketBetBean, boolean isAdvancedBettingSlip);

    public void displayCalanderScreen(boolean displayMenu);

    public void displayAccountScreen(boolean displayMenu);

    public void displayLiveScreen();

    public void displaySportsScreen();

    public void displayCompetitionPhaseLiveScreen(int competitionId, int phaseId, String phaseName);

    /**
     * ActivityScreenNavigator names this flag displayMenuItem and passes it unchanged to the
     * competition phase markets intent.
     */
    public void displayCompetitionPhaseMarketsScreen(int phaseId, boolean isLive);

    /**
     * ActivityScreenNavigator names the last flag displayMenuItem and forwards it with the other
     * values to the live match intent.
     */
    public void displayMatchScreen(int matchId, int matchStatus, String matchStatusLibelle, int sportId,
            String matchName, boolean isLive);

    public void displayMatchMarketsScreen(int matchId, int competitionId, int competitionPhaseId, String matchName);

    public void displayI18nConfigurationScreen();

    public void displayPendingBetsScreen();

    public void displaySettledBetsScreen();

    public void displayResponsibleGamingScreen();

    public void displayHelpCenterScreen();

    public void displayTermsAndConditionsScreen();

    public void displayContractAndRegulationScreen();

    public void displayAboutScreen();

    public void displayPrivacyPolicyScreen();

    /**
     * The given intent is passed to the login screen's intent factory rather than launched
     * directly.
     */
    public void displayLoginScreen(Intent intent);

    public void displayPatronomyScreen();

    public void displayDocumentScreen();

    public void displayPromotionPage();

    public void dislaySpecialEventContent();

    public void displaySpecialEventListContentScreen();

    public void displaySpecialEventRankingScreen();

    public void share(SocialShare pSocialShareContent);

    public void displayMiscListScreen();

    public void displayTutorial(int tutorialImage);

    public void startActivity(Intent intent);

    public void onAuthenticationStateChanged(AuthenticationManager.AuthenticationState pAuthenticationState);

    /**
     * Returns the notification flag; ActivityScreenNavigator reads it from shared preferences and
     * falls back to the GCM registration state.
     */
    public boolean getBetclicNotificationsSharedPreferencesKey();

    /**
     * ActivityScreenNavigator always returns false here without changing anything.
     */
    public boolean addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(BettingSlipSelection pPreSelection);

    public Context getContext();

    public FragmentActivity getCurrentActivity();

    public void finish();

    public Intent getIntent();

    public SharedPreferences getSharedPreferences(String name, int mode);

    /**
     * May return null, as ActivityScreenNavigator always does.
     */
    public SlidingMenu getSlidingMenu();

    public void displayMessageScreen();

    public void onSlideMenuActionClicked();

    void showDialog(String msg);
}
