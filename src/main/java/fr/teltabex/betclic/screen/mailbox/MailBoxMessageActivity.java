/*
 * Shows one mailbox message at a time from the cursor held by the MailBoxProvider singleton, with
 * previous, next and delete buttons. onCreate and onNewIntent take the starting index from the
 * "position" intent extra. onResume then registers this screen as the provider listener, reloads
 * the cursor, updates the buttons and displays the message. A confirmed delete shows the waiting
 * view and asks the provider to delete at the current index. The provider answers through
 * onDataChange with a new cursor, which clamps the index and redisplays, or through
 * onEmptyMailBox, which closes the screen. The listener is cleared in onPause.
 */
package fr.teltabex.betclic.screen.mailbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.mailbox.MailBoxProvider;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.ui.AlertDialogFragment;
import fr.teltabex.betclic.screen.ui.DialogFragmentListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MailBoxMessageActivity extends GenericActivity implements View.OnClickListener, MailBoxProvider.MailBoxListener, DialogFragmentListener
{
	private static final String TAG = MailBoxMessageActivity.class.getSimpleName();

	private ActionBar.Action homeAction;
	private TextView labelView;
	private TextView startDateView;
	private WebView webView;
	View waitingView;
	private Cursor cursor;
	private int labelColumn;
	private int startDateColumn;
	private int contentColumn;
	private ImageView nextButton;
	private ImageView prevButton;
	ImageView deleteButton;
	private TextView noMessageView;
	private LinearLayout messageView;
	/**
	 * This field is static, so the index is shared by all instances and survives the activity
	 * being recreated. It is a row index into the cursor.
	 */
	private static int position;
    private AlertDialogFragment dialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_box_message_screen);

		// Initialize the action bar
		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		mAccountAction = new AccountNavigationAction(getUserBalance(), this);
		mActionBar.addAction(mAccountAction);

		homeAction = new BackNavigationAction(this);
		mActionBar.setHomeAction(homeAction);
		mActionBar.setTitle(R.string.my_account_section_messages);

		readPositionFromIntent();

		bindViews();
	}
	
	/**
	 * Nothing is shown unless the cursor is open and moveToPosition succeeds, so an index out of
	 * range leaves the views unchanged. Each successful display also marks the message as read.
	 */
	private void showCurrentMessage()
	{
		Log.d(TAG, "POSITION is " + position + "and MessageDataCursor.moveToPosition(POSITION) is: " + (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)));
		if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position))
		{
			Log.d(TAG, "update view");
			String label = cursor.getString(labelColumn);
			labelView.setText(label);

			// startDate is in seconds and is formatted by startDateFormatter.
			Long startDate = cursor.getLong(startDateColumn);
			String txtDate = String.format("%s %s", getResources().getString(R.string.mailbox_received_at), startDateFormatter(startDate));
			startDateView.setText(txtDate);

			String content = cursor.getString(contentColumn);
			webView.clearView();
			webView.loadData(content, "text/html", "UTF-8");
			markMessageRead(position);
		}
	}

	/**
	 * The cursor row index is passed to the provider, so the provider must number messages in the
	 * same order as its cursor.
	 */
	private void markMessageRead(int position)
	{
		MailBoxProvider.getInstance().markAsRead(position);
	}

	@SuppressLint("SimpleDateFormat")
	public String startDateFormatter(Long startDate)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// Seconds are multiplied by 1000 because Date expects milliseconds. The date is formatted
		// in the device's default time zone. For example, 86400 gives 02/01/1970 when that zone is
		// UTC.
		Date date = new Date(startDate * 1000);
		String dateStr = sdf.format(date);
		return dateStr;
	}

	private void readColumnIndexes()
	{
		if (null != cursor && !cursor.isClosed())
		{
			labelColumn = cursor.getColumnIndex("label");
			startDateColumn = cursor.getColumnIndex("startDate");
			contentColumn = cursor.getColumnIndex("content");

			// A missing column throws IllegalArgumentException when the cursor is reloaded, not
			// later when a message is displayed.
			Preconditions.checkArgument(labelColumn > -1, "Cursor must contain label.");
			Preconditions.checkArgument(startDateColumn > -1, "Cursor must contain startDate.");
			Preconditions.checkArgument(contentColumn > -1, "Cursor must contain content.");
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void bindViews()
	{
		labelView = (TextView) findViewById(R.id.message_label);
		startDateView = (TextView) findViewById(R.id.start_date);
		webView = (WebView) findViewById(R.id.message_web_view_content);

		nextButton = (ImageView) findViewById(R.id.next_button);
		nextButton.setOnClickListener(this);
		prevButton = (ImageView) findViewById(R.id.prev_button);
		prevButton.setOnClickListener(this);
		deleteButton = (ImageView) findViewById(R.id.delete_button);
		deleteButton.setOnClickListener(this);

		noMessageView = (TextView) findViewById(R.id.no_message);
		messageView = (LinearLayout) findViewById(R.id.message_view);

		waitingView = findViewById(R.id.interactive_web_view_screen_waiting_view);

		// JavaScript is enabled for the HTML that loadData renders from the message content.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new MailBoxChromeClient(this));
		webView.setWebViewClient(new MailBoxWebViewClient(this));
	}

	/**
	 * Both buttons are enabled first and then disabled at the ends. With 3 messages, index 0
	 * disables previous and index 2 disables next, while 1 message disables both. An empty cursor
	 * shows the no-message view instead of the message view.
	 */
	private void updateNavigationButtons()
	{
		if (null != cursor && !cursor.isClosed())
		{
			int count = cursor.getCount();
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);

			if (count == 0)
			{
				noMessageView.setVisibility(View.VISIBLE);
				messageView.setVisibility(View.GONE);
			} 
			else 
			{
				noMessageView.setVisibility(View.GONE);
				messageView.setVisibility(View.VISIBLE);
			}
			
			
			if (position == 0) {
				prevButton.setEnabled(false);
			}
	
			if (position == count-1) {
				nextButton.setEnabled(false);
			}
		}
	}

	private void readPositionFromIntent()
	{
		// Without the extra, the static index keeps its previous value. The extra is removed after
		// reading, so a later call on the same intent leaves the index alone.
		if (getIntent().hasExtra("position"))
		{
			position = getIntent().getExtras().getInt("position");
			getIntent().removeExtra("position");
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent is needed so that readPositionFromIntent reads the new intent and not the
		// original one.
		setIntent(intent);
		readPositionFromIntent();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MailBoxProvider.getInstance().setListener(this);

		// The cursor is reloaded first because both the button update and the display read it.
		reloadCursor();
		updateNavigationButtons();
		showCurrentMessage();
	}
	
	private void reloadCursor()
	{
		cursor = MailBoxProvider.getInstance().getCursor();
		readColumnIndexes();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MailBoxProvider.getInstance().clearListener();
	}

	@Override
	public void onClick(View v)
	{
		// Refresh the cursor from the mailbox provider
		reloadCursor();
		
		switch (v.getId())
		{
			case R.id.delete_button:
				showDeleteConfirmation();
				break;
			case R.id.prev_button:
				// The index is clamped at 0 before the message is redrawn.
				position--;
				if (position < 0)
				{
					position = 0;
				}
				showCurrentMessage();
				updateNavigationButtons();
				break;
			case R.id.next_button:
				position++;
				// The index is clamped to the last row. If the cursor is null or closed, it is
				// just incremented, and showCurrentMessage then shows nothing.
				if (null != cursor && !cursor.isClosed() && position > cursor.getCount() - 1)
				{
					position = cursor.getCount() - 1;
				}
				showCurrentMessage();
				updateNavigationButtons();
				break;
		}
	}

	private void showDeleteConfirmation()
	{
        dialog = AlertDialogFragment.newInstance(null, getString(R.string.mailbox_delete_message), getString(R.string.button_ok), getString(R.string.button_cancel), null, R.drawable.trash, true, false, false);
        dialog.setListener(this);
        dialog.showDialog(this);
	}

	@Override
	public void onDataChange(Cursor cursor)
	{
		Log.d(TAG, "onDataChange");
		waitingView.setVisibility(View.GONE);
		deleteButton.setEnabled(true);
		reloadCursor();
		// reloadCursor takes the column indexes from the provider's cursor, and then the cursor
		// from the callback replaces it. Both cursors therefore need the same column layout.
		this.cursor = cursor;
		clampPosition();
	}

	/**
	 * Both branches compute min(count - 1, position), so an index past the end moves to the last
	 * row. For example, deleting the last of 5 messages gives count 4 and index 3. Redisplay
	 * happens only when rows remain, but the buttons are always updated.
	 */
	private void clampPosition()
	{
		if (null != cursor && !cursor.isClosed())
		{
			int count = cursor.getCount();
			if (count > 0)
			{
				if (position >= count)
				{
					position = Math.min(count - 1, position);
				} 
				else
				{
					position = Math.min(count - 1, position);
				}
				showCurrentMessage();
			}
		}
		updateNavigationButtons();
	}

	/**
	 * This does the same thing as onDialogFragmentPositiveClick.
	 */
	public void doPositiveClickDeleteMailBoxMessage() {
		Log.i("DialogFragment", "doPositiveClickDeleteMailBoxMessage!");
		waitingView.setVisibility(View.VISIBLE);
		MailBoxProvider.getInstance().deleteMessage(position);
		reloadCursor();
	}

	/**
	 * The screen closes when the provider reports that no messages remain.
	 */
	@Override
	public void onEmptyMailBox(Cursor cursor)
	{
		Logger.i(TAG, "MailBox : onEmptyMailBox");
		finish();
	}

	@Override
	public void onDialogFragmentPositiveClick() {
		Log.i("DialogFragment", "doPositiveClickDeleteMailBoxMessage!");
		// The waiting view stays visible until onDataChange hides it. The message deleted is the
		// one at the current index.
		waitingView.setVisibility(View.VISIBLE);
		MailBoxProvider.getInstance().deleteMessage(position);
		reloadCursor();
	}

	@Override
	public void onDialogFragmentNeutralClick() {
	}

	@Override
	public void onDialogFragmentNegativeClick() {
		// User cancelled the dialog
	}

	@Override
	public void onDialogFragmentCancelled() {
	}
}
