/*
 * Builds and drives a sliding side menu: a header of fixed entries (pending and settled bets,
 * language, messages, promotions, alerts, others, a highlighted special event) above an expandable
 * list that merges the user's favorite events with top competitions. Lifecycle callbacks come in
 * pairs: onStart attaches this as listener to the two shared data managers and acquires them, and
 * onStop releases them; onResume rebuilds the list, registers auth and settings receivers and
 * re-applies header visibility, and onPause unregisters those receivers. Clicks go through
 * onClick, onChildClick and onGroupClick to ScreenNavigator calls on the host activity, most
 * followed by a runnable posted on the root view one second later.
 */
package fr.teltabex.betclic.application.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.application.topcompetitions.TopCompetitionManager;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.image.BitmapUtils;
import fr.teltabex.betclic.image.ImageLoader;
import fr.teltabex.betclic.favorites.cache.UserFavoriteEventsManager;
import fr.teltabex.betclic.mailbox.MailBoxProvider;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager.AppVersion;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as click listener for its header rows and padding view, as child and group
 * listener for the list, and as data listener for both managers, so each of these callbacks
 * reaches the same fields.
 */
public class FragmentMenu extends Fragment implements OnClickListener,
		OnChildClickListener, OnGroupClickListener,
		TopCompetitionManager.DataChangedListener,
		UserFavoriteEventsManager.FavoriteEventListener {

	/**
	 * Static, so it is shared by every instance and bumped on each onCreateView; cuurentFragId
	 * copies it in onActivityCreated so log lines can tell menus apart, e.g. the second menu
	 * created logs 2.
	 */
	public static int counter;
	private static final String TAG = FragmentMenu.class.getSimpleName();
	/**
	 * Passed as the sport id when a group without children is clicked, since such a row carries
	 * only an event id and name.
	 */
	private static int SPORT_ID_FOR_FAVORITE = -1;

	private ExpandableListView listView;
	private TopCompetitionGroupAdapater slidingMenuAdapter;
	private MailBoxProvider mailBoxProvider;

	private TopCompetitionManager topCompetitions;
	private UserFavoriteEventsManager favEventProvider;

	private View headerView;
	/**
	 * Created in onActivityCreated but registered only between onResume and onPause, like the auth
	 * receiver below.
	 */
	private BroadcastReceiver globalSettingsChangeReceiver;
	private BroadcastReceiver authenticationStateChangedReceiver;
	/**
	 * Registered in onActivityCreated and unregistered only in onDestroy, so badge updates can
	 * arrive while the menu is paused or stopped.
	 */
	private BroadcastReceiver unReadedMailBoxNumberReceiver;
	private int cuurentFragId;

	private View rootView;
	/**
	 * Only consulted by fireItemClickEvent, which does nothing while it is null.
	 */
	private ItemClickListener listener;

	/**
	 * Callback for header and padding clicks; fireItemClickEvent passes it every clicked view
	 * except the padding view.
	 */
	interface ItemClickListener {
		void onItemClicked(View clickedView);
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		counter++;
		// Inflating with a null parent means the layout's root layout_ attributes are not applied
		// against container.
		rootView = layoutInflater.inflate(R.layout.menu_content_layout, null);

		listView = (ExpandableListView) rootView.findViewById(R.id.menu_list);
		headerView = bindHeaderView(getActivity());
		// The header must be added before setAdapter below; on Android versions before API 19,
		// ListView rejects headers added after an adapter is set.
		listView.addHeaderView(headerView);

		slidingMenuAdapter = new TopCompetitionGroupAdapater(getActivity(),
				listView);
		listView.setAdapter(slidingMenuAdapter);
		listView.setOnChildClickListener(this);
		listView.setOnGroupClickListener(this);

		// The padding view toggles the sliding menu through onClick and handlePaddingViewClick.
		rootView.findViewById(R.id.padding_view).setOnClickListener(this);

		// Needed by bindViewWithConfiguration on each resume to read the unread-mail count.
		mailBoxProvider = MailBoxProvider.getInstance();

		return rootView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both receivers get this fragment; they must exist before onResume registers the auth
		// one.
		authenticationStateChangedReceiver = new MenuAuthStateReceiver(this);
		unReadedMailBoxNumberReceiver = new UnreadMailBadgeReceiver(this);

		// The unread-mail filter is registered once here, so onDestroy is the only matching
		// unregister.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				unReadedMailBoxNumberReceiver,
				new IntentFilter("fr.teltabex.betclic.UnreadedMailBoxAction"));

		// Fetched here because onStart, which the framework always runs after onActivityCreated,
		// uses both managers at once.
		topCompetitions = TopCompetitionManager.getInstance();
		favEventProvider = UserFavoriteEventsManager.getInstance();

		cuurentFragId = counter;

		// Registered and unregistered together with the auth receiver in onResume and onPause.
		globalSettingsChangeReceiver = new SpecialEventViewReceiver(this);
	}

	/**
	 * Rebuilds the whole group list on each call: favorites first, then top competitions, so
	 * favorites always sit above. With 2 favorites and 5 top competitions the adapter gets 7
	 * groups and the separator shows; with both sources null it gets an empty list and the
	 * separator stays hidden.
	 */
	private void initAdapterGroup() {
		List<GroupItem> favAdnTopCompetitions = new ArrayList<GroupItem>();
		View separator = headerView.findViewById(R.id.separator);
		// Hidden first so it ends visible only when the merged list has at least one entry.
		separator.setVisibility(View.GONE);
		if (favEventProvider.getFavoriteEvents() != null) {
			Logger.i(TAG,
					"topCompetitions.getCurrentUserFavoritesCompetitions() %s ",
					favEventProvider.getFavoriteEvents().toString());
			favAdnTopCompetitions.addAll(favEventProvider.getFavoriteEvents());
		}
		if (topCompetitions.getTopCompetitions() != null) {
			Logger.i(TAG, "topCompetitions.getCurrentTopCompetions() %s ",
					topCompetitions.getTopCompetitions().toString());
			favAdnTopCompetitions.addAll(topCompetitions.getTopCompetitions());
		}

		if (favAdnTopCompetitions != null && favAdnTopCompetitions.size() > 0) {
			separator.setVisibility(View.VISIBLE);
			Logger.i("UserFavEvents",
					"callback displayed map size is change %s",
					favAdnTopCompetitions.size());
		}
		// The adapter gets a newly built list each time, so earlier lists are not mutated.
		slidingMenuAdapter.setGroupList(favAdnTopCompetitions);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStart() {
		super.onStart();

		// onStop hides the list, so it is shown again here.
		listView.setVisibility(View.VISIBLE);

		FenreroFacade.init(getActivity().getApplicationContext());

		Logger.i("TopCompetition",
				"TopCompetition : starting startTopCompetionProvider from Menu%s ",
				cuurentFragId);

		// The listener is set before acquire so this fragment is registered before the manager is
		// acquired; onStop clears it before release, in reverse.
		topCompetitions.setListener(this);
		topCompetitions.acquire();

		favEventProvider.setListener(this);
		// Paired with release in onStop; stopQuery runs there first.
		favEventProvider.retain();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt from the managers' current data so changes made while the menu was stopped
		// appear.
		initAdapterGroup();

		// Receivers fire only while resumed; the state they would have reported meanwhile is read
		// again just below by bindViewWithConfiguration, handlePromotionUrlHideShow and
		// handleSpecialEventView.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				authenticationStateChangedReceiver,
				new IntentFilter(
						"fr.teltabex.betclic.authentication.IntentAuthenticationUpdate"));

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				globalSettingsChangeReceiver,
				new IntentFilter("fr.teltabex.betclic.application.GlobalSettingChangeIntent"));

		// Auth state is read directly because no auth broadcast may have arrived while paused.
		final AuthenticationState authState = AuthenticationManager
				.getInstance().getAuthenticationState();
		bindViewWithConfiguration(GlobalSettingsManager.appVersion, authState);

		handlePromotionUrlHideShow();

		handleSpecialEventView();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				authenticationStateChangedReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				globalSettingsChangeReceiver);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStop() {
		super.onStop();

		// Hidden while stopped and shown again in onStart.
		listView.setVisibility(View.INVISIBLE);

		Logger.i("TopCompetition",
				"TopCompetition : onStop stopTopCompetionProvider from Menu%s ",
				cuurentFragId);

		// The favorites query is stopped before release, then the top-competition listener is
		// cleared before its release, matching onStart in reverse.
		favEventProvider.stopQuery();
		favEventProvider.release();

		topCompetitions.clearListener();
		topCompetitions.release();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				unReadedMailBoxNumberReceiver);

		// Goes beyond onStop's release; a new menu instance gets the managers again through
		// getInstance in onActivityCreated.
		topCompetitions.clearInstance();
		favEventProvider.destroy();
	}

	/**
	 * True only while one onClick call is running; a click arriving meanwhile is logged and
	 * dropped, and the clicked view is also disabled for that span.
	 */
	boolean isHandlingClick = false;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View clickedView) {
		if (!isHandlingClick) {

			clickedView.setEnabled(false);
			isHandlingClick = true;

			Preconditions.checkNotNull(clickedView,
					"Clicked view cannot be null");
			Logger.i(TAG, "onClick index=  %s", clickedView.getId());
			// The listener is told before dispatch, so it sees the click even if the screen change
			// below throws.
			fireItemClickEvent(clickedView);
			// The host activity must implement ScreenNavigator; otherwise this cast throws
			// ClassCastException.
			ScreenNavigator activity = (ScreenNavigator) getActivity();
			switch (clickedView.getId()) {
			case R.id.pending_bets:
				handlePendingBetsViewClick(activity);
				break;
			case R.id.settled_bets:
				handleSettledBetsViewClick(activity);
				break;
			case R.id.language:
				handleLanguageViewClick(activity);
				break;
			case R.id.messages:
				handleMessagesViewClick(activity);
				break;
			case R.id.promotions:
				handlePromotionsViewClick(activity);
				break;
			case R.id.alerts:
				handleNotificationsViewClick(activity);
				break;
			case R.id.special_event_group:
				handleSpecialEventContainer(clickedView);
				break;
			case R.id.special_event_calandar:
				handleSpecialEventCalandar(activity);
				break;

			case R.id.special_event_ranking:
				handleSpecialEventRanking(activity);
				break;

			case R.id.special_event_content:
				handleSpecialEventContent(activity);
				break;

			case R.id.special_event_bet:
				handleSpecialEventBet(activity);
				break;

			case R.id.others:
				handleOthersViewClick(activity);
				break;

			case R.id.padding_view:
				handlePaddingViewClick(activity);
				break;
			// Any view id not listed above, including ids wired by other code, gets only a toast.
			default:
				Toast.makeText(getActivity(), "Coming Soon !",
						Toast.LENGTH_SHORT).show();
				break;
			}

			isHandlingClick = false;
			clickedView.setEnabled(true);

		} else {
			Logger.v(TAG, "Ignoring a fast click");
		}
	}

	/**
	 * Reuses the competition path with the highlighted event's id and name and sport id -1, the
	 * same shape as a childless group click.
	 */
	private void handleSpecialEventBet(ScreenNavigator activity) {
		GlobalSettingsManager globalSettingsManager = GlobalSettingsManager
				.getInstance();
		handleTopCompetitionsItems(
				globalSettingsManager.getHighlightedEventId(),
				-1,
				globalSettingsManager.getHighlightedEventName());
	}

	private void handleSpecialEventContent(ScreenNavigator activity) {
		activity.dislaySpecialEventContent();
		// The screen is requested first; the runnable posted on rootView runs one second later,
		// and the same pattern repeats in the handlers below.
		rootView.postDelayed(new ToggleSlidingMenuRunnable1(this, activity),
				1000L);
	}

	private void handleSpecialEventRanking(ScreenNavigator activity) {
		activity.displaySpecialEventRankingScreen();
		rootView.postDelayed(new ToggleSlidingMenuRunnable2(this, activity),
				1000L);
	}

	private void handleSpecialEventCalandar(ScreenNavigator activity) {
		activity.displayCalanderScreen(true);
		rootView.postDelayed(new ToggleSlidingMenuRunnable3(this, activity),
				1000L);
	}

	/**
	 * Flips the special event group between expanded and collapsed using the SpecialEventTag
	 * stored on the clicked view. The tag starts expanded, so the first click sets the close icon,
	 * hides the child rows and stores false; the next click reverses all three.
	 */
	private void handleSpecialEventContainer(View view) {
		ImageView imageView = (ImageView) headerView
				.findViewById(R.id.group_icon_drawable);
		// The tag is set by handleSpecialEventView only when a highlighted event exists, which is
		// also the only case where this row is visible.
		SpecialEventTag tag = (SpecialEventTag) view.getTag();
		boolean expanded = tag.isExpanded();

		Logger.i("isExpanded", "isExpanded %s", expanded);

		imageView.setImageResource((expanded) ? R.drawable.expander_close_holo_light
				: R.drawable.expander_open_holo_light);
		View specialEventChilds = headerView
				.findViewById(R.id.special_event_items);

		if (!expanded) {
			specialEventChilds.setVisibility(View.VISIBLE);
		} else {
			specialEventChilds.setVisibility(View.GONE);
		}

		tag.setExpanded(!expanded);
		view.setTag(tag);
	}

	private void handlePendingBetsViewClick(ScreenNavigator activity) {
		// Any exception from navigation or posting is rethrown as a RuntimeException with a fixed
		// message and no cause attached; the handlers below do the same.
		try {
			activity.displayPendingBetsScreen();
			rootView.postDelayed(new ToggleSlidingMenuRunnable4(this, activity),
					1000L);
		} catch (Exception e) {
			throw new RuntimeException(
					"Activity must be a subClass of NaviguationScreen");
		}
	}

	private void handleSettledBetsViewClick(ScreenNavigator activity) {
		try {
			activity.displaySettledBetsScreen();
			rootView.postDelayed(new ToggleSlidingMenuRunnable5(this, activity),
					1000L);
		} catch (Exception e) {
			throw new RuntimeException(
					"Activity must be a subClass of NaviguationScreen");
		}
	}

	private void handlePromotionsViewClick(ScreenNavigator activity) {
		try {
			activity.displayPromotionPage();
			rootView.postDelayed(
					new ToggleSlidingMenuRunnable6(this, activity),
					1000L);
		} catch (Exception e) {
			throw new RuntimeException(
					"Activity must be a subClass of NaviguationScreen");
		}
	}

	private void handleMessagesViewClick(ScreenNavigator activity) {
		try {
			activity.displayMessageScreen();
			rootView.postDelayed(new ToggleSlidingMenuRunnable7(this, activity),
					1000L);
		} catch (Exception e) {
			throw new RuntimeException(
					"Activity must be a subClass of NaviguationScreen");
		}
	}

	private void handleOthersViewClick(ScreenNavigator activity) {
		try {
			activity.displayMiscListScreen();
			rootView.postDelayed(new ToggleSlidingMenuRunnable8(this, activity),
					1000L);
		} catch (Exception e) {
			throw new RuntimeException(
					"Activity must be a subClass of NaviguationScreen");
		}
	}

	private void handleLanguageViewClick(ScreenNavigator activity) {
		try {
			activity.displayI18nConfigurationScreen();
			rootView.postDelayed(new ToggleSlidingMenuRunnable9(this, activity),
					1000L);
		} catch (Exception e) {
			throw new RuntimeException(
					"Activity must be a subClass of NaviguationScreen");
		}
	}

	private void handleNotificationsViewClick(ScreenNavigator activity) {
		try {
			activity.displayAlertsScreen();
			rootView.postDelayed(new ToggleSlidingMenuRunnable10(this, activity),
					1000L);
		} catch (Exception e) {
			throw new RuntimeException(
					"Activity must be a subClass of NaviguationScreen");
		}
	}

	/**
	 * Shared by child clicks, childless group clicks and the special event bet entry, so it
	 * fetches the activity itself rather than taking one.
	 */
	private void handleTopCompetitionsItems(int eventId, int sportId,
			String eventTitle) {
		ScreenNavigator activity = (ScreenNavigator) getActivity();
		activity.displayCompetitionPhaseLiveScreen(eventId, sportId, eventTitle);

		Logger.i("UserFavEvents",
				" the passed: eventId is %s , SportId is %s, EventName is %s ",
				eventId, sportId, eventTitle);
		// The favorite check here only goes to the log and does not affect navigation.
		Logger.i("UserFavEvents",
				" Menu the passed event is Present in Fav %s",
				favEventProvider.isFavoriteEvent(eventId));

		// Posted one second after the navigation call, like the runnables in the header handlers.
		rootView.postDelayed(new MenuClickRunnable(this, activity),
				1000L);
	}

	/**
	 * Does nothing when no listener is set. The padding view is never passed on; every other view
	 * goes to the listener, and both cases show a toast.
	 */
	private void fireItemClickEvent(View clickedView) {
		Preconditions.checkNotNull(clickedView, "Clicked view cannot be null");
		if (listener != null) {
			switch (clickedView.getId()) {
			case R.id.padding_view:
				Toast.makeText(getActivity(), "Coming Soon!",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				listener.onItemClicked(clickedView);
				Toast.makeText(getActivity(), "Coming Soon!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	private void handlePaddingViewClick(ScreenNavigator activity) {
		try {
			// Toggles immediately, with no posted delay, unlike the entries that open screens.
			activity.getSlidingMenu().toggle();
		} catch (Exception e) {
			throw new RuntimeException(
					"Illegal state exeption, SlidingFragment must be used with Sliding Activity");
		}
	}

	/**
	 * Show message badge, if badge number == 0 hide the badge.
	 * 
	 * @param messageBadgeNumber
	 *            the new message badge number
	 */
	public void showMessageBadge(int messageBadgeNumber) {
		// Looked up from rootView on each call, so this works only after onCreateView; the
		// unread-mail receiver may call it at any time until onDestroy.
		TextView messageBadge = (TextView) rootView
				.findViewById(R.id.badge_message);

		Preconditions.checkNotNull(messageBadge,
				"Illegal state cannot find badgeView");
		// A negative count throws IllegalStateException. A count of 3 shows "3"; 0 hides the
		// badge.
		Preconditions.checkState(messageBadgeNumber >= 0,
				"Message badge number cannot be negatif");

		if (messageBadgeNumber == 0) {
			messageBadge.setVisibility(View.GONE);
		} else {
			messageBadge.setText(String.format("%s", messageBadgeNumber));
			messageBadge.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Bind view with configuration.
	 * 
	 * @param appVersion
	 *            the app version
	 * @param authenticationState
	 *            the authentication state
	 */
	final void bindViewWithConfiguration(AppVersion appVersion,
			AuthenticationState authenticationState) {
		// Does nothing before onCreateView has set rootView, though the lookups go through
		// headerView, which is set in the same call.
		if (rootView != null) {
			LinearLayout languageView = (LinearLayout) headerView
					.findViewById(R.id.language);
			FrameLayout messageView = (FrameLayout) headerView
					.findViewById(R.id.messages);

			View languageSeparatorTop = headerView
					.findViewById(R.id.language_separator_top);
			View messageSeparatorTop = headerView
					.findViewById(R.id.message_separator_top);

			Preconditions.checkNotNull(languageView,
					"Language View cannot be null");
			Preconditions.checkNotNull(messageView,
					"message View cannot be null");

			Preconditions.checkNotNull(languageSeparatorTop,
					"language Separator Top View cannot be null");
			Preconditions.checkNotNull(messageSeparatorTop,
					"message Separator Top View cannot be null");

			// IT hides language, alerts and messages whatever the login state; FR hides language
			// and shows messages only when logged in; COM and EXPEKT show messages when logged in
			// and language otherwise. Other versions keep current visibility, and the bet entries
			// below are applied for every version.
			switch (appVersion) {
			case IT:
				languageView.setVisibility(View.GONE);
				languageSeparatorTop.setVisibility(View.GONE);

				LinearLayout menuCell = (LinearLayout) headerView
						.findViewById(R.id.alerts);
				menuCell.setVisibility(View.GONE);

				messageView = (FrameLayout) headerView
						.findViewById(R.id.messages);
				messageSeparatorTop = headerView
						.findViewById(R.id.message_separator_top);

				messageView.setVisibility(View.GONE);
				messageSeparatorTop.setVisibility(View.GONE);
				break;

			case FR:
				languageView.setVisibility(View.GONE);
				languageSeparatorTop.setVisibility(View.GONE);

				if (authenticationState == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {

					messageView.setVisibility(View.VISIBLE);
					messageSeparatorTop.setVisibility(View.VISIBLE);

					messageView.setClickable(true);

					// A null unread count (none unread) hides the badge.
					if (mailBoxProvider.getUnreadCount() != null) {
						showMessageBadge(mailBoxProvider.getUnreadCount());
					} else {
						showMessageBadge(0);
					}

					// Each branch ends by telling the adapter its data changed after header rows
					// changed visibility.
					slidingMenuAdapter.notifyDataSetChanged();
				} else {

					messageView.setVisibility(View.GONE);
					messageSeparatorTop.setVisibility(View.GONE);

					showMessageBadge(0);

					slidingMenuAdapter.notifyDataSetChanged();
				}

				break;
			case COM:
			case EXPEKT:
				if (authenticationState == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {

					Log.d(TAG,
							"menu AUTHENTICATION_STATE_LOGGED_IN with : "
									+ mailBoxProvider.getUnreadCount());
					messageView.setVisibility(View.VISIBLE);
					messageSeparatorTop.setVisibility(View.VISIBLE);

					messageView.setClickable(true);
					// As in FR, a null unread count hides the badge.
					if (mailBoxProvider.getUnreadCount() != null) {
						showMessageBadge(mailBoxProvider.getUnreadCount());
					} else
						showMessageBadge(0);

					languageSeparatorTop.setVisibility(View.GONE);
					languageView.setVisibility(View.GONE);

					slidingMenuAdapter.notifyDataSetChanged();
				} else {
					Log.d(TAG, "menu authState != AUTHENTICATION_STATE_LOGGED_IN= ");
					messageView.setVisibility(View.GONE);
					messageSeparatorTop.setVisibility(View.GONE);

					languageView.setVisibility(View.VISIBLE);
					languageSeparatorTop.setVisibility(View.VISIBLE);

					languageView.setClickable(true);
					showMessageBadge(0);

					slidingMenuAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
			// Pending and settled bets depend only on login state, so they are handled outside the
			// version switch.
			ConfigurePendingAndEndedBet(authenticationState);
		}

	}

	/**
	 * Shows both bet entries and their separators only for AUTHENTICATION_STATE_LOGGED_IN; any
	 * other state, logged out or otherwise, hides all four.
	 */
	private void ConfigurePendingAndEndedBet(
			AuthenticationState authenticationState) {
		LinearLayout pendingBetView = (LinearLayout) headerView
				.findViewById(R.id.pending_bets);
		LinearLayout settledBetView = (LinearLayout) headerView
				.findViewById(R.id.settled_bets);

		View pendingBetSeparatorTop = headerView
				.findViewById(R.id.pending_bet_separator_top);
		View settledBetSeparatorTop = headerView
				.findViewById(R.id.settled_bets_separator_top);

		Preconditions.checkNotNull(pendingBetView,
				"PendingBet View cannot be null");
		Preconditions.checkNotNull(settledBetView,
				"settledView View cannot be null");

		Preconditions.checkNotNull(pendingBetSeparatorTop,
				"PendeingBet Separator Top View cannot be null");
		Preconditions.checkNotNull(settledBetSeparatorTop,
				"SettledBet Separator Top View cannot be null");

		if (authenticationState == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
			pendingBetView.setVisibility(View.VISIBLE);
			pendingBetSeparatorTop.setVisibility(View.VISIBLE);

			settledBetView.setVisibility(View.VISIBLE);
			settledBetSeparatorTop.setVisibility(View.VISIBLE);

			slidingMenuAdapter.notifyDataSetChanged();
		} else {
			pendingBetView.setVisibility(View.GONE);
			pendingBetSeparatorTop.setVisibility(View.GONE);

			settledBetView.setVisibility(View.GONE);
			settledBetSeparatorTop.setVisibility(View.GONE);
			slidingMenuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Wires only the fixed entries; the special event rows are wired in handleSpecialEventView and
	 * initSpecialEventChild because they depend on settings read at resume.
	 */
	private View bindHeaderView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View sliderHeaderView = inflater.inflate(
				R.layout.menu_content_header, null);

		sliderHeaderView.findViewById(R.id.pending_bets).setOnClickListener(
				this);
		sliderHeaderView.findViewById(R.id.settled_bets)
				.setOnClickListener(this);
		sliderHeaderView.findViewById(R.id.language).setOnClickListener(this);
		sliderHeaderView.findViewById(R.id.promotions).setOnClickListener(this);
		sliderHeaderView.findViewById(R.id.messages).setOnClickListener(this);
		sliderHeaderView.findViewById(R.id.alerts).setOnClickListener(this);
		sliderHeaderView.findViewById(R.id.others).setOnClickListener(this);

		return sliderHeaderView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDataChanged(List<GroupItem> data) {
		// The passed list is ignored: initAdapterGroup reads both managers again so favorites and
		// top competitions stay merged. Callbacks arriving before onCreateView are dropped.
		if (slidingMenuAdapter != null) {
			initAdapterGroup();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View clickedView,
			int arg2, int arg3, long arg4) {
		// Expects the child view's tag to be a GroupItem carrying event id, sport id and name.
		GroupItem clickedItem = (GroupItem) clickedView.getTag();
		Preconditions.checkNotNull(clickedItem.getEventId(),
				"EventId Cannot be Null at this Stage");
		Preconditions.checkNotNull(clickedItem.getSportId(),
				"SportId Cannot be Null at this Stage");
		Preconditions.checkNotNull(clickedItem.getEventName(),
				"EventName cannot be Null at This Stage");

		handleTopCompetitionsItems(clickedItem.getEventId(),
				clickedItem.getSportId(), clickedItem.getEventName());

		// Returning true marks the click as handled.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View clickedView,
			int arg2, long arg3) {
		boolean result = false;
		GroupItem clickedItem = (GroupItem) clickedView.getTag();
		// Groups with children return false so ExpandableListView expands or collapses them
		// itself; childless groups navigate with sport id -1 and return true, which consumes the
		// click so no expansion happens.
		if (clickedItem.hasChildren()) {
			result = false;
		} else {
			Preconditions.checkNotNull(clickedItem.getEventId(),
					"EventId Cannot be Null at this Stage");
			Preconditions.checkNotNull(clickedItem.getEventName(),
					"SportId Cannot be Null at this Stage");

			handleTopCompetitionsItems(clickedItem.getEventId(),
					SPORT_ID_FOR_FAVORITE, clickedItem.getEventName());
			result = true;
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onFavoriteEventDataChanged(List<GroupItem> favoriteEventsToShow) {
		// Same rebuild as onDataChanged, for favorite changes; dropped before the adapter exists.
		if (slidingMenuAdapter != null) {
			Logger.i("UserFavEvents", "callback UserFavEvents change");
			initAdapterGroup();
		}
	}

	private void handlePromotionUrlHideShow() {
		View promotionsSeparatorTop = headerView
				.findViewById(R.id.promotions_separator_top);
		View promotions = headerView.findViewById(R.id.promotions);
		String promotionUrl = GlobalSettingsManager.getInstance()
				.getPromotionUrl();
		// Blank URLs count as absent: a URL of only spaces trims to length 0 and hides the entry
		// and its separator.
		if (promotionUrl != null && promotionUrl.trim().length() > 0) {
			promotionsSeparatorTop.setVisibility(View.VISIBLE);
			promotions.setVisibility(View.VISIBLE);
		} else {
			promotionsSeparatorTop.setVisibility(View.GONE);
			promotions.setVisibility(View.GONE);
		}
	}

	/**
	 * Handle special event view, hide or show it depending on whether a
	 * highlighted event is set.
	 */
	final void handleSpecialEventView() {
		Logger.i(TAG, "handleSpecialEventView");

		final View specialEventContainer = headerView
				.findViewById(R.id.special_event_separator_top);
		final View specialEventParent = headerView
				.findViewById(R.id.special_event_container);
		final View specialEvent = headerView
				.findViewById(R.id.special_event_group);
		final ImageView specialEventImage = (ImageView) headerView
				.findViewById(R.id.special_event_image);
		// The listener is set on every resume, whether or not the group ends up visible.
		specialEvent.setOnClickListener(this);

		if (GlobalSettingsManager.getInstance()
				.getHighlightedEventId() != null) {

			// Requests a new layout pass for the header before rows become visible.
			headerView.requestLayout();

			specialEventContainer.setVisibility(View.VISIBLE);
			specialEventParent.setVisibility(View.VISIBLE);
			TextView specialEventLabel = (TextView) headerView
					.findViewById(R.id.special_event_text);
			String eventTitle = GlobalSettingsManager.getInstance()
					.getHighlightedEventName();
			specialEventLabel.setText(eventTitle);

			String sidemenuiImageLink = GlobalSettingsManager.getInstance()
					.getHighlightedEventSideMenuImageLink();
			ImageLoader imageLoader = new ImageLoader(headerView);

			Bitmap cachedBitmap = imageLoader
					.getCachedBitmap(sidemenuiImageLink);

			// Converts 29 dp to pixels for the current screen, e.g. 58 at density 2.0, and 43.5
			// rounded to 44 at density 1.5.
			int roundedImageSize = Math.round(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 29, headerView.getResources()
							.getDisplayMetrics()));

			// A cached bitmap is applied at once; otherwise the download runs and
			// ImageLoadCallback applies the result later, with the same size.
			if (cachedBitmap != null) {
				processAndSetBitmap(cachedBitmap, specialEventImage,
						roundedImageSize);
			} else {
				imageLoader.downloadBitmap(sidemenuiImageLink,
						new ImageLoadCallback(roundedImageSize,
								specialEventImage));
			}

			// A new tag, expanded by default, is stored on each resume, matching
			// initSpecialEventChild making the child rows visible again.
			SpecialEventTag specialEventTag = new SpecialEventTag();
			specialEventTag.setTitle(eventTitle);
			specialEventTag.setImageUrl(sidemenuiImageLink);
			specialEvent.setTag(specialEventTag);

			initSpecialEventChild();

		} else {
			// With no highlighted event the whole special event block is hidden and its child rows
			// are not configured.
			specialEventContainer.setVisibility(View.GONE);
			specialEventParent.setVisibility(View.GONE);
		}
	}

	private void initSpecialEventChild() {

		View specialEventChilds = headerView
				.findViewById(R.id.special_event_items);
		// Shown on each call so the child rows match the expanded state of the new tag.
		specialEventChilds.setVisibility(View.VISIBLE);

		final LinearLayout specialEventCalandar = (LinearLayout) headerView
				.findViewById(R.id.special_event_calandar);
		specialEventCalandar.setOnClickListener(this);

		final LinearLayout specialEventRanking = (LinearLayout) headerView
				.findViewById(R.id.special_event_ranking);
		specialEventRanking.setOnClickListener(this);

		final View specialEventRankingSeparator = headerView
				.findViewById(R.id.special_event_ranking_separator);

		// The ranking row and its separator follow the ranking flag.
		if (GlobalSettingsManager.getInstance().isRankingEnabled()) {
			specialEventRanking.setVisibility(View.VISIBLE);
			specialEventRankingSeparator.setVisibility(View.VISIBLE);
		} else {
			specialEventRanking.setVisibility(View.GONE);
			specialEventRankingSeparator.setVisibility(View.GONE);
		}

		final LinearLayout specialEventContent = (LinearLayout) headerView
				.findViewById(R.id.special_event_content);
		specialEventContent.setOnClickListener(this);

		final View specialEventContentSeparator = headerView
				.findViewById(R.id.special_event_content_separator);

		// Only a null content URL hides the content row; when shown, its label comes from the
		// special content title.
		if (GlobalSettingsManager.getInstance().getSpecialContentUrl() != null) {
			specialEventContentSeparator.setVisibility(View.VISIBLE);
			specialEventContent.setVisibility(View.VISIBLE);
			TextView specialEventContentText = (TextView) specialEventContent
					.findViewById(R.id.special_event_content_text);
			specialEventContentText.setText(GlobalSettingsManager.getInstance()
					.getSpecialContentTitle());
		} else {
			specialEventContent.setVisibility(View.GONE);
			specialEventContentSeparator.setVisibility(View.GONE);
		}

		final LinearLayout specialEventBet = (LinearLayout) headerView
				.findViewById(R.id.special_event_bet);
		specialEventBet.setOnClickListener(this);

		// Looks up the same separator id that handleSpecialEventView shows, so when no special bet
		// id is set that separator ends INVISIBLE.
		final View specialEventSeparator = headerView
				.findViewById(R.id.special_event_separator_top);

		if (GlobalSettingsManager.getInstance().getSpecialBetEventId() != null) {
			specialEventBet.setVisibility(View.VISIBLE);
			specialEventSeparator.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the bet row keeps its space in the layout.
			specialEventBet.setVisibility(View.INVISIBLE);
			specialEventSeparator.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Process and set bitmap.
	 * 
	 * @param bitmap
	 *            the bitmap
	 * @param holder
	 *            the holder
	 * @param size
	 *            the size
	 */
	private void processAndSetBitmap(Bitmap bitmap, ImageView holder, int size) {
		// Scales the bitmap with BitmapUtils.scaleToWidth to the given pixel width, then wraps it
		// with the view's resources so density is taken from the view.
		Bitmap filterd = BitmapUtils.scaleToWidth(bitmap, size);
		Drawable d = new BitmapDrawable(holder.getResources(), filterd);
		holder.setImageDrawable(d);
	}

	/**
	 * Static nested class, so it holds no reference to the fragment; the weak reference lets the
	 * image view be collected while a download is pending.
	 */
	private static class ImageLoadCallback extends AjaxCallback<Bitmap> {
		private final WeakReference<ImageView> imageViewRef;
		private final int size;

		public ImageLoadCallback(int size, ImageView imageView) {
			this.imageViewRef = new WeakReference<ImageView>(imageView);
			this.size = size;
		}

		public void onLoaded(String url, Bitmap bitmap, AjaxStatus status) {
			// Skips a null bitmap, such as a failed download, and a view that has already been
			// collected.
			if (bitmap != null && imageViewRef != null
					&& imageViewRef.get() != null) {
				setRoundedBitmap(bitmap, imageViewRef.get(), size);
			}
		}

		/**
		 * Same scaling and wrapping as processAndSetBitmap, kept here because a static class
		 * cannot call the fragment's instance method.
		 */
		private void setRoundedBitmap(Bitmap bitmap, ImageView holder, int size) {
			Bitmap bm = BitmapUtils.scaleToWidth(bitmap, size);
			Drawable d = new BitmapDrawable(holder.getResources(), bm);
			holder.setImageDrawable(d);
		}

		/**
		 * callback.
		 * 
		 * @param url
		 *            the url
		 * @param object
		 *            the object
		 * @param status
		 *            the status
		 */
		@Override
		public void callback(String url, Bitmap object, AjaxStatus status) {
			// AjaxCallback's hook for the finished download; everything goes through onLoaded.
			onLoaded(url, object, status);
		}

	}

	/**
	 * Per-row state for the special event group, stored as that view's tag; expanded starts true,
	 * matching the child rows being visible at setup.
	 */
	private static class SpecialEventTag {
		private boolean expanded = true;
		private String title;
		private String imageUrl;

		public boolean isExpanded() {
			return expanded;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setExpanded(boolean expanded) {
			this.expanded = expanded;
		}

	}
}
