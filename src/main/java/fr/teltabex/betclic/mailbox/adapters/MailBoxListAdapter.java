/*
 * Shows mailbox messages from a database cursor as list rows, and asks for confirmation before
 * deleting one. Column indexes are looked up once for each cursor and reused for every row. When
 * the cursor is null or empty, getCount and isEmpty keep a single "no message" row on screen.
 * Tapping a row's trash icon records that row's position and opens a confirmation dialog with this
 * adapter as its listener. A positive answer passes the recorded position to the provider's
 * deleteMessage.
 */
package fr.teltabex.betclic.mailbox.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.mailbox.MailBoxProvider;
import fr.teltabex.betclic.screen.ui.AlertDialogFragment;
import fr.teltabex.betclic.screen.ui.DialogFragmentListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The custom adapter for the mailbox list.
 * 
 */
public class MailBoxListAdapter extends CursorAdapter implements DialogFragmentListener {

    /**
     * Cached column indexes that bindView reads. They are filled by refreshCursorColumnIndexes, so
     * they stay 0 if the adapter is built with a null cursor and changeCursor is not called
     * afterwards.
     */
    private int msgDescriptionColumnIndex;
    private int dateColumnIndex;
    private int isNewIndex;
    /**
     * One shared animation that fades a view from full to half opacity; fillAfter keeps read rows
     * dimmed after it ends.
     */
    private final AlphaAnimation anim;

    /**
     * The position of the message to be deleted
     */
    private int messagePosition;
    /**
     * Mail box dialog fragment for deleting a message
     */
    private AlertDialogFragment mailBoxDeleteMessageDialogFragment;

    private final Context context;

    /**
     * The false flag is CursorAdapter's autoRequery argument, so the adapter does not requery the
     * cursor when its data changes.
     */
    public MailBoxListAdapter(Context context, Cursor cursor) {
        super(context, cursor, false);
        this.context = context;
        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }
        anim = new AlphaAnimation(1, 0.5f);
        anim.setFillAfter(true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cursor is only moved when it is open and valid; otherwise bindView gets a cursor
        // whose position it checks before reading.
        if (mCursor != null && !mCursor.isClosed() && mDataValid) {
            mCursor.moveToPosition(position);
        }
        // A recycled convertView is expected to come from newView, because bindView reads the
        // ViewHolder that newView stores in the tag.
        View cell = convertView == null ? newView(mContext, mCursor, parent) : convertView;
        bindView(cell, mContext, mCursor);
        return cell;
    }

    /**
     * Indexes are refreshed before the superclass swaps cursors, so rows bound for the new cursor
     * never use the old cursor's indexes.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }
        super.changeCursor(cursor);
    }

    /**
     * Throws IllegalArgumentException from Preconditions when any of the three columns is missing
     * (getColumnIndex returns -1).
     */
    private void refreshCursorColumnIndexes(Cursor cursor) {
        msgDescriptionColumnIndex = cursor.getColumnIndex("msgDescription");
        dateColumnIndex = cursor.getColumnIndex("startDate");
        isNewIndex = cursor.getColumnIndex("isNew");
        Preconditions.checkArgument(msgDescriptionColumnIndex > -1, "Cursor must contain msgDescription.");
        Preconditions.checkArgument(dateColumnIndex > -1, "Cursor must contain startDate.");
        Preconditions.checkArgument(isNewIndex > -1, "Cursor must contain isNew.");
    }

    /**
     * An empty or null cursor still reports one row, so the list shows the placeholder built in
     * bindView. Example: a cursor with 0 rows gives 1, and a cursor with 3 rows gives 3.
     */
    @Override
    public int getCount() {
        int result = 0;
        final Cursor cursor = getCursor();
        if (cursor != null && cursor.getCount() != 0) {
            result = super.getCount();
        } else {
            result = 1;
        }
        return result;
    }

