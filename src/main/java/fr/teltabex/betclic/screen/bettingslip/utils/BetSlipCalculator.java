/*
 * Converts betting slip UI beans to and from the pre-match and live bet models, and computes slip
 * figures: selection count, total stake, combined odds, total return and winnings. Mapping is a
 * field-by-field copy per item, and two ID fields are copied into bets only for the IT app
 * version. The computations read the selection count from the SelectionManager singleton and the
 * tax flag from GlobalSettingsManager on every call, so results follow whatever settings hold at
 * that moment. With the German tax flag on and the com version, 5 percent is taken off each return
 * line. computeTotalReturn, computeMinWinnings and computeSingleWinnings floor their result to
 * cents.
 */
package fr.teltabex.betclic.screen.bettingslip.utils;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.model.Bet;
import fr.teltabex.betclic.model.LiveBet;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.ui.model.BettingSlipBetBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.model.I18nSettings;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to handle bet slip data conversion, and dynamic computation of bet slip data.
 * 
 * 
 */
public final class BetSlipCalculator {

	private static final String logTag = BetSlipCalculator.class.getSimpleName();

	/**
	 * Converts BetSlipBetItem (ui model) to Bet
	 * 
	 * @param hasAlertPush
	 * @param arrayList
	 * @return
	 */
	public static ArrayList<Bet> toBets(List<BettingSlipBetBean> arrayList, boolean hasAlertPush) {
		// Each input bean yields one new Bet, in the same order. The list is iterated directly, so
		// it must not be null; an empty list gives an empty result.
		ArrayList<Bet> bets = Lists.newArrayList();

		for (BettingSlipBetBean betItem : arrayList) {
			Bet bet = new Bet();
			bet.setHasPushAlert(hasAlertPush);

			Integer selectionId = betItem.getSelectionId();
			String selectionCaption = betItem.getSelectionCaption();
			Float odd = betItem.getSelectionOddsValue();

			bet.setSelectionId(selectionId);
			bet.setSelectionCaption(selectionCaption);
			bet.setOdds(odd);

			Integer marketId = betItem.getMarketId();
			String marketCaption = betItem.getMarketCaption();

			bet.setMarketId(marketId);
			bet.setMarketCaption(marketCaption);

			Integer matchId = betItem.getMatchId();
			String matchCaption = betItem.getMatchCaption();
			Long matchTime = betItem.getMatchDateTime();

			bet.setMatchCaption(matchCaption);
			bet.setMatchId(matchId);
			bet.setMatchDateTime(matchTime);
			bet.setCompetitionPhaseCaption(betItem.getCompetitionPhaseCaption());

			String sportCaption = betItem.getSportCaption();
			Integer sportType = betItem.getSportType();

			bet.setSportCaption(sportCaption);
			bet.setSportType(sportType);

			// The two IDs are copied only for the IT app version; for other versions they keep
			// whatever value a new Bet holds.
			if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {

				Integer avvId = betItem.getAvvId();
				Integer palId = betItem.getPalId();

				bet.setAvvId(avvId);
				bet.setPalId(palId);
			}
			bet.setFormattedOdds(betItem.getFormattedOdd());

			final String marketType = betItem.getMarketType();
			Logger.i(logTag, "betItem is %s", betItem.toString());
			bet.setMarketType(marketType);
			bets.add(bet);
		}

		return bets;
	}

	/**
	 * Converts BetSlipBetItem (ui model) to LiveBet
	 * 
	 * @param hasAlertPush
	 * @param arrayList
	 * @return
	 */
	public static ArrayList<LiveBet> toLiveBets(List<BettingSlipBetBean> arrayList, boolean hasAlertPush) {
		ArrayList<LiveBet> bets = Lists.newArrayList();
		// Unlike toBets, a null list is accepted here and yields an empty list. Live bets also
		// carry the handicap, which toBets does not copy.
		if (arrayList != null) {
			for (BettingSlipBetBean betItem : arrayList) {
				Logger.i(logTag, "LiveBet is %s", betItem.toString());

				LiveBet bet = new LiveBet();
				bet.setHasPushAlert(hasAlertPush);

				Integer selectionId = betItem.getSelectionId();
				String selectionCaption = betItem.getSelectionCaption();
				Float odd = betItem.getSelectionOddsValue();
				Float handicap = betItem.getHandicap();

				bet.setSelectionId(selectionId);
				bet.setSelectionCaption(selectionCaption);
				bet.setOdds(odd);
				bet.setHandicap(handicap);

				Integer marketId = betItem.getMarketId();
				String marketCaption = betItem.getMarketCaption();

				bet.setMarketId(marketId);
				bet.setMarketCaption(marketCaption);


				Integer matchId = betItem.getMatchId();
				String matchCaption = betItem.getMatchCaption();
				Long matchTime = betItem.getMatchDateTime();

				bet.setMatchCaption(matchCaption);
				bet.setMatchId(matchId);
				bet.setMatchDateTime(matchTime);
				bet.setCompetitionPhaseCaption(betItem.getCompetitionPhaseCaption());

				String sportCaption = betItem.getSportCaption();
				Integer sportType = betItem.getSportType();

				bet.setSportCaption(sportCaption);
				bet.setSportType(sportType);

				if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {

					Integer avvId = betItem.getAvvId();
					Integer palId = betItem.getPalId();

					bet.setAvvId(avvId);
					bet.setPalId(palId);
				}

				bet.setFormattedOdds(betItem.getFormattedOdd());
				bet.setMarketType(betItem.getMarketType());
				bets.add(bet);
			}
		}
		return bets;
	}

