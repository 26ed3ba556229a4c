package fr.teltabex.betclic.screen.bettingslip.bet.animation;

import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton that replays a copy of a tapped button moving across an overlay container. Call init,
 * then prepare with the tapped view, then play. After reset, init must run again, because prepare
 * rejects a null container.
 */
public class BetAnimationManager {

	/**
	 * 
	 * Declare if animation is vertical of horizontal
	 * 
	 */
	public enum Orientation {
		/**
		 * A vertical orientation will aim to the bottom center of the screen
		 */
		Vertical,

		/**
		 * A horizontal orientation will aim to the left-middle of the screen
		 */
		Horizontal
	}

	private Orientation orientation = Orientation.Vertical;

	private static BetAnimationManager instance;

	private int centerX;

	private int screenHeight;

	/**
	 * Static and shared by all listeners. It is true from onAnimationStart until onAnimationEnd,
	 * and play starts nothing while it is true.
	 */
	private static AtomicBoolean animating;

	private RelativeLayout container;

	private Button animatedButton;

	private int[] containerLocation;

	private String buttonText;

	private AnimationSet animationSet;

	private ViewVisibilityListener listener;

	private int[] buttonScreenLocation;

	private int originalWidth;

	private int originalHeight;

	private BetAnimationManager() {
		animating = new AtomicBoolean(false);
	}

	public static BetAnimationManager getInstance() {
		if (instance == null) {
			instance = new BetAnimationManager();
		}
		return instance;
	}

	/**
	 * <p>
	 * We use animated_button_view found in the container in order to play the
	 * animation
	 * </p>
	 * Gets screen's Metrics and finds the insertion point.
	 * 
	 * @see #prepare(View)
	 * @see #release()
	 * 
	 * @param containerLayout
	 *            : the layout containing the animation
	 */
	public void init(FragmentActivity activity, RelativeLayout containerLayout) {
		Preconditions.checkNotNull(activity, "FragmentActivity cannot be null");
		Preconditions.checkNotNull(containerLayout, "AnimationContainer cannot be null");

		this.container = containerLayout;
		DisplayMetrics metrics = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The container is shown so its screen position can be read, then hidden again at the end
		// of init.
		this.container.setVisibility(View.VISIBLE);
		
		if (container.getVisibility() == View.VISIBLE) {
			centerX = metrics.widthPixels / 2;
			screenHeight = metrics.heightPixels;
			this.containerLocation = new int[2];
			container.getLocationOnScreen(containerLocation);
		}

		animatedButton = (Button) container.findViewById(R.id.animated_button_view);
		// startAnimation reads these sizes again just before the target offsets are computed.
		originalHeight = animatedButton.getMeasuredHeight();
		originalWidth = animatedButton.getMeasuredWidth();

		animatedButton.setSelected(true);
		this.container.setVisibility(View.GONE);
		this.container.setClickable(false);
		// Each init sets the orientation back to Vertical, so setOrientation has to be called
		// after init.
		orientation = Orientation.Vertical;
	}

	/**
	 * Reset instance property like current animation, button etc .
	 */
	public void reset() {
		container = null;
		centerX = 0;
		screenHeight = 0;
		animatedButton = null;
		if (listener != null) {
			listener.clear();
		}
		if (animationSet != null) {
			animationSet.setAnimationListener(null);
		}
	}

	public synchronized void prepare(View view) {
		Preconditions.checkNotNull(view, "View cannot be null ");
		Preconditions.checkNotNull(container, "AnimationContainer cannot be null at this stage");

		Button button = (Button) view;

		// This screen position is where the animated copy is placed, and the translation is
		// measured from it.
		buttonScreenLocation = new int[2];
		view.getLocationOnScreen(buttonScreenLocation);
		buttonText = button.getText().toString();
	}

	/**
	 * Currently does nothing.
	 */
	public synchronized void release() {
	}

