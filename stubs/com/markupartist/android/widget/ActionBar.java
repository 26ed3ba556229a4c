/*
 * Stand-in for the markupartist android-actionbar widget, as this app's copy extends it (not served by
 * any registry): a title bar with a home button and its mail badge, an icon, a title, action buttons,
 * progress indicators, a favourite star and the top banner. It inflates the layouts actionbar and
 * actionbar_item and uses the ids of com.markupartist.android.widget.a.R.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.markupartist.android.widget.a.R;

public class ActionBar extends RelativeLayout {

	/** Something the bar shows as a button: an image, and what a click does. */
	public interface Action {
		int getDrawable();

		/** Performs the action; the view is the clicked button. */
		void a(View view);
	}

	/** An action with an image and an optional text beside it, which can change later. */
	public abstract static class a implements Action {
		private final int drawable;
		private String title;
		private TextView titleView;

		public a(int drawable) {
			this(drawable, null);
		}

		public a(int drawable, String title) {
			this.drawable = drawable;
			this.title = title;
		}

		@Override
		public int getDrawable() {
			return drawable;
		}

		/** Sets the text shown beside the image; null shows the image alone. */
		public void a(String title) {
			this.title = title;
			showTitle();
		}

		private void bind(TextView view) {
			titleView = view;
			showTitle();
		}

		private void showTitle() {
			if (titleView != null) {
				titleView.setText(title);
				titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
			}
		}
	}

	/** Told when the user taps the favourite star. */
	public interface b {
		void onFavoriteEventChange(boolean isFavorite);
	}

	private final LayoutInflater inflater;
	private final View homeLayout;
	private final ImageView homeButton;
	private final TextView badge;
	private final ImageView icon;
	private final TextView title;
	private final ViewGroup actions;
	private final View progress;
	private final View favoriteProgress;
	private final CompoundButton favorite;
	private final ImageView topBanner;
	private b favoriteListener;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.actionbar, this);
		homeLayout = findViewById(R.id.actionbar_home);
		homeButton = (ImageView) findViewById(R.id.actionbar_home_btn);
		badge = (TextView) findViewById(R.id.action_bar_badge);
		icon = (ImageView) findViewById(R.id.actionbar_icon);
		title = (TextView) findViewById(R.id.actionbar_title);
		actions = (ViewGroup) findViewById(R.id.actionbar_actions);
		progress = findViewById(R.id.actionbar_progress);
		favoriteProgress = findViewById(R.id.actionbar_progress_favoris);
		favorite = (CompoundButton) findViewById(R.id.check_favorit);
		topBanner = (ImageView) findViewById(R.id.top_minor_banner);

		homeLayout.setVisibility(View.GONE);
		badge.setVisibility(View.GONE);
		progress.setVisibility(View.GONE);
		favoriteProgress.setVisibility(View.GONE);
		favorite.setVisibility(View.GONE);
		topBanner.setVisibility(View.GONE);
		favorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The star stays disabled until the screen has the server's answer.
				if (favoriteListener != null) {
					favorite.setEnabled(false);
					favoriteListener.onFavoriteEventChange(favorite.isChecked());
				}
			}
		});

		TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
		CharSequence titleValue = values.getText(R.styleable.ActionBar_title);
		if (titleValue != null) {
			setTitle(titleValue);
		}
		Drawable iconValue = values.getDrawable(R.styleable.ActionBar_icon);
		if (iconValue != null) {
			setIcon(iconValue);
		}
		values.recycle();
	}

	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	public void setTitle(int resId) {
		title.setText(resId);
	}

	/** An image left of the title. */
	public void setLeftTitleDrawable(int resId) {
		title.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void setIcon(int resId) {
		setIcon(getContext().getDrawable(resId));
	}

	/** The icon left of the title; null hides it. */
	public void setIcon(Drawable drawable) {
		icon.clearColorFilter();
		icon.setImageDrawable(drawable);
		icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
	}

	/** The icon, tinted with the title's colour when filtered. */
	public void setIconFiltred(Drawable drawable, boolean filtered) {
		setIcon(drawable);
		if (filtered) {
			icon.setColorFilter(title.getCurrentTextColor(), PorterDuff.Mode.SRC_IN);
		}
	}

	/** The button at the left end of the bar. */
	public void setHomeAction(final Action action) {
		homeButton.setImageResource(action.getDrawable());
		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				action.a(view);
			}
		});
		homeLayout.setVisibility(View.VISIBLE);
	}

	/** Adds a button at the right end of the bar. */
	public void addAction(final Action action) {
		View item = inflater.inflate(R.layout.actionbar_item, actions, false);
		((ImageView) item.findViewById(R.id.actionbar_item_image)).setImageResource(action.getDrawable());
		TextView text = (TextView) item.findViewById(R.id.actionbar_item_text);
		if (action instanceof a) {
			((a) action).bind(text);
		} else {
			text.setVisibility(View.GONE);
		}
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				action.a(view);
			}
		});
		actions.addView(item);
	}

	public void setProgressBarVisibility(int visibility) {
		progress.setVisibility(visibility);
	}

	public void setFavoritProgressBarVisibility(int visibility) {
		favoriteProgress.setVisibility(visibility);
	}

	/** Shows the star, and tells the listener of each tap on it. */
	public void registerFavoriteEvent(b listener) {
		favoriteListener = listener;
		favorite.setVisibility(View.VISIBLE);
	}

	/** Sets the star's state without telling the listener. */
	public void setFavoriteEvent(boolean isFavorite) {
		favorite.setChecked(isFavorite);
	}

	public void setFavoritEnabled(boolean enabled) {
		favorite.setEnabled(enabled);
	}

	/** The count over the home button; "0" hides it. */
	public void setBadgeNumber(String number) {
		badge.setText(number);
		badge.setVisibility(number == null || "0".equals(number) ? View.GONE : View.VISIBLE);
	}

	public void hideBadgeView() {
		badge.setVisibility(View.GONE);
	}

	public void showTopBanner() {
		topBanner.setImageResource(R.drawable.top_minor_banner);
		topBanner.setVisibility(View.VISIBLE);
	}

	public void showItTopBanner() {
		topBanner.setImageResource(R.drawable.top_minor_banner_it);
		topBanner.setVisibility(View.VISIBLE);
	}

	public void hideTopBanner() {
		topBanner.setVisibility(View.GONE);
	}
}
