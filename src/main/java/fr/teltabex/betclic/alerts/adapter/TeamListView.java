/*
 * Expandable list that measures to the full height of all its rows instead of the height its
 * parent offers, so the whole list takes its own space in the layout.
 */
package fr.teltabex.betclic.alerts.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class TeamListView extends ExpandableListView {

	
	public TeamListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TeamListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TeamListView(Context context) {
		super(context);
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the given height and measures with the largest at-most height instead
		int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
	};

}
