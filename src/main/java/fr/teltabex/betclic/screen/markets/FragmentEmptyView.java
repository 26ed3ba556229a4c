/*
 * Fragment that shows a fixed layout for a match with no markets; it holds no data, so refreshing
 * it does nothing.
 */
package fr.teltabex.betclic.screen.markets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.markets.fragments.GenericExpandableListFragment;

/**
 * Empty view
 * 
 */
public class FragmentEmptyView extends GenericExpandableListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot set to false, the fragment machinery adds the returned view to the
        // container.
        return inflater.inflate(R.layout.match_markets_empty_match, container, false);
    }

    @Override
    public void refreshContent() {

    }
}
