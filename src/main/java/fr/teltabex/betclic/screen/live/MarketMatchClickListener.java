package fr.teltabex.betclic.screen.live;

import android.view.View;

import fr.teltabex.betclic.screen.ui.model.MatchBean;

class MarketMatchClickListener implements View.OnClickListener
{
    final MarketCursorAdapter adapter;

    MarketMatchClickListener(MarketCursorAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        MatchBean bean = (MatchBean) v.getTag();
        if (bean != null)
        {
            adapter.mActivity.displayMatchScreen(bean.matchId, bean.sportId, bean.matchDate, bean.competitionPhaseId, bean.matchCaption, true);
        }
    }
}
