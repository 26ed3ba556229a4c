/*
 * Turns the stakes returned after placing a bet into BetBean models, one per stake, in the order
 * of aStakeInfoList. A stake with more than one choice id is treated as multiple and gets a
 * details entry for every bet in aBetList; any other stake is paired with the bet at its own
 * position in aBetList. The two public methods run the same steps, one reading Bet and the other
 * LiveBet entries, and keep no state between calls.
 */
package fr.teltabex.betclic.screen.bettingslip.request;

import static com.google.common.base.Preconditions.checkNotNull;

import fr.teltabex.betclic.model.Bet;
import fr.teltabex.betclic.model.LiveBet;
import fr.teltabex.betclic.model.StakeInfo;
import fr.teltabex.betclic.screen.ui.model.BetBean;
import fr.teltabex.betclic.screen.ui.model.StakeDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * BetBeanMapper class manages the mapping of the Bet bean model to the data
 * format used in the betting.
 * 
 */
public class BetBeanMapper {
   
   /**
    * Returns simple Bet response list from the bet response.
    * @param aBetList list of bets used for mapping. 
    * @param aStakeInfoList stakes of the response
    * @return list of simple bet response.
    */
   public List<BetBean> toBetBeans(final List<Bet> aBetList,List<StakeInfo> aStakeInfoList) {
	   // Both lists are required; checkNotNull throws NullPointerException with the given message
	   // before any mapping starts.
	   checkNotNull(aBetList, "aBetList must not be null at this stage");
	   checkNotNull(aStakeInfoList, "aStakeInfoList must not be null at this stage");
	   
	   final List<BetBean> betBeanList = new ArrayList<BetBean>();
	   
	   // Position of the current stake; a single stake reads aBetList.get(count), so stakes and
	   // bets must line up by index and aBetList needs an entry at every single stake's position.
	   int count = 0;
	   
	   for (final StakeInfo stakeInfo : aStakeInfoList) {
		   	boolean hasMultiBet=false;
		   	// Multiple means more than one choice id: a stake with 3 choices is multiple, one with
		   	// 1 or 0 is single.
		   	if(stakeInfo.getChoiceIdList().size() > 1){
		  		hasMultiBet=true;
	   		}
		   	
		   	final BetBean betBean = new BetBean();
		   	
		   	final Float boAmount = stakeInfo.getAmount();
		   	final Integer boStakeId = stakeInfo.getStakeId();
			final Long boInsertedDate = stakeInfo.getDate();
			final float boOdds = stakeInfo.getOdds();
			final String boTicketNumber = stakeInfo.getTicketNumber();
			final Float boBonus = stakeInfo.getBonus();
		   	
			betBean.setStakeId(boStakeId);
			betBean.setContainsMultiple(hasMultiBet);
			betBean.setMultiple(hasMultiBet);
			betBean.setTicketNumber(boTicketNumber);
			betBean.setBonus(boBonus);
	  		betBean.setAmount(boAmount);
	  		betBean.setOddsValue(boOdds);
	  		// Winnings stay null; this mapper sets no outcome on the bean, and the winner of each
	  		// details entry is set to null the same way.
	  		betBean.setWinnings(null);
	  		betBean.setInsertedDate(boInsertedDate);
	  		
	  		if(hasMultiBet){
				final List<StakeDetailsBean> stakeDetailsBeans = new ArrayList<StakeDetailsBean>();
				
				// Every bet in aBetList becomes a details entry, not only the choices of this
				// stake, so two multiple stakes each receive the full list.
				for (int i = 0; i < aBetList.size(); i++) { 
					StakeDetailsBean stakeDetailsBean = new StakeDetailsBean();
					final String sportName = aBetList.get(i).getSportCaption();
			   		final String comPhaseName = aBetList.get(i).getCompetitionPhaseCaption();
			   		final String matchName = aBetList.get(i).getMatchCaption();
			   		final String marketName =  aBetList.get(i).getMarketCaption();
			   		final String selectionName =  aBetList.get(i).getSelectionCaption(); 
			   		
					stakeDetailsBean.setSportType(aBetList.get(i).getSportType());
					stakeDetailsBean.setSportCaption(sportName);
					stakeDetailsBean.setCompetitionPhaseCaption(comPhaseName);
					stakeDetailsBean.setMatchCaption(matchName);
					stakeDetailsBean.setMarketCaption(marketName);
					stakeDetailsBean.setSelectionCaption(selectionName);
					stakeDetailsBean.setWinner(null);
					stakeDetailsBean.setAvvId(aBetList.get(i).getAvvId());
					stakeDetailsBean.setPalId(aBetList.get(i).getPalId());
					// Each leg keeps its own odds, while the bean itself holds the stake's odds;
					// floatValue throws NullPointerException if getOdds() returns null.
					final float odds = aBetList.get(i).getOdds().floatValue();
					stakeDetailsBean.setOddsValue(odds);
					stakeDetailsBeans.add(stakeDetailsBean);  
					final Integer matchBetId = aBetList.get(i).getMatchId().intValue();
					// Overwritten on each pass, so the last bet's match id wins: legs on matches
					// 10 then 20 leave 20.
					betBean.setMatchId(matchBetId);
				}
				betBean.setStakeDetails(stakeDetailsBeans);
			}else{
		   		final List<StakeDetailsBean> stakeDetailsBeans = new ArrayList<StakeDetailsBean>();
		   		StakeDetailsBean stakeDetailsBean = new StakeDetailsBean();

		   		// A single stake takes its match and captions from the bet at the same index.
		   		final Integer matchBetId = aBetList.get(count).getMatchId().intValue();
				betBean.setMatchId(matchBetId);
				
				final int sportType = aBetList.get(count).getSportType();
				final String sportName = aBetList.get(count).getSportCaption();
				final String comPhaseName = aBetList.get(count).getCompetitionPhaseCaption();
				final String matchName = aBetList.get(count).getMatchCaption();
	   			final String marketName =  aBetList.get(count).getMarketCaption();
	   			final String selectionName =  aBetList.get(count).getSelectionCaption();
	   			stakeDetailsBean.setSportType(sportType);
				stakeDetailsBean.setSportCaption(sportName);
				stakeDetailsBean.setCompetitionPhaseCaption(comPhaseName);
				stakeDetailsBean.setMatchCaption(matchName);
				stakeDetailsBean.setMarketCaption(marketName);
				stakeDetailsBean.setSelectionCaption(selectionName);
				stakeDetailsBean.setWinner(null);
				// Unlike the multiple case, a single leg's odds come from the stake, not from the
				// bet.
				stakeDetailsBean.setOddsValue(boOdds);
				stakeDetailsBean.setAvvId(aBetList.get(count).getAvvId());
				stakeDetailsBean.setPalId(aBetList.get(count).getPalId());
				stakeDetailsBeans.add(stakeDetailsBean);
				betBean.setStakeDetails(stakeDetailsBeans);
		   	}
			betBeanList.add(betBean);
			// Advanced for multiple stakes as well, so it tracks stake position rather than bets
			// used: with stakes [multiple, single] the single stake reads aBetList.get(1).
			count++;
		}
		// Same size as aStakeInfoList; an empty stake list gives an empty result.
		return betBeanList;
   }
   
