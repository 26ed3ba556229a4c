/*
 * Turns a cursor of market selection rows into row sets for a two- or three-column layout. Each
 * public parse method resolves column indices into static fields shared by all callers, then reads
 * each row into a MarketSelection. It buckets the rows by their selectionPosition value and zips
 * the buckets by index into MarketSelectionSet rows. Because the indices are static,
 * parseSelection is only valid after initColumnIndices has run on the same cursor.
 */
package fr.teltabex.betclic.screen.markets.cursor;

import android.database.Cursor;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.screen.markets.selection.model.MarketSelection;
import fr.teltabex.betclic.screen.markets.selection.model.MarketSelectionSet;

import java.util.ArrayList;
import java.util.List;

public class SelectionRowParser {

	/**
	 * Column indices of the last cursor passed to initColumnIndices; -1 marks a column the cursor
	 * lacks, which is tolerated only for marketIsLive and oddsValue.
	 */
	private static int selectionIdColumn;
	private static int selectionCaptionColumn;
	private static int oddsColumn;
	private static int matchIdColumn;
	private static int marketIdColumn;
	private static int marketIsLiveColumn;
	private static int selectionPositionColumn;
	private static int oddsValueColumn;

	/** Init column names needed to select market. */

	private static void initColumnIndices(final Cursor cursor) {
		// get the index
		selectionIdColumn = cursor.getColumnIndex("selectionId");
		selectionCaptionColumn = cursor.getColumnIndex("selectionCaption");
		oddsColumn = cursor.getColumnIndex("odds");
		matchIdColumn = cursor.getColumnIndex("matchId");
		marketIdColumn = cursor.getColumnIndex("marketId");
		marketIsLiveColumn = cursor.getColumnIndex("marketIsLive");
		selectionPositionColumn = cursor.getColumnIndex("selectionPosition");
		oddsValueColumn = cursor.getColumnIndex("oddsValue");

		// Six columns are required, and a missing one throws IllegalArgumentException before any
		// row is read. marketIsLive and oddsValue stay optional because parseSelection checks them
		// for -1.
		Preconditions.checkArgument(selectionPositionColumn > -1, "Cursor must contain mSelectionPositionColumnIndex.");
		Preconditions.checkArgument(selectionIdColumn > -1, "Cursor must contain selectiontId.");
		Preconditions.checkArgument(selectionCaptionColumn > -1, "Cursor must contain selectionCaption.");
		Preconditions.checkArgument(oddsColumn > -1, "Cursor must contain selectionOdds.");
		Preconditions.checkArgument(matchIdColumn > -1, "Cursor must contain matchId.");
		Preconditions.checkArgument(marketIdColumn > -1, "Cursor must contain marketId.");

	}

	/**
	 * Dispatch the given cursor in three basic group for display three basic
	 * columns. 1) Left row: positions below 200. 2) Center row: positions from
	 * 200 up to 300, 3) Right Row: positions from 300 up.
	 * 
	 * @param cursor
	 *            the selection cursor.
	 */
	public static List<MarketSelectionSet> parseThreeColumnRows(final Cursor cursor) {
		Preconditions.checkNotNull(cursor, "Cursor cannot be null at this stage.");
		List<MarketSelection> left = new ArrayList<MarketSelection>();
		List<MarketSelection> center = new ArrayList<MarketSelection>();
		List<MarketSelection> right = new ArrayList<MarketSelection>();

		List<MarketSelectionSet> selectionSets = new ArrayList<MarketSelectionSet>();

		// A closed or empty cursor yields an empty list rather than an exception.
		if (!cursor.isClosed() && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {

				initColumnIndices(cursor);

				cursor.moveToFirst();
				int pos = -1;

				// collect informations for each row
				do {

					MarketSelection selection = parseSelection(cursor);

					// The bucket key is the selectionPosition column, which parseSelection stores
					// through setCount.
					pos = selection.getCount();

					// assign Selection to the Right Columns
					if (pos < 200) {
						left.add(selection);
					} else if (pos < 300 && pos >= 200) {
						center.add(selection);
					} else if (pos >= 300) {
						right.add(selection);
					} else {
						new RuntimeException(String.format("Illigal Argument Exeption, Position is %s", pos));
					}
				} while (cursor.moveToNext());

				selectionSets = new ArrayList<MarketSelectionSet>();
				// Rows are paired by index within each bucket, in cursor order. Example: positions
				// 100, 101, 200, 300, 301 give left [100, 101], center [200], right [300, 301] and
				// max 2; set 0 holds 100, 200, 300, and set 1 holds 101, nothing, 301.
				int max = Math.max(Math.max(left.size(), center.size()), right.size());

				int j = 0;
				while (j < max) {

					// Instantiate a new SelectionSet
					MarketSelectionSet selectionSet = new MarketSelectionSet();
					// The set id is simply its row index j, starting at 0.
					selectionSet.setSelectionId(j);

					if (left.size() > j) {
						selectionSet.setFirstSelection(left.get(j));
					}
					if (right.size() > j) {
						selectionSet.setThirdSelection(right.get(j));
					}
					if (center.size() > j) {
						selectionSet.setSecondSelection(center.get(j));
					}
					selectionSets.add(selectionSet);
					j++;
				}
			}
		}
		return selectionSets;
	}

