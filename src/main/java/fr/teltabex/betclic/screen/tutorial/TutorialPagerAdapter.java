/*
 * Supplies tutorial pages to a ViewPager from one of two fixed lists of three layouts, chosen by
 * the type passed to the constructor. instantiateItem inflates the layout at the requested
 * position and adds it to the pager, destroyItem removes that view, and isViewFromObject matches
 * them by identity because the page view itself serves as the key object. getItemPosition always
 * answers POSITION_NONE, so a data set refresh recreates every page.
 */
package fr.teltabex.betclic.screen.tutorial;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.ImmutableList;

import fr.teltabex.betclic.R;

import java.util.List;

public class TutorialPagerAdapter extends PagerAdapter {
    /**
     * Type 1 selects SLIDER_PAGES and type 2 selects FAVORITES_PAGES.
     */
    public static int SLIDER_TYPE = 1;
    public static int FAVORITES_TYPE = 2;

    private static List<Integer> FAVORITES_PAGES = ImmutableList.of(
            R.layout.tutorial_fav_screen_page_1,
            R.layout.tutorial_fav_screen_page_2,
            R.layout.tutorial_fav_screen_page_3
    );

    private static List<Integer> SLIDER_PAGES = ImmutableList.of(
            R.layout.tutorial_slider_screen_page_1,
            R.layout.tutorial_slider_screen_page_2,
            R.layout.tutorial_slider_screen_page_3
    );

    private List<Integer> pageLayouts;

    /**
     * For any type other than SLIDER_TYPE or FAVORITES_TYPE, pageLayouts stays null and getCount
     * reports 0 pages.
     */
    public TutorialPagerAdapter(int aTutorialType) {
        if (aTutorialType == SLIDER_TYPE) {
            pageLayouts = SLIDER_PAGES;
        } else if (aTutorialType == FAVORITES_TYPE) {
            pageLayouts = FAVORITES_PAGES;
        } else {
            new IllegalArgumentException(
                    String.format("The aTutorialType %s, is not supported.", aTutorialType)
            );
        }
    }

    @Override
    public int getCount() {
        return pageLayouts == null ? 0 : pageLayouts.size();
    }

    @Override
    public Object instantiateItem(View view, int position) {
        // position is bounded by getCount, so it is 0 to 2 here.
        Integer layoutId = pageLayouts.get(position);
        // Inflating with no parent returns the page root itself, which the next line attaches to
        // the pager exactly once.
        View myPageLayout = LayoutInflater.from(view.getContext()).inflate(layoutId, null);
        ((ViewPager) view).addView(myPageLayout);
        return myPageLayout;
    }

    /**
     * Return the Position constant "POSITION_NONE" according to our policy
     *
     * @param object is not used
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every existing page is gone after
        // notifyDataSetChanged, so each is destroyed and instantiated again.
        return PagerAdapter.POSITION_NONE;
    }


    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }

    @Override
    public void finishUpdate(View view) {

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only when the view is the very object returned by instantiateItem.
        return view == (View) object;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

    }

    @Override
    public void setPrimaryItem(ViewGroup view, int position, Object obj) {

    }

    @Override
    public Parcelable saveState() {
        // No state is saved, and restoreState ignores what it receives.
        return null;
    }

    @Override
    public void startUpdate(View view) {

    }

}
