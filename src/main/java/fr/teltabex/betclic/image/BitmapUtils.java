package fr.teltabex.betclic.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

public class BitmapUtils {

	/**
	 * Returns a copy of the bitmap with its corners rounded. The area outside
	 * the rounded rectangle is left transparent.
	 * 
	 * @param bitmap
	 *            original bitmap
	 * @param radiusPixels
	 *            corner radius in pixels
	 * @return bitmap with rounded corners
	 */
	public static Bitmap roundCorners(final Bitmap bitmap, final int radiusPixels) {
		// bitmap
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		// canvas
		final Canvas canvas = new Canvas(output);
		// paint
		final Paint paint = new Paint();
		// size
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = radiusPixels;

		paint.setAntiAlias(true);
		// Clears the output to fully transparent, so pixels outside the rounded rectangle keep
		// alpha 0.
		canvas.drawARGB(0, 0, 0, 0);
		// Only the alpha of this color matters, because SRC_IN later takes the colors from the
		// bitmap wherever this mask is opaque.
		paint.setColor(0xFF424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the bitmap only where the rounded rectangle was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * The result has the resource's size: the stretched source is the background and the resource
	 * is drawn over it. Example: a 100x50 source with a 200x40 resource gives scaleWidth 200 / 100
	 * * 1.7 = 3.4, so the source becomes 340x40 and only its left 200 pixels stay visible.
	 */
	public static Bitmap scaleToResource(Bitmap aSourceBitmap, Context aContext, int aResourceId) {
		Bitmap secondBitmap = BitmapFactory.decodeResource(aContext.getResources(), aResourceId);
		int width = aSourceBitmap.getWidth();
		int height = aSourceBitmap.getHeight();
		int newWidth = secondBitmap.getWidth();
		int newHeight = secondBitmap.getHeight();

		// calculate the scale; the source is stretched 1.7 times wider than the resource
		float scaleWidth = ((float) newWidth) / width * 1.7f;
		float scaleHeight = ((float) newHeight) / height;

		// createa matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.setScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(aSourceBitmap, 0, 0, width, height, matrix, true);
		Bitmap resizedSecondBitmap = Bitmap.createScaledBitmap(secondBitmap, newWidth, newHeight, true);

		// Create the new Bitmap
		Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

		// Drawing order matters: the source goes down first, then the resource is blended over it
		// through its own alpha.
		Canvas canvas = new Canvas(result);
		// Create a Paint object
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Draw the background
		canvas.drawBitmap(resizedBitmap, 0, 0, null);
		// Draw the second bitmap
		canvas.drawBitmap(resizedSecondBitmap, 0, 0, p);

		return result;
	}

	/**
	 * Method for bitmap resizing with specified height. Applying this method
	 * images would be of same height. Width of output image would be adjusted
	 * throw scale by countering aspect ration.
	 * 
	 * @param originalBitmap
	 *            resource for resize
	 * @param height
	 *            new height for bitmap
	 * @return new scaled bitmap
	 */
	public static Bitmap scaleToHeight(Bitmap originalBitmap, int height) {

		Preconditions.checkNotNull(originalBitmap, "originalBitmap cannot be null");

		final int originalImageHeight = originalBitmap.getHeight();
		final int originalImageWidth = originalBitmap.getWidth();

		// Example: a 200x100 image scaled to height 50 gives scale 0.5 and width 100. A very
		// narrow image can round to width 0, which createScaledBitmap rejects.
		final float countScale = (float) height / (float) originalImageHeight;
		final int scaledImageWidth = Math.round(originalImageWidth * countScale);

		Logger.i("Image", "test image rescale using with %s , hight %s and scale is %s", scaledImageWidth, height,
				countScale);

		// TODO options with faster scale
		return Bitmap.createScaledBitmap(originalBitmap, scaledImageWidth, height, true);
	}

	/**
	 * Method for bitmap resizing with specified width. Applying this method
	 * images would be of same width. Height of output image would be adjusted
	 * throw scale by countering aspect ration.
	 * 
	 * @param originalBitmap
	 *            resource for resize
	 * @param width
	 *            new width for bitmap
	 * @return new scaled bitmap
	 */
	public static Bitmap scaleToWidth(Bitmap originalBitmap, int width) {

		Preconditions.checkNotNull(originalBitmap, "originalBitmap cannot be null");

		final int originalImageHeight = originalBitmap.getHeight();
		final int originalImageWidth = originalBitmap.getWidth();

		// Example: a 300x120 image scaled to width 150 gives scale 0.5 and height 60. Rounding to
		// height 0 is rejected by createScaledBitmap.
		final float countScale = (float) width / (float) originalImageWidth;
		final int scaledImageHeight = Math.round(originalImageHeight * countScale);

		// TODO options with faster scale
		return Bitmap.createScaledBitmap(originalBitmap, width, scaledImageHeight, true);
	}
}
