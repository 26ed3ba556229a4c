/*
 * Stand-in backend server (stands in for the app's backend, which can't be had): the answers to the
 * app's requests (protocol.md §3.3), each computed from the request and the state.
 */
package standin.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.server.Mtt.Obj;
import standin.server.StandInServer.Session;

/** Request type -> response code and content (of the class that the app's handler expects). */
final class Requests {

	private static final String NOT_LOGGED_IN = "Please log in first.";
	private static final String TERMS = "<h3>Terms and conditions</h3><p>Bets are accepted from adults only, within the limits "
			+ "that you set. Winnings are credited to your account.</p>";
	/**
	 * Account columns that the account completion screen asks for when empty: column, label, then the regex, message and
	 * filter type (FilterForValidationRulesFactory.RecoveryFormType code) of each rule.
	 */
	private static final String[][] COMPLETION = {
			{ "firstName", "First name", "\\S.*", "Please give your first name.", "0", "[^0-9]*", "A first name has no digits.", "2" },
			{ "lastName", "Last name", "\\S.*", "Please give your last name.", "0", "[^0-9]*", "A last name has no digits.", "2" },
			{ "nickName", "Nickname", "[A-Za-z0-9]{3,}", "A nickname has at least three letters or digits.", "3" },
			{ "sex", "Sex (M or F)", "[MF]", "Please give M or F.", "2" },
			{ "address1", "Address", "\\S.*", "Please give your address.", "0" },
			{ "postalCode", "Postal code", "[0-9]{5}", "A postal code has five digits.", "1" },
			{ "city", "City", "\\S.*", "Please give your city.", "0", "[^0-9]*", "A city name has no digits.", "2" },
			{ "mobilePhone", "Mobile phone", "0[67][0-9]{8}", "A mobile number has ten digits and starts with 06 or 07.", "1" },
			{ "email", "E-mail", "[^@ ]+@[^@ ]+\\.[a-z]+", "Please give a valid e-mail address.", "0" } };
	/** Limit fields of the request and the account columns they set. */
	private static final String[][] LIMITS = { { "nwblu", "wblu" }, { "nwdl", "wdl" }, { "nawt", "awt" },
			{ "nakua", "akua" }, { "monthlyDepositUserLimit", "monthlyDepositLimit" } };

	private final State db;

	/** A response: its code, its content, and the error that makes the client fail the request. */
	static final class Answer {
		final int code;
		final Object content;
		final Obj error;

		Answer(final int aCode, final Object aContent, final Obj anError) {
			code = aCode;
			content = aContent;
			error = anError;
		}
	}

	Requests(final State aState) {
		db = aState;
	}

