/*
 * Moves a handle view along the screen edge in step with a DrawerLayout, and opens or closes the
 * drawer when a toggle image is tapped. The constructor adds the handle to the activity's content
 * frame, centered vertically, and wires ToggleClickListener to the image. On each slide, the x of
 * the drawer content view is set from the smallest child width times the slide offset, counted
 * back from the right edge for END or RIGHT gravity. Below SDK 11 this goes through a zero-length
 * nineoldandroids animator whose SlideAnimatorListener writes the position.
 */
package fr.teltabex.betclic.screen.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class DrawerLayoutEdgeToggle implements DrawerLayout.DrawerListener
{

    // ===========================================================
    // Constants
    // ===========================================================
    private final int maxAlpha = 255;

    // ===========================================================
    // Fields
    // ===========================================================

    private final Activity activity;
    final int gravity;
    /**
     * Cached smallest child width; 0 means not yet measured, so measureDrawerWidth tries again.
     */
    private float childWidth;
    final DrawerLayout drawerLayout;
    private final View handleView;
    /**
     * Extra click callback that ToggleClickListener runs after each toggle, when it is non-null.
     */
    View.OnClickListener clickListener;
    /**
     * Whole-pixel start value for the next zero-length animation below SDK 11.
     */
    private int lastX;
    private final View drawerContent;
    private int screenWidth;
    private final FrameLayout contentFrame;
    /**
     * View that slide and close move; it is package-visible so SlideAnimatorListener can set its
     * x.
     */
    View target;
    private final float scaleFactor = 1.2f;
    private final View.OnClickListener toggleClickListener = new ToggleClickListener(this);

    private final boolean enabled = true;
    private final boolean mirrored;
    private int openTitleRes = 0;
    private int closeTitleRes = 0;
    private View lastOpenedView;
    private int lastTranslation = 0;
    private final ValueAnimator.AnimatorUpdateListener positionUpdater = new SlideAnimatorListener(this);

    public DrawerLayoutEdgeToggle(Activity aActivity, DrawerLayout aDrawerLayout, View aHandleView, View aDrawerContentView, ImageView aToggleImageView,
            boolean aMirrored, int aDrawerGravity)
    {
        Log.i("NavigationDrawer", "NavigationDrawer:DrawerLayoutEdgeToggle construcor");
        // Only these four constants are accepted; any other value throws before any field is set.
        if (aDrawerGravity != GravityCompat.END && aDrawerGravity != GravityCompat.START && aDrawerGravity != Gravity.LEFT && aDrawerGravity != Gravity.RIGHT)
        {
            throw new IllegalArgumentException("Use: GravityCompat.END, GravityCompat.START, Gravity.LEFT or Gravity.RIGHT for drawerGravity parameter");
        }

        gravity = aDrawerGravity;

        activity = aActivity;
        drawerLayout = aDrawerLayout;
        handleView = aHandleView;

        drawerContent = aDrawerContentView;

        // The handle is added to the activity's content frame at 219 with WRAP_CONTENT size, so it
        // floats over the activity content, centered vertically.
        contentFrame = (FrameLayout) activity.findViewById(android.R.id.content);
        target = handleView;

        aToggleImageView.setOnClickListener(toggleClickListener);

        target.setSaveEnabled(true);

        contentFrame.addView(handleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        mirrored = aMirrored;
        lastOpenedView = drawerContent;

    }

    @Override
    public void onDrawerClosed(View drawerView)
    {
        // After a close, the drawer content becomes the view to reposition.
        target = drawerContent;

        Log.i("Navigation Drawer", "onDrawerClosed, Super");
        updateTitle();

        lastOpenedView = drawerContent;

        if (Build.VERSION.SDK_INT < 11)
        {
            // Below SDK 11 the closed drawer content is parked at x 0 for START or LEFT, or at the
            // display width for END or RIGHT; for example, on a 1080-wide display with RIGHT
            // gravity, x is 1080, which puts the view just past the right edge.
            int translation = gravity == GravityCompat.END || gravity == Gravity.RIGHT ? getDisplayWidth() : 0;

            com.nineoldandroids.view.ViewHelper.setX(target, translation);
            com.nineoldandroids.view.ViewHelper.setTranslationX(target, lastTranslation);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView)
    {
        target = handleView;

        Log.i("Navigation Drawer", "onDrawerOpened, Super");
        updateTitle();

        lastOpenedView = handleView;

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset)
    {
        // Every slide moves the drawer content, whatever view the last open or close event chose.
        target = drawerContent;
        measureDrawerWidth();
        // Read on every slide so that computeOffset works with the current display width.
        screenWidth = getDisplayWidth();

        // Example: childWidth 600 and slideOffset 0.5 give 300. For END or RIGHT, with screenWidth
        // 1080 and a target 80 wide, x becomes 700.
        float x = computeOffset(gravity, childWidth * slideOffset);
        int iX = (int) x;

        // On SDK 11 and above, setX derives the translation from the view's left position, so it
        // overrides the translation set just before and leaves the left edge at x.
        if (Build.VERSION.SDK_INT >= 11)
        {
            target.setTranslationX(x);
            target.setX(x);
        }
        else
        {
            // Below SDK 11 a zero-duration animator runs from the previous x to the new one, and
            // positionUpdater writes the value.
            ObjectAnimator animator = ObjectAnimator.ofFloat(target, "x", new float[]
            { lastX, x }).setDuration(0L);
            animator.addUpdateListener(positionUpdater); // listener for the new position
            animator.start(); // start animating
            // The fraction is truncated, so 700.6 is stored as 700 and the next animation starts
            // from there.
            lastX = iX;
        }
    }

    @Override
    public void onDrawerStateChanged(int newState)
    {
    }

    private float computeOffset(int drawerGravity, float toMeasure)
    {
        float offset = toMeasure;

        // For END and RIGHT the offset counts back from screenWidth and also subtracts the target's
        // own width.
        if (drawerGravity == GravityCompat.END || drawerGravity == Gravity.RIGHT)
        {
            offset = screenWidth - toMeasure - target.getWidth();
        }
        return offset;
    }

    private void measureDrawerWidth()
    {
        // Keeps the smallest nonzero measured child width. For example, children 1080 and 600 wide
        // give 600. A child measured 0 drops the running value to 0, and the next child starts the
        // search again. If all children measure 0, the width stays 0 and is measured again on the
        // next slide.
        if (childWidth == 0)
        {
            for (int i = 0; i < drawerLayout.getChildCount(); i++)
            {
                childWidth = childWidth == 0 ? drawerLayout.getChildAt(i).getMeasuredWidth() : childWidth;
                childWidth = Math.min(childWidth, drawerLayout.getChildAt(i).getMeasuredWidth());
            }
        }
    }

    @SuppressLint("NewApi")
    private int getDisplayWidth()
    {
        int width;
        Point size = new Point();

        WindowManager wm = activity.getWindowManager();

        // Display.getSize is used from SDK 13; older versions read the display width directly.
        if (Build.VERSION.SDK_INT >= 13)
        {
            Display display = wm.getDefaultDisplay();
            display.getSize(size);
            width = size.x;
        }
        else
        {
            Display d = wm.getDefaultDisplay();
            width = d.getWidth();
        }

        return width;
    }

    @SuppressLint("NewApi")
    private void updateTitle()
    {
        // only when both title string resources are set
        if (closeTitleRes == 0 || openTitleRes == 0)
        {
            return;
        }

        // The choice is inverted: an open drawer shows closeTitleRes and a closed one shows
        // openTitleRes. The title is set only from SDK 11, where getActionBar exists.
        String title = isDrawerOpen() ? activity.getResources().getString(closeTitleRes) : activity.getResources().getString(openTitleRes);
        if (Build.VERSION.SDK_INT >= 11)
        {
            activity.getActionBar().setTitle(title);
        }
    }

    private boolean isDrawerOpen()
    {
        return drawerLayout.isDrawerOpen(gravity);
    }
}
