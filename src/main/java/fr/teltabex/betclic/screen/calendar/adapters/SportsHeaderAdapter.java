/*
 * Shows one header item per distinct sport found in a cursor whose rows carry sportId and
 * sportCaption. changeCursor walks the whole cursor, keeps the first row of each sport in
 * sportUniqueList, and only then hands the cursor to the base class. As a result, count, items,
 * ids and bound views all come from that list rather than from the raw rows. bindView fades every
 * item except currentSportSelectedPosition and gives each view a SportItemClickHolder carrying its
 * position.
 */
package fr.teltabex.betclic.screen.calendar.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.screen.calendar.cursor.Sport;
import fr.teltabex.betclic.screen.calendar.cursor.SportCalendarUtils;
import fr.teltabex.betclic.screen.calendar.ui.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

public class SportsHeaderAdapter extends CursorAdapter {
	
	/**
	 * Deduplicated sports in the order they first appear in the cursor.
	 */
	private List<Sport> sportUniqueList;
	SportSelectionListener listener;
	/**
	 * Position in sportUniqueList of the selected sport; callers set it, and bindView and
	 * getcurrentSportId read it.
	 */
	public int currentSportSelectedPosition;
	private final Context context;
	private int sportIdColumnIndex;
	private int sportCaptionColumnIndex;
	
	public SportsHeaderAdapter(Context context, Cursor cursor) {
		super(context, cursor,false);
		this.context = context;
		this.sportUniqueList = new ArrayList<Sport>();
		// Indexes are resolved only when a cursor is given, and sportUniqueList stays empty until
		// changeCursor runs.
		if (cursor != null)
			refreshCursorColumnIndexes(cursor);
	}

	@Override
	public Sport getItem(int position) {
		Preconditions.checkNotNull(this.sportUniqueList,
				"SportList cannot be null");
		return sportUniqueList.get(position);
	}
	
	@Override
	public int getCount() {
		// The count comes from the deduplicated list, not from the cursor: rows for sports 1, 1
		// and 2 give a count of 2. With no cursor the count is 0, even if an old list remains.
		return getCursor() != null ? sportUniqueList.size() : 0;
	}
	
	@Override
	public void changeCursor(Cursor cursor) {
		// A null cursor leaves the previous list in place, but the base call still clears the
		// cursor, so getCount drops to 0.
		if(cursor != null){
			refreshCursorColumnIndexes(cursor);
			final List<Sport> uniqueList =  new ArrayList<Sport>();
			// The loop leaves the cursor after its last row; the base adapter moves it to each
			// position again before binding.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {	
				final Sport sport = new Sport();
				sport.setId(cursor.getInt(sportIdColumnIndex));
				sport.setCaption(cursor.getString(sportCaptionColumnIndex));
				// sportPosition is read only for the log line.
				int sportPosition = cursor.getInt(cursor.getColumnIndex("sportPosition"));	
				Logger.i("EventsSport", "Row Position: %s | SportId %s | Sport Captation %s| SportPosition %s", cursor.getPosition(), cursor.getInt(sportIdColumnIndex), cursor.getString(sportCaptionColumnIndex), sportPosition);
				// Duplicates are filtered by SportCalendarUtils.containsSport, so only the first
				// row of each sport is kept.
				if(!SportCalendarUtils.containsSport(uniqueList, sport)){
					uniqueList.add(sport);
				}
				cursor.moveToNext();
				
			}
			// The new list is installed before super.changeCursor notifies observers, so the
			// refresh already sees the new count.
			this.sportUniqueList = uniqueList;
		}
		
