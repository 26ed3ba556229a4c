package fr.teltabex.betclic.screen.live;

import android.util.Log;
import android.view.View;

import fr.teltabex.betclic.navigation.AnalyticsTracker;

class FavoriteClickListener implements View.OnClickListener
{
    final FavoriteExpandableListAdapter adapter;

    FavoriteClickListener(FavoriteExpandableListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        v.setEnabled(false);
        v.setClickable(false);

        FavoriteExpandableListAdapter.GroupTag tag = (FavoriteExpandableListAdapter.GroupTag) v.getTag();
        String favorite = tag.getTitle();

        int type = 0;
        switch (tag.getGroupId())
        {
            case 9:
                type = 1;
                break;
            default:
                break;
        }

        FavoriteStore favoriteStore = FavoriteStore.getInstance(type);
        if (favoriteStore.isFavorite(favorite, adapter.mSportType))
        {
            // remove from favorite
            Log.d("FavoriteExpandable", "remove to favorite :" + favorite);
            favoriteStore.removeFavorite(favorite, adapter.mSportType);
        }
        else
        {
            // add to favorite
            Log.d("FavoriteExpandable", "add to favorite :" + favorite);
            if (tag.getGroupId() == 9)
            {
                AnalyticsTracker.trackAddFavoriteLive(favorite, adapter.mSportCaption);
            }
            else
            {
                AnalyticsTracker.trackAddFavoritePrelive(favorite, adapter.mSportCaption);
            }
            favoriteStore.addFavorite(favorite, adapter.mSportType);
        }

        v.setEnabled(true);
        v.setClickable(true);
    }
}
