/*
 * Generic screen that shows titled sections of text lines in an expandable list, taken entirely
 * from the launching intent. The intent carries a "title" string, a "sections" array of titles and
 * a "contents" map from section index to that section's lines. onCreate builds one group per
 * section, with the more option off, into the sections field, and each onResume gives the list
 * adapter a copy of that list. A header text is added only when the title equals the privacy
 * policy screen title. The screen finishes as soon as it is stopped and clears its sections when
 * destroyed.
 */
package fr.teltabex.betclic.screen.misc;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.ExpandableListFooterView;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.GenericExpandableListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MiscExpandableListActivity extends GenericExpandableListActivity {

    /**
     * Expandable list adapter.
     */
    private AdvancedExpandableListAdapter listAdapter;

    /**
     * Section of the expandable list.
     */
    private final List<ExpandableGroup> sections = new ArrayList<ExpandableGroup>();

    private View footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * Inflate layout, get references.
         */
        setContentView(R.layout.misc_expandable_list_screen);

        final Resources resources = getResources();
        LayoutInflater inflater = LayoutInflater.from(this);

        /*
         * Init the action bar.
         */
        mActionBar = (ActionBar) findViewById(R.id.actionbar);

        // The title is read here to decide on the header below; the action bar title reads the
        // same extra a second time.
        String title = getIntent().getStringExtra("title");
        mAccountAction = new GenericActivity.AccountNavigationAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);
        mActionBar.setTitle(getIntent().getStringExtra("title"));

        expandableListView = (ExpandableListView) findViewById(R.id.misc_screen_expandablelist);

        footerView = new ExpandableListFooterView(this);
        expandableListView.addFooterView(footerView);

        expandableListView.setHeaderDividersEnabled(false);
        expandableListView.setDividerHeight(0);

        /*
         * Add privacy policy header.
         */
        if (resources.getString(R.string.privacy_policy_screen_title).equals(title)) {
            View header = inflater.inflate(R.layout.misc_expandable_list_screen_header, null);
            expandableListView.addHeaderView(header);

            TextView textView =
                    (TextView) header.findViewById(R.id.misc_expandablelist_screen_header_text);

            textView.setText(resources.getString(R.string.privacy_policy_screen_header_text));
        }

        listAdapter = new AdvancedExpandableListAdapter(this, expandableListView);
        expandableListView.setAdapter(listAdapter);

        // The index of each title in this array is the key looked up in contents.
        String[] sectionsTitle = getIntent().getStringArrayExtra("sections");

        @SuppressWarnings("unchecked")
        Map<Integer, String[]> contents =
                (Map<Integer, String[]>) getIntent().getSerializableExtra(
                        "contents");

        // Example: sections {"A","B"} with contents {0: ["x","y"]} gives group list_id0 with two
        // lines and group list_id1 with none, because a missing key yields an empty array.
        int itemId = 0;

        for (String section : sectionsTitle) {
            String[] items = (contents.containsKey(itemId)) ?
                    contents.get(itemId) :
                    new String[0];

            ArrayAdapter<String> adapter =
                    new ArrayAdapter<String>(this,
                            R.layout.misc_expandable_list_screen_cell,
                            R.id.misc_expandablelist_screen_cell_text, items);

            ExpandableGroup expandableGroup =
                    new ExpandableGroup("list_id" + itemId, 0, section, adapter, false);
            expandableGroup.setMoreEnabled(false);

            sections.add(expandableGroup);
            itemId++;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * fr.teltabex.betclic.screen.GenericActivity#onUpdateAuthentificationState(fr.teltabex.betclic
     * .authentication.AuthenticationManager.AuthenticationState)
     */
    @Override
    public void onUpdateAuthentificationState(AuthenticationState authenticationState) {
        super.onUpdateAuthentificationState(authenticationState);
        // Guards against calls that arrive before onCreate has set the list view; otherwise the
        // footer is rebuilt on every authentication update.
        if (expandableListView != null) {
            // Replace the footer view with a new one.
            expandableListView.removeFooterView(footerView);
            footerView = new ExpandableListFooterView(this);
            expandableListView.addFooterView(footerView);

        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.teltabex.betclic.screen.GenericExpandableListActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The groups are rebuilt from the sections field on every resume.
        listAdapter.setGroupList(buildGroups(), true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.teltabex.betclic.screen.GenericExpandableListActivity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.teltabex.betclic.screen.GenericExpandableListActivity#onStop()
     */
    @Override
    protected void onStop() {
        // Finishing on stop means the screen does not stay behind once hidden; showing it again
        // needs a new launch with the same extras.
        finish();
        super.onStop();
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.teltabex.betclic.screen.GenericExpandableListActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptying sections does not affect the lists that buildGroups already handed to the
        // adapter.
        sections.clear();
    }

    /**
     * Build the expandable list groups.
     * 
     * @return the list of expandables groups.
     */
    private List<ExpandableGroup> buildGroups() {
        // Returns a new list holding the same group objects, so the adapter never shares the
        // sections list itself.
        List<ExpandableGroup> groups = new ArrayList<ExpandableGroup>();

        for (ExpandableGroup group : sections) {
            groups.add(group);
        }

        return groups;
    }
}
