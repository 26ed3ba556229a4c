/*
 * Wraps an AQuery tied to a view so bitmaps can be shown, looked up or fetched by request string;
 * loadInto uses the in-memory cached bitmap when there is one and only otherwise starts a request
 * for the target view.
 */
package fr.teltabex.betclic.image;

import android.graphics.Bitmap;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.fenrero.android.log.Logger;

public class ImageLoader {

	public static final String logTag = ImageLoader.class.getSimpleName();

	private final AQuery query;

	public ImageLoader(View aView) {
		query = new AQuery(aView);
	}

	public void loadInto(String imageDowloadRequest, int aTargetId) {

		Bitmap b = query.getCachedImage(imageDowloadRequest);
		Logger.i(logTag, "imageDowloadRequest %s  and bitmap %s", imageDowloadRequest, b);
		if (b != null) {
			query.id(aTargetId).image(b);
		} else {
			// The two true flags ask AQuery to keep the result in its memory and file caches.
			query.id(aTargetId).image(imageDowloadRequest, true, true);
		}
	}

	public Bitmap getCachedBitmap(String imageDowloadRequest) {
		return query.getCachedImage(imageDowloadRequest);
	}

	public void downloadBitmap(String imageDowloadRequest, AjaxCallback<Bitmap> callBack) {
		// cached copies never expire
		query.ajax(imageDowloadRequest, Bitmap.class, Long.MAX_VALUE, callBack);
	}

}
