/*
 * Message listener that treats the Integer in each message as a badge count. It stores the count
 * in the TabNaviguationPreference singleton and shows it on the sliding activity's tab bar when
 * one exists.
 */
package fr.teltabex.betclic.screen;

import com.fenrero.android.network.clientchannel.Message;
import com.fenrero.android.network.clientchannel.MessageListener;

import fr.teltabex.betclic.screen.tabbar.TabNaviguationPreference;

class SlidingTabSelectionListener implements MessageListener<Integer> {

    final GenericSlidingActivity activity;

    SlidingTabSelectionListener(GenericSlidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void messageReceived(Message<Integer> message) {
        Integer index = message.getContent();
        TabNaviguationPreference.getInstance().setBadgeCount(index);
        // The count is stored before this null check, so it is kept even when the activity has no
        // tab bar yet.
        if (activity.tabBar != null) {
            activity.tabBar.setBadgeCountView(index);
        }
    }

}
