package fr.teltabex.betclic.screen.live;

import com.fenrero.android.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeriodUtils
{
    private static Map<Integer, Map<Integer, Integer>> periodMaps = null;
    private static Map<Integer, List<Integer>> periodLists = null;

    private static Map<Integer, Map<Integer, Integer>> getPeriodMaps()
    {
        if (periodMaps == null)
        {
            Map<Integer, Integer> sport1Map = new HashMap<Integer, Integer>();
            sport1Map.put(1, 0);
            sport1Map.put(2, 2700);
            sport1Map.put(3, 2700);
            sport1Map.put(4, 5400);
            sport1Map.put(5, 5400);
            sport1Map.put(6, 6300);
            sport1Map.put(7, 7200);
            sport1Map.put(8, 7200);
            sport1Map.put(9, 7200);
            sport1Map.put(10, 7200);
            Map<Integer, Integer> sport52Map = new HashMap<Integer, Integer>();
            sport52Map.put(1, 0);
            sport52Map.put(2, 2400);
            sport52Map.put(3, 2400);
            sport52Map.put(4, 4800);
            sport52Map.put(5, 4800);
            sport52Map.put(6, 5100);
            sport52Map.put(7, 5400);
            sport52Map.put(8, 5400);
            sport52Map.put(9, 5400);
            sport52Map.put(10, 5400);
            Map<Integer, Integer> sport13Map = new HashMap<Integer, Integer>();
            sport13Map.put(1, 0);
            sport13Map.put(2, 1200);
            sport13Map.put(3, 1200);
            sport13Map.put(4, 2400);
            sport13Map.put(5, 2400);
            sport13Map.put(6, 3600);
            sport13Map.put(7, 3600);
            sport13Map.put(8, 3600);
            sport13Map.put(10, 3600);
            sport13Map.put(11, 4800);
            sport13Map.put(12, 4800);
            sport13Map.put(13, 6000);
            sport13Map.put(14, 6000);
            sport13Map.put(15, 7200);
            sport13Map.put(16, 7200);
            sport13Map.put(17, 8400);
            sport13Map.put(18, 8400);
            sport13Map.put(19, 9600);
            sport13Map.put(20, 9600);
            sport13Map.put(21, 10800);
            sport13Map.put(22, 10800);
            sport13Map.put(23, 12000);
            sport13Map.put(24, 12000);
            sport13Map.put(25, 13200);
            sport13Map.put(26, 13200);
            sport13Map.put(27, 14400);
            sport13Map.put(28, 14400);
            sport13Map.put(29, 15600);
            Map<Integer, Integer> sport9Map = new HashMap<Integer, Integer>();
            sport9Map.put(1, 0);
            sport9Map.put(2, 1800);
            sport9Map.put(3, 1800);
            sport9Map.put(4, 3600);
            sport9Map.put(5, 3600);
            sport9Map.put(6, 3900);
            sport9Map.put(7, 3900);
            sport9Map.put(8, 4200);
            sport9Map.put(9, 4200);
            sport9Map.put(10, 4200);
            sport9Map.put(11, 4200);
            Map<Integer, Integer> sport56Map = new HashMap<Integer, Integer>();
            sport56Map.put(1, 0);
            sport56Map.put(2, 1200);
            sport56Map.put(3, 1200);
            sport56Map.put(4, 2400);
            sport56Map.put(5, 2400);
            sport56Map.put(6, 2400);
            periodMaps = new HashMap<Integer, Map<Integer, Integer>>();
            periodMaps.put(1, sport1Map);
            periodMaps.put(52, sport52Map);
            periodMaps.put(5, sport52Map);
            periodMaps.put(13, sport13Map);
            periodMaps.put(9, sport9Map);
            periodMaps.put(56, sport56Map);
        }
        return periodMaps;
    }

    private static Map<Integer, List<Integer>> getPeriodLists()
    {
        if (periodLists == null)
        {
            List<Integer> sport1List = new ArrayList<Integer>();
            sport1List.add(1);
            sport1List.add(3);
            sport1List.add(5);
            sport1List.add(8);
            sport1List.add(9);
            sport1List.add(10);
            List<Integer> sport52List = new ArrayList<Integer>();
            sport52List.add(1);
            sport52List.add(3);
            sport52List.add(5);
            sport52List.add(8);
            sport52List.add(9);
            sport52List.add(10);
            List<Integer> sport13List = new ArrayList<Integer>();
            sport13List.add(1);
            sport13List.add(3);
            sport13List.add(5);
            sport13List.add(7);
            sport13List.add(8);
            sport13List.add(10);
            sport13List.add(12);
            sport13List.add(14);
            sport13List.add(16);
            sport13List.add(18);
            sport13List.add(20);
            sport13List.add(22);
            sport13List.add(24);
            sport13List.add(26);
            sport13List.add(28);
            List<Integer> sport9List = new ArrayList<Integer>();
            sport9List.add(1);
            sport9List.add(3);
            sport9List.add(5);
            sport9List.add(7);
            sport9List.add(9);
            sport9List.add(10);
            sport9List.add(11);
            List<Integer> sport56List = new ArrayList<Integer>();
            sport56List.add(1);
            sport56List.add(3);
            sport56List.add(5);
            periodLists = new HashMap<Integer, List<Integer>>();
            periodLists.put(1, sport1List);
            periodLists.put(52, sport52List);
            periodLists.put(5, sport52List);
            periodLists.put(13, sport13List);
            periodLists.put(9, sport9List);
            periodLists.put(56, sport56List);
        }
        return periodLists;
    }

    public static Integer getPeriod(Integer sportId, Integer periodIndex)
    {
        Logger.i("Period", "The sport Id %s and the periodIndex %s", new Object[] { sportId, periodIndex });
        Integer res = getPeriodMaps().get(sportId).get(periodIndex);
        Logger.i("Period", "The result is %s", new Object[] { res });
        return res;
    }

    public static boolean isPeriodExcluded(Integer sportId, Integer periodIndex)
    {
        return !getPeriodLists().get(sportId).contains(periodIndex);
    }
}
