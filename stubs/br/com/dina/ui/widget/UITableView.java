/*
 * Stand-in for android-uitableview's UITableView (not served by any registry): a vertical list of
 * rows, each an image and a title, separated by thin lines; a tap on a row gives its index to the
 * click listener. The listener keeps the name UITableView.a that the app's code uses.
 */
package br.com.dina.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UITableView extends LinearLayout {

	/** Told which row was tapped, by its index in the order the rows were added. */
	public interface a {
		void a(int index);
	}

	private static final int ROW_HEIGHT_DP = 48;
	private static final int PADDING_DP = 12;

	private final List<br.com.dina.ui.a.a> items = new ArrayList<br.com.dina.ui.a.a>();
	private a clickListener;

	public UITableView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setClickListener(a listener) {
		clickListener = listener;
	}

	public void addBasicItem(br.com.dina.ui.a.a item) {
		items.add(item);
	}

	public br.com.dina.ui.a.a getItemForIndex(int index) {
		return items.get(index);
	}

	/** Builds the rows from the items added so far. */
	public void commit() {
		removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				View divider = new View(getContext());
				divider.setBackgroundColor(Color.LTGRAY);
				addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			}
			addView(createRow(items.get(i), i), new LayoutParams(LayoutParams.MATCH_PARENT, dp(ROW_HEIGHT_DP)));
		}
	}

	private View createRow(br.com.dina.ui.a.a item, final int index) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(dp(PADDING_DP), 0, dp(PADDING_DP), 0);
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.LTGRAY));
		background.addState(new int[0], new ColorDrawable(Color.WHITE));
		row.setBackground(background);

		if (item.getDrawable() != 0) {
			ImageView image = new ImageView(getContext());
			image.setImageResource(item.getDrawable());
			LayoutParams imageParams = new LayoutParams(dp(32), dp(32));
			imageParams.rightMargin = dp(PADDING_DP);
			row.addView(image, imageParams);
		}

		TextView title = new TextView(getContext());
		title.setText(item.getTitle());
		title.setTextColor(Color.BLACK);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

		row.setClickable(true);
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					clickListener.a(index);
				}
			}
		});
		return row;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
