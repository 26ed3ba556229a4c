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
                matchActivity.checkedTab = 0;
                matchActivity.applyBetRadarTab();
                break;
            case R.id.tab_comments:
                matchActivity.checkedTab = 1;
                matchActivity.applyBetRadarTab();
                break;
            case R.id.tab_stats:
                matchActivity.checkedTab = 2;
                matchActivity.applyBetRadarTab();
                break;
        }
    }
}
