package fr.teltabex.betclic.mailbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.clientchannel.MessageListener;
import com.fenrero.android.network.request.RequestImpl;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.model.MailBoxBookmarkMessage;
import fr.teltabex.betclic.model.MailBoxDeleteMessageRequestContent;
import fr.teltabex.betclic.model.MailBoxDeleteMessageResponseContent;
import fr.teltabex.betclic.model.MailBoxMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MailBoxProvider {

	static final String TAG = MailBoxProvider.class.getCanonicalName();

	private static final String QUERY = String.format(
			"SELECT * FROM %s WHERE %s =? AND %s =? AND %s =? ORDER BY %s DESC LIMIT %s", M.MailBox.entityName(),
			"userId", "deviceType", "appName",
			"startDate", M.MailBox.limit);

	private boolean started = false;
	private static AtomicInteger refCount;
	Context context;
	private static MailBoxProvider instance;
	Integer unreadCount;
	private MailBoxListener listener;
	private Cursor cursor;
	private BroadcastReceiver authReceiver;

	private ContinuousQueryController queryController;
	private int mmIdColumn;
	private int mmiIdColumn;

	private MailBoxProvider() {
		refCount = new AtomicInteger(0);
	}

	public static MailBoxProvider getInstance() {
		if (instance == null) {
			Logger.i(TAG, "MailBoxProvider first instance ");
			instance = new MailBoxProvider();
		}
		return instance;
	}

	public void register(Context context) {
		this.context = context;
		int count = refCount.incrementAndGet();
		if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN
				&& AuthenticationManager.getInstance().getUserId() != null && count == 1) {
			startQuery();
			start();
		}
		if (count == 1) {
			authReceiver = new AuthStateReceiver(this);
			Logger.i(TAG, "MailBoxProvider registerReceiver(authenticationStateChangedReceiver");
			LocalBroadcastManager.getInstance(context).registerReceiver(authReceiver,
					new IntentFilter("fr.teltabex.betclic.authentication.IntentAuthenticationUpdate"));
		}
	}

	final synchronized void startQuery() {
		if (!started) {
			if (queryController != null && queryController.getStatus() != SyncStatus.STOPPED) {
				try {
					queryController.stop();
				} catch (Exception e) {
					Logger.w(TAG, "MailBox Query cannot be stopped");
				}
			}
			List<Object> queryParams = new ArrayList<Object>();
			Integer userId = AuthenticationManager.getInstance().getUserId();
			String firstParam = FenreroFacade.getFirstParam();
			queryParams.add(userId);
			queryParams.add("Android");
			queryParams.add(firstParam);
			queryController = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(new Query(QUERY, queryParams));
			queryController.addListener(new QueryCallback());
			Logger.i(TAG, "MailBoxProvider generateMailBoxQuery ");
		}
	}

	public void unregister() {
		int count = refCount.decrementAndGet();
		if (count == 0) {
			stop();
			LocalBroadcastManager.getInstance(context).unregisterReceiver(authReceiver);
			if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN
					&& AuthenticationManager.getInstance().getUserId() != null) {
				Log.d(TAG, "MailBoxProvider Mail Box aQueryData unregister mailBoxMessageProcessor ");
				FenreroFacade.getClientChannel().unregisterMessageProcessor("mailBoxBadge", messageProcessor);

			}
		}
	}

	public void destroy() {
		if (instance != null && refCount.intValue() == 0) {
			instance = null;
			context = null;
			unreadCount = null;
			Logger.i(TAG, "MailBoxProvider destroy");
		}
	}

	public synchronized void start() {
		if (queryController != null && queryController.getStatus() == SyncStatus.STOPPED && !isStarted()) {
			try {
				FenreroFacade.getClientChannel().registerMessageProcessor("mailBoxBadge", messageProcessor);
				started = true;
				queryController.start();
				Logger.i(TAG, "MailBoxProvider is started  ");
			} catch (Exception e) {
				Logger.w(TAG, "MailBox Query cannot be started twice");
			}
		}
	}

	public void stop() {
		try {
			if (queryController != null && queryController.getStatus() != SyncStatus.STOPPED) {
				started = false;
				queryController.stop();
				Logger.i(TAG, "MailBoxProvider is stopped  ");
				queryController = null;
			}
		} catch (Exception e) {
			Logger.w(TAG, "MailBox Query cannot be stopped");
		}
	}

	public void deleteMessage(int position) {
		if (cursor.moveToPosition(position)) {
			mmIdColumn = cursor.getColumnIndex("mmId");
			Integer mmId = cursor.getInt(mmIdColumn);
			mmiIdColumn = cursor.getColumnIndex("mmiId");
			Integer mmiId = cursor.getInt(mmiIdColumn);
			MailBoxDeleteMessageRequestContent mailBoxDeleteMessageRequestContent = new MailBoxDeleteMessageRequestContent();
			mailBoxDeleteMessageRequestContent.setMmiId(mmiId);
			mailBoxDeleteMessageRequestContent.setMmId(mmId);
			RequestImpl<MailBoxDeleteMessageRequestContent, MailBoxDeleteMessageResponseContent> request = new RequestImpl<MailBoxDeleteMessageRequestContent, MailBoxDeleteMessageResponseContent>(
					"mailBoxDeleteMessage", mailBoxDeleteMessageRequestContent);
			ClientChannel mClientChannel = FenreroFacade.getClientChannel();
			Logger.i(TAG, " MailBoxProvider perform delete");
			mClientChannel.sendRequest(request, new DeleteMessageCallback(this), 30000L);
		}
	}

	/**
	 * Mark read the mailbox message to the backoffice to update unreadedMail
	 * count
	 */
	public void markAsRead(int position) {
		if (!cursor.isClosed()) {
			if (cursor.moveToPosition(position)) {
				int isNewColumn = cursor.getColumnIndex("isNew");
				int isNEw = cursor.getInt(isNewColumn);
				if (isNEw == 1) {
					mmIdColumn = cursor.getColumnIndex("mmId");
					Integer mmId = cursor.getInt(mmIdColumn);
					MailBoxBookmarkMessage mailBoxBookmarkMessage = new MailBoxBookmarkMessage();
					mailBoxBookmarkMessage.setMsgId(mmId);
					FenreroFacade.getClientChannel().sendMessage("MailBoxBookmarkMessage", mailBoxBookmarkMessage);
					Logger.i(TAG, " MailBoxProvider markAsReadMailBoxMessage");
				}
			}
		}
	}

	public void setListener(MailBoxListener listener) {
		this.listener = listener;
	}

	public void clearListener() {
		listener = null;
	}

	public interface MailBoxListener {
		void onDataChange(Cursor cursor);

		void onEmptyMailBox(Cursor cursor);
	}

	public class QueryCallback implements ContinuousQueryController.Callback {

		@Override
		public void continuousQuerySyncStatusChanged(ContinuousQueryController controller, SyncStatus status) {
			Logger.i(TAG, "MailBoxProvider : continuousQuerySyncStatusChanged status  " + status.toString());
		}

		@Override
		public void continuousQueryDataChanged(ContinuousQueryController controller, Cursor cursor) {
			Logger.i(TAG, "MailBoxProvider : continuousQueryDataChanged status  " + controller.getStatus().toString());
			if (cursor != null && cursor.getCount() > 0 && controller.getStatus() == SyncStatus.IN_SYNC) {
				if (listener != null) {
					listener.onDataChange(cursor);
					Logger.i(TAG, "MailBoxProvider : continuousQueryDataChanged onDataChange " + cursor.getCount());
				}
			} else if (cursor != null && cursor.getCount() == 0 && controller.getStatus() == SyncStatus.IN_SYNC) {
				if (listener != null) {
					listener.onEmptyMailBox(cursor);
					Logger.i(TAG, "MailBoxProvider : continuousQueryDataChanged onEmptyMailBox " + cursor.getCount());
				}
			}
			MailBoxProvider.this.cursor = cursor;
		}

		@Override
		public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer container) {
			Logger.d(TAG, "Mail Box aQueryData : %s ", container.toString());
		}
	}

	final MessageListener<MailBoxMessage> messageProcessor = new MailBoxMessageListener(this);

	
	
	public synchronized boolean isStarted() {
		return started;
	}

	public Integer getUnreadCount() {
		return unreadCount;
	}

	public Cursor getCursor() {
		return cursor;
	}
}