   /**
    * To live bet beans.
    * Returns live bet response list from the live bet response.
    * @param aBetList list of bets used for mapping. 
    * @param aStakeInfoList stakes of the response
    * @return list of live simple bet response.
    */
   public List<BetBean> toLiveBetBeans(final List<LiveBet> aBetList,List<StakeInfo> aStakeInfoList) {
	   // Same mapping as toBetBeans, applied to LiveBet entries; the index pairing through count
	   // and the multiple rule work the same way.
	   checkNotNull(aBetList, "aBetList must not be null at this stage");
	   checkNotNull(aStakeInfoList, "aStakeInfoList must not be null at this stage");
	   
	   final List<BetBean> betBeanList = new ArrayList<BetBean>();
	   
	   int count = 0;
	   
	   for (final StakeInfo stakeInfo : aStakeInfoList) {
		   	boolean hasMultiBet=false;
		   	if(stakeInfo.getChoiceIdList().size() > 1){
		  		hasMultiBet=true;
	   		}
		   	
		   	final BetBean betBean = new BetBean();
		   	
		   	final Float boAmount = stakeInfo.getAmount();
		   	final Integer boStakeId = stakeInfo.getStakeId();
			final Long boInsertedDate = stakeInfo.getDate();
			final float boOdds = stakeInfo.getOdds();
			final String boTicketNumber = stakeInfo.getTicketNumber();
			final Float boBonus = stakeInfo.getBonus();
		   	
			betBean.setStakeId(boStakeId);
			betBean.setContainsMultiple(hasMultiBet);
			betBean.setMultiple(hasMultiBet);
			betBean.setTicketNumber(boTicketNumber);
			betBean.setBonus(boBonus);
	  		betBean.setAmount(boAmount);
	  		betBean.setOddsValue(boOdds);
	  		betBean.setWinnings(null);
	  		betBean.setInsertedDate(boInsertedDate);
	  		
	  		if(hasMultiBet){
				final List<StakeDetailsBean> stakeDetailsBeans = new ArrayList<StakeDetailsBean>();
				
				for (int i = 0; i < aBetList.size(); i++) { 
					StakeDetailsBean stakeDetailsBean = new StakeDetailsBean();
					final String sportName = aBetList.get(i).getSportCaption();
			   		final String comPhaseName = aBetList.get(i).getCompetitionPhaseCaption();
			   		final String matchName = aBetList.get(i).getMatchCaption();
			   		final String marketName =  aBetList.get(i).getMarketCaption();
			   		final String selectionName =  aBetList.get(i).getSelectionCaption(); 
			   		
					stakeDetailsBean.setSportType(aBetList.get(i).getSportType());
					stakeDetailsBean.setSportCaption(sportName);
					stakeDetailsBean.setCompetitionPhaseCaption(comPhaseName);
					stakeDetailsBean.setMatchCaption(matchName);
					stakeDetailsBean.setMarketCaption(marketName);
					stakeDetailsBean.setSelectionCaption(selectionName);
					stakeDetailsBean.setWinner(null);
					stakeDetailsBean.setAvvId(aBetList.get(i).getAvvId());
					stakeDetailsBean.setPalId(aBetList.get(i).getPalId());
					final float odds = aBetList.get(i).getOdds().floatValue();
					stakeDetailsBean.setOddsValue(odds);
					stakeDetailsBeans.add(stakeDetailsBean);  
					final Integer matchBetId = aBetList.get(i).getMatchId().intValue();
					// As in toBetBeans, the match id of the last live bet in the list is the one
					// kept.
					betBean.setMatchId(matchBetId);
				}
				betBean.setStakeDetails(stakeDetailsBeans);
			}else{
		   		final List<StakeDetailsBean> stakeDetailsBeans = new ArrayList<StakeDetailsBean>();
		   		StakeDetailsBean stakeDetailsBean = new StakeDetailsBean();

		   		// The live bet at the stake's index supplies match id, sport and captions for a
		   		// single stake.
		   		final Integer matchBetId = aBetList.get(count).getMatchId().intValue();
				betBean.setMatchId(matchBetId);
				
				final int sportType = aBetList.get(count).getSportType();
				final String sportName = aBetList.get(count).getSportCaption();
				final String comPhaseName = aBetList.get(count).getCompetitionPhaseCaption();
				final String matchName = aBetList.get(count).getMatchCaption();
	   			final String marketName =  aBetList.get(count).getMarketCaption();
	   			final String selectionName =  aBetList.get(count).getSelectionCaption();
	   			stakeDetailsBean.setSportType(sportType);
				stakeDetailsBean.setSportCaption(sportName);
				stakeDetailsBean.setCompetitionPhaseCaption(comPhaseName);
				stakeDetailsBean.setMatchCaption(matchName);
				stakeDetailsBean.setMarketCaption(marketName);
				stakeDetailsBean.setSelectionCaption(selectionName);
				stakeDetailsBean.setWinner(null);
				stakeDetailsBean.setOddsValue(boOdds);
				stakeDetailsBean.setAvvId(aBetList.get(count).getAvvId());
				stakeDetailsBean.setPalId(aBetList.get(count).getPalId());
				stakeDetailsBeans.add(stakeDetailsBean);
				betBean.setStakeDetails(stakeDetailsBeans);
		   	}
			betBeanList.add(betBean);
			count++;
		}
		return betBeanList;
   }
}