	/**
	 * Dispatch the given cursor in two basic group for display two basic
	 * columns. 1) Left row: positions below 200. 2) Right row: positions from
	 * 200 up.
	 * 
	 * @param cursor
	 *            the selection cursor.
	 */
	public static List<MarketSelectionSet> parseTwoColumnRows(final Cursor cursor) {
		Preconditions.checkNotNull(cursor, "Cursor cannot be null at this stage.");
		List<MarketSelection> left = new ArrayList<MarketSelection>();
		List<MarketSelection> right = new ArrayList<MarketSelection>();
		List<MarketSelectionSet> selectionSets = new ArrayList<MarketSelectionSet>();

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {

				initColumnIndices(cursor);

				int pos = -1;

				// collect informations for each row
				do {

					MarketSelection selection = parseSelection(cursor);

					// Only two buckets here: positions below 200 go left and all others go right,
					// so 250 lands on the right.
					pos = selection.getCount();

					// assign Selection to the Right Columns
					if (pos < 200) {
						left.add(selection);
					} else if (pos >= 200) {
						right.add(selection);
					} else {
						new RuntimeException(String.format("Illigal Argument Exeption, Position is %s", pos));
					}
				} while (cursor.moveToNext());

				selectionSets = new ArrayList<MarketSelectionSet>();
				int max = Math.max(left.size(), right.size());

				int j = 0;
				while (j < max) {

					// Instantiate a new SelectionSet
					MarketSelectionSet selectionSet = new MarketSelectionSet();
					selectionSet.setSelectionId(j);

					if (left.size() > j) {

						selectionSet.setFirstSelection(left.get(j));

					}
					if (right.size() > j) {
						// The right bucket fills the third slot and the second stays empty, so the
						// row has the same shape as a three-column row with no center.
						selectionSet.setThirdSelection(right.get(j));
					}
					// Enforces that invariant: a two-column set never carries a second selection.
					Preconditions.checkState(selectionSet.getSecondSelection() == null, "Illegal state center item must be null");
					selectionSets.add(selectionSet);
					j++;
				}
			}
		}
		return selectionSets;
	}

	/**
	 * Utility method to push Selection Object from cursor.
	 * 
	 * @param cursor
	 *            the cursor.
	 * @return the Selection.
	 */
	private static MarketSelection parseSelection(final Cursor cursor) {

		Preconditions.checkNotNull(cursor, "SelectionCursor cannot be null at this stage");

		MarketSelection selection = new MarketSelection();
		// The column-to-setter mapping is fixed: caption to label, selectionId to marketId, odds
		// text to code, matchId to order, marketId to position and selectionPosition to count.
		// Callers read the position back through getCount.
		selection.setLabel(cursor.getString(selectionCaptionColumn));
		selection.setMarketId(cursor.getInt(selectionIdColumn));
		selection.setCode(cursor.getString(oddsColumn));
		selection.setOrder(cursor.getInt(matchIdColumn));
		selection.setPosition(cursor.getInt(marketIdColumn));
		// Three outcomes: FALSE when the cursor has no marketIsLive column, null when the column
		// is SQL NULL, and TRUE only when its text equals "1" ignoring case; any other text gives
		// FALSE.
		selection.setFavorite(marketIsLiveColumn == -1 ? Boolean.FALSE : (cursor.isNull(marketIsLiveColumn) ? null : cursor
				.getString(marketIsLiveColumn).equalsIgnoreCase("1") ? Boolean.TRUE : Boolean.FALSE));
		selection.setCount(cursor.getInt(selectionPositionColumn));

		// oddsValue is optional; without that column, setOdds is not called.
		if (oddsValueColumn > -1) {
			selection.setOdds(cursor.getFloat(oddsValueColumn));
		}
		return selection;
	}

}
