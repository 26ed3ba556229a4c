/*
 * Shows a screen where the user accepts a contract, a regulation text, or both, and sends those
 * choices through UpdateMessageStatusRequestManager. onCreate wires the views and listeners, then
 * initViewContentAndVisibility asks the AuthenticationManager singleton which blocks to show and
 * seeds three boolean flags. The radio group and checkbox listeners update those flags. The
 * confirm button runs validateContractForm on them and, if it passes, shows the waiting overlay
 * and sends the request. The manager's callback hides the overlay, and an authentication state of
 * logged out, logged in or logged in with documents to send closes the screen.
 */
package fr.teltabex.betclic.authentication.screen;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.UpdateMessageStatusRequestManager;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * The Activity to display to retrieve contract validation or/and regulation.
 */
public class ContractAndRegulationActivity extends GenericActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, android.widget.RadioGroup.OnCheckedChangeListener,
        UpdateMessageStatusRequestManager.UpdateMessageStatusListener {

    /**
     * Class tag.
     */
    private static final String TAG = ContractAndRegulationActivity.class.getSimpleName();
    /**
     * Tells whether the contract has been accepted.
     */
    private boolean hasAcceptedContract;
    /**
     * Tells whether the contract has been declined.
     */
    private boolean hasDeclineContract;

    /**
     * Tells whether the regulation has been checked.
     */
    private boolean hasRegulationChecked;

    // ////////// VIEWS ////////////
    /**
     * Populated contract view.
     */
    private LinearLayout mContractView;
    /**
     * Populated regulation view.
     */
    private LinearLayout mRegulationView;
    /**
     * Overlay shown while the request is running.
     */
    private LinearLayout mWaitingView;
    /**
     * Button confirming the choices.
     */
    private Button mConfirmationButton;

    /**
     * Button displaying the contract.
     */
    private Button mContractButton;
    /**
     * Radio group to accept or decline the contract.
     */
    private RadioGroup mContractRadioButton;
    /**
     * Check box to accept the regulation.
     */
    private CheckBox mRegulationChexBox;
    // ///////////// END OF VIEWS /////////////

    /**
     * The update message status request manager reference.
     */
    private UpdateMessageStatusRequestManager mUpdateMessageStatusRequestManager;

    // ////////// ACTIVITY LIFE CYCLE ////////////

    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        setContentView(R.layout.contract_and_regulation_screen);

        /** Instanchiating the manager . */
        mUpdateMessageStatusRequestManager = new UpdateMessageStatusRequestManager();
        // The manager reports back through onUpdateMessageStatusChange, and onDestroy clears both
        // references set here.
        mUpdateMessageStatusRequestManager.setListener((UpdateMessageStatusRequestManager.UpdateMessageStatusListener) this);
        mUpdateMessageStatusRequestManager.setActivity(this);

        mActionBar = (ActionBar) findViewById(R.id.actionbar);

        mContractView = (LinearLayout) findViewById(R.id.contract_and_regulation_screen_contract_block);
        mRegulationView = (LinearLayout) findViewById(R.id.contract_and_regulation_screen_regulation_block);
        mRegulationChexBox = (CheckBox) findViewById(R.id.regulation_checkbox);
        mContractButton = (Button) findViewById(R.id.contract_block_button);
        mContractButton.setOnClickListener(this);

        mContractRadioButton = (RadioGroup) findViewById(R.id.contract_radio_group);
        mContractRadioButton.setOnCheckedChangeListener(this);

        mRegulationChexBox = (CheckBox) findViewById(R.id.regulation_checkbox);
        mRegulationChexBox.setOnCheckedChangeListener(this);

        // mWaitingView must be found before initViewContentAndVisibility runs, because that method
        // hides it; calling the method earlier would throw a NullPointerException.
        mWaitingView = (LinearLayout) findViewById(R.id.contract_and_regulation_screen_contract_overlay);

        initViewContentAndVisibility();

        mWaitingView.setOnTouchListener(new ContractTouchListener(this));

        mConfirmationButton = (Button) findViewById(R.id.contract_and_regulation_screen_contract_button);
        mConfirmationButton.setOnClickListener(this);
    }

    /**
     * Initialize the display datas and display if requested.
     */

    private void initViewContentAndVisibility() {

        // If a layout id is missing, findViewById yields null and checkNotNull throws a
        // NullPointerException here rather than later at setVisibility.
        Preconditions.checkNotNull(mContractView, "ContractView cannot be null at this stage");
        Preconditions.checkNotNull(mRegulationView, "RegulationView cannot be null at this stage");

        // The defaults treat an untouched radio group as a declined contract and an unchecked box
        // as a refused regulation. A block that is not shown is then forced to the accepted state,
        // so validation and the sent values never depend on a control the user cannot see.
        this.hasRegulationChecked = false;
        this.hasAcceptedContract = false;
        this.hasDeclineContract = true;

        /** Display contract if any to enter and accept. */
        boolean hasContractToValidate = AuthenticationManager.getInstance().getHasContractToValidate();
        mContractView.setVisibility(hasContractToValidate ? View.VISIBLE : View.GONE);

        if (!hasContractToValidate) {
            this.hasAcceptedContract = true;
            this.hasDeclineContract = false;

        }

        /** Display regulation if any to enter and accept. */
        boolean hasTncToValidate = AuthenticationManager.getInstance().getHasTncToValidate();
        mRegulationView.setVisibility(hasTncToValidate ? View.VISIBLE : View.GONE);
        if (hasTncToValidate) {
            final WebView regulationWebView = (WebView) findViewById(R.id.regulation_webview);
            // The terms text is HTML held by AuthenticationManager and is rendered straight into
            // the WebView with no base URL.
            regulationWebView.loadDataWithBaseURL(null, AuthenticationManager.getInstance().getTandCMessage(), "text/html", "UTF-8", null);
            regulationWebView.getSettings().setDefaultFontSize(12);
        } else {
            this.hasRegulationChecked = true;
        }

        mWaitingView.setVisibility(View.GONE);

        // This check runs last, after the views are set up; if neither block applies there is
        // nothing to confirm, and checkState throws IllegalStateException.
        Preconditions.checkState(hasContractToValidate || hasTncToValidate,
                "IllegalState at least on view has to be shown, redirect screen error, this is a bug");
    }

    // ////////////// VIEW SPECIFIC LISTENERS /////////////////

    @Override
    public void onCheckedChanged(final RadioGroup pGroup, final int pCheckedId) {
        // Reads the group's current selection instead of pCheckedId. Any other id, such as -1 when
        // nothing is checked, leaves both contract flags unchanged; the two known cases always
        // leave them opposite.
        final int selectedButtonId = mContractRadioButton.getCheckedRadioButtonId();
        switch (selectedButtonId) {
        case R.id.contract_block_radio_group_not_accepted:
            this.hasDeclineContract = true;
            this.hasAcceptedContract = false;
            break;
        case R.id.contract_block_radio_group_accepted:
            this.hasDeclineContract = false;
            this.hasAcceptedContract = true;
            break;
        default:
            break;
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton pButton, final boolean pChecked) {

        // The checkbox is the only CompoundButton registered here, so its checked state maps
        // directly to hasRegulationChecked.
        switch (pButton.getId()) {
        case R.id.regulation_checkbox:
            this.hasRegulationChecked = pChecked;
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(final View pV) {
        switch (pV.getId()) {
        case R.id.contract_block_button:
            // Passes the contract content to the inherited displayWebViewContent with a null first
            // argument; no flag changes.
            displayWebViewContent(null, AuthenticationManager.getInstance().getContractContent());
            break;
        case R.id.contract_and_regulation_screen_contract_button:
            // Nothing is sent when validation fails, because validateContractForm has already
            // shown the error toast.
            if (validateContractForm()) {
                startUserConfirmContract();
            }
            break;
        default:
            break;

        }

    }

    /**
     * Shows the waiting view and sends the regulation and contract choices.
     */
    private void startUserConfirmContract() {

        // The overlay becomes visible before the request and stays until
        // onUpdateMessageStatusChange hides it.
        mWaitingView.setVisibility(View.VISIBLE);
        // For a block that was hidden, the value sent is true, as set by
        // initViewContentAndVisibility.
        mUpdateMessageStatusRequestManager.sendContractValidation(getClientChannel(), this.hasRegulationChecked, this.hasAcceptedContract);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mActionBar is assigned in onCreate, which runs before onStart.
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
            mActionBar.showItTopBanner();
        }
    }

    /**
     * Valide the form if the form is valider true otherwise false.
     * 
     * @return boolean result.
     */
    private boolean validateContractForm() {
        // Picks one of three error toasts according to which blocks are required. For example, if
        // both are required, the box is checked and the radio group is never touched,
        // hasDeclineContract is still true from initialisation, so the third branch shows the
        // combined message and the method returns false.
        boolean result = false;
        boolean hasTnC = AuthenticationManager.getInstance().getHasTncToValidate();
        boolean hasContract = AuthenticationManager.getInstance().getHasContractToValidate();
        if (hasTnC && !hasContract && !this.hasRegulationChecked) {
            showErrorToast(R.string.contract_and_regulation_accept_regulation_error_message);
        } else if (!hasTnC && hasContract && this.hasDeclineContract) {
            showErrorToast(R.string.contract_and_regulation_accept_contactto_error_message);
        } else if (hasTnC && hasContract && (!this.hasRegulationChecked || this.hasDeclineContract)) {
            showErrorToast(R.string.contract_and_regulation_accept_contactto_and_regulation_error_message);
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Display toast with specified parameters.
     * 
     * @param pMessageId
     *            the message identifiant to display
     */
    private void showErrorToast(final int pMessageId) {
        Toast.makeText(this, getString(pMessageId), Toast.LENGTH_LONG).show();
    }

    // //// LISTENERS HANDLERS //////

    @Override
    public void onAuthenticationStateChanged(final AuthenticationManager.AuthenticationState pAuthenticationState) {
        super.onAuthenticationStateChanged(pAuthenticationState);
    }

    @Override
    public void onUpdateMessageStatusChange(final int pRequest) {
        // Any result from the manager ends the wait, whatever pRequest is. The null check avoids a
        // NullPointerException if the overlay has not been found yet.
        if (mWaitingView != null) {
            mWaitingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUpdateAuthentificationState(final AuthenticationManager.AuthenticationState pState) {
        super.onUpdateAuthentificationState(pState);
        // These three states close the screen; any other state keeps it open.
        switch (pState) {
        case AUTHENTICATION_STATE_LOGGED_OUT:
        case AUTHENTICATION_STATE_LOGGED_IN:
        case AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS:
            finish();
            break;
        default:
            break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate so that the manager no longer refers to this
        // destroyed activity.
        mUpdateMessageStatusRequestManager.setListener(null);
        mUpdateMessageStatusRequestManager.setActivity(null);
    }
}
