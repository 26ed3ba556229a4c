/*
 * Opens a screen for a tapped child row in the calendar's expandable list. It reads the clicked
 * group's id and the child id, then calls the calendar event's activity as a ScreenNavigator. The
 * live group opens either the live screen or a live match screen, and the prelive group opens the
 * match markets screen. A click in any other group opens nothing but is still consumed.
 */
package fr.teltabex.betclic.screen.calendar.fragments;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.ui.model.MatchBean;

/**
 * A child click listener for Calendar View expandable list
 * 
 */
class CalendarChildClickListener implements OnChildClickListener {
    /**
     * The owning calendar event. It is read only to reach its activity, which must implement
     * ScreenNavigator or the cast in onChildClick throws ClassCastException.
     */
    final CalandarSpecialEvent calendarEvent;

    /**
     * Instantiate a CalendarChildClickListener object
     * @param event parent calendar event
     */
    CalendarChildClickListener(final CalandarSpecialEvent event) {
        this.calendarEvent = event;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPostion, int childPosition, long id) {

        // The group object comes from the list's own adapter and must be an
        // AdvancedExpandableListAdapter.ExpandableGroup; its id string picks the branch below.
        AdvancedExpandableListAdapter.ExpandableGroup group = ((AdvancedExpandableListAdapter.ExpandableGroup) parent
                .getExpandableListAdapter().getGroup(groupPostion));
        // A child whose id is -1 does not open a match. In the live group it opens the whole live
        // screen, and in any other group it does nothing.
        if (id == -1L) {

            if ("live".equals(group.getId())) {
                ((ScreenNavigator) this.calendarEvent.getActivity()).displayLiveScreen();
            }

        } else {

            // The live branch passes the child id, narrowed to int, as the match id, while the
            // prelive branch uses the bean's matchId field instead.
            if ("live".equals(group.getId())) {
                // LIVE MATCH
                MatchBean clickedMatch = (MatchBean) group.getAdapter().getItem(childPosition);
                ((ScreenNavigator) this.calendarEvent.getActivity()).displayMatchScreen((int) id, clickedMatch.sportId,
                        clickedMatch.matchDate, clickedMatch.competitionPhaseId, clickedMatch.matchCaption, false);
            } else if ("prelive".equals(group.getId())) {

                // PRELIVE MATCH
                MatchBean clickedMatch = (MatchBean) group.getAdapter().getItem(childPosition);
                ((ScreenNavigator) this.calendarEvent.getActivity()).displayMatchMarketsScreen(clickedMatch.matchId,
                        clickedMatch.sportId, clickedMatch.competitionPhaseId, clickedMatch.matchCaption);
            }
        }
        // Always true, so the list treats every child click as handled, including clicks that
        // opened nothing.
        return true;
    }
}
