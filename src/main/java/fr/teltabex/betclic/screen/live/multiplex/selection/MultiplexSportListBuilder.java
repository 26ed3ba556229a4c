/*
 * Groups the rows of a cursor into a list of sport beans, each holding its competition phases.
 * Column indexes are resolved once, then rows are read in order. A sport id seen for the first
 * time creates a new sport with that row's phase. A later row for a known sport adds its phase
 * only if no phase with the same sport and phase id is already there. Both lookups call
 * List.indexOf with a probe bean that carries only the ids, so matching depends on how the bean
 * classes define equals. New sports start checked, and new phases start checked and enabled.
 */
package fr.teltabex.betclic.screen.live.multiplex.selection;

import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.screen.ui.model.MultiplexCompetitionPhaseSettingsBean;
import fr.teltabex.betclic.screen.ui.model.MultiplexSportSettingsBean;

import java.util.ArrayList;
import java.util.List;

public class MultiplexSportListBuilder {
	public static List<MultiplexSportSettingsBean> buildSportList(Cursor cursor) {
		
		// A null cursor fails here with a NullPointerException, before any column lookup.
		Preconditions.checkNotNull(cursor, "Cursor cannot be null");

		// The indexes are resolved once by column name and reused for every row.
		int sportIdColumn = cursor.getColumnIndex("sportId");
		int sportCaptionColumn = cursor.getColumnIndex("sportCaption");
		int competitionPhaseIdColumn = cursor.getColumnIndex("competitionPhaseId");
		int competitionPhaseCaptionColumn = cursor.getColumnIndex("competitionPhaseCaption");
		
    	List<MultiplexSportSettingsBean> mSports = new ArrayList<MultiplexSportSettingsBean>();
    	
		// An empty cursor makes moveToFirst return false, so an empty list is returned. Sports
		// appear in the order they are first seen. For example, rows (1,10), (2,20), (1,11),
		// (1,10) give sport 1 with phases 10 and 11, then sport 2 with phase 20.
		if (cursor.moveToFirst()) {
			do {			
				
				// read sport info from cursor
				int sportId = cursor.getInt(sportIdColumn);
				String sportCaption = cursor.getString(sportCaptionColumn);
				int competitionPhaseId = cursor.getInt(competitionPhaseIdColumn);
				String competitionPhaseCaption = cursor.getString(competitionPhaseCaptionColumn);
				
				Logger.i("TEST", "AllMultiplexSelectionCqManager, sportId: %s,sportCaption:%s,competitionPhaseId:%s,competitionPhaseCaption:%s", sportId, sportCaption, competitionPhaseId, competitionPhaseCaption);

				//  check if sport exists 
				int sportIndex = indexOfSport(mSports, sportId);
				
				// A sport id not seen yet creates the sport bean and seeds it with this row's
				// phase.
				if ( sportIndex == -1 ) { //not exists
			    	
					//create sport
					MultiplexSportSettingsBean sport = new MultiplexSportSettingsBean();
					sport.setSportCaption(sportCaption); // sport caption
					sport.setSportId(sportId);  // sport id
					sport.setSportChecked(true);  // user activated
					
			    	//create competition phase and add it to the sport
					MultiplexCompetitionPhaseSettingsBean competitionPhase = createCompetitionPhaseBean(sportId, competitionPhaseId, competitionPhaseCaption);
					sport.getCompetitionPhases().add(competitionPhase);
					
					// add sport to all sport list
					mSports.add(sport);
					
				} else { // if sport exists
					
					MultiplexSportSettingsBean sport = mSports.get(sportIndex);
					List<MultiplexCompetitionPhaseSettingsBean> competitionPhases = sport.getCompetitionPhases();
					
					//check if competition phase is already added to sport.
					int competitionPhaseIndex= indexOfCompetitionPhase(competitionPhases, sportId, competitionPhaseId); 
					// A repeated sport and phase pair is ignored, so the caption from the first
					// such row is kept.
					if (competitionPhaseIndex == -1) { //not exists	
						
						//create and add competition to sport
						MultiplexCompetitionPhaseSettingsBean competitionPhase = createCompetitionPhaseBean(sportId, competitionPhaseId, competitionPhaseCaption);
						
						competitionPhases.add(competitionPhase);
						// This stores back the same list that was read from the sport and just
						// appended to.
						sport.setCompetitionPhases(competitionPhases);
					}
					
				}
				
			} while (cursor.moveToNext());
		}		
	
		Logger.i("Multiplex", "Create List Sport from Server ends with %s", mSports.size());
		
		return mSports;
	}
	
	/**
	 * Builds a probe bean holding only the sport id and finds it with indexOf, which returns -1
	 * when it is absent. The scan is linear, so building the list grows quadratically with the
	 * number of sports.
	 */
	private static int indexOfSport(List<MultiplexSportSettingsBean >sports, int sportId ) {
		Preconditions.checkNotNull(sports, "SportList cannot be null");

		MultiplexSportSettingsBean sport = new MultiplexSportSettingsBean();
		sport.setSportId(sportId);
		return sports.indexOf(sport);
	}
	
	/**
	 * The probe carries both the sport id and the phase id, so equality can take both into
	 * account.
	 */
	private static int indexOfCompetitionPhase(List<MultiplexCompetitionPhaseSettingsBean> competitionPhases, int sportId, int competitionPhaseId ) {
		Preconditions.checkNotNull(competitionPhases, "SportList cannot be null");

		MultiplexCompetitionPhaseSettingsBean competitionPhase = new MultiplexCompetitionPhaseSettingsBean();
		competitionPhase.setSportId(sportId);
		competitionPhase.setCompetitionPhaseId(competitionPhaseId);
		return competitionPhases.indexOf(competitionPhase);
	}
	
	/**
	 * Public factory, also used by the builder. Every phase it creates starts checked and enabled.
	 */
	public static MultiplexCompetitionPhaseSettingsBean createCompetitionPhaseBean(int sportId, int competitionPhaseId, String competitionPhaseCaption) {
		MultiplexCompetitionPhaseSettingsBean competitionPhase = new MultiplexCompetitionPhaseSettingsBean();
		competitionPhase.setSportId(sportId); //sport id
		competitionPhase.setCompetitionPhaseId(competitionPhaseId); //competition id
		competitionPhase.setCompetitionPhaseCaption(competitionPhaseCaption); // competition caption
		competitionPhase.setChecked(true);
		competitionPhase.setEnabled(true);
		return competitionPhase;
	}

	
}
