package fr.teltabex.betclic.screen.specialevent;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.dina.ui.widget.UITableView;

import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.image.BitmapUtils;
import fr.teltabex.betclic.image.ImageLoader;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.lang.ref.WeakReference;

/**
 * Content displayed for this activity : 
 *
 * 1. "Calendrier"
 * 2. "Classement" (if ranking is enabled)
 * 3. "Infos text" (if the special content url is not null)
 * 4. "Paris spéciaux" (if the special bet event id is not null)
 * 
 */
public class SpecialEventContentListActivity extends GenericActivity
{
	private LinearLayout listLayout;
	private UITableView tableView;
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_event_content_list);
		
		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		mAccountAction = new AccountNavigationAction(getUserBalance(), this);
		mActionBar.addAction(mAccountAction);
		
		String title = GlobalSettingsManager.getInstance().getHighlightedEventName();
		mActionBar.setTitle(title);
		
		listLayout = (LinearLayout) findViewById(R.id.special_event_list_layout);
		
		// This only logs; the image below is chosen by the calendar image link.
		if(GlobalSettingsManager.getInstance().getHighlightedPageImageLink() != null) {
		Logger.i(SPECIAL_CONTENT_LIST_ACTIVITY, "SpecialEventContentListActivity specialEvent Id: %s, highlightedEventHighlightedEventPageImageLink():%s"
			, GlobalSettingsManager.getInstance().getHighlightedEventId(),
			GlobalSettingsManager.getInstance().getHighlightedPageImageLink());
		}
		Integer specialEventId = GlobalSettingsManager.getInstance().getHighlightedEventId();
		String image = GlobalSettingsManager.getInstance().getCalendarImageLink();
		ImageView imageView = (ImageView) findViewById(R.id.special_event_list_image);
		// The image is loaded only when both the event id and the calendar image link are set. The
		// ImageView is still animated below in either case.
		if (specialEventId != null && image != null)
		{
			ImageLoader imageLoader = new ImageLoader(listLayout);
			imageLoader.loadInto(image, R.id.special_event_list_image);
			// Only a bitmap that is already cached is set here, with rounded corners.
			Bitmap cachedBitmap = imageLoader.getCachedBitmap(image);
			if (cachedBitmap != null)
			{
				// Used by default round cornered bitmap type
				imageView.setImageBitmap(BitmapUtils.roundCorners(cachedBitmap, 16));
			}
			
		} 
		
		// Creation of the menu UITableview
		tableView = (UITableView) findViewById(R.id.advandced_special_event_list);
		
		// Making some animation
		AlphaAnimation animationListView = new AlphaAnimation(1, 0.5f);
		// No duration is set, so the image drops straight to half opacity and stays there because
		// of setFillAfter.
		animationListView.setFillAfter(true);
		imageView.startAnimation(animationListView);
		// Populate and add a clickListener on the table view with a personalized MenuItem
		populateMenu();
		// Called only after populateMenu has added every item.
		tableView.commit();
		
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
	}
	
	private static final String SPECIAL_CONTENT_LIST_ACTIVITY = "SpecialEventContentListActivity";
	



	/**
	 * Open the live screen
	 */
	private void openLiveScreen() {
		//create a new live screen passing event id to choose in
		GlobalSettingsManager globalSettingsManager = GlobalSettingsManager.getInstance();
		// The event id and name come from the highlighted event settings.
		displayCompetitionPhaseLiveScreen(globalSettingsManager.getHighlightedEventId(), -1, globalSettingsManager.getHighlightedEventName());
	}
	
	/**
	 * Populate the table view with some MenuItem : 
	 * 1. Calendrier
	 * 2. Classement (if allowed)
	 * 3. Info text (if allowed)
	 * 4. Paris spéciaux (if allowed)
	 * 
	 * Add a click listener.
	 */
	private void populateMenu() {
		
		//Add a cell listener
		ItemClickListener clickListener = new ItemClickListener(tableView);
		// The listener is set before any item is added.
		tableView.setClickListener(clickListener);
		
		// Items are added in a fixed order. Calendar is always present; the others depend on
		// settings, so a row's index can differ from its menu id.
		MenuItem item  = null ; 
		
		 //Calendar
		item = new MenuItem(
				getResources().getString(R.string.global_menu_item_calendar_title), 
				ItemClickListener.CALENDRIER_CLICKED_INDEX);
		tableView.addBasicItem(item);
		
		// Ranking
		if(GlobalSettingsManager.getInstance().isRankingEnabled()) {
			item = new MenuItem(
					getResources().getString(R.string.menu_item_special_event_ranking),
					ItemClickListener.CLASSEMENT_CLICKED_INDEX);
	        tableView.addBasicItem(item);
		}
		
		// Page Info
		if (GlobalSettingsManager.getInstance().getSpecialContentUrl() != null)
		{
			String title = GlobalSettingsManager.getInstance().getSpecialContentTitle();
			item = new MenuItem(title, ItemClickListener.INFO_CLICKED_INDEX);
	        tableView.addBasicItem(item);
		}
		
		// Special Event
		if(GlobalSettingsManager.getInstance().getSpecialBetEventId() != null)
		{
			item = new MenuItem(getResources().getString(R.string.menu_item_special_event_special_bet),
				ItemClickListener.SPECIAL_EVENT_CLICKED_INDEX);
			tableView.addBasicItem(item);
		}
		
		
	}
	
	/**
	 * ClickListener on an item of the ListView
	 *
	 */
	private class ItemClickListener implements UITableView.a
	{
		/**
		 * A weak reference, so the listener does not keep the table view alive on its own.
		 */
		private final WeakReference<UITableView> tableViewRef;
		
        public ItemClickListener(UITableView tableView) {
        	// A null table view fails at construction rather than at the first click.
        	Preconditions.checkNotNull(tableView, "Table View cannot be null");
        	this.tableViewRef = new WeakReference<UITableView>(tableView);
        }
        
		/**
		 * These are menu ids, not row positions. Example: with ranking disabled, the info item is
		 * at index 1 but keeps id 2.
		 */
		private static final int CALENDRIER_CLICKED_INDEX = 0;
		private static final int CLASSEMENT_CLICKED_INDEX = 1;
		private static final int INFO_CLICKED_INDEX = 2;
		private static final int SPECIAL_EVENT_CLICKED_INDEX = 3;
		
        /**
         * Launches the action of the clicked item.
         */
        @Override
        public void a(int index) {
        	// A click is ignored once the table view has been collected.
        	if(tableViewRef.get() != null) {
	        	// Get the correct item.
	        	MenuItem item = (MenuItem) tableViewRef.get().getItemForIndex(index);
	        	// Switch on the item id to launch the correct action.
	        	switch (item.getMenuId()) {
				case CALENDRIER_CLICKED_INDEX : {
					displayCalanderScreen(true);
					break;
				}
				case CLASSEMENT_CLICKED_INDEX : {
					displaySpecialEventRankingScreen();
					break;
				}
				case INFO_CLICKED_INDEX : {
					dislaySpecialEventContent();
					break;
				}
				case SPECIAL_EVENT_CLICKED_INDEX : {
					openLiveScreen();
					break;
				}
				default : {
					break;
				}
				
	        	}
        	}
        }
	}
	
	/**
	 * Table item carrying a menu id
	 */
	public static class MenuItem extends br.com.dina.ui.a.a {

		
        /**
         * Fixed at construction; it selects the action in ItemClickListener.
         */
        private int menuId;
        public MenuItem(String text, int menuId) {
                super(text);
                this.menuId = menuId;
        }
        
        public int getMenuId() {
        	return menuId;
        }
	}
  
}
