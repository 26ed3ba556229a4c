/*
 * Turns a cursor of top-competition rows into menu group items, one for each top competition id.
 * Column indexes are looked up once per cursor into static fields, and each row is read into a
 * GroupItem. Rows that share a competition id are folded as children into the first item for that
 * id, and ids keep the order in which they first appear.
 */
package fr.teltabex.betclic.application.topcompetitions;

import android.database.Cursor;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.application.slidingmenu.GroupItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TopCompetitionMapper {

	/**
	 * Shared by all calls. readTopCompetition uses whatever cacheColumnIndexes stored last, so it
	 * must follow that call on a cursor with the same columns.
	 */
	private static int eventIdColumn;
    private static int localeIdColumn;
    private static int topCompetitionIdColumn;
    private static int topCompetitionLabelColumn;
    private static int topCompetitionPositionColumn;
    private static int sportIdColumn;
    private static int sportNameColumn;
    private static int eventNameColumn;
    private static int eventPositionColumn;
    
    public static List<GroupItem> fromCursor(Cursor aCursor) {
        ArrayList<GroupItem> topCompetitionItems = new ArrayList<GroupItem>();
        GroupItem grpItem;
        // A null or empty cursor returns null rather than an empty list.
        if (aCursor != null && aCursor.moveToFirst()) {
            cacheColumnIndexes(aCursor);
            aCursor.moveToFirst();
            do {
            	grpItem = readTopCompetition(aCursor);
                topCompetitionItems.add(grpItem);
            } while (aCursor.moveToNext());
            
            // Rows sharing a top competition id are grouped under the first one
            LinkedHashMap<Integer, GroupItem> topCompetitionMap = new LinkedHashMap<Integer, GroupItem>();    
            for (GroupItem item : topCompetitionItems) {
            	Logger.i("TopCompetion", " Received TopCompetion : %s", item.toString());
                // For rows with ids 7, 7, 9 the result has two items. Item 7 has children [copy of
                // the first 7, the second 7], and item 9 has no children.
                if (topCompetitionMap.containsKey(item.getTopCompetitionId())) {
               	    GroupItem orig = topCompetitionMap.get(item.getTopCompetitionId());
                    if (!orig.hasChildren()) {
                   	    // On the first duplicate, the head's own row is added first as a copied
                   	    // child, so every row of a multi-row group appears among its children. A
                   	    // single-row group has no children.
                   	    orig.addChild(orig.copy());
                    }
                    orig.addChild(item);
                } else {
               	    topCompetitionMap.put(item.getTopCompetitionId(), item);
                }
            }
            // Returns the group heads in first-seen order.
            return new ArrayList<GroupItem>(topCompetitionMap.values());
        } else {
            return null;
        }
    }

        public static void cacheColumnIndexes(Cursor aCursor) {
            // getColumnIndex returns -1 for a column the cursor does not have.
            eventIdColumn = aCursor.getColumnIndex("eventId");
            localeIdColumn = aCursor.getColumnIndex("localeId");
            topCompetitionIdColumn = aCursor.getColumnIndex("topCompetitionId");
            topCompetitionLabelColumn = aCursor.getColumnIndex("topCompetitionLabel");
            topCompetitionPositionColumn = aCursor.getColumnIndex("topCompetitionPosition");
            sportIdColumn = aCursor.getColumnIndex("sportId");
            sportNameColumn = aCursor.getColumnIndex("sportName");
            eventNameColumn = aCursor.getColumnIndex("eventName");
            eventPositionColumn = aCursor.getColumnIndex("eventPosition");
        }
        
        public static GroupItem readTopCompetition(Cursor aCursor) {

            // Reads only the current row; the caller moves the cursor.
            GroupItem item = new GroupItem();
            item.setEventId(aCursor.getInt(eventIdColumn));
            item.setLocaleId(aCursor.getInt(localeIdColumn));
            item.setTopCompetitionId(aCursor.getInt(topCompetitionIdColumn));
            item.setTopCompetitionLabel(aCursor.getString(topCompetitionLabelColumn));
            item.setTopCompetitionPosition(aCursor.getInt(topCompetitionPositionColumn));
            item.setSportId(aCursor.getInt(sportIdColumn));
            item.setSportName(aCursor.getString(sportNameColumn));
            item.setEventName(aCursor.getString(eventNameColumn));
            item.setEventPosition(aCursor.getInt(eventPositionColumn));
            return item;
        }
  



}
