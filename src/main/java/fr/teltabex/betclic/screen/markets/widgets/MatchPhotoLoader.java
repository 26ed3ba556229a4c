package fr.teltabex.betclic.screen.markets.widgets;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;

import java.lang.ref.WeakReference;

public class MatchPhotoLoader {

    /**
     * This method loads a photo in our widget
     * @param view The current fragment view
     * @param matchPhotoView The widget containing the photo
     * @param matchPhotoLoader The widget progress bar that is shown while the image loads
     * @param frontUrl The url to the image
     */
    public static void loadMatchPhoto(final View view, final ImageView matchPhotoView, final ProgressBar matchPhotoLoader, final String frontUrl) {

        if (frontUrl != null) {

            final Bitmap bitmap;

            final AQuery aqFront = new AQuery(view);

            // The null check always passes here because of the test above. The memory cache is
            // tried first so a known photo shows at once with no request or progress bar.
            bitmap = aqFront.getCachedImage(Preconditions.checkNotNull(frontUrl, "The Url cannot be null at this stage"));

            if (bitmap != null) {
                matchPhotoLoader.setVisibility(View.GONE);
                matchPhotoView.setVisibility(View.VISIBLE);
                aqFront.id(matchPhotoView).image(bitmap);
            } else {

                // INVISIBLE rather than GONE keeps the image's space in the layout while the
                // progress bar shows.
                matchPhotoView.setVisibility(View.INVISIBLE);

                BitmapAjaxCallback imageLoading = new ProgressCallback(matchPhotoLoader, view);
                // Displayed if no image
                imageLoading.preset(bitmap);
                // Displayed during image loading
                imageLoading.progress(matchPhotoLoader);

                // ProgressCallback decides what is shown when the request ends, success or not.
                aqFront.id(R.id.markets_screen_match_photo_image).image(frontUrl, false, true, 0, 0, imageLoading);
            }
        }
    }

    /**
     * Progress callback that will automatically update UI once loading is finished
     */
    private static class ProgressCallback extends BitmapAjaxCallback {
        /**
         * Weak references let the screen's views be collected if the request outlives them.
         */
        private WeakReference<ProgressBar> progressRef;
        private WeakReference<View> viewRef;

        /**
         * Constructor
         *  @param view     The progress view displayed during loading, managed by the library
         *  @param matchPageView The whole page view
         */
        public ProgressCallback(final ProgressBar view, final View matchPageView) {
            Preconditions.checkNotNull(view, "Progressive View cannot be null, use BitmapAjaxCallback instead");
            Preconditions.checkNotNull(matchPageView, "Progressive View cannot be null, use BitmapAjaxCallback instead");
            progressRef = new WeakReference<ProgressBar>(view);
            viewRef = new WeakReference<View>(matchPageView);
        }

        @Override
        public void callback(final String url, final ImageView imageView, final Bitmap bitmap, final AjaxStatus status) {

            // The photo is shown only if there is a bitmap and the progress bar still exists. Any
            // other outcome hides the whole page view.
            if (bitmap != null && progressRef != null && progressRef.get() != null) {
                imageView.setImageBitmap(bitmap);
                progressRef.get().setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            } else {
                //If no bitmap, we don't display the whole page view
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().setVisibility(View.GONE);
                }
            }

            // Both references are dropped after the first call, so any later call on this callback
            // changes no view.
            if (progressRef != null) {
                progressRef.clear();
                progressRef = null;
            }
            if (viewRef != null) {
                viewRef.clear();
                viewRef = null;
            }
        }
    }

}
