/*
 * Small badge view that shows a time value as text on a coloured sticker and hides itself when
 * there is nothing to show. The Integer refresh turns elapsed seconds into the largest whole unit
 * that fits, minutes, hours or days, using formatted string resources. The Long refresh hands
 * formatting to FormatUtils.formatShortTime and uses a black sticker with white text for
 * highlighting.
 */
package fr.teltabex.betclic.screen;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.navigation.FormatUtils;

/**
 * Simple time block handler. Both time block handler and view.
 */
public class TimeView extends FrameLayout {
	
	int defaultColor;
	int highlightedColor;
	
	public TimeView(Context context) {
		this(context, null);
	}

	public TimeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.time_block, this);
	}
	
	/**
	 * Refresh the time block.
	 * @param time elapsed in number of seconds.
	 */
	public void refresh(Integer time, boolean highlighted) {
		TextView timeBlockTextView = (TextView) findViewById(R.id.time_block_text);
		Resources resources = getResources();
		String timeLabel = null;
		// Null, zero or negative seconds leave the label null, which hides the view below.
		if ((time != null) && (time.intValue() > 0)) {
			// Units truncate: 3,725 s gives 62 minutes, not under 60, so hours is 3725 / 3600 = 1;
			// 90,000 s gives 25 hours, so days is 1; and 1 to 59 seconds shows 0 minutes.
			int minutes = time / 60;
			if (minutes < 60) {
				timeLabel = String.format(resources.getString(R.string.time_block_minutes), minutes);
			} else {
				int hours = time / (60 * 60);
				if (hours < 24) {
					timeLabel = String.format(resources.getString(R.string.time_block_hours), hours);
				} else {
					int days = time / (60 * 60 * 24);
					timeLabel = String.format(resources.getString(R.string.time_block_days), days);
				}
			}
		}
		timeBlockTextView.setText(timeLabel);
		timeBlockTextView.setBackgroundResource(highlighted ? R.drawable.sticker_orange : R.drawable.sticker_blue);
		setVisibility(timeLabel != null ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Refresh the time block.
	 */
	public void refresh(Long time, boolean highlighted) {
		TextView timeBlockTextView = (TextView) findViewById(R.id.time_block_text);
		String timeLabel = FormatUtils.formatShortTime(time);
		timeBlockTextView.setText(timeLabel);
		// Only the highlighted branch sets a text colour; the plain branch leaves whatever colour
		// the text already has.
		if (highlighted) {
			timeBlockTextView.setBackgroundResource(R.drawable.sticker_black);
			timeBlockTextView.setTextColor(getResources().getColor(R.color.solid_white));
		} else {
			timeBlockTextView.setBackgroundResource(R.drawable.sticker_blue);
		}
		// The view is hidden whenever formatShortTime returns null.
		setVisibility(timeLabel != null ? View.VISIBLE : View.GONE);
	}
	
	public void refresh(Long time)
	{
		// Shorthand for the plain, non-highlighted Long refresh.
		refresh(time, false);
	}
	
}
