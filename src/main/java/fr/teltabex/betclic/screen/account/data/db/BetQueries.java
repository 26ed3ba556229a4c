/*
 * Builds the parameterized local queries for the account screens: user info, three bet lists,
 * transactions and one bet's details. Each factory method reads the current username, locale id
 * and, for bet queries, odds format code at call time. It passes these values in the exact order
 * of the ? placeholders in its SQL.
 */
package fr.teltabex.betclic.screen.account.data.db;

import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.List;

public class BetQueries {

	// @formatter:off
	private static final String USER_INFO_SQL = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ?",
			M.MyAccountUserInfoTable.entityName(), 
			"userLoginKey", 
			"localeId");

	/**
	 * Bets come newest first by insertedDate, an order that mapBets keeps; the name column selects
	 * the list kind.
	 */
	private static final String BETS_SQL = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? AND %s = ? AND %s = ?  ORDER BY  %s DESC",
			M.MyAccountBetsTable.entityName(), 
			"name", 
			"userLoginKey",
			"localeId",
			"userLogin",
			"oddFormatCode",
			"insertedDate");

	/**
	 * Rows are not ordered here, unlike the bet and transaction lists.
	 */
	private static final String BET_DETAILS_SQL = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? AND %s = ? AND %s = ?",
			M.MyAccountBetDetailsTable.entityName(), 
			"userLoginKey",
			"userLogin",
			"localeId",
			"stakeId",
	        "oddFormatCode");

	/**
	 * Transactions come newest first by date.
	 */
	private static final String TRANSACTIONS_SQL = String.format("SELECT * FROM %s WHERE  %s = ? AND %s = ? ORDER BY  %s DESC",
			M.MyAccountTransactionsTable.entityName(), 
            "userLoginKey",
			"localeId",
			"date");
	// @formatter:on

	public static Query getUserInfoQuery() {
		// Binds username then locale id, matching the two placeholders of USER_INFO_SQL.
		String userName = AuthenticationManager.getInstance().getUsername();
		Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();

		List<Object> queryParameters = new ArrayList<Object>();
		queryParameters.add(userName);
		queryParameters.add(localeId);

		Query query = new Query(USER_INFO_SQL, queryParameters);

		return query;
	}

	public static Query getLiveBetsQuery() {
		// The three bet lists share one SQL and differ only in the name value built from this
		// pattern.
		return buildBetsQuery("liveBets-%s");
	}

	public static Query getCurrentBetsQuery() {
		return buildBetsQuery("currentBets-%s");
	}

	public static Query getEndedBetsQuery() {
		return buildBetsQuery("endedBets-%s");
	}

	private static Query buildBetsQuery(String typeFormat) {
		String userName = AuthenticationManager.getInstance().getUsername();
		Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();
		// The username fills the %s, e.g. user1 gives "liveBets-user1" for live bets.
		String type = String.format(typeFormat, userName);
		String odds = GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode();

		// Order must follow BETS_SQL: name, userLoginKey, localeId, userLogin, oddFormatCode; the
		// username fills both login columns.
		List<Object> queryParameters = new ArrayList<Object>();
		queryParameters.add(type);
		queryParameters.add(userName);
		queryParameters.add(localeId);
		queryParameters.add(userName);
		queryParameters.add(odds);
		Query query = new Query(BETS_SQL, queryParameters);

		return query;
	}

	public static Query getTransactionsQuery() {
		String userName = AuthenticationManager.getInstance().getUsername();
		Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();

		List<Object> queryParameters = new ArrayList<Object>();
        queryParameters.add(userName);
		queryParameters.add(localeId);

		Query query = new Query(TRANSACTIONS_SQL, queryParameters);

		return query;
	}

	public static Query getBetDetailsQuery(Integer stakeId) {
		String userName = AuthenticationManager.getInstance().getUsername();
		Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();
        String odds = GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode();

		// The username is bound twice, first for userLoginKey and then for userLogin, ahead of
		// locale, stake id and odds code, as BET_DETAILS_SQL expects.
		List<Object> queryParameters = new ArrayList<Object>();
		queryParameters.add(userName);
		queryParameters.add(userName);
		queryParameters.add(localeId);
		queryParameters.add(stakeId);
        queryParameters.add(odds);

		Query query = new Query(BET_DETAILS_SQL, queryParameters);

		return query;
	}

}