	/**
	 * Computes the number of selections according to given Settings
	 * 
	 * @throws IllegalStateException
	 *             if unitStake is positive while there is no selection
	 * @param isSystemMode
	 * @param unitStake
	 * @param stake
	 * @return
	 */
	public static final int countSelections(Boolean isSystemMode, Float unitStake, Float stake) {
		int totalCount = 0;
		// Singles count only when the unit stake is positive. The count then comes from the
		// SelectionManager for the given mode and must be at least one, otherwise checkState
		// throws IllegalStateException. A positive stake adds one more bet. Example: 3 selections,
		// unitStake 2 and stake 5 give 3 + 1 = 4; a null unitStake with stake 5 gives 1.
		if (unitStake != null && unitStake > 0) {

			int size = SelectionManager.getInstance().countForMode(isSystemMode);
			Preconditions.checkState(size > 0, "size of selections must be > 0");
			totalCount = size;
		}
		boolean hasBonus = stake != null && (stake > 0);
		int result = totalCount + (hasBonus ? 1 : 0);
		return result;
	}

	public static final Float computeTotalStake(Boolean isSystemMode, Float unitStake, Float stake) {
		// Passing 0f as the stake keeps the extra bet out of the count, so only the singles are
		// multiplied by the unit stake, and the stake is added once afterwards. Example: 3
		// selections, unitStake 2 and stake 5 give 3 * 2 + 5 = 11. A null unitStake or stake
		// counts as 0.
		Float totalStake = (unitStake != null) ? countSelections(isSystemMode, unitStake, 0f) * unitStake : 0.0f;
		float stakeToReturn = ((stake == null) ? 0 : stake);
		float totalStakeWithFreeBet = totalStake + stakeToReturn;
		return totalStakeWithFreeBet;
	}

	public static final Float computeTotalOdds(List<BettingSlipBetBean> bets) {
		// Multiplies all selection odds starting from 1, then rounds half up to two decimals; an
		// empty list gives 1.0. Example: 1.5 and 2.1 give 3.15.
		Float odds = 1.0f;
		for (BettingSlipBetBean item : bets) {
			odds = item.getSelectionOddsValue() * odds;
		}
		return roundTo(odds, 2);
	}

	/**
	 * Computes total return, rounded down to cents.
	 * <ul>
	 * <li>if unitStake is not null then single bets are computed.
	 * (unitStake*odds of each bet)</li>
	 * <li>if stake and allOdds are not null then a combo bet is added.
	 * (stake*allOdds), and taxRate is applied when the German tax is off</li>
	 * </ul>
	 * 
	 * @param unitStake
	 * @param stake
	 * @param allOdds
	 * @param bets
	 * @param taxRate
	 * @return computed values.
	 */
	public static final Float computeTotalReturn(Float unitStake, Float stake, Float allOdds, List<BettingSlipBetBean> bets, float taxRate) {
		float total = 0;
		Float sum = 0.0f;

		// Each single contributes its odds times the unit stake. Under the tax flag, 5 percent is
		// taken off each line and the lines accumulate in total while sum stays 0. Otherwise sum
		// accumulates and total mirrors it.
		if (bets != null && unitStake != null) {
			for (BettingSlipBetBean betItem : bets) {
				Float odds = betItem.getSelectionOddsValue() * unitStake;
				I18nSettings i18n = GlobalSettingsManager.getInstance().getI18nSettings();
				if (i18n.getIsGermanTax() != null && i18n.getIsGermanTax() && GlobalSettingsManager.isComVersion()) {
					total += odds - (odds * 0.05f);
				} else {
					sum += odds;
					total = sum;
				}
			}
		}

		// The combo is the stake times the combined odds. Under the tax flag it is added to total
		// less 5 percent. Otherwise it is added to the singles sum, and taxRate percent of that
		// whole sum is added on top. Example without the tax flag: singles 2 * 1.5 + 2 * 2.0 = 7,
		// plus stake 10 at allOdds 3 = 30, gives 37, and taxRate 10 gives 40.7.
		if (stake != null && allOdds != null) {
			Float totalStakeAllOdd = stake * allOdds;

			I18nSettings i18n = GlobalSettingsManager.getInstance().getI18nSettings();
			if (i18n.getIsGermanTax() != null && i18n.getIsGermanTax() && GlobalSettingsManager.isComVersion()) {
				total += totalStakeAllOdd - (totalStakeAllOdd * 0.05f);
			} else {
				Float sumWithCombo = sum + totalStakeAllOdd;
				total = sumWithCombo + (sumWithCombo * taxRate / 100.0f);
			}

		}

		return roundToCents(total);
	}

