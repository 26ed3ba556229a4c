/*
 * Advances the home carousel by one fling on each timer tick, and wraps back once the last item is
 * selected. Nothing happens on a tick while the gallery has no selected view.
 */
package fr.teltabex.betclic.screen.home;

import android.os.Build;

import java.util.TimerTask;

/**
 * Represents the automatic scrolling task of the home screen.
 */
class AutoScrollTask extends TimerTask {
    /**
     * Activity whose carouselGallery is read and flung on every run.
     */
    final HomeActivity activity;

    AutoScrollTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        if (activity.carouselGallery.getSelectedView() != null) {
            if (activity.carouselGallery.getPositionForView(activity.carouselGallery.getSelectedView()) < activity.carouselGallery.getCount() - 1) {

                // Only the horizontal velocity, the third argument, depends on the platform level.
                // For example, a width of 400 gives -980 below Honeycomb and -1260 from Honeycomb
                // on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    activity.carouselGallery.defaultFling(null, null, -(activity.carouselGallery.getWidth() * 2.45f), 0);
                } else {
                    activity.carouselGallery.defaultFling(null, null, -(activity.carouselGallery.getWidth() * 3.15f), 0);
                }
            } else {

                // At the last position the velocity turns positive and is scaled by the item
                // count. With a width of 400 and 5 items it is 400 * 3 * 5 = 6000 from Honeycomb
                // on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    activity.carouselGallery.defaultFling(null, null, (activity.carouselGallery.getWidth() * 2.45f) * activity.carouselGallery.getCount(), 0);
                } else {
                    activity.carouselGallery.defaultFling(null, null, (activity.carouselGallery.getWidth() * 3.f) * activity.carouselGallery.getCount(), 0);
                }
            }
        }
    }
}
