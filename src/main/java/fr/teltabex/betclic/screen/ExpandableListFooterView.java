/*
 * Builds a list footer whose layout and click handlers depend on the AppVersion held by
 * GlobalSettingsManager: FR, IT, a third enum value, or any other value. The two-argument
 * constructor does all the work, and the other two delegate to it. The footer content is therefore
 * fixed at construction and does not follow later changes to the version or to the login state.
 * Every listener receives this view, and the IT branch also reads AuthenticationManager to show
 * the last logon time.
 */
package fr.teltabex.betclic.screen;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExpandableListFooterView extends LinearLayout {

    private final String TAG = ExpandableListFooterView.class.getSimpleName();

	final Context mContext;

	public ExpandableListFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;


        // Enum constants compare by identity. The else-if chain inflates exactly one layout and
        // attaches it to this view, because the third argument is true.
        if (GlobalSettingsManager.AppVersion.FR == GlobalSettingsManager.appVersion) {
            View footerView = LayoutInflater.from(context).inflate(R.layout.expandable_list_footer_fr, this, true);
            Button eighteenButton = (Button) footerView.findViewById(R.id.expandable_list_footer_fr_prohibits_minors_button);
            eighteenButton.setOnClickListener(new FooterPrimaryClickListener(this));

            TextView forbiddenLinkTextView = (TextView) footerView.findViewById(R.id.expandable_list_footer_fr_forbidden_link);
            // LinkMovementMethod makes link spans in the text respond to taps. Without it they
            // would render but stay inert.
            forbiddenLinkTextView.setMovementMethod(LinkMovementMethod.getInstance());

            TextView ministryTextView = (TextView) footerView.findViewById(R.id.expandable_list_footer_fr_ministry_link);
            ministryTextView.setMovementMethod(LinkMovementMethod.getInstance());

            // The cast requires the layout to declare an AnimatedImageView under this id;
            // otherwise construction fails with a ClassCastException.
            AnimatedImageView imageView = (AnimatedImageView) footerView.findViewById(R.id.expandable_list_footer_fr_black_banner);
            imageView.setOnClickListener(new BlackBannerClickListener(this));
        }

        else if (GlobalSettingsManager.AppVersion.IT == GlobalSettingsManager.appVersion) {
            View footerView = LayoutInflater.from(context).inflate(R.layout.expandable_list_footer_it, this, true);
            Button legalButton = (Button) footerView.findViewById(R.id.expandable_list_footer_it_legal_button);
            legalButton.setOnClickListener(new LegalLinkClickListener(this));

            Button aamsButton = (Button) footerView.findViewById(R.id.expandable_list_footer_aams_button);
            aamsButton.setOnClickListener(new AamsClickListener(this));

            Button giocoAamsButton = (Button) footerView.findViewById(R.id.expandable_list_footer_gioco_aams_button);
            giocoAamsButton.setOnClickListener(new GiocoAamsClickListener(this));

            TextView legalText = (TextView) footerView.findViewById(R.id.expandable_list_footer_it_resp_gaming_text);
            // Here a click listener on the whole text view opens the link, rather than a movement
            // method.
            legalText.setOnClickListener(new LegalLinkTapListener(this));
            
            TextView eighteenTextView = (TextView) footerView.findViewById(R.id.expandable_list_footer_it_prohibits_text);
            eighteenTextView.setMovementMethod(LinkMovementMethod.getInstance());

            TextView last_logon_text = (TextView) footerView.findViewById(R.id.login_text);
            // Comparing ordinals of the same enum is equivalent to comparing the constants. Only
            // the logged-out state hides the line.
            if(AuthenticationManager.getInstance().getAuthenticationState().ordinal() == AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT.ordinal()) {
                last_logon_text.setVisibility(View.GONE);
            } else {
                // When the user is logged in but no logon date is known, the line keeps whatever
                // visibility and text the layout declares.
                if(AuthenticationManager.getInstance().getUserLastLogonDate() != null){
                last_logon_text.setVisibility(View.VISIBLE);
                Logger.i(TAG, "currentDate long %s", AuthenticationManager.getInstance().getUserLastLogonDate());
                // The stored date is treated as seconds since the epoch by lastLoginTimestamp.
                String dateSTrin = lastLoginTimestamp(AuthenticationManager.getInstance().getUserLastLogonDate());

                last_logon_text.setText("Ulimo login : " + dateSTrin);
                }
            }

        }

        else if (GlobalSettingsManager.AppVersion.EXPEKT == GlobalSettingsManager.appVersion) {
            View footerView = LayoutInflater.from(context).inflate(R.layout.expandable_list_footer_com, this, true);
            // This branch casts to TextView while the fallback branch casts the same ids to
            // Button. Because Button extends TextView, the TextView cast accepts either kind of
            // view.
            TextView gamecareButton = (TextView) footerView.findViewById(R.id.expandable_list_footer_com_lga_button);
            gamecareButton.setOnClickListener(new FooterShortcutClickListener(this));

            TextView eighteenButton = (TextView) footerView.findViewById(R.id.expandable_list_footer_com_prohibits_minors_button);
            eighteenButton.setOnClickListener(new FooterSecondaryClickListener2(this));

            TextView prohibitsMinors = (TextView) footerView.findViewById(R.id.expandable_list_footer_com_gamecare_button);
            prohibitsMinors.setOnClickListener(new FooterTertiaryClickListener2(this));
            
            TextView termsAndConditions = (TextView) footerView.findViewById(R.id.expekt_terms_and_conditions);
            termsAndConditions.setOnClickListener(new FooterSecondaryClickListener(this));
            
            TextView website = (TextView) footerView.findViewById(R.id.expekt_website_link);
            website.setOnClickListener(new WebsiteClickListener(this));
        }

        else {
            // Uses the same layout as the branch above, but wires only three views with different
            // listeners. These views must be Buttons, or the casts fail.
            View footerView = LayoutInflater.from(context).inflate(R.layout.expandable_list_footer_com, this, true);
            Button gamecareButton = (Button) footerView.findViewById(R.id.expandable_list_footer_com_lga_button);
            gamecareButton.setOnClickListener(new ComLgaClickListener(this));

            Button prohibitsMinors = (Button) footerView.findViewById(R.id.expandable_list_footer_com_gamecare_button);
            prohibitsMinors.setOnClickListener(new ComGamecareClickListener(this));

            Button eighteenButton = (Button) footerView.findViewById(R.id.expandable_list_footer_com_prohibits_minors_button);
            eighteenButton.setOnClickListener(new FooterTertiaryClickListener(this));
        }

    }

    /**
     * defStyle is dropped; only the attributes reach the superclass.
     */
    public ExpandableListFooterView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * Multiplies by 1000 because Date takes milliseconds, so the input must be seconds. For
     * example, 86400 formats as 02/01/1970 00:00:00 in UTC. The formatter uses the default time
     * zone and locale.
     */
    private String lastLoginTimestamp(long currentDate){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String dateString = sdf.format(new Date(currentDate * 1000));
        Logger.i(TAG, "currentDate String %s ", dateString);
        return dateString;
    }

    /**
     * With null attributes, the version switch still runs and inflates a footer.
     */
    public ExpandableListFooterView(Context context) {
        this(context, null);
    }

}