	public static final Float computeWinnings(Float unitSingleStake, Float stake, Float allOdds, List<BettingSlipBetBean> bets) {
		// Builds the same line sums as computeTotalReturn, but taxRate is not applied and the
		// result is not floored to cents. Null bets or unitSingleStake skip the singles, and a
		// null stake or allOdds skips the combo, so all nulls give 0.
		float sum = 0.0f;
		if (bets != null && unitSingleStake != null) {
			for (BettingSlipBetBean betItem : bets) {
				Float odds = betItem.getSelectionOddsValue() * unitSingleStake;
				I18nSettings i18n = GlobalSettingsManager.getInstance().getI18nSettings();
				if (i18n.getIsGermanTax() != null && i18n.getIsGermanTax() && GlobalSettingsManager.isComVersion()) {
					sum += odds - (odds * 0.05f);
				} else {
					sum += odds;
				}
			}
		}

		if (stake != null && allOdds != null) {
			Float totalStakeAllOdd = stake * allOdds;

			I18nSettings i18n = GlobalSettingsManager.getInstance().getI18nSettings();
			if (i18n.getIsGermanTax() != null && i18n.getIsGermanTax() && GlobalSettingsManager.isComVersion()) {
				sum += totalStakeAllOdd - (totalStakeAllOdd * 0.05f);
			} else {
				sum += totalStakeAllOdd;
			}

		}

		return sum;
	}

	/**
	 * 
	 * @param bets
	 * @param amount
	 * @return the minimum possible winning amount
	 */
	public static final Float computeMinWinnings(Float amount, List<BettingSlipBetBean> bets) {
		// initialized with the max win possible.
		float min = Float.MAX_VALUE;
		// Keeps the smallest single line, odds times amount, less 5 percent under the tax flag.
		// With null or empty bets or a null amount, min stays Float.MAX_VALUE, and roundToCents
		// then returns positive infinity because multiplying that value by 100 overflows float.
		if (bets != null && amount != null) {
			for (BettingSlipBetBean betItem : bets) {
				Float odds = betItem.getSelectionOddsValue() * amount;
				I18nSettings i18n = GlobalSettingsManager.getInstance().getI18nSettings();
				if (i18n.getIsGermanTax() != null && i18n.getIsGermanTax() && GlobalSettingsManager.isComVersion()) {
					min = Math.min(min, odds - (odds * 0.05f));
				} else {
					min = Math.min(min, odds);
				}
			}
		}

		return roundToCents(min);
	}

	public static Float computeSingleWinnings(Float stake, Float bonusStandardParticipation) {
		// Both arguments are unboxed, so neither may be null. Example: stake 10 and participation
		// 1.5 give 15, or 14.25 under the tax flag, before flooring to cents.
		float singleWinnings = stake * bonusStandardParticipation;

		I18nSettings i18n = GlobalSettingsManager.getInstance().getI18nSettings();
		if (i18n.getIsGermanTax() != null && i18n.getIsGermanTax() && GlobalSettingsManager.isComVersion()) {
			singleWinnings = singleWinnings - (singleWinnings * 0.05f);
		}

		return roundToCents(singleWinnings);
	}

	public static Float roundToCents(Float value) {
		// Floors rather than rounds to two decimals: 12.349 becomes 12.34. A negative value moves
		// away from zero, so -1.231 becomes -1.24.
		return (float) ((Math.floor(value * 100.0f) / 100.0f));
	}

