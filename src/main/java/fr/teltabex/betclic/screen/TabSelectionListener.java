/*
 * Message listener that treats the Integer in each message as a badge count. It saves the count in
 * the TabNaviguationPreference singleton and shows it on the activity's tabbar when one is
 * present.
 */
package fr.teltabex.betclic.screen;

import com.fenrero.android.network.clientchannel.Message;
import com.fenrero.android.network.clientchannel.MessageListener;

import fr.teltabex.betclic.screen.tabbar.TabNaviguationPreference;

class TabSelectionListener implements MessageListener<Integer> {

    final GenericActivity activity;

    TabSelectionListener(GenericActivity activity) {
        this.activity = activity;
    }

    @Override
    public void messageReceived(Message<Integer> message) {
        Integer index = message.getContent();
        TabNaviguationPreference.getInstance().setBadgeCount(index);
        // The preference is written first, so the count survives even when tabbar is still null.
        if (activity.tabbar != null) {
            activity.tabbar.setBadgeCountView(index);
        }
    }

}
