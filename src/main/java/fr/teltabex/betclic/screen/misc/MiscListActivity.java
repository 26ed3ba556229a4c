/*
 * Builds the miscellaneous menu screen. onCreate inflates the layout, adds the account action to
 * the action bar and fills the table with five fixed entries. Outside production it also writes a
 * build and server line into the info text. Taps come back through MenuItemClickListener, which
 * maps the tapped index to one of five display methods, so the order in addMenuItems and the
 * switch cases must stay in step.
 */
package fr.teltabex.betclic.screen.misc;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import com.markupartist.android.widget.ActionBar;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

public class MiscListActivity extends GenericActivity {

	private UITableView tableView;
	private TextView infoText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_list_screen);

		mActionBar = (ActionBar) findViewById(R.id.actionbar);

		tableView = (UITableView) findViewById(R.id.advandced_misc_list);
		infoText = (TextView) findViewById(R.id.text_info_misc);

		mAccountAction = new AccountNavigationAction(getUserBalance(), this);
		mActionBar.addAction(mAccountAction);

		addMenuItems();

		// commit runs once, after addMenuItems has set the click listener and added every entry.
		tableView.commit();

		// Only non-production builds fill the info text; in production it keeps whatever the
		// layout gives it. For version name v, environment e and server s the text reads "Vv - e -
		// s".
		if (GlobalSettingsManager.environment != GlobalSettingsManager.AppEnvironment.PRODUCTION) {
			String versionName = "";
			// A failed package lookup is swallowed and versionName stays empty, so the text then
			// starts with a bare "V".
			try {
				versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
			String env = FenreroFacade.getSecondParam();
			String server = FenreroFacade.getServerUrl();

			infoText.setText("V" + versionName + " - " + env + " - " + server);
		}
	}
	
	/**
	 * Adds five entries in a fixed order, each built from a string resource title and passed a
	 * drawable id through a. Their positions, 0 to 4, are the indexes that MenuItemClickListener
	 * switches on.
	 */
	private void addMenuItems() {
		MenuItemClickListener listener = new MenuItemClickListener();
		tableView.setClickListener(listener);

		// responsible gaming
		int imageId = R.drawable.icon_misc_responsible;
		br.com.dina.ui.a.a commandPage = new br.com.dina.ui.a.a(getResources().getString(R.string.global_menu_item_responsible_gaming_title));
		commandPage.a(imageId);
		tableView.addBasicItem(commandPage);

		// help center
		imageId = R.drawable.icon_misc_help;
		br.com.dina.ui.a.a helpCenter = new br.com.dina.ui.a.a(getResources().getString(R.string.global_menu_item_help_center_title));
		helpCenter.a(imageId);
		tableView.addBasicItem(helpCenter);

		// terms and conditions
		imageId = R.drawable.icon_misc_conditions;
		br.com.dina.ui.a.a termsAndConditions = new br.com.dina.ui.a.a(getResources().getString(R.string.global_menu_item_terms_and_conditions_title));
		termsAndConditions.a(imageId);
		tableView.addBasicItem(termsAndConditions);

		// about
		imageId = R.drawable.icon_misc_about;
		br.com.dina.ui.a.a about = new br.com.dina.ui.a.a(getResources().getString(R.string.global_menu_item_about_title));
		about.a(imageId);
		tableView.addBasicItem(about);

		// privacy policy
		imageId = R.drawable.icon_misc_privacy;
		br.com.dina.ui.a.a privacy = new br.com.dina.ui.a.a(getResources().getString(R.string.global_menu_item_privacy_policy_title));
		privacy.a(imageId);
		tableView.addBasicItem(privacy);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// display top banner for the IT version
		if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
			mActionBar.showItTopBanner();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Index 0 is the first entry added (responsible gaming) and 4 the last (privacy policy). Any
	 * index outside 0 to 4 is ignored, so a new entry needs a new case here.
	 */
	private class MenuItemClickListener implements UITableView.a {
		@Override
		public void a(int index) {
			switch (index) {
			case 0:
				displayResponsibleGamingScreen();
				break;
			case 1:
				displayHelpCenterScreen();
				break;
			case 2:
				displayTermsAndConditionsScreen();
				break;
			case 3:
				displayAboutScreen();
				break;
			case 4:
				displayPrivacyPolicyScreen();
				break;
			default:
				break;
			}
		}
	}

}
