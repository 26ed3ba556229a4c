/*
 * Shows a three-page swipeable tutorial with a dot indicator, left and right arrows and a close
 * button. onCreate reads an integer tutorial type from the launching intent's "tutorial_key"
 * extra, builds a TutorialPagerAdapter for it and binds the pager to a CirclePageIndicator. The
 * field currentPage is the shared state: arrow clicks change it and push it to the indicator,
 * swipes update it through onPageSelected, and updateArrows derives both arrows' visibility from
 * it.
 */
package fr.teltabex.betclic.screen.tutorial;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.viewpagerindicator.CirclePageIndicator;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.GenericActivity;

public class FavoriteTutorialActivity extends GenericActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private ViewPager pager;
    private CirclePageIndicator indicator;
    private Button closeButton;
    private TutorialPagerAdapter adapter;
    /**
     * Stays 0 when the intent carries no "tutorial_key" extra, and is then passed unchanged to the
     * adapter.
     */
    private int tutorialType;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_favorite_screen);
        // Passing 0 for both animations makes the screen appear with no transition animation.
        overridePendingTransition(0, 0);
        // Building UI

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("tutorial_key")){
            tutorialType = getIntent().getExtras().getInt("tutorial_key");
        }
        pager = (ViewPager) findViewById(R.id.tutorials_slider_pager);

        leftArrow = (ImageView) findViewById(R.id.left_arrow);
        leftArrow.setOnClickListener(this);

        rightArrow = (ImageView) findViewById(R.id.right_arrow);
        rightArrow.setOnClickListener(this);


        currentPage = 0;


        indicator = (CirclePageIndicator) findViewById(R.id.tutorial_pager_indicator);
        closeButton = (Button) findViewById(R.id.tutorial_close_button);
        closeButton.setOnClickListener(new TutorialCloseListener(this));
        adapter = new TutorialPagerAdapter(tutorialType);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager, currentPage);
        // The indicator registers itself on the pager in setViewPager and forwards page events, so
        // this activity receives page changes through the indicator.
        indicator.setOnPageChangeListener(this);
        // Run once so the arrows match page 0 before any swipe: left hidden, right shown.
        updateArrows();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onPageScrollStateChanged(int page) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int page) {
        // A swipe lands here, so currentPage tracks the pager whether the page changed by gesture
        // or by arrow.
        this.currentPage = page;
        updateArrows();

    }

    /**
     * Only indexes 0, 1 and 2 are handled, matching the three layouts per tutorial; for example
     * page 2 hides the right arrow so the user cannot step past the last page. Any other index
     * leaves visibility unchanged.
     */
    private void updateArrows() {
        switch (currentPage) {
            case 0:
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
                break;
            case 1:
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
                break;
            case 2:
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Each arrow moves currentPage by one and hands it to the indicator, which moves the
        // pager; the resulting page selection callback stores the same index again.
        switch (v.getId()) {

            case R.id.left_arrow:
                currentPage--;
                indicator.setCurrentItem(currentPage);
                updateArrows();
                break;
            case R.id.right_arrow:
                currentPage++;
                indicator.setCurrentItem(currentPage);
                updateArrows();
                break;
            default:
        }
    }
}
