/*
 * Stand-in for the SlidingMenu library's com.slidingmenu.lib.SlidingMenu (not served by any registry):
 * a frame holding the menu behind and the screen's content above. Opening the menu slides the content
 * to the right, by the menu's width, and shows the menu; a swipe or a tap on the content closes it.
 */
package com.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {

	/** A swipe that starts near the left edge of the content opens the menu. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** A swipe that starts anywhere on the content opens the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** The menu opens only through toggle(). */
	public static final int TOUCHMODE_NONE = 2;

	/**
	 * The library times each slide from its distance and the fling's speed; here every animated
	 * slide takes this fixed time.
	 */
	private static final int ANIMATION_DURATION = 250;
	private static final int MARGIN_DP = 48;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private final List<View> ignoredViews = new ArrayList<View>();
	private final int touchSlop;
	private final int marginWidth;

	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private float behindScrollScale;
	private float fadeDegree;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private boolean slidingEnabled = true;
	private boolean menuShowing;
	private OnOpenListener onOpenListener;
	private OnCloseListener onCloseListener;
	private ValueAnimator animator;

	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging;
	private boolean touchCanDrag;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density);
	}

	/** The screen's content, shown above the menu. */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The screen's content with the layout parameters its activity gives. */
	public void setContent(View view, ViewGroup.LayoutParams params) {
		above.removeAllViews();
		above.addView(view, params);
	}

	/** The menu, shown behind the content. */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getContext().getDrawable(resId);
		invalidate();
	}

	/** The part of the content that stays in view while the menu is open. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		LayoutParams params = (LayoutParams) behind.getLayoutParams();
		params.rightMargin = behindOffset;
		behind.setLayoutParams(params);
		if (menuShowing) {
			setOffset(getMenuWidth());
		}
	}

	/** How far the menu moves with the content: 0 keeps it still, 1 moves it along. */
	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	/** How much the menu is darkened while it is hidden by the content. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		onOpenListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		onCloseListener = listener;
	}

	/** Whether a swipe opens and closes the menu. toggle() works either way. */
	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public boolean isSlidingEnabled() {
		return slidingEnabled;
	}

	/** A swipe starting in this view is left to the view. */
	public void addIgnoredView(View view) {
		if (!ignoredViews.contains(view)) {
			ignoredViews.add(view);
		}
	}

	public void removeIgnoredView(View view) {
		ignoredViews.remove(view);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		toggle(true);
	}

	public void toggle(boolean animate) {
		showMenu(!menuShowing, animate);
	}

	private void showMenu(boolean show, boolean animate) {
		boolean changed = show != menuShowing;
		menuShowing = show;
		moveTo(show ? getMenuWidth() : 0, animate);
		if (changed) {
			if (show && onOpenListener != null) {
				onOpenListener.onOpen();
			} else if (!show && onCloseListener != null) {
				onCloseListener.onClose();
			}
		}
	}

	private int getMenuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void moveTo(float target, boolean animate) {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		if (!animate || above.getTranslationX() == target) {
			setOffset(target);
			return;
		}
		animator = ValueAnimator.ofFloat(above.getTranslationX(), target);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	/** Places the content at the given distance from the left edge, and the menu to match. */
	private void setOffset(float offset) {
		int menuWidth = getMenuWidth();
		above.setTranslationX(offset);
		behind.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
		behind.setTranslationX((offset - menuWidth) * behindScrollScale);
		float openFraction = menuWidth > 0 ? offset / menuWidth : 0f;
		// Fading here makes the menu itself translucent over whatever lies beneath it, where the
		// library draws a black overlay over the menu that darkens as the menu closes.
		behind.setAlpha(1f - fadeDegree * (1f - openFraction));
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		setOffset(menuShowing ? getMenuWidth() : 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int left = (int) above.getTranslationX();
		if (shadowDrawable != null && shadowWidth > 0 && left > 0) {
			shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	private boolean isInIgnoredView(float rawX, float rawY) {
		Rect rect = new Rect();
		for (View view : ignoredViews) {
			if (view.isShown() && view.getGlobalVisibleRect(rect) && rect.contains((int) rawX, (int) rawY)) {
				return true;
			}
		}
		return false;
	}

	private boolean canStartDrag(MotionEvent ev) {
		if (!slidingEnabled) {
			return false;
		}
		if (menuShowing) {
			return ev.getX() >= above.getTranslationX();
		}
		if (touchModeAbove == TOUCHMODE_NONE || (touchModeAbove == TOUCHMODE_MARGIN && ev.getX() > marginWidth)) {
			return false;
		}
		return !isInIgnoredView(ev.getRawX(), ev.getRawY());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			touchCanDrag = canStartDrag(ev);
			// While the menu is open, every touch on the content belongs to the menu's closing.
			return touchCanDrag && menuShowing;
		case MotionEvent.ACTION_MOVE:
			if (touchCanDrag && startsDrag(ev)) {
				dragging = true;
				lastX = ev.getX();
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	private boolean startsDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && (menuShowing ? dx < 0 : dx > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			touchCanDrag = canStartDrag(ev);
			return touchCanDrag;
		case MotionEvent.ACTION_MOVE:
			if (!touchCanDrag) {
				return false;
			}
			if (!dragging && startsDrag(ev)) {
				dragging = true;
			}
			if (dragging) {
				float offset = above.getTranslationX() + ev.getX() - lastX;
				setOffset(Math.max(0, Math.min(getMenuWidth(), offset)));
			}
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Only the halfway point decides here, where the library also opens or closes on a
				// fast enough fling, whichever side of halfway the content is released.
				showMenu(above.getTranslationX() > getMenuWidth() / 2f, true);
			} else if (touchCanDrag && menuShowing) {
				showMenu(false, true);
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				moveTo(menuShowing ? getMenuWidth() : 0, true);
			}
			dragging = false;
			return true;
		default:
			return touchCanDrag;
		}
	}
}