		super.changeCursor(cursor);
	}

	/**
	 * A missing column gives -1 from getColumnIndex and fails here with an
	 * IllegalArgumentException.
	 */
	private  void refreshCursorColumnIndexes(Cursor cursor) {
		sportIdColumnIndex = cursor.getColumnIndex("sportId");
		sportCaptionColumnIndex = cursor.getColumnIndex("sportCaption");
		
		Preconditions.checkArgument(sportIdColumnIndex > -1,
				"Cursor must contain sportId.");

		Preconditions.checkArgument(sportCaptionColumnIndex > -1,
				"Cursor must contain sportCaption.");
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for a position past the end of the list or for a null entry, so
		// getcurrentSportId yields 0 when no valid sport is selected.
		long sportId = 0;
		if(this.sportUniqueList != null && position < this.sportUniqueList.size()){
			final Sport sport = sportUniqueList.get(position);
			if(sport != null){
				sportId = sport.getId();
			}
		}
		return sportId;
	}
	
	public long getcurrentSportId(){
		return getItemId(currentSportSelectedPosition);
	}
	
	public SportSelectionListener getListener() {
		return listener;
	}

	public void setListener(SportSelectionListener listener) {
		this.listener = listener;
	}

	public int getCurrentSelectedPosition() {
		return currentSportSelectedPosition;
	}

	public void setCurrentSelectedPosition(int currentSelectedPosition) {
		this.currentSportSelectedPosition = currentSelectedPosition;
	}

	public List<Sport> getSportUniqueList() {
		return sportUniqueList;
	}

	public void setSportUniqueList(List<Sport> sportUniqueList) {
		this.sportUniqueList = sportUniqueList;
	}

	public interface SportSelectionListener {
		void onSportSelected(int position);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		SportViewHolder sportViewHolder = retrieveViewHolder(view);

		Logger.i("SportsAdapter", "the position is: %s and currentSportSelectedPosition %s", cursor.getPosition(),currentSportSelectedPosition);
		
		// The base adapter has moved the cursor to the position being bound, so the cursor
		// position doubles as the index into sportUniqueList.
		if (cursor.getPosition() == currentSportSelectedPosition) {
			AnimationHelper.applyAlphaAnimation(view, 1.0F, 1.0F);
			Logger.i("SportsAdapter", "setting alpha for first view.");
		
		} else {

			AnimationHelper.applyAlphaAnimation(view, 1.0F, 0.45F);
		}
		view.setOnClickListener(new SportItemClickHolder(
				this, cursor.getPosition()));

		// The caption and id come from the list, not from the cursor row, because the row at this
		// position may repeat an earlier sport.
		final Sport sport = sportUniqueList.get(cursor.getPosition());
		int sportId = sport.getId();
		String sportCaption = sport.getCaption();

		sportViewHolder.sportName.setText(sportCaption);
		// The large icon is looked up by sport id through M.Sport.iconDrawable.
		Drawable sportIconDrawable = M.Sport
				.iconDrawable(sportId, M.Resolution.LARGE, this.context);
		sportViewHolder.sportIcon.setImageDrawable(sportIconDrawable);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.calandar_horizontal_filter_sport_item, null);
		saveViewHolder(view);
		return view;
	}

	private SportViewHolder retrieveViewHolder(View view) {
		return (SportViewHolder) view.getTag();
	}

	/**
	 * No null checks are made here, so the layout must contain sport_name and sport_icon for
	 * bindView to work.
	 */
	private SportViewHolder saveViewHolder(View view) {
		// View lookup cache
		SportViewHolder sportViewHolder = new SportViewHolder();
		sportViewHolder.sportName = (TextView) view
				.findViewById(R.id.sport_name);
		sportViewHolder.sportIcon = (ImageView) view
				.findViewById(R.id.sport_icon);

		// Store layout cache in the view
		view.setTag(sportViewHolder);
		return sportViewHolder;
	}
	
	 public class SportPositionClickListener implements View.OnClickListener {
		 	private final int position;

			public SportPositionClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
			}

			public int getPosition() {
				return position;
			}
			
		}

	private static class SportViewHolder {
		TextView sportName;
		ImageView sportIcon;
	}
}