    /**
     * The input is in seconds and is multiplied by 1000 to get the milliseconds that Date expects.
     * For example, 86400 becomes 86400000 ms, one day after the epoch, formatted in the default
     * time zone. A null argument throws NullPointerException when it is unboxed.
     */
    @SuppressLint("SimpleDateFormat")
    public String startDateFormatter(Long dateParam) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(new Date(dateParam * 1000));
    }

    /**
     * Shows a dialog box asking the user for confirmation to delete the message he selected.
     */
    final void showDeleteMailBoxMessageDialog(int position) {

        // Only the latest position is kept, so opening a second dialog replaces the position the
        // first one would delete. The context must be a FragmentActivity, or the cast below throws
        // ClassCastException.
        this.messagePosition = position;
        mailBoxDeleteMessageDialogFragment =
                AlertDialogFragment.newInstance(null, context.getApplicationContext().getString(
                        R.string.mailbox_delete_message), context.getApplicationContext()
                        .getString(R.string.button_ok), context.getApplicationContext().getString(
                        R.string.button_cancel), null, R.drawable.trash, true, false, false);
        mailBoxDeleteMessageDialogFragment.setListener(this);
        mailBoxDeleteMessageDialogFragment.showDialog((FragmentActivity) this.context);

    }

    @Override
    public int getItemViewType(int position) {
        return 32;
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    /**
     * When the cursor position is -1, nothing on the row is changed, and it keeps whatever a
     * previous bind left on it.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = retrieveViewHolder(view);
        // Clears any half-opacity fade left by a previous read row before this view is reused.
        view.clearAnimation();


        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.getPosition() > -1) {
                viewHolder.noMessageView.setVisibility(View.GONE);
                viewHolder.itemLayout.setVisibility(View.VISIBLE);
                view.setEnabled(true);
                String description = cursor.getString(msgDescriptionColumnIndex);
                Long date = cursor.getLong(dateColumnIndex);
                boolean isNew = false;
                // Only the value 1 marks a message as new; any other value is treated as read and
                // the row is dimmed.
                if (cursor.getInt(isNewIndex) == 1) {
                    isNew = true;
                } else {
                    isNew = false;
                }
                Logger.i("MailBoxListAdapter"
                        ,"isNew %s and value %s"
                        ,isNew
                        ,cursor.getInt(isNewIndex));
                if (isNew) {
                    viewHolder.notOpenIcon.setVisibility(View.VISIBLE);
                } else {
                    view.startAnimation(anim);
                    viewHolder.notOpenIcon.setVisibility(View.INVISIBLE);
                }
                viewHolder.descriptionView.setText(description);
                viewHolder.dateView.setText(startDateFormatter(date));

                // Set listener on the trash icon
                ImageView trashView = (ImageView) view.findViewById(R.id.icon_trash);
                // A new listener is made on each bind and captures the cursor position at that
                // moment, so recycled rows delete the row they currently show.
                trashView.setOnClickListener(new DeleteMessageClickListener(this, cursor.getPosition()));
            }
        } else {
            // The placeholder row is disabled, so it cannot be clicked like a message.
            viewHolder.itemLayout.setVisibility(View.GONE);
            viewHolder.noMessageView.setVisibility(View.VISIBLE);
            view.setEnabled(false);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflates with the adapter's own context and no parent, and ignores the context passed
        // in.
        View cell = LayoutInflater.from(this.context).inflate(R.layout.account_screen_message_cell, null);
        saveViewHolder(cell);
        return cell;
    }

    private ViewHolder saveViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.descriptionView = (TextView) view.findViewById(R.id.message_description);
        viewHolder.dateView = (TextView) view.findViewById(R.id.message_date);
        viewHolder.noMessageView = (TextView) view.findViewById(R.id.no_message);
        viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.message_item);
        viewHolder.notOpenIcon = (ImageView) view.findViewById(R.id.message_not_open);
        view.setTag(viewHolder);
        return viewHolder;
    }

    /**
     * Returns null for a view that did not come from newView.
     */
    private ViewHolder retrieveViewHolder(View view) {
        return (ViewHolder) view.getTag();
    }

    /**
     * Always false, matching getCount, which never reports zero rows.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    private static class ViewHolder {
        TextView descriptionView;
        TextView dateView;

        TextView noMessageView;

        LinearLayout itemLayout;

        ImageView notOpenIcon;
    }

    public static final int ALERT_MAIL_BOX_DELETE_MESSAGE = 108;

    /**
     * The position is the list position recorded when the dialog was opened, not a message
     * identifier.
     */
    @Override
    public void onDialogFragmentPositiveClick() {
        // Delete the selected message
        MailBoxProvider.getInstance().deleteMessage(messagePosition);
    }

    /**
     * Negative, neutral and cancel delete nothing and leave messagePosition unchanged.
     */
    @Override
    public void onDialogFragmentNegativeClick() {}

    @Override
    public void onDialogFragmentNeutralClick() {}

    @Override
    public void onDialogFragmentCancelled() {}

    /**
     * Holds a fixed row position for subclasses such as the trash-icon listener; its own onClick
     * does nothing.
     */
    public static class PositionClickListener implements View.OnClickListener {
        private final int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

        }

        public int getPosition() {
            return position;
        }

    }
}
