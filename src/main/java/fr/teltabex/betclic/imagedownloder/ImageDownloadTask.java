package fr.teltabex.betclic.imagedownloder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.image.SkipFixInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageDownloadTask extends GenericAsyncTask<String, Void, Bitmap> {

	private final String url;
	private final WeakReference<ImageView> imageViewRef;
	private final WeakReference<RelativeLayout> layoutRef;
	private final WeakReference<TextView> unavailableTextRef;
	private final WeakReference<ProgressBar> progressBarRef;
	private static Map<String, Bitmap> bitmapCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());

	public ImageDownloadTask(RelativeLayout layout, String url) {
		layoutRef = new WeakReference<RelativeLayout>(layout);
		imageViewRef = new WeakReference<ImageView>((ImageView) layout
				.findViewById(R.id.home_screen_carousel_element_image));
		unavailableTextRef = new WeakReference<TextView>(
				(TextView) layout
						.findViewById(R.id.home_screen_carousel_element_unavailable_text));
		progressBarRef = new WeakReference<ProgressBar>(
				(ProgressBar) layout
						.findViewById(R.id.home_screen_carousel_element_progress_bar));
		this.url = url;
	}

	public void loadImage() {
		if (bitmapCache.containsKey(url)) {
			if (bitmapCache.get(url) == null) {
				showUnavailable();
			} else if (imageViewRef != null) {
				final ImageView imageView = imageViewRef.get();
				if (imageView != null) {
					imageView.setImageBitmap(bitmapCache.get(url));
				}
			}
		} else {
			execute(url);
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			URL url = new URL(params[0]);
			in = new SkipFixInputStream(url.openStream());

			bitmap = BitmapFactory.decodeStream(in);
		} catch (MalformedURLException e) {
			Log.d("IMAGE_VIEW_DOWNLOADER",
					"MalformedURLException : " + params[0]);
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("IMAGE_VIEW_DOWNLOADER", "IOException : "
					+ params[0]);
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		cacheBitmap(params[0], bitmap);
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (imageViewRef != null && result != null) {
			showImage();
			final ImageView imageView = imageViewRef.get();
			if (imageView != null) {
				final ImageDownloadTask task = (ImageDownloadTask) imageView
						.getTag();
				if (this == task) {
					imageView.setImageBitmap(result);
					imageView.setTag(null);
				}
			}
		} else {
			showUnavailable();
		}
	}

	private void showUnavailable() {
		if (progressBarRef != null) {
			final ProgressBar progressBar = progressBarRef.get();
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
		}
		if (layoutRef != null) {
			final RelativeLayout layout = layoutRef.get();
			if (layout != null) {
				layout.setBackgroundResource(R.color.home_screen_carousel_background);
			}
		}
		if (unavailableTextRef != null) {
			final TextView textView = unavailableTextRef.get();
			if (textView != null) {
				textView.setVisibility(View.VISIBLE);
			}
		}
		if (imageViewRef != null) {
			final ImageView imageView = imageViewRef.get();
			if (imageView != null) {
				imageView.setVisibility(View.GONE);
			}
		}
	}

	private void showImage() {
		if (progressBarRef != null) {
			final ProgressBar progressBar = progressBarRef.get();
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
		}
		if (unavailableTextRef != null) {
			final TextView textView = unavailableTextRef.get();
			if (textView != null) {
				textView.setVisibility(View.GONE);
			}
		}
		if (imageViewRef != null) {
			final ImageView imageView = imageViewRef.get();
			if (imageView != null) {
				imageView.setVisibility(View.VISIBLE);
			}
		}
	}

	public static void cacheBitmap(String url, Bitmap bitmap) {
		bitmapCache.put(url, bitmap);
	}

	public String getUrl() {
		return url;
	}

}
