/*
 * Receives each image that GlobalSettingsManager.loadImage requests and passes the fetched bitmap,
 * with its url and status, to onBitmapLoaded.
 */
package fr.teltabex.betclic.settings;

import android.graphics.Bitmap;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class ImageLoadCallback extends AjaxCallback{
	
	final GlobalSettingsManager manager;
	
	ImageLoadCallback(GlobalSettingsManager manager) {
		this.manager = manager;
	}

	@Override
	public void callback(String url, Object object, AjaxStatus status) {
		  // The cast matches the Bitmap.class type that loadImage asks AQuery for.
		  Bitmap bitmap = (Bitmap) object;
		  onBitmapLoaded(url, bitmap, status);
	}

	public void onBitmapLoaded(String url, Bitmap bitmap, AjaxStatus ajaxStatus){
		
	}
}
