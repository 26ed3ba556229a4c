/*
 * An image view that starts the frame animation of its drawable on a draw, and restarts it
 * whenever a later draw finds it stopped.
 */
package fr.teltabex.betclic.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class AnimatedImageView extends ImageView {
	private AnimationDrawable mAnimationDrawable;
	private static final String TAG = "AnimatedImageView";

	public AnimatedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The drawable given at construction, such as the layout's src, must be an
		// AnimationDrawable or this cast throws; a drawable set later is not picked up.
		mAnimationDrawable = (AnimationDrawable) getDrawable();
	}
	
	public AnimatedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AnimatedImageView(Context context) {
		this(context, null);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
			Log.d(TAG, "Start animation");
			mAnimationDrawable.start();
		}
	}
}
