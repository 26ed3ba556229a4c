/*
 * Turns query cursors over the bet tables into view models: mapBets builds one BetBean per row
 * keyed by stake id, and mapStakeDetails builds a list of StakeDetailsBean from the rows of a
 * cursor. Both look up column positions once and walk every row from the first. Both read extra
 * columns only when GlobalSettingsManager.appVersion is IT, and both close the cursor before
 * returning, so callers must not use the cursor afterwards.
 */
package fr.teltabex.betclic.screen.account.data.db;

import android.database.Cursor;

import fr.teltabex.betclic.screen.ui.model.BetBean;
import fr.teltabex.betclic.screen.ui.model.StakeDetailsBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BetCursorMapper {
	/**
	 * Returns the bets in cursor row order; a single bet gets its one selection built from the
	 * same row, while a multiple bet gets no stake details here.
	 */
	public static Map<Integer, BetBean> mapBets(Cursor cursor) {
		// Column positions are resolved once before the loop and reused for every row; a column
		// absent from the cursor gives -1.
		int stakeIdIndex = cursor.getColumnIndex("stakeId");
		int amountIndex = cursor.getColumnIndex("amount");
		int oddsIndex = cursor.getColumnIndex("odds");
		int oddsValueIndex = cursor.getColumnIndex("oddsValue");
		int winningsIndex = cursor.getColumnIndex("winnings");
		int isMultipleIndex = cursor.getColumnIndex("isMultiple");
		int sportTypeIndex = cursor.getColumnIndex("sportType");
		int sportCaptionIndex = cursor.getColumnIndex("sportCaption");
		int competitionPhaseCaptionIndex = cursor.getColumnIndex("competitionPhaseCaption");
		int matchCaptionIndex = cursor.getColumnIndex("matchCaption");
		int marketCaptionIndex = cursor.getColumnIndex("marketCaption");
		int selectionCaptionIndex = cursor.getColumnIndex("selectionCaption");
		int isWinnerIndex = cursor.getColumnIndex("isWinner");
		int matchIdIndex = cursor.getColumnIndex("matchId");
		int insertedDateIndex = cursor.getColumnIndex("insertedDate");

		// use a linked map as order is important

		Map<Integer, BetBean> betsById = new LinkedHashMap<Integer, BetBean>();

		// Becomes true once any row is a multiple bet; only the last row's bet receives this flag.
		boolean containsMultipe = false;
		// 1-based position, compared with the row count to detect the last row.
		int rowNumber = 1;

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int rowCount = cursor.getCount();
				do {

					// common columns
					int stakeId = cursor.getInt(stakeIdIndex);
					float amount = cursor.getFloat(amountIndex);

					float oddsValue = cursor.getFloat(oddsValueIndex);
					String odds = cursor.getString(oddsIndex);

					// A NULL column is kept as null rather than read as a number, so a missing
					// value stays distinct from 0.
					Float winnings = cursor.isNull(winningsIndex) ? null : cursor.getFloat(winningsIndex);

					// The flag is stored as an integer: only 1 means multiple, and 0 or any other
					// value means a single bet.
					boolean isMultiple = cursor.getInt(isMultipleIndex) == 1 ? true : false;

					Integer matchId = cursor.isNull(matchIdIndex) ? null : cursor.getInt(matchIdIndex);

					Long insertedData = cursor.getLong(insertedDateIndex);

					BetBean bet = new BetBean();
					bet.setAmount(amount);
					bet.setStakeId(stakeId);
					bet.setOdds(odds);
					bet.setOddsValue(oddsValue);
					bet.setWinnings(winnings);
					bet.setMultiple(isMultiple);
					bet.setMatchId(matchId);
					bet.setInsertedDate(insertedData);

					// The IT variant stores a ticket number and a bonus per bet; these column
					// positions are looked up on every row, not once.
					if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
						int ticketNumberIndex = cursor.getColumnIndex("ticketNumber");
						Float bonus = cursor.getFloat(cursor.getColumnIndex("bonus"));
						bet.setTicketNumber(cursor.getString(ticketNumberIndex));
						bet.setBonus(bonus);
					}

					// if normal bet
					if (!isMultiple) {
						// Singles default to false here; the last row may overwrite it below.
						bet.setContainsMultiple(false);
						List<StakeDetailsBean> stakeDetails = new ArrayList<StakeDetailsBean>();

						// stake details
						int sportType = cursor.getInt(sportTypeIndex);
						String sportCaption = cursor.getString(sportCaptionIndex);
						String competitionPhaseCaption = cursor.getString(competitionPhaseCaptionIndex);
						String matchCaption = cursor.getString(matchCaptionIndex);
						String marketCaption = cursor.getString(marketCaptionIndex);
						String selectionCaption = cursor.getString(selectionCaptionIndex);
						String isWinner = cursor.getString(isWinnerIndex);

						StakeDetailsBean stakeDetails1 = new StakeDetailsBean();
						stakeDetails1.setSportType(sportType);
						stakeDetails1.setSportCaption(sportCaption);
						stakeDetails1.setCompetitionPhaseCaption(competitionPhaseCaption);
						stakeDetails1.setMatchCaption(matchCaption);
						stakeDetails1.setMarketCaption(marketCaption);
						stakeDetails1.setSelectionCaption(selectionCaption);
						stakeDetails1.setWinner(isWinner);
						stakeDetails1.setOddsValue(oddsValue);
						stakeDetails1.setOdds(odds);

						if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
							int avvIdIndex = cursor.getColumnIndex("avvId");
							int palIdIndex = cursor.getColumnIndex("palId");

							Integer avvId = cursor.getInt(avvIdIndex);
							Integer palId = cursor.getInt(palIdIndex);

							stakeDetails1.setAvvId(avvId);
							stakeDetails1.setPalId(palId);
						}

						stakeDetails.add(stakeDetails1);
						bet.setStakeDetails(stakeDetails);
					} else {
						containsMultipe = true;
					}

					// Example with three rows single, multiple, single: rowNumber reaches 3 on the
					// last one, which gets containsMultiple true, while the first single keeps
					// false and the multiple bet is never given the flag.
					if (rowCount == rowNumber) {
						bet.setContainsMultiple(containsMultipe);
					}

					// A repeated stakeId replaces the earlier bet but keeps the key at its first
					// position in the LinkedHashMap order.
					betsById.put(stakeId, bet);

					rowNumber++;

				} while (cursor.moveToNext());
			}
		}

		// The mapper ends the cursor's life: it is closed even when it had no rows.
		if (cursor != null) {
			cursor.close();
		}

		return betsById;
	}

	/**
	 * Returns one StakeDetailsBean per row in cursor order, or an empty list when the cursor has
	 * no rows.
	 */
	public static List<StakeDetailsBean> mapStakeDetails(Cursor cursor) {
		int sportTypeIndex = cursor.getColumnIndex("sportType");
		int sportCaptionIndex = cursor.getColumnIndex("sportCaption");
		int competitionPhaseCaptionIndex = cursor.getColumnIndex("competitionPhaseCaption");
		int matchCaptionIndex = cursor.getColumnIndex("matchCaption");
		int marketCaptionIndex = cursor.getColumnIndex("marketCaption");
		int selectionCaptionIndex = cursor.getColumnIndex("selectionCaption");
		int isWinnerIndex = cursor.getColumnIndex("isWinner");
		int oddsIndex = cursor.getColumnIndex("odds");
		int oddsValueIndex = cursor.getColumnIndex("oddsValue");

		List<StakeDetailsBean> stakeDetailsList = new ArrayList<StakeDetailsBean>();

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int sportType = cursor.getInt(sportTypeIndex);
					String sportCaption = cursor.getString(sportCaptionIndex);
					String competitionPhaseCaption = cursor.getString(competitionPhaseCaptionIndex);
					String matchCaption = cursor.getString(matchCaptionIndex);
					String marketCaption = cursor.getString(marketCaptionIndex);
					String selectionCaption = cursor.getString(selectionCaptionIndex);
					String isWinner = cursor.getString(isWinnerIndex);
					StakeDetailsBean stakeDetails = new StakeDetailsBean();
					// Odds columns are optional in this cursor: a -1 index means the column is
					// absent and the odds fields are left unset.
					if (oddsValueIndex != -1) {
						stakeDetails.setOddsValue(cursor.getFloat(oddsValueIndex));
					}
					if (oddsIndex != -1) {
						stakeDetails.setOdds(cursor.getString(oddsIndex));
					}

					stakeDetails.setSportType(sportType);
					stakeDetails.setSportCaption(sportCaption);
					stakeDetails.setCompetitionPhaseCaption(competitionPhaseCaption);
					stakeDetails.setMatchCaption(matchCaption);
					stakeDetails.setMarketCaption(marketCaption);
					stakeDetails.setSelectionCaption(selectionCaption);
					stakeDetails.setWinner(isWinner);

					// As in mapBets, the IT variant adds avvId and palId read from each row.
					if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
						int avvIdIndex = cursor.getColumnIndex("avvId");
						int palIdIndex = cursor.getColumnIndex("palId");

						Integer avvId = cursor.getInt(avvIdIndex);
						Integer palId = cursor.getInt(palIdIndex);

						stakeDetails.setAvvId(avvId);
						stakeDetails.setPalId(palId);
					}
					stakeDetailsList.add(stakeDetails);
				} while (cursor.moveToNext());
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		return stakeDetailsList;
	}
}
