/*
 * Screen that lists the user's transaction messages, newest first, with the terms and conditions
 * and a submit button in the list footer. onCreate builds the header, footer and adapter from
 * AuthenticationManager data. TermsSubmitListener reads this activity's fields
 * (termsAlreadyAccepted, termsCheckBox, statusConfirmed, overlay, messageStatusRegistry) and sends
 * the collected message ids through the registry. While that request runs, the overlay covers the
 * screen, and onUpdateMessageStatusChange hides it again. The registry holds a reference to this
 * activity only between onResume and onPause.
 */
package fr.teltabex.betclic.authentication.screen.cgulasttransactions;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.common.collect.Lists;
import com.markupartist.android.widget.ActionBar;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.UpdateMessageStatusRequestManager;
import fr.teltabex.betclic.model.ArjelAsyncMessage;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class CguAndLastTransactionsActivity extends GenericActivity implements UpdateMessageStatusRequestManager.UpdateMessageStatusListener {

  /**
   * Handler of the {@link CguAndLastTransactionsActivity}.
   */
  static final Handler delayHandler = new CguHandler();

  /**
   * List view of the transactions.
   */
  private ListView transactionList;

  /**
   * The overlay of the view.
   */
  LinearLayout overlay;

  /**
   * The flag determining if the Terms and Conditions have already been accepted.
   */
  Boolean termsAlreadyAccepted;

  /**
   * The {@link UpdateMessageStatusRequestManager}.
   */
  UpdateMessageStatusRequestManager messageStatusRegistry;

  /**
   * The flag determining if the Terms and Conditions have been accepted in the current activity.
   */
  boolean statusConfirmed;

  /**
   * The checkbox determining if the user has accepted the Terms and Conditions.
   */
  CheckBox termsCheckBox;

  /**
   * The flag determining if the delay has been elapsed.
   */
  static boolean delayElapsed;

  /**
   * {@inheritDoc}
   */
  @Override
  @SuppressWarnings("unchecked")
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.cgu_and_last_transactions_screen);

    messageStatusRegistry = new UpdateMessageStatusRequestManager();

    final LayoutInflater inflater = LayoutInflater.from(this);

    // actionBar
    mActionBar = (ActionBar) findViewById(R.id.actionbar);

    // transaction list
    transactionList = (ListView) findViewById(R.id.cgu_and_last_transactions_screen_list_view);
    // Dividers are turned off; LastTransactionsAdapter alternates white and light blue row
    // backgrounds, and that is what separates the rows.
    transactionList.setHeaderDividersEnabled(false);
    transactionList.setDividerHeight(0);

    // overlay
    overlay = (LinearLayout) findViewById(R.id.cgu_and_last_transactions_screen_overlay); 
    // The overlay starts hidden and is shown only while a message-status request is pending.
    // OverlayTouchListener consumes every touch on it, so the list underneath can't be used during
    // that time.
    overlay.setVisibility(View.GONE);
    overlay.setOnTouchListener(new OverlayTouchListener(this));

    // header
    final View header = inflater.inflate(R.layout.cgu_and_last_transactions_screen_header, null);
    // The header and the footer are both added before setAdapter is called below, which older
    // ListView versions require.
    transactionList.addHeaderView(header);

    // footer
    final View footer = inflater.inflate(R.layout.cgu_and_last_transactions_screen_footer, null);
    final WebView termsAndConditions =
        (WebView) footer.findViewById(R.id.cgu_and_last_transactions_screen_footer_text);
    // The terms text comes from AuthenticationManager as HTML and is loaded with a null base URL
    // in UTF-8.
    termsAndConditions.loadDataWithBaseURL(null, AuthenticationManager.getInstance().getTandCMessage(),
        "text/html", "UTF-8", null);

    // Grey background when the global settings ask for it
    if (GlobalSettingsManager.useGreyBackground()) {
        termsAndConditions.setBackgroundColor(getResources().getColor(R.color.background_grey));
    }
    
    termsAndConditions.getSettings().setDefaultFontSize(12);
    // set the footer
    transactionList.addFooterView(footer);

    // transaction list
    final Set<ArjelAsyncMessage> transactions = AuthenticationManager.getInstance().getArjelMessages();
    // The set is copied into a list because a Set can't be sorted. The comparator orders by date,
    // newest first, so messages dated the 3rd and the 5th come out as the 5th, then the 3rd.
    List<ArjelAsyncMessage> asyncMessages = Lists.newArrayList(transactions);
    Collections.sort(asyncMessages, new DateDescendingComparator(this));

    // header check
    if (transactions.size() == 0) {
      // With no transactions, the header check and the column titles are hidden because no rows
      // would follow them.
      header.findViewById(R.id.cgu_and_last_transactions_screen_header_check).setVisibility(View.GONE);
      final View headerTitles = header.findViewById(R.id.cgu_and_last_transactions_screen_header_titles);
      headerTitles.setVisibility(View.GONE);
      transactionList.setDividerHeight(0);
    }

    // cgu
    termsAlreadyAccepted = AuthenticationManager.getInstance().getHasValidatedConditions();
    // A null from getHasValidatedConditions counts as already accepted. The terms block is then
    // hidden, and TermsSubmitListener won't require the checkbox.
    if (null == termsAlreadyAccepted) {
      termsAlreadyAccepted = true;
    }
    if (termsAlreadyAccepted) {
      footer.findViewById(R.id.cgu_and_last_transactions_screen_terms_and_conditions).setVisibility(
          View.GONE);
    }
    transactionList.setAdapter(new LastTransactionsAdapter(this, asyncMessages));

    // The ids are collected in the same newest-first order as the rows. TermsSubmitListener sends
    // exactly this list.
    final List<Integer> messageIds = new ArrayList<Integer>();
    for (final ArjelAsyncMessage asyncMessage : asyncMessages) {
      messageIds.add(asyncMessage.getIdentifier());
    }

    final Button termsSubmit = (Button) footer.findViewById(R.id.cgu_and_last_transactions_screen_footer_button);
    termsCheckBox = (CheckBox) footer.findViewById(R.id.cgu_and_last_transactions_screen_footer_checkbox);
    final View.OnClickListener listener = new TermsSubmitListener(this, messageIds);
    termsSubmit.setOnClickListener(listener);
    // delayElapsed starts true, so the first refused click shows the error toast. statusConfirmed
    // starts false, so a valid click sends the request.
    delayElapsed = true;
    statusConfirmed = false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsTracker.trackMessagesAndTermsPage();
    // The registry is handed this activity on resume and cleared again in onPause.
    messageStatusRegistry.setActivity(this);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onPause() {
    super.onPause();
    messageStatusRegistry.setActivity(null);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onAuthenticationStateChanged(final AuthenticationManager.AuthenticationState newState) {
    super.onAuthenticationStateChanged(newState);
    // Both a logout and a completed login close this screen; every other state leaves it open.
    switch (newState) {
    case AUTHENTICATION_STATE_LOGGED_OUT:
    case AUTHENTICATION_STATE_LOGGED_IN:
      finish();
      break;
    default:
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onUpdateMessageStatusChange(final int status) {
    // Only status 1000 sets statusConfirmed, after which further submit clicks send nothing. Any
    // other status leaves it false, so the user can submit again. In both cases the overlay is
    // hidden and the listener is detached.
    if (status == 1000) {
      statusConfirmed = true;
    }
    overlay.setVisibility(View.GONE);
    messageStatusRegistry.setListener(null);
  }
}