	/**
	 * Orientation-aware :<br>
	 * <br>
	 * <br>
	 * 
	 * <p>
	 * Creates and configure an Animation<br>
	 * the animated image will move to the bottom center of the screen
	 * </p>
	 * 
	 */
	private void createCenterAnimation() {
		Log.i("ViewAnimation",
				String.format("Animated  image location on the screen x %s " + "  y %s, Image width %s , hight %s | Original width %s, hight %s", buttonScreenLocation[0],
						buttonScreenLocation[1], animatedButton.getMeasuredWidth(), animatedButton.getMeasuredHeight(), originalWidth, originalHeight));
		// The target is the bottom centre of the screen, shifted by half the button size. Example:
		// width 1080 and height 1920, button 200x80 at (100, 600): target (440, 1880), offset
		// (340, 1280).
		int centeredX = centerX - (int) (originalWidth / 2);
		int centeredY = screenHeight - (int) (originalHeight / 2);
		float offsetX = centeredX - buttonScreenLocation[0];
		float offsetY = centeredY - buttonScreenLocation[1];
		TranslateAnimation mAnimationA = new TranslateAnimation(0, offsetX, 0, offsetY);
		mAnimationA.setDuration(1000);
		mAnimationA.setFillAfter(false);
		Animation alpha = new AlphaAnimation(1.0f, 0.4f);
		alpha.setDuration(1000);
		alpha.setFillAfter(false);
		// Without pivot arguments the scale pivots on the view's top-left corner, so the copy
		// shrinks to 80% towards that corner.
		ScaleAnimation scale = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f);
		scale.setDuration(1000);
		scale.setFillAfter(false);
		// The old set's listener is detached so a previous run cannot fire callbacks on the new
		// state.
		if (animationSet != null) {
			animationSet.setAnimationListener(null);
		}
		animationSet = new AnimationSet(true);
		// Fill is off, so the copy snaps back to its layout position when it ends. The listener
		// hides the container at that point.
		animationSet.setFillAfter(false);
		animationSet.setFillEnabled(false);
		animationSet.addAnimation(scale);
		animationSet.addAnimation(alpha);
		animationSet.addAnimation(mAnimationA);
		// The 100 ms start offset plus the 1000 ms children gives about 1.1 s from start to end.
		animationSet.setStartOffset(100);
		if (listener != null) {
			listener.clear();
		}
		// The listener holds the container only weakly, and clear() cuts that link.
		listener = new ViewVisibilityListener(container);
		animationSet.setAnimationListener(listener);
	}

	/**
	 * Orientation-aware :<br>
	 * <br>
	 * <br>
	 * 
	 * <p>
	 * Creates and configure an Animation<br>
	 * the animated image will move to the left edge, at half the screen height
	 * </p>
	 * 
	 */
	private void createHalfScreenAnimation() {
		Log.i("ViewAnimation",
				String.format("Animated  image location on the screen x %s " + "  y %s, Image width %s , hight %s | Original width %s, hight %s", buttonScreenLocation[0],
						buttonScreenLocation[1], animatedButton.getMeasuredWidth(), animatedButton.getMeasuredHeight(), originalWidth, originalHeight));
		// The target is the left edge at half the screen height. Example: height 1920, button at
		// (100, 600): offset (-100, 360).
		int centeredX = 0;
		int centeredY = screenHeight / 2;
		float offsetX = centeredX - buttonScreenLocation[0];
		float offsetY = centeredY - buttonScreenLocation[1];
		TranslateAnimation mAnimationA = new TranslateAnimation(0, offsetX, 0, offsetY);
		mAnimationA.setDuration(1000);
		mAnimationA.setFillAfter(false);
		Animation alpha = new AlphaAnimation(1.0f, 0.4f);
		alpha.setDuration(1000);
		alpha.setFillAfter(false);
		ScaleAnimation scale = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f);
		scale.setDuration(1000);
		scale.setFillAfter(false);

		animationSet = new AnimationSet(true);
		animationSet.setFillAfter(false);
		animationSet.setFillEnabled(false);

		animationSet.addAnimation(scale);
		animationSet.addAnimation(alpha);
		animationSet.addAnimation(mAnimationA);
		animationSet.setStartOffset(100);
		if (listener != null) {
			listener.clear();
		}
		listener = new ViewVisibilityListener(container);
		animationSet.setAnimationListener(listener);
	}

	/**
	 * Places the animated button over the prepared view inside the container
	 * and starts the animation
	 */
	private void startAnimation() {
		if (animatedButton != null) {
			RelativeLayout.LayoutParams animationLayoutParams = (RelativeLayout.LayoutParams) animatedButton.getLayoutParams();
			container.setVisibility(View.VISIBLE);
			this.originalHeight = animatedButton.getMeasuredHeight();
			this.originalWidth = animatedButton.getMeasuredWidth();
			// screen top
			int offsetTop = buttonScreenLocation[1];
			// Margins are relative to the container, so the container's screen origin is
			// subtracted. Example: button y 600, container y 50 gives topMargin 550.
			offsetTop -= containerLocation[1];
			// screen left
			int offsetLeft = buttonScreenLocation[0];
			offsetLeft -= containerLocation[0];
			animationLayoutParams.topMargin = offsetTop;
			animationLayoutParams.leftMargin = offsetLeft;
			animatedButton.setLayoutParams(animationLayoutParams);
			animatedButton.setText(buttonText);
			// The set is built only after sizes and margins are refreshed, because the create
			// methods read originalWidth and originalHeight.
			selectAnimation();
			animatedButton.startAnimation(animationSet);

		} else {
			Logger.e("Animator", "Could not play animation, view is null !");
		}
	}

	/**
	 * Select the right animation depending on Orientation
	 */
	private void selectAnimation() {

		switch (orientation) {
		case Vertical:
			createCenterAnimation();
			break;
		case Horizontal:
			createHalfScreenAnimation();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the animation unless one is already running.
	 */
	public synchronized void play() {
		if (!animating.get()) {
			startAnimation();
		}
		if (animatedButton != null && container != null && animationSet != null) {
			Logger.d("BetAnimationManager", "trying to play animation");
		}
	}

	/**
	 * Private implementation of an {@link Animation.AnimationListener} which
	 * shows and hides the animation container
	 * 
	 * 
	 */
	private static class ViewVisibilityListener implements Animation.AnimationListener {

		/**
		 * A weak reference, so a pending animation does not keep a discarded container alive.
		 */
		private final WeakReference<ViewGroup> viewRef;

		/**
		 * removes all references;
		 */
		public void clear() {
			if (viewRef != null && viewRef.get() != null) {
				viewRef.clear();
			}
		}

		public ViewVisibilityListener(ViewGroup view) {
			viewRef = new WeakReference<ViewGroup>(view);
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The flag is cleared even when the container is gone, so later plays can still start.
			animating.set(false);
			if (viewRef.get() != null) {
				ViewGroup viewGroup = viewRef.get();
				viewGroup.setVisibility(View.GONE);
				viewGroup.setClickable(false);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			// Do nothing : no repetition here
		}

		@Override
		public void onAnimationStart(Animation animation) {
			// A clickable container consumes touches while the copy is moving, so they do not
			// reach the views underneath.
			animating.set(true);
			if (viewRef.get() != null) {
				viewRef.get().setClickable(true);
			}
		}

	}

	/**
	 * Tells if the animated bet image aims at the bottom center of the screen
	 * or at the left-middle of the screen.
	 * 
	 * @param value
	 */
	public void setOrientation(Orientation value) {
		// Takes effect at the next play, since selectAnimation reads it only then.
		this.orientation = value;

	}

}
