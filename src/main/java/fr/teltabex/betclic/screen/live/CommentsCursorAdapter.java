/*
 * Fills a non-clickable list of live match comments from a cursor, one row per comment, showing
 * its time, its text in bold or normal weight, and an event icon. Column indexes are looked up by
 * name when a cursor arrives through the constructor or changeCursor, and a missing column raises
 * IllegalArgumentException. newView inflates a cell and stores its subviews in a holder tag.
 * bindView reads the row, picks an icon table by sport id and shows or hides the icon according to
 * the event type. Some columns that are read are only logged, not displayed.
 */
package fr.teltabex.betclic.screen.live;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.live.provider.LiveCommentIcons;

public class CommentsCursorAdapter extends CursorAdapter {
    private static final String TAG = CommentsCursorAdapter.class.getSimpleName();

    // Source database column indexes.
    /**
     * Match id column index.
     */
    private int mMatchIdColumnIndex;
    /**
     * SportId column index.
     */
    private int mSportIdColumnIndex;
    /**
     * id column index.
     */
    private int mIdColumnIndex;
    /**
     * Time column index.
     */
    private int mTimeColumnIndex;
    /**
     * isLastComment column index.
     */
    private int mIsLastCommentColumnIndex;
    /**
     * Comment column index.
     */
    private int mCommentColumnIndex;
    /**
     * Position column index.
     */
    private int mPositionColumnIndex;
    /**
     * EventType column index.
     */
    private int mEventTypeColumnIndex;
    /**
     * Type column index.
     */
    private int mTypeColumnIndex;
    /**
     * isBold column index.
     */
    private int mIsBoldTypeColumnIndex;
    /**
     * Icon table picked in bindView for the row being bound. It is reassigned on each bind, so it
     * carries nothing from one row to the next.
     */
    private ImmutableMap<Integer, Integer> sportEventType;

