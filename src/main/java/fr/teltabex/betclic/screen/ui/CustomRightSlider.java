/*
 * A sliding panel that shows two teams' lineups, starters and substitutes, in an expandable list
 * with a pinned header. The host calls intiView once with a TeamCommentHelper; it looks up the
 * child views, builds the adapters and plays the first animation on the list container.
 * addTeamDataListner and removeTeamDataListner attach this view to the helper and detach it. Each
 * onTeamDataChanged fills two TeamBaseAdapters and replaces the groups of the expandable adapter.
 * Clicks on the two handles alternate the out and in animations, and each step arms the other
 * handle for the next click.
 */
package fr.teltabex.betclic.screen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.live.TeamBaseAdapter;
import fr.teltabex.betclic.screen.live.provider.TeamCommentHelper;
import fr.teltabex.betclic.screen.ui.model.TeamListBean;

import java.util.ArrayList;
import java.util.List;

public class CustomRightSlider extends RelativeLayout implements View.OnClickListener,
        TeamCommentHelper.TeamDataListener {
    
    PinnedHeaderExpListView mExpandableListView;
    RelativeLayout handleOpened;
    RelativeLayout handleClosed;
    private final Context mContext;
    private TeamCommentHelper mTeamDataController;
    private AdvancedExpandableListAdapter mExpandableListAdapter;
    private TeamBaseAdapter mTeamBaseAdapter;

    /**
     * Kept apart from mTeamBaseAdapter so the second group can show its own pair of player lists.
     */
    private TeamBaseAdapter mTeamSubstituteBaseAdapter;
    private RelativeLayout parentContent;
    private RelativeLayout listContent;

    private Animation inAnimation;
    private Animation outAnimation;
    private Animation firstAnimation;

    /**
     * Identifiers handed to each ExpandableGroup built in displayedBetRadarTeamGroupList, one for
     * each of the two groups.
     */
    private static final String GROUP_LIVE_TEAM_SUBSTITUTE_IDENTIFIER = "liveTeamSubstitute";
    private static final String GROUP_LIVE_TEAM_NAME_IDENTIFIER = "liveTeamName";

    /**
     * Only inflates the layout into this view; children are looked up in intiView, so every field
     * except mContext stays null until that call.
     */
    public CustomRightSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(context, R.layout.custom_right_slider, this);
    }

    /**
     * Must run before any other public method: addTeamDataListner, onClick and onTeamDataChanged
     * all dereference fields assigned here and would throw NullPointerException otherwise.
     */
    public void intiView(TeamCommentHelper dataController) {

        mExpandableListView = (PinnedHeaderExpListView) findViewById(R.id.live_team_list);
        parentContent = (RelativeLayout) findViewById(R.id.live_bet_radar_team_content);
        listContent = (RelativeLayout) findViewById(R.id.parent_content);

        handleOpened = (RelativeLayout) findViewById(R.id.handle_opened);
        handleClosed = (RelativeLayout) findViewById(R.id.handle_closed);

        mExpandableListAdapter = new AdvancedExpandableListAdapter(mContext, mExpandableListView);
        mTeamBaseAdapter = new TeamBaseAdapter(mContext);
        mTeamSubstituteBaseAdapter = new TeamBaseAdapter(mContext);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View mFooterView = inflater.inflate(R.layout.live_bet_radar_team_footer, null);
        mExpandableListView.addFooterView(mFooterView);
        // Passing the content container with attachToRoot false gives the header layout params
        // from that parent without adding it there, since the list view shows it itself.
        View pinnedHeaderView = inflater.inflate(R.layout.expandable_list_group_bet_radar_team_name,
                (ViewGroup) findViewById(R.id.live_bet_radar_team_content), false);
        mExpandableListView.setPinnedHeaderView(pinnedHeaderView);

        mExpandableListView.setAdapter(mExpandableListAdapter);
        mExpandableListView.setOnScrollListener(mExpandableListAdapter);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setDividerHeight(0);
        mExpandableListView.setOnGroupClickListener(new ConsumeGroupClickListener(this));

        mTeamDataController = dataController;

        // The list stays invisible until showView makes it visible on the first handle click.
        mExpandableListView.setVisibility(View.INVISIBLE);

        initAnimations();

        // initAnimations has to come first, because hideView reads both firstAnimation and
        // inAnimation.
        hideView(firstAnimation);

    }
    
    private void initAnimations(){
        inAnimation = AnimationUtils.loadAnimation(mContext, R.drawable.slider_in_animation);
        outAnimation = AnimationUtils.loadAnimation(mContext, R.drawable.slider_out_animation);
        firstAnimation = AnimationUtils.loadAnimation(mContext, R.drawable.slider_first_in_animation);

    }
    
    /**
     * Plays outAnimation on the list container, reveals the list and makes handleOpened respond;
     * the listener is attached to outAnimation after it has started.
     */
    private void showView(){
        listContent.startAnimation(outAnimation);

        handleOpened.setOnClickListener(this);
        mExpandableListView.setVisibility(View.VISIBLE);

        outAnimation.setAnimationListener(new SliderClosedAnimationListener(this));
    }
    
    
    /**
     * Plays the given animation, which is firstAnimation on setup and inAnimation on later closes,
     * then arms handleClosed and attaches a listener to inAnimation.
     */
    private void hideView(Animation animation){
        
        listContent.startAnimation(animation);

        handleClosed.setOnClickListener(this);
        inAnimation.setAnimationListener(new SliderOpenedAnimationListener(this));
    }



    /**
     * Builds two fresh groups on each call: the first is titled with the two team names and backed
     * by mTeamBaseAdapter, and the second uses the substitute string as both titles and is backed
     * by mTeamSubstituteBaseAdapter. Their order in the list is the order shown.
     */
    private List<AdvancedExpandableListAdapter.ExpandableGroup> displayedBetRadarTeamGroupList(String strTeam1Name,
            String strTeam2Name) {
        List<AdvancedExpandableListAdapter.ExpandableGroup> mGroupList =
                new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();
        final AdvancedExpandableListAdapter.ExpandableGroup teamNameMG =
                new AdvancedExpandableListAdapter.ExpandableGroup(GROUP_LIVE_TEAM_NAME_IDENTIFIER,
                14, strTeam1Name,
                strTeam2Name, mTeamBaseAdapter, true);
        final AdvancedExpandableListAdapter.ExpandableGroup teamSubstituteMG =
                new AdvancedExpandableListAdapter.ExpandableGroup(GROUP_LIVE_TEAM_SUBSTITUTE_IDENTIFIER,
                15, mContext
                        .getResources().getString(R.string.live_bet_radar_team_substitute), mContext.getResources()
                        .getString(R.string.live_bet_radar_team_substitute), mTeamSubstituteBaseAdapter, true);
        // Both groups turn off their "more" option.
        teamNameMG.setMoreEnabled(false);
        teamSubstituteMG.setMoreEnabled(false);
        mGroupList.add(teamNameMG);
        mGroupList.add(teamSubstituteMG);
        return mGroupList;

    }

    public void addTeamDataListner() {
        mTeamDataController.setListener(this);
    }

    public void removeTeamDataListner() {
        mTeamDataController.clearListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Clicks are routed by view id, so only the two handles, armed in showView and hideView,
        // trigger anything.
        case R.id.handle_opened:
            hideView(inAnimation);
            break;

        case R.id.handle_closed:
            showView(); 
            break;

        default:
            break;
        }
    }

    @Override
    public void onTeamDataChanged(TeamListBean aTeamListBeans) {
        // Brings the content back if it was set to GONE; VISIBLE and INVISIBLE are left as they
        // are.
        if (parentContent.getVisibility() == View.GONE) {
            parentContent.setVisibility(View.VISIBLE);
        }
        String strTeam1Name = aTeamListBeans.getTeam1Name();
        String strTeam2Name = aTeamListBeans.getTeam2Name();


        // The adapters are filled before the groups are replaced, so the new groups are backed by
        // the current player lists.
        mTeamBaseAdapter.setTeam1ListBean(aTeamListBeans.getTeam1PlayersList());
        mTeamBaseAdapter.setTeam2ListBean(aTeamListBeans.getTeam2PlayersList());

        mTeamSubstituteBaseAdapter.setTeam1ListBean(aTeamListBeans.getTeam1SubstitutePlayersList());
        mTeamSubstituteBaseAdapter.setTeam2ListBean(aTeamListBeans.getTeam2SubstitutePlayersList());

        mExpandableListAdapter.setGroupList(displayedBetRadarTeamGroupList(strTeam1Name, strTeam2Name), true);

    }


}