	Answer answer(final Session s, final String type, final Object content) {
		final Obj q = content instanceof Obj ? (Obj) content : new Obj("none");
		StandInServer.LOG.info("request " + type + (s.userId == null ? "" : " (user " + s.userId + ")"));
		try {
			switch (String.valueOf(type)) {
			case "login":
			case "migration":
				if ("migration".equals(type)) {
					// the new terms accepted: the account leaves the migration state
					db.exec("UPDATE account SET state = 100 WHERE login = ? AND password = ? AND state = 1007", q.s("userName"), q.s("password"));
				}
				return signIn(s, db.row("SELECT * FROM account WHERE login = ?", q.s("userName")), q.s("password"),
						q.l("birthdayDate"), "login".equals(type), "LoginResponseContent");
			case "reverseSSOLogin": {
				final Map<String, Object> a = db.row("SELECT * FROM account WHERE login = ? OR email = ?", q.s("username"), q.s("username"));
				String password = q.s("encodedUserPassword");
				if (a != null && password != null && !password.equals(a.get("password"))) {
					// userDidRegister hands the registration page's percent-encoded password on as it is
					password = URLDecoder.decode(password.replace("+", "%2B"), "UTF-8");
				}
				return signIn(s, a, password, q.l("birthdayDate"), false, "ReverseSSOLoginResponseContent");
			}
			case "logout":
				return logout(s);
			case "activate":
				return activate(s, q.s("activationCode"));
			case "forgotPassword":
				return forgotPassword(s, q.s("pseudo"), q.s("email"));
			case "secretQuestion":
				return secretQuestion(s, q.s("secretAnswer"));
			case "updateMessageStatus":
			case "updateUser":
			case "saveMissingData":
				return updateAccount(s, type, q);
			case "accountDisabling":
			case "accountTemporarySelfExclusion":
			case "accountSelfExclusion":
				return close(s, type, q);
			case "updateUserLimits":
				return limits(s, q);
			case "bet":
			case "liveBet":
			case "systemBet":
				return bet(s, q, "systemBet".equals(type));
			case "validateStake":
				return validateStake(q);
			case "misc":
				return misc(q.b("onlyURL"));
			case "sso":
				return sso(s);
			case "mailBoxDeleteMessage":
				return new Answer(db.exec("DELETE FROM message WHERE mmId = ? AND mmiId = ? AND userId IS ?", q.i("mmId"),
						q.i("mmiId"), s.userId) > 0 ? 1000 : 3100, new Obj("MailBoxDeleteMessageResponseContent"), null);
			case "addUserPromotionSubscription":
				return promotion(s, q.i("promotionContentId"));
			case "addInFavorites":
			case "deleteInFavorites":
				return favourite(s, q, "addInFavorites".equals(type));
			case "addOrRemoveMobileAlerts":
				return alert(s, q);
			case "getContestants":
				return contestants(q.i("matchId"));
			case "validationBanner":
				return validationBanner(s, q.i("userId"));
			default:
				return new Answer(0, null, new Obj("RequestError").put("code", 404).put("message", "Unknown request " + type));
			}
		} catch (final SQLException | UnsupportedEncodingException | RuntimeException e) {
			StandInServer.LOG.warning("request " + type + " failed: " + e);
			return new Answer(0, null, new Obj("RequestError").put("code", 400).put("message", "Invalid request " + type + ": " + e));
		}
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static int num(final Map<String, Object> row, final String column) {
		final Object v = row.get(column);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	private static Long lng(final Map<String, Object> row, final String column) {
		final Object v = row.get(column);
		return v instanceof Number ? Long.valueOf(((Number) v).longValue()) : null;
	}

	private static double dbl(final Map<String, Object> row, final String column) {
		final Object v = row.get(column);
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}

	/** A date sent in milliseconds or seconds, in seconds. */
	private static Long seconds(final Long date) {
		return date == null ? null : date > 100000000000L ? date / 1000 : date;
	}

	private static String day(final long epochSeconds) {
		return LocalDate.ofEpochDay(Math.floorDiv(epochSeconds, 86400)).toString();
	}

	private static Answer auth(final String cls, final int code, final int state, final String message) {
		return new Answer(code, new Obj(cls).put("authenticationState", state).put("authenticationMessage", message), null);
	}

	private static Answer message(final String cls, final int code, final String message) {
		return new Answer(code, new Obj(cls).put("message", message), null);
	}

	private Map<String, Object> account(final Integer id) throws SQLException {
		return db.row("SELECT * FROM account WHERE id = ?", id);
	}

	/** The authentication state of an account: its closure while it lasts, else its own state. */
	private int state(final Map<String, Object> a) throws SQLException {
		final Long until = lng(a, "reactivationDate");
		if (a.get("closure") != null && num(a, "closure") == 302 && until != null && until <= now()) {
			db.exec("UPDATE account SET closure = NULL, reactivationDate = NULL WHERE id = ?", a.get("id"));
			a.put("closure", null);
		}
		return a.get("closure") != null ? num(a, "closure") : num(a, "state");
	}

	/** The message of a state that the app shows as blocked; a definitive closure without a reason is a self-exclusion. */
	private static String closedMessage(final int state, final Long until, final Object reason) {
		return state == 302 && until != null ? "Your account is closed until " + day(until) + "."
				: state == 303 && reason == null ? "You have excluded yourself from betting."
				: state == 202 ? "Your account is not yet validated." : state == 203 ? "Your account is on stand-by." : "Your account is closed.";
	}

	/** Whole days from now to a date in seconds, 0 when there is none or it is past. */
	private static int daysLeft(final Long date) {
		return date == null ? 0 : (int) Math.max(0, (date - now()) / 86400);
	}

	private static Obj i18n() {
		return new Obj("I18nConfiguration").put("currencyCode", "EUR").put("countryCode", "FR").put("languageCode", "fr")
				.put("oddsFormatCode", "eu").put("isGermanTax", Boolean.FALSE).put("steps", Arrays.asList(1, 2, 5, 10, 20, 50, 100, 200, 500));
	}

	/** login, migration, reverseSSOLogin: checks the password and the birth date, three wrong passwords block. */
	private Answer signIn(final Session s, final Map<String, Object> a, final String password, final Long birthday,
			final boolean birthdayRequired, final String cls) throws SQLException {
		final String blocked = "Your account is blocked after three wrong passwords: answer your secret question to unblock it.";
		if (a == null) {
			return auth(cls, 3100, 0, "Wrong user name or password.");
		}
		final int id = num(a, "id");
		if (num(a, "failedLogins") >= 3) {
			return auth(cls, 3110, 301, blocked);
		}
		if (!a.get("password").equals(password)) {
			db.exec("UPDATE account SET failedLogins = failedLogins + 1 WHERE id = ?", id);
			return num(a, "failedLogins") + 1 >= 3 ? auth(cls, 3110, 301, blocked) : auth(cls, 3100, 0, "Wrong user name or password.");
		}
		if (birthday == null ? birthdayRequired : !day(birthday + 43200).equals(a.get("birthday"))) {
			return auth(cls, 3100, 0, "The date of birth does not match the account.");
		}
		db.exec("UPDATE account SET failedLogins = 0, lastLogonDate = ? WHERE id = ?", now(), id);
		final int state = state(a);
		if (state < 200) {
			s.userId = id;
			s.loginTime = now();
		}
		final Obj content = new Obj(cls).put("authenticationState", state).put("i18nConfiguration", i18n()).put("authenticationMessage",
				state < 200 ? "Welcome " + a.get("firstName") + "." : closedMessage(state, lng(a, "reactivationDate"), a.get("closureReasonId")));
		if ("LoginResponseContent".equals(cls)) {
			content.put("userId", id).put("firstName", a.get("firstName")).put("lastName", a.get("lastName"))
					.put("usualName", a.get("usualName")).put("userNickName", a.get("nickName"))
					.put("userFullName", a.get("firstName") + " " + a.get("lastName")).put("activationDate", lng(a, "activationDate"))
					.put("activationAddress", a.get("address1") + ", " + a.get("postalCode") + " " + a.get("city"))
					.put("userDocumentsStatus", num(a, "documentsStatus")).put("userDocumentsStandByDays", daysLeft(lng(a, "documentsLimitDate")))
					.put("userLastLogonDate", lng(a, "lastLogonDate")).put("hasContractToValidate", Boolean.FALSE)
					.put("hasTncToValidate", num(a, "tncValidated") == 0).put("hasValidatedConditions", num(a, "tncValidated") == 1)
					.put("tAndCMessage", TERMS).put("tAndCErrorMessage", "Please accept the terms and conditions.")
					.put("mandatoryFields", state == 107 ? missing(a) : null).put("arjelMessages", state == 104 ? lastTransactions(id) : null);
			if (state == 1006 || state == 1007) {
				// missing data to give on the web site, or new terms to accept: the reply code carries the state
				return new Answer(state, content.put("migrationUrl", db.row("SELECT web() || '/my-details' AS url").get("url"))
						.put("additionnalMessage", "<p>Some of your details are missing. Please complete them on our web site.</p>"), null);
			}
		}
		return new Answer(1000, content, null);
	}

	/** The completion fields that an account lacks. */
	private static List<Obj> missing(final Map<String, Object> a) {
		final List<Obj> fields = new ArrayList<Obj>();
		for (final String[] c : COMPLETION) {
			if (a.get(c[0]) == null || String.valueOf(a.get(c[0])).trim().isEmpty()) {
				final List<Obj> rules = new ArrayList<Obj>();
				for (int i = 2; i < c.length; i += 3) {
					rules.add(new Obj("ValidationRule").put("validationRegex", c[i]).put("validationMessage", c[i + 1])
							.put("validationType", Integer.valueOf(c[i + 2])));
				}
				fields.add(new Obj("MandatoryFieldContent").put("fieldLabel", c[1]).put("validationRules", rules));
			}
		}
		return fields;
	}

	/** The account's last five transactions, which a user in state 104 reads before going on. */
	private List<Obj> lastTransactions(final int userId) throws SQLException {
		final List<Obj> messages = new ArrayList<Obj>();
		for (final Map<String, Object> t : db.rows("SELECT * FROM transactionLog WHERE userId = ? ORDER BY date DESC LIMIT 5", userId)) {
			final double amount = dbl(t, "credit") - dbl(t, "debit");
			messages.add(new Obj("ArjelAsyncMessage").put("identifier", num(t, "id")).put("date", lng(t, "date")).put("type", t.get("type"))
					.put("movement", String.format(Locale.ROOT, "%+.2f EUR", amount)).put("dataCredit", String.format(Locale.ROOT, "%.2f", dbl(t, "credit"))));
		}
		return messages;
	}

	private Answer logout(final Session s) throws SQLException {
		final Obj content = new Obj("LogoutResponseContent").put("authenticationState", 0);
		if (s.userId != null) {
			content.put("userName", account(s.userId).get("login")).put("sessionDuration", now() - s.loginTime)
					.put("amountSportPlayed", (float) db.number("SELECT SUM(amount) FROM stake WHERE userId = ? AND insertedDate >= ?",
							s.userId, s.loginTime));
		}
		s.userId = null;
		return new Answer(1000, content.put("authenticationMessage", "You are logged out."), null);
	}

	private Answer activate(final Session s, final String code) throws SQLException {
		final String cls = "ActivationResponseContent";
		if (s.userId == null) {
			return auth(cls, 3100, 0, NOT_LOGGED_IN);
		}
		final Map<String, Object> a = account(s.userId);
		if (num(a, "state") != 105) {
			return auth(cls, 1000, state(a), "Your account is already activated.");
		}
		if (code == null || code.trim().isEmpty()) {
			// Back on the activation screen: the user goes on logged in and enters the code later (Home's banner reminds him)
			return auth(cls, 1000, 100, "You can enter your activation code later.");
		}
		if (!code.trim().equalsIgnoreCase((String) a.get("activationCode"))) {
			return auth(cls, 3100, 105, "This activation code is not right.");
		}
		db.exec("UPDATE account SET state = 100 WHERE id = ?", s.userId);
		return auth(cls, 1000, state(account(s.userId)), "Your account is activated.");
	}

	private Answer forgotPassword(final Session s, final String pseudo, final String email) throws SQLException {
		final Map<String, Object> a = db.row("SELECT * FROM account WHERE login = ?", pseudo);
		if (a == null) {
			return new Answer(3300, new Obj("PasswordForgottenResponseContent"), null);
		}
		if (email == null || !email.trim().equalsIgnoreCase((String) a.get("email"))) {
			return new Answer(3100, new Obj("PasswordForgottenResponseContent"), null);
		}
		s.recoveryUserId = num(a, "id");
		return new Answer(1000, new Obj("PasswordForgottenResponseContent").put("question", a.get("secretQuestion")), null);
	}

	private Answer secretQuestion(final Session s, final String answer) throws SQLException {
		final String cls = "SecretQuestionAnswerResponseContent";
		if (s.recoveryUserId == null) {
			return auth(cls, 3100, 0, "Please give your user name and e-mail address first.");
		}
		final Map<String, Object> a = account(s.recoveryUserId);
		if (answer == null || !answer.trim().equalsIgnoreCase((String) a.get("secretAnswer"))) {
			return auth(cls, 3100, 0, "This answer is not right.");
		}
		db.exec("UPDATE account SET failedLogins = 0 WHERE id = ?", s.recoveryUserId);
		s.recoveryUserId = null;
		return auth(cls, 1000, 0, "Right answer: your account is unblocked and your password has been sent to " + a.get("email") + ".");
	}

	/** updateMessageStatus (terms accepted), updateUser (names), saveMissingData (missing fields). */
	private Answer updateAccount(final Session s, final String type, final Obj q) throws SQLException {
		final String cls = "updateUser".equals(type) ? "UpdateUserResponseContent"
				: "saveMissingData".equals(type) ? "SaveMissingDataResponseContent" : "UpdateMessageStatusResponseContent";
		if (s.userId == null || "updateUser".equals(type) && q.i("userId") != null && !s.userId.equals(q.i("userId"))) {
			return auth(cls, 3100, 0, NOT_LOGGED_IN);
		}
		if ("updateUser".equals(type)) {
			db.exec("UPDATE account SET firstName = COALESCE(?, firstName), lastName = COALESCE(?, lastName), "
					+ "usualName = COALESCE(?, usualName) WHERE id = ?", q.s("firstName"), q.s("lastName"), q.s("usualName"), s.userId);
		}
		for (final Object field : q.list("mandatoryFields")) {
			final String label = ((Obj) field).s("fieldLabel");
			for (final String[] c : COMPLETION) {
				if (c[0].equals(label) || c[1].equals(label)) {
					db.exec("UPDATE account SET " + c[0] + " = ? WHERE id = ?", ((Obj) field).s("fieldValue"), s.userId);
				}
			}
		}
		if (q.b("conditionValidated")) {
			db.exec("UPDATE account SET tncValidated = 1 WHERE id = ?", s.userId);
		}
		Map<String, Object> a = account(s.userId);
		if (Arrays.asList(104, 106, 107).contains(num(a, "state")) && num(a, "tncValidated") == 1) {
			// the step is done: the account goes on to the completion of its missing details, or is ready
			db.exec("UPDATE account SET state = ? WHERE id = ?", missing(a).isEmpty() ? 100 : 107, s.userId);
			a = account(s.userId);
		}
		final Answer answer = auth(cls, 1000, state(a), "Your details are saved.");
		((Obj) answer.content).put("hasValidatedConditions", num(a, "tncValidated") == 1);
		if ("updateUser".equals(type) && state(a) == 107) {
			((Obj) answer.content).put("mandatoryFields", missing(a));
		}
		return answer;
	}

	/** accountDisabling (temporary with a date, else definitive), temporary and permanent self-exclusion. */
	private Answer close(final Session s, final String type, final Obj q) throws SQLException {
		final String cls = "accountDisabling".equals(type) ? "AccountDisablingResponseContent"
				: "accountSelfExclusion".equals(type) ? "PermanentSelfExclusionResponseContent" : "TemporarySelfExclusionResponseContent";
		if (s.userId == null) {
			return closeAnswer(cls, 3100, 0, NOT_LOGGED_IN);
		}
		final Map<String, Object> a = account(s.userId);
		final Long until = "accountSelfExclusion".equals(type) ? null : seconds(q.l("reactivationDate"));
		final int closure = until == null ? 303 : 302;
		if ("accountDisabling".equals(type)) {
			if (q.s("password") != null && !a.get("password").equals(q.s("password"))) {
				return closeAnswer(cls, 3100, state(a), "Wrong password.");
			}
			if (db.row("SELECT 1 FROM MyAccountUserReasonsTable WHERE reasonId = ? AND type = ?", q.i("reasonId"),
					until == null ? "DEF" : "TEMP") == null) {
				return closeAnswer(cls, 3100, state(a), "Please choose a reason.");
			}
		} else if (until == null && !"accountSelfExclusion".equals(type)) {
			return closeAnswer(cls, 3100, state(a), "Please choose the end of the exclusion.");
		}
		if (until != null && until <= now()) {
			return closeAnswer(cls, 3100, state(a), "The date must be in the future.");
		}
		db.exec("UPDATE account SET closure = ?, reactivationDate = ?, closureReasonId = ? WHERE id = ?", closure, until,
				q.i("reasonId"), s.userId);
		s.userId = null;
		return closeAnswer(cls, 1000, closure, closedMessage(closure, until, q.i("reasonId")));
	}

	private static Answer closeAnswer(final String cls, final int code, final int state, final String message) {
		final Answer answer = auth(cls, code, state, message);
		((Obj) answer.content).put("message", message);
		return answer;
	}

	private Answer limits(final Session s, final Obj q) throws SQLException {
		final String cls = "UserLimitsResponseContent";
		if (s.userId == null) {
			return message(cls, 3100, NOT_LOGGED_IN);
		}
		if (q.s("password") != null && !q.s("password").equals(account(s.userId).get("password"))) {
			return message(cls, 3100, "Wrong password.");
		}
		for (final String[] limit : LIMITS) {
			if (q.i(limit[0]) != null && q.i(limit[0]) < -1) {
				return message(cls, 3100, "A limit cannot be negative.");
			}
		}
		for (final String[] limit : LIMITS) {
			if (q.i(limit[0]) != null) {
				db.exec("UPDATE account SET " + limit[1] + " = ? WHERE id = ?", q.i(limit[0]), s.userId);
			}
		}
		return message(cls, 1000, "Your limits are saved.");
	}

	private static Answer betAnswer(final int code, final String message, final List<Obj> stakes, final int deposit, final Double balance) {
		return new Answer(code, new Obj("BettingResponseContent").put("code", code).put("message", message).put("stakes", stakes)
				.put("showDepositButton", deposit).put("solde", balance == null ? null : balance.floatValue()), null);
	}

	/**
	 * bet, liveBet, systemBet: each selection must be open at the odds shown; the stakes must fit the
	 * balance, the weekly betting limit (wblu) and the maximum exposure (awt). Records the stakes.
	 */
	private Answer bet(final Session s, final Obj q, final boolean system) throws SQLException {
		if (s.userId == null) {
			return betAnswer(3100, NOT_LOGGED_IN, null, 0, null);
		}
		final Map<String, Object> a = account(s.userId);
		final double balance = dbl(a, "balance");
		if (a.get("closure") != null) {
			return betAnswer(5000, "Your account is closed.", null, 0, balance);
		}
		if (num(a, "state") != 100) {
			return betAnswer(3000, "Please activate your account before betting.", null, 0, balance);
		}
		final List<Map<String, Object>> selections = new ArrayList<Map<String, Object>>();
		for (final Object o : q.list("betList")) {
			final Obj bet = (Obj) o;
			final Map<String, Object> r = db.row("SELECT * FROM selRow WHERE selectionId = ?", bet.i("selectionId"));
			if (r == null || num(r, "marketStatus") != 2 || num(r, "matchStatus") == 2) {
				return betAnswer(3003, (r == null ? "A selection" : r.get("selectionCaption")) + " can no longer be bet on.", null, 0, balance);
			}
			if (bet.d("odds") != null && Math.abs(bet.d("odds") - dbl(r, "oddsValue")) > 0.005) {
				return betAnswer(3003, "The odds of " + r.get("selectionCaption") + " are now "
						+ State.formatOdds(dbl(r, "oddsValue"), "eu") + ".", null, 0, balance);
			}
			selections.add(r);
		}
		if (selections.isEmpty()) {
			return betAnswer(3004, "Your betting slip is empty.", null, 0, balance);
		}
		final List<List<Map<String, Object>>> combinations = new ArrayList<List<Map<String, Object>>>();
		final List<Double> amounts = new ArrayList<Double>();
		if (system) {
			final String sizes = String.valueOf(q.s("systemType")).replaceAll("\\D", "");
			if (sizes.isEmpty() || sizes.charAt(sizes.length() - 1) - '0' > selections.size() || q.d("amount") == null) {
				return betAnswer(3004, "This system does not fit your selections.", null, 0, balance);
			}
			for (int k = sizes.charAt(0) - '0'; k <= sizes.charAt(sizes.length() - 1) - '0'; k++) {
				combine(selections, k, 0, new ArrayList<Map<String, Object>>(), combinations);
			}
			while (amounts.size() < combinations.size()) {
				amounts.add(q.d("amount"));
			}
		} else {
			if (q.d("simpleAmount") != null && q.d("simpleAmount") > 0) {
				for (final Map<String, Object> r : selections) {
					combinations.add(Arrays.asList(r));
					amounts.add(q.d("simpleAmount"));
				}
			}
			if (q.d("combinedAmount") != null && q.d("combinedAmount") > 0) {
				combinations.add(selections);
				amounts.add(q.d("combinedAmount"));
			}
		}
		final Set<Object> matches = new HashSet<Object>();
		for (final List<Map<String, Object>> combination : combinations) {
			matches.clear();
			for (final Map<String, Object> r : combination) {
				if (combination.size() > 1 && (!matches.add(r.get("matchId") == null ? r.get("marketId") : r.get("matchId"))
						|| num(r, "combinedBetAllowed") != 1)) {
					return betAnswer(3004, r.get("selectionCaption") + " cannot be combined with your other selections.", null, 0, balance);
				}
			}
		}
		double total = 0;
		for (final Double amount : amounts) {
			total += amount;
		}
		if (total <= 0) {
			return betAnswer(3004, "Please enter a stake.", null, 0, balance);
		}
		if (total > balance + 0.001) {
			return betAnswer(3001, String.format(Locale.ROOT, "Your balance (%.2f EUR) is too low for a bet of %.2f EUR.", balance, total),
					null, 1, balance);
		}
		final double week = db.number("SELECT SUM(amount) FROM stake WHERE userId = ? AND insertedDate > ?", s.userId, now() - 7 * 86400);
		if (num(a, "wblu") > 0 && week + total > num(a, "wblu") + 0.001) {
			return betAnswer(3002, "This bet goes over your weekly betting limit of " + num(a, "wblu") + " EUR.", null, 0, balance);
		}
		final double exposure = db.number("SELECT SUM(amount) FROM stake WHERE userId = ? AND result IS NULL", s.userId);
		if (num(a, "awt") > 0 && exposure + total > num(a, "awt") + 0.001) {
			return betAnswer(3002, "This bet goes over your maximum exposure of " + num(a, "awt") + " EUR.", null, 0, balance);
		}
		final List<Obj> stakes = new ArrayList<Obj>();
		for (int i = 0; i < combinations.size(); i++) {
			final List<Map<String, Object>> combination = combinations.get(i);
			double odds = 1;
			boolean live = false;
			final List<Integer> choices = new ArrayList<Integer>();
			final List<Integer> sports = new ArrayList<Integer>();
			for (final Map<String, Object> r : combination) {
				odds *= dbl(r, "oddsValue");
				live |= num(r, "isLive") == 1;
				choices.add(num(r, "selectionId"));
				sports.add(num(r, "sportId"));
			}
			odds = Math.round(odds * 100) / 100.0;
			final double bonus = !system && combination.size() >= 3 ? bonusPercent(combination.size()) : 0;
			final long id = db.exec("INSERT INTO stake (userId, insertedDate, amount, odds, bonus, isLive, systemType) VALUES (?, ?, ?, ?, ?, ?, ?)",
					s.userId, now(), amounts.get(i), odds, bonus, live ? 1 : 0, system ? q.s("systemType") : combination.size() > 1 ? "Combined" : "Simple");
			final String ticket = String.format("T-%06d", id);
			db.exec("UPDATE stake SET ticketNumber = ? WHERE id = ?", ticket, id);
			for (final Map<String, Object> r : combination) {
				db.exec("INSERT INTO stakeDetail (stakeId, selectionId, oddsValue) VALUES (?, ?, ?)", id, r.get("selectionId"), r.get("oddsValue"));
			}
			db.exec("INSERT INTO transactionLog (userId, date, type, debit) VALUES (?, ?, 'Bet', ?)", s.userId, now(), amounts.get(i));
			stakes.add(new Obj("StakeInfo").put("stakeId", (int) id).put("date", now()).put("ticketNumber", ticket)
					.put("choiceIdList", choices).put("sportTypeList", sports).put("amount", amounts.get(i).floatValue())
					.put("odds", (float) odds).put("bonus", (float) bonus).put("avvId", 0).put("palId", 0));
		}
		db.exec("UPDATE account SET balance = balance - ? WHERE id = ?", total, s.userId);
		return betAnswer(1000, stakes.size() == 1 ? "Your bet is placed." : "Your " + stakes.size() + " bets are placed.", stakes, 0,
				dbl(account(s.userId), "balance"));
	}

	private static void combine(final List<Map<String, Object>> items, final int size, final int from,
			final List<Map<String, Object>> current, final List<List<Map<String, Object>>> out) {
		if (current.size() == size) {
			out.add(new ArrayList<Map<String, Object>>(current));
			return;
		}
		for (int i = from; i < items.size(); i++) {
			current.add(items.get(i));
			combine(items, size, i + 1, current, out);
			current.remove(current.size() - 1);
		}
	}

	/** Bonus of a combined bet: 5 % from three selections, 5 % more for each one, 25 % at most. */
	private static double bonusPercent(final int selections) {
		return Math.min(25, Math.max(0, selections - 2) * 5);
	}

	/** 3000: selections closed or of one match (incompatibleChoices); 1001: combined, with the bonus message; 1000: single. */
	private Answer validateStake(final Obj q) throws SQLException {
		final List<Integer> choices = new ArrayList<Integer>();
		for (final Object id : q.list("choiceIdList")) {
			choices.add(((Number) id).intValue());
		}
		final List<Integer> incompatible = new ArrayList<Integer>();
		final Map<Object, Integer> byMatch = new HashMap<Object, Integer>();
		for (final Integer id : choices) {
			final Map<String, Object> r = db.row("SELECT * FROM selRow WHERE selectionId = ?", id);
			if (r == null || num(r, "marketStatus") != 2 || num(r, "matchStatus") == 2 || num(r, "combinedBetAllowed") != 1 && choices.size() > 1) {
				incompatible.add(id);
			} else if (r.get("matchId") != null && byMatch.put(r.get("matchId"), id) != null) {
				incompatible.add(id);
				if (!incompatible.contains(byMatch.get(r.get("matchId")))) {
					incompatible.add(byMatch.get(r.get("matchId")));
				}
			}
		}
		final int n = choices.size();
		final Obj content = new Obj("ValidateStakeResponseContent").put("minNbChoices", 3).put("isMultipleBetBonusExist", Boolean.TRUE)
				.put("bonusPercent", (float) bonusPercent(n)).put("bonusPercentNext", (float) bonusPercent(n + 1));
		if (!incompatible.isEmpty()) {
			return new Answer(3000, content.put("message", "These selections cannot be combined.").put("incompatibleChoices", incompatible), null);
		}
		if (n >= 2) {
			return new Answer(1001, content.put("message", String.format(Locale.ROOT,
					"Combined bet bonus: %.0f %%; one more selection gives %.0f %%.", bonusPercent(n), bonusPercent(n + 1))), null);
		}
		return new Answer(1000, content, null);
	}

	private Answer misc(final boolean onlyUrl) throws SQLException {
		final Obj content = new Obj("MiscResponseContent");
		for (final String key : new String[] { "responsibleGaming", "privacyPolicy", "termsConditions", "aboutBetclic", "help" }) {
			final String name = "responsibleGaming".equals(key) ? "responsibleGamingURL" : key + "ContentURL";
			final Map<String, Object> url = db.row("SELECT replace(value, '{web}', web()) AS url FROM setting WHERE name = ?", name);
			content.put(name, url == null ? null : url.get("url"));
			if (!onlyUrl) {
				content.put(key + "Content", "See " + content.s(name));
			}
		}
		return new Answer(1000, content, null);
	}

	/** A token for the deposit and bonus pages of the logged-in user. */
	private Answer sso(final Session s) throws SQLException {
		if (s.userId == null) {
			return new Answer(3100, null, null);
		}
		final String token = UUID.randomUUID().toString();
		db.exec("INSERT INTO ssoToken VALUES (?, ?)", token, s.userId);
		return new Answer(1000, token, null);
	}

	private Answer promotion(final Session s, final Integer promotion) throws SQLException {
		final String cls = "AddUserPromotionSubscriptionResponseContent";
		if (s.userId == null) {
			return message(cls, 3100, NOT_LOGGED_IN);
		}
		if (db.row("SELECT 1 FROM promotion WHERE id = ?", promotion) == null) {
			return message(cls, 3100, "This promotion does not exist.");
		}
		return message(cls, 1000, db.exec("INSERT OR IGNORE INTO promotionSubscription VALUES (?, ?)", s.userId, promotion) > 0
				? "You take part in the promotion." : "You already take part in this promotion.");
	}

	/** Favourite events (competitions) and contestants, per user. */
	private Answer favourite(final Session s, final Obj q, final boolean add) throws SQLException {
		final Obj content = new Obj(add ? "AddInFavoritesResponseContent" : "DeleteInFavoritesResponseContent");
		if (s.userId == null || !s.userId.equals(q.i("userId"))) {
			return new Answer(3100, content, null);
		}
		if (q.b("isAEvent")) {
			db.exec("DELETE FROM UserFavoritesEvents WHERE userId = ? AND eventId = ?", s.userId, q.i("eventId"));
			if (add && db.exec("INSERT INTO UserFavoritesEvents (userId, eventId, eventLabel, localeId) SELECT ?, id, caption, 0 "
					+ "FROM competition WHERE id = ?", s.userId, q.i("eventId")) == 0) {
				return new Answer(3100, content, null);
			}
		} else {
			db.exec("DELETE FROM UserFavoritesContestants WHERE userId = ? AND contestantExternalId = ?", s.userId, q.i("contestantExternalId"));
			if (add && db.exec("INSERT INTO UserFavoritesContestants (userId, contestantExternalId, contestantLabel1, contestantTypeId, "
					+ "localeId, sportId, sportLabel, contestantTradId) SELECT ?, t.id, t.label, t.typeId, 0, s.id, s.caption, t.id "
					+ "FROM team t JOIN sport s ON s.id = t.sportId WHERE t.id = ?", s.userId, q.i("contestantExternalId")) == 0) {
				return new Answer(3100, content, null);
			}
		}
		return new Answer(1000, content, null);
	}

	/** Push alerts per user: type 0 adds, 1 removes. */
	private Answer alert(final Session s, final Obj q) throws SQLException {
		final Obj content = new Obj("AddOrRemoveMobileAlertsResponseContent");
		if (s.userId == null || !s.userId.equals(q.i("userId"))) {
			return new Answer(3100, content, null);
		}
		db.exec("DELETE FROM UserAlerts WHERE userId = ? AND alertTypeId IS ? AND contestantExternalId IS ? AND contestantTypeId IS ?",
				s.userId, q.i("alertTypeId"), q.i("externalId"), q.i("contestantTypeId"));
		if (q.i("type") != null && q.i("type") == 0) {
			db.exec("INSERT INTO UserAlerts (userId, contestantExternalId, alertTypeId, contestantTypeId, localeId) VALUES (?, ?, ?, ?, 0)",
					s.userId, q.i("externalId"), q.i("alertTypeId"), q.i("contestantTypeId"));
		}
		return new Answer(1000, content, null);
	}

	private Answer contestants(final Integer matchId) throws SQLException {
		final List<Map<String, Object>> contestants = new ArrayList<Map<String, Object>>();
		for (final Map<String, Object> row : db.rows("SELECT m.id AS matchExternalId, s.code AS categTradCode, m.competitionId AS eventId, "
				+ "t.id AS contestantTradId, CASE t.id WHEN m.homeId THEN 1 ELSE 2 END AS contestantNum, m.competitionId AS eventTradId, "
				+ "t.id AS externalId, t.typeId AS contestantTypeId, t.label AS contestantLabel FROM match m "
				+ "JOIN team t ON t.id IN (m.homeId, m.awayId) JOIN competition c ON c.id = m.competitionId "
				+ "JOIN sport s ON s.id = c.sportId WHERE m.id = ? ORDER BY contestantNum", matchId)) {
			contestants.add(new LinkedHashMap<String, Object>(row));
		}
		return new Answer(contestants.isEmpty() ? 3100 : 1000, new Obj("GetContestantsResponseContent").put("contestants",
				contestants.isEmpty() ? null : contestants), null);
	}

	private Answer validationBanner(final Session s, final Integer userId) throws SQLException {
		final Obj content = new Obj("ValidationProcessBannerResponseContent");
		if (s.userId == null || !s.userId.equals(userId)) {
			// the app keeps the user id after a logout and reads both flags whatever the code: no banner
			return new Answer(3100, content.put("displayActivationCodeBanner", false).put("displayDocumentBanner", false), null);
		}
		final Map<String, Object> a = account(s.userId);
		final boolean activation = num(a, "state") == 105;
		final Long limit = activation && lng(a, "activationDate") != null ? Long.valueOf(lng(a, "activationDate") + 42 * 86400)
				: lng(a, "documentsLimitDate");
		return new Answer(1000, content.put("displayActivationCodeBanner", activation)
				.put("displayDocumentBanner", num(a, "documentsStatus") != 2)
				.put("remainingDays", daysLeft(limit)), null);
	}
}
