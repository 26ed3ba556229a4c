/*
 * Opens the bet ticket for one stake row: the clicked view's tag is cast to BetBean, wrapped in a
 * one-element list and passed to the activity's displayBettingTiketView with false.
 */
package fr.teltabex.betclic.screen.account;

import android.view.View;

import fr.teltabex.betclic.screen.ui.model.BetBean;

import java.util.ArrayList;
import java.util.List;

class StakeBetClickListener implements View.OnClickListener {

    final StakeCursorAdapter adapter;

    StakeBetClickListener(StakeCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View view) {
        // Get bet bean
        BetBean betBean = (BetBean) view.getTag();

        // Create bet list
        List<BetBean> betList = new ArrayList<BetBean>();
        betList.add(betBean);

        // Display bet ticket
        adapter.mActivity.displayBettingTiketView(betList, false);
    }
}
