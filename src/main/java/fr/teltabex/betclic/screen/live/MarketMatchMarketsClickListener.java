package fr.teltabex.betclic.screen.live;

import android.view.View;

import fr.teltabex.betclic.screen.ui.model.MatchBean;

class MarketMatchMarketsClickListener implements View.OnClickListener
{
    final MarketCursorAdapter adapter;

    MarketMatchMarketsClickListener(MarketCursorAdapter adapter)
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
            adapter.mActivity.displayMatchMarketsScreen(bean.matchId, bean.sportId, bean.competitionPhaseId, bean.matchCaption);
        }
    }
}
