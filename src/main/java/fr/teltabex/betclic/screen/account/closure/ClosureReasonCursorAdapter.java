/*
 * Shows closure reasons from a cursor as checkable list rows. Each row is a CheckedTextView whose
 * text comes from the cursor's "reason" column, and each row's item id is its "reasonId" column,
 * so the checked ids of a single-choice ListView are reason ids. Column indexes are looked up in
 * the constructor and in changeCursor, then cached in two fields that getItemId and bindView read.
 * A cursor that lacks either column fails at lookup with IllegalArgumentException.
 */
package fr.teltabex.betclic.screen.account.closure;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;

public class ClosureReasonCursorAdapter extends CursorAdapter {
	
	private int reasonDescriptionColumnIndex;
	private int reasonIdColumnIndex;
	
	public ClosureReasonCursorAdapter( ScreenNavigator screenNavigator, Cursor cursor ) {
		// The false flag turns off auto-requery, so new data reaches the adapter only through
		// changeCursor.
		super(screenNavigator.getContext(), cursor, false);
		
	    if (cursor != null) {
	    	refreshCursorColumnIndexes(cursor);
	    }
	}
	
	@Override
	public Object getItem( int position ) {
		return null; 
	}

	@Override
	public long getItemId( int position ) {
		// Moves the adapter's own cursor to the row, so its position changes as a side effect. A
		// row whose reasonId is 7 yields id 7.
		Cursor cursor = getCursor();
		cursor.moveToPosition(position);
	    Integer ii = cursor.getInt( reasonIdColumnIndex  );
	    return ii.longValue();
	}
	
	@Override
	  public int getItemViewType(int position) {
	    return 2;
	  }
	
	@Override
	public int getViewTypeCount() {
		return 45;
	}

	@Override
	public View newView( Context context, Cursor cursor, ViewGroup parent ) {
		   // Inflated without a parent, and bindView casts the result, so the cell layout's root
		   // must be a CheckedTextView.
		   return LayoutInflater.from(context).inflate(R.layout.account_closure_screen_reason_cell, null);
	}
	
    @Override
    public void changeCursor(Cursor cursor) {
       // Indexes are refreshed before the superclass swaps cursors, because the swap can redraw
       // rows through bindView with the new cursor. A null cursor leaves the old indexes in place,
       // but an empty adapter binds no rows.
       if (cursor != null) {
    	   refreshCursorColumnIndexes(cursor);
       }
       super.changeCursor(cursor);
    }
    
    private void refreshCursorColumnIndexes(Cursor cursor) {
    	reasonIdColumnIndex = cursor.getColumnIndex("reasonId");
     	reasonDescriptionColumnIndex = cursor.getColumnIndex("reason");
      	Preconditions.checkArgument(reasonIdColumnIndex > -1, "Cursor must contain reasonId.");
 		Preconditions.checkArgument(reasonDescriptionColumnIndex > -1, "Cursor must contain reasonDescription.");
    }

	@Override
	public void bindView( View converterView, Context context, Cursor cursor ) {
		String desc = cursor.getString(  reasonDescriptionColumnIndex );
		Logger.i(" ClosureReasonCursorAdapter", "reasonDescription is %s", desc);
		CheckedTextView checkedTextView = (CheckedTextView)converterView;
		checkedTextView.setText(desc);
	}
	
}