	public static float roundTo(float d, int decimalPlace) {
		// Rounds half up at the given number of decimals through Math.round(float), which returns
		// an int, so scaled values beyond Integer.MAX_VALUE saturate. Example: 3.14159 at 2 places
		// gives 314.159, which rounds to 314 and then divides back to 3.14.
		float power_of_ten = (float) Math.pow(10, decimalPlace);
		return Math.round(d * power_of_ten) / power_of_ten;
	}

	public static Float parseAmount(String strValue) {
		// Parses with the DecimalFormat held by the i18n settings, so the separators follow those
		// settings. Text with no leading number raises ParseException and yields 0. The parse
		// reads only the leading number, so any trailing text is ignored.
		Number value = 0;
		try {
			value = GlobalSettingsManager.getInstance().getI18nSettings().getDecimalFormat().parse(strValue);
		} catch (ParseException e) {
			// Nothing to parse, value = 0 (and ultimately 0f).
		}
		return value.floatValue();
	}

	public static List<BettingSlipBetBean> toBetItems(List<Bet> bets) {
		// Reverses toBets for selection, odds, market, match, competition phase, sport and market
		// type. Push alert, formatted odds and the IT-only IDs are not carried back. The list must
		// not be null.
		List<BettingSlipBetBean> betItems = new ArrayList<BettingSlipBetBean>();
		for (Bet bet : bets) {
			BettingSlipBetBean betItem = new BettingSlipBetBean();

			Integer selectionId = bet.getSelectionId();
			String selectionCaption = bet.getSelectionCaption();
			Float selectionOddsValue = bet.getOdds();

			betItem.setSelectionId(selectionId);
			betItem.setSelectionCaption(selectionCaption);
			betItem.setSelectionOddsValue(selectionOddsValue);

			Integer marketId = bet.getMarketId();
			String marketCaption = bet.getMarketCaption();

			betItem.setMarketId(marketId);
			betItem.setMarketCaption(marketCaption);

			Integer matchId = bet.getMatchId();
			String matchCaption = bet.getMatchCaption();
			Long matchDateTime = bet.getMatchDateTime();

			betItem.setMatchCaption(matchCaption);
			betItem.setMatchId(matchId);
			betItem.setMatchDateTime(matchDateTime);
			betItem.setCompetitionPhaseCaption(bet.getCompetitionPhaseCaption());

			String sportCaption = bet.getSportCaption();
			Integer sportType = bet.getSportType();

			betItem.setSportCaption(sportCaption);
			betItem.setSportType(sportType);

			betItem.setMarketType(bet.getMarketType());

			betItems.add(betItem);
		}
		return betItems;
	}

	/**
	 * Converts list of livebets to list of Bets Slip items (ui model).
	 * 
	 * @param arrayList
	 * @return
	 */
	public static ArrayList<BettingSlipBetBean> toLiveBetItems(List<LiveBet> arrayList) {
		ArrayList<BettingSlipBetBean> bets = Lists.newArrayList();
		// A null list gives an empty list. Each live bet becomes one bean with the same fields as
		// toBetItems plus its handicap.
		if (arrayList != null) {
			for (LiveBet liveitem : arrayList) {
				BettingSlipBetBean betItem = new BettingSlipBetBean();

				Integer selectionId = liveitem.getSelectionId();
				String selectionCaption = liveitem.getSelectionCaption();
				Float selectionOddsValue = liveitem.getOdds();
				Float selectionhandicap = liveitem.getHandicap();

				betItem.setSelectionId(selectionId);
				betItem.setSelectionCaption(selectionCaption);
				betItem.setSelectionOddsValue(selectionOddsValue);
				betItem.setHandicap(selectionhandicap);

				Integer marketId = liveitem.getMarketId();
				String marketCaption = liveitem.getMarketCaption();

				betItem.setMarketId(marketId);
				betItem.setMarketCaption(marketCaption);
				Integer matchId = liveitem.getMatchId();
				String matchCaption = liveitem.getMatchCaption();
				Long matchDateTime = liveitem.getMatchDateTime();
				betItem.setMatchCaption(matchCaption);
				betItem.setMatchId(matchId);
				betItem.setMatchDateTime(matchDateTime);
				betItem.setCompetitionPhaseCaption(liveitem.getCompetitionPhaseCaption());

				String sportCaption = liveitem.getSportCaption();
				Integer sportType = liveitem.getSportType();

				betItem.setSportCaption(sportCaption);
				betItem.setSportType(sportType);
				betItem.setMarketType(liveitem.getMarketType());
				bets.add(betItem);
			}
		}
		return bets;
	}

}