    /**
     * mContext is the field inherited from CursorAdapter and is set again here. A null cursor
     * skips the index lookup until changeCursor provides one.
     */
    public CommentsCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor, false);
        this.mContext = context;
        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }
    }

    // ------------------------------------------------------------------------
    // - CursorAdapter implementation -
    // ------------------------------------------------------------------------

    @Override
    public Object getItem(int position) {
        // Returns the position rather than row data; getItemId likewise returns the position
        // instead of the id column.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Every row reports the same view type, which must stay below this count, so all comment
        // cells are recycled through one pool.
        return 45;
    }

    @Override
    public int getItemViewType(int position) {
        return 35;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View View = inflater.inflate(R.layout.live_comments_cell, null);

        // The holder must be stored when the view is created, because bindView only reads it back
        // from the tag.
        saveViewHolder(View);
        return View;

    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {
        // CursorAdapter has moved the cursor to this row before calling bindView. Flags stored as
        // integers count as true only when they equal 1, so a stored 2 or -1 reads as false.
        int sportId = cursor.getInt(mSportIdColumnIndex);
        String time = cursor.getString(mTimeColumnIndex);
        boolean islastComment = cursor.getInt(mIsLastCommentColumnIndex) == 1 ? true : false;
        String comment = cursor.getString(mCommentColumnIndex);
        String position = cursor.getString(mPositionColumnIndex);

        Integer eventType = cursor.getInt(mEventTypeColumnIndex);

        String type = cursor.getString(mTypeColumnIndex);
        boolean isBoldType = cursor.getInt(mIsBoldTypeColumnIndex) == 1 ? true : false;
        // Retrieve the comments holder containing all views.
        CommentViewHolder commentsViewHolder = retrieveViewHolder(view);

        commentsViewHolder.timeText.setText(time);
        // The typeface is set on both branches because a recycled view keeps the weight from the
        // row it showed before.
        if (isBoldType) {
            commentsViewHolder.descriptionText.setTypeface(null, Typeface.BOLD);
        } else {
            commentsViewHolder.descriptionText.setTypeface(null, Typeface.NORMAL);
        }
        commentsViewHolder.descriptionText.setText(comment);

        if (eventType != null) {
            // Sport id 1 uses the goal icon table; every other sport id uses the period icon
            // table.
            if (sportId == 1) {
                sportEventType = LiveCommentIcons.getGoalIcons();
            } else {
                sportEventType = LiveCommentIcons.getPeriodIcons();
            }
            // The icon is shown only for a known event type that maps to a positive resource id. A
            // zero or negative entry, or an unknown type, hides it with GONE. Setting visibility
            // on every path clears the state a recycled row left behind.
            if (sportEventType.containsKey(eventType)) {
                if (sportEventType.get(eventType) > 0) {
                    Drawable drawable = context.getResources().getDrawable(
                            sportEventType.get(eventType));
                    commentsViewHolder.iconView.setImageDrawable(drawable);
                    commentsViewHolder.iconView.setVisibility(View.VISIBLE);
                } else {
                    commentsViewHolder.iconView.setVisibility(View.GONE);
                }
            } else {
                commentsViewHolder.iconView.setVisibility(View.GONE);
            }

        }
        // Logs each bound row together with the columns that are read but not shown.
        Logger.i(TAG, "the comment is %s|islastcomment %s |position %s| eventType %s "
                + "|type %s |is bold %s", comment, islastComment, position, eventType, type,
                isBoldType);

    }

    /**
     * Comment rows are display-only: neither clicks nor selection are enabled on any row.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Call parent class implementation.
        super.changeCursor(cursor);

        // Refresh column indexes.
        if (cursor != null) {
            // The parent swaps the cursor first and indexes are refreshed afterwards. A null
            // cursor leaves the previous indexes untouched.
            refreshCursorColumnIndexes(cursor);
        }
    }

    /**
     * Refresh columns indexes. This should be called when cursor changes.
     *
     * @param cursor
     *            The cursor to use for data.
     * @throws IllegalArgumentException
     *             If fields are missing.
     */
    private void refreshCursorColumnIndexes(final Cursor cursor) {
        // getColumnIndex yields -1 for an absent column. All ten indexes are resolved and stored
        // before checking, and the first missing column throws IllegalArgumentException naming it,
        // so the later checks do not run.
        mMatchIdColumnIndex = cursor.getColumnIndex("matchId");
        mSportIdColumnIndex = cursor.getColumnIndex("sportId");
        mIdColumnIndex = cursor.getColumnIndex("id");
        mTimeColumnIndex = cursor.getColumnIndex("time");
        mIsLastCommentColumnIndex = cursor.getColumnIndex("isLastComment");
        mCommentColumnIndex = cursor.getColumnIndex("comment");
        mPositionColumnIndex = cursor.getColumnIndex("position");
        mEventTypeColumnIndex = cursor.getColumnIndex("eventType");
        mTypeColumnIndex = cursor.getColumnIndex("type");
        mIsBoldTypeColumnIndex = cursor.getColumnIndex("isBold");
        // Check arguments.
        Preconditions.checkArgument(mMatchIdColumnIndex > -1, "Cursor must contain matchId.");
        Preconditions.checkArgument(mSportIdColumnIndex > -1, "Cursor must contain sportId.");
        Preconditions.checkArgument(mIdColumnIndex > -1, "Cursor must contain id.");
        Preconditions.checkArgument(mTimeColumnIndex > -1, "Cursor must contain Time.");
        Preconditions.checkArgument(mIsLastCommentColumnIndex > -1,
                "Cursor must contain isLastComment .");
        Preconditions.checkArgument(mCommentColumnIndex > -1, "Cursor must contain comment.");
        Preconditions.checkArgument(mPositionColumnIndex > -1, "Cursor must contain position.");
        Preconditions.checkArgument(mEventTypeColumnIndex > -1, "Cursor must contain eventType.");
        Preconditions.checkArgument(mTypeColumnIndex > -1, "Cursor must contain type .");
        Preconditions.checkArgument(mIsBoldTypeColumnIndex > -1, "Cursor must contain isBoldType.");

    }

    // ------------------------------------------------------------------------
    // - Commments view holder management -
    // ------------------------------------------------------------------------

    /**
     * Save a new comment holder into the view tag.
     *
     * @param view
     *            The view holding the comment cell.
     * @return The comment holder of the view.
     */
    private CommentViewHolder saveViewHolder(final View view) {
        // Looks up the three subviews once per cell. checkNotNull fails with NullPointerException
        // naming the missing id if the layout lacks one.
        CommentViewHolder commentsViewHolder = new CommentViewHolder();
        commentsViewHolder.timeText = (TextView) view.findViewById(R.id.live_comment_time_text);
        commentsViewHolder.descriptionText = (TextView) view
                .findViewById(R.id.live_comment_decription_text);
        commentsViewHolder.iconView = (ImageView) view.findViewById(R.id.live_comment_information_icon);
        // Check views presence.
        Preconditions.checkNotNull(commentsViewHolder.timeText,
                "View must contain live_comment_time_text.");
        Preconditions.checkNotNull(commentsViewHolder.descriptionText,
                "View must contain live_comment_decription_text.");
        Preconditions.checkNotNull(commentsViewHolder.iconView,
                "View must contain live_comment_information_icon.");

        // The tag is where retrieveViewHolder finds the holder on every later bind of this view.
        view.setTag(commentsViewHolder);

        return commentsViewHolder;
    }

    /**
     * Retrieve a saved comment holder from the view tag.
     *
     * @param view
     *            The saved view.
     * @return The comment holder of the view.
     */
    private CommentViewHolder retrieveViewHolder(final View view) {
        // Retrieve tag of the view as it is already set.
        return (CommentViewHolder) view.getTag();
    }

    // ------------------------------------------------------------------------
    // -Holder class -
    // ------------------------------------------------------------------------

    /**
     * Comment holder.
     *
     */
    private static class CommentViewHolder {
        /**
         * View containing time of comment.
         */
        TextView timeText;
        /**
         * View containing the description.
         */
        TextView descriptionText;

        /**
         * View containing the icon.
         */
        ImageView iconView;
    }

}
