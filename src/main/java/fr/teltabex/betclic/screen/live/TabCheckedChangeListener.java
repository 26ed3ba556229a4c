package fr.teltabex.betclic.screen.live;

import android.widget.RadioGroup;

import fr.teltabex.betclic.R;

class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener
{
   final LiveMatchActivity matchActivity;

    TabCheckedChangeListener(LiveMatchActivity activity)
    {
        super();
        this.matchActivity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        switch (checkedId)
        {
            case R.id.tab_live_odds:
                matchActivity.selectedTab = 0;
                matchActivity.refreshTabContent();
                break;
            case R.id.tab_comments:
                matchActivity.selectedTab = 1;
                matchActivity.refreshTabContent();
                break;
            case R.id.tab_stats:
                matchActivity.selectedTab = 2;
                matchActivity.refreshTabContent();
                break;
        }
    }
}
