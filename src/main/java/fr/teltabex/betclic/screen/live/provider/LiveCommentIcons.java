/*
 * Holds two fixed tables that map integer codes to drawable resource ids, built once when the
 * class loads and exposed both as public fields and through getters.
 */
package fr.teltabex.betclic.screen.live.provider;

import com.google.common.collect.ImmutableMap;

import fr.teltabex.betclic.R;

public class LiveCommentIcons {

    /**
     * Several codes share the whistle drawable. A code missing from the map gives null from get,
     * so callers need a fallback. Putting the same key twice makes build() throw while the class
     * initialises.
     */
    public static final ImmutableMap<Integer, Integer> goalIcons =
             new ImmutableMap.Builder<Integer,Integer>()
            .put(30, R.drawable.live_comments_goal)
            .put(40, R.drawable.live_comments_team_yellow_card)
            .put(50, R.drawable.live_comments_team_red_card)
            .put(60, R.drawable.live_comments_change)
            .put(154, R.drawable.live_comments_corner)
            .put(150, R.drawable.live_comments_coupfranc)
            .put(153, R.drawable.live_comments_fault)
            .put(10, R.drawable.live_comments_whistle)
            .put(41, R.drawable.live_comments_whistle)
            .put(35, R.drawable.live_comments_whistle)
            .put(23, R.drawable.live_comments_whistle)
            .put(90, R.drawable.live_comments_whistle)
            .put(27, R.drawable.live_comments_whistle)
            .put(28, R.drawable.live_comments_whistle)
            .build();

    /**
     * Codes 40 and 41 also appear in the goal map with other drawables, so the icon depends on
     * which map is consulted.
     */
    public static final ImmutableMap<Integer, Integer> periodIcons =
             new ImmutableMap.Builder<Integer,Integer>()
            .put(2, R.drawable.live_comments_break)
            .put(40, R.drawable.live_comments_game)
            .put(41, R.drawable.live_comments_set)
            .put(20, R.drawable.live_comments_match)

            .build();

    /**
     * Returns the same shared immutable instance as the field, so callers cannot change it.
     */
    public static ImmutableMap<Integer, Integer> getGoalIcons() {
        return goalIcons;
    }

    public static ImmutableMap<Integer, Integer> getPeriodIcons() {
        return periodIcons;
    }
}
