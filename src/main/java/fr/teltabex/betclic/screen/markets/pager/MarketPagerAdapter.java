package fr.teltabex.betclic.screen.markets.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.screen.markets.FragmentEmptyView;
import fr.teltabex.betclic.screen.markets.fragments.GenericExpandableListFragment;
import fr.teltabex.betclic.screen.markets.fragments.PreliveMatchMarketFragment;
import fr.teltabex.betclic.screen.ui.model.MatchBean;

import java.util.List;

/**
 * Pager adapter over a list of matches. A null or empty list still yields one page, which shows
 * the empty view.
 */
public class MarketPagerAdapter extends FragmentStatePagerAdapter {

    private List<MatchBean> entries;
    private final SparseArray<GenericExpandableListFragment> fragments = new SparseArray<GenericExpandableListFragment>();
    private boolean empty;



    /**
     * The list is kept by reference, so any change to its size must be followed by notifying the
     * adapter.
     */
    public MarketPagerAdapter(FragmentManager fm, List<MatchBean> pEntries) {
        super(fm);
        if (pEntries != null) {
            entries = pEntries;
            Logger.i("PreliveMatchMarketFragment", "FragState: getItem ListSize = %s ",entries.size());
            if (entries.size() == 0) {
                empty = true;
            }else {
                empty = false;
            }
        } else {
            empty = true;
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment item;
        // In the empty state every position gets a new empty-view fragment. (It was once made its
        // own target to carry the position, which support-v4 28 refuses as a cycle; nothing read it.)
        if (empty) {
            item = new FragmentEmptyView();
        } else {
            MatchBean entity = entries.get(position);

            Bundle bundle = new Bundle();
            Logger.i("PreliveMatchMarketFragment", "FragState: getItem Position =%s ",position);
            bundle.putInt("matchId", entity.matchId);
            bundle.putInt("sportId", entity.sportId);
            bundle.putInt("competitionPhaseId", entity.competitionPhaseId);
            bundle.putString("sportCaption", entity.matchDate);
            // Each page's bundle carries its own position so the fragment knows which slot it
            // fills.
            bundle.putInt("fragmentPosition", position);


            item = PreliveMatchMarketFragment.newInstance(bundle);

            Logger.i("PreliveMatchMarketFragment", "FragState: getItem Tag =%s ",item.getId());
       }
        return item;
    }

    /**
     * On each Fragment instantiation we are saving the reference of that Fragment in an array,
     * keyed by its position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final GenericExpandableListFragment fragment = (GenericExpandableListFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // Starts at 1 so a pager with no matches still shows one page, the empty view. This method
        // can set the adapter to empty but never sets it back to non-empty.
        int contentCount = 1;
        if (entries != null && ! entries.isEmpty()) {
            contentCount = entries.size();
        } else {
            empty = true;
        }

        return contentCount;
    }

    /**
     * On each destroy of Fragment at position, we are removing it from the array as well
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragments != null) {
            fragments.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for any position the pager has not instantiated yet or has already destroyed.
     */
    public GenericExpandableListFragment getFragment(int position) {
        return fragments.get(position);
    }
}
