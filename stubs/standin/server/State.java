/*
 * Stand-in backend server (stands in for the app's backend, which can't be had): its state, an
 * in-memory SQLite database loaded from stubs/server-data.sql.
 */
package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.sqlite.Function;

/**
 * The server's tables. The base tables have lower-case names; the tables of the app's model (M) have
 * upper-case names and are the only ones a continuous query may read.
 */
public final class State {

	/**
	 * Loads a SQL script (the given file if it exists, else the bundled resource) into an
	 * in-memory SQLite database, adds web() and odds() as SQL functions, and records every table
	 * or view whose name does not start upper-case as a base table. Tests read or change the data
	 * through positional-argument helpers. A continuous query is refused if it contains any word
	 * equal to a base table's name, and is filtered by the session's userId when the table after
	 * its first FROM has that column. Its rows come back keyed by _id, or by row number when ids
	 * are missing or repeat, together with column type codes and the columns of its ORDER BY.
	 */
	private static final Pattern FROM = Pattern.compile("(?i)\\bfrom\\s+(\\w+)");
	private static final Pattern ORDER_BY = Pattern.compile("(?is)\\border\\s+by\\s+(.*?)(?:\\blimit\\b.*)?$");
	private static final Pattern WORD = Pattern.compile("\\w+");

	private final Connection db;
	private final Set<String> baseTables = new HashSet<String>();

	/** A query's result as a bucket: column type codes (SQLUtils.ColumnType ordinals) and rows by _id. */
	static final class Result {
		final Map<String, Integer> schema = new LinkedHashMap<String, Integer>();
		final List<String> sort = new ArrayList<String>();
		final Map<Long, Map<String, Object>> rows = new LinkedHashMap<Long, Map<String, Object>>();
	}

	State(final String dataFile, final String webBase) throws SQLException, IOException {
		db = DriverManager.getConnection("jdbc:sqlite::memory:");
		Function.create(db, "web", new Function() {
			@Override
			protected void xFunc() throws SQLException {
				result(webBase);
			}
		});
		Function.create(db, "odds", new Function() {
			@Override
			protected void xFunc() throws SQLException {
				if (value_type(0) == org.sqlite.core.Codes.SQLITE_NULL) {
					result();
				} else {
					result(formatOdds(value_double(0), value_text(1)));
				}
			}
		});
		final String script = Files.exists(Paths.get(dataFile))
				? new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)
				: new String(State.class.getResourceAsStream("/server-data.sql").readAllBytes(), StandardCharsets.UTF_8);
		try (Statement st = db.createStatement()) {
			for (final String sql : script.replaceAll("(?m)^--.*$", "").split(";\\s*\\n")) {
				if (!sql.trim().isEmpty()) {
					st.execute(sql);
				}
			}
		}
		for (final Map<String, Object> row : rows("SELECT name FROM sqlite_master WHERE type IN ('table', 'view')")) {
			final String name = (String) row.get("name");
			if (!Character.isUpperCase(name.charAt(0))) {
				baseTables.add(name.toLowerCase(Locale.ROOT));
			}
		}
	}

	/** Odds of a decimal value in the format of the code: eu 1.85, uk 17/20, us -118. */
	static String formatOdds(final double value, final String code) {
		if ("uk".equals(code)) {
			final long d = 100, n = Math.round((value - 1) * d), g = java.math.BigInteger.valueOf(n).gcd(java.math.BigInteger.valueOf(d)).longValue();
			return (n / Math.max(g, 1)) + "/" + (d / Math.max(g, 1));
		} else if ("us".equals(code)) {
			return value >= 2 ? "+" + Math.round((value - 1) * 100) : "-" + Math.round(100 / (value - 1));
		}
		return String.format(Locale.ROOT, "%.2f", value);
	}

	/** The server's database, for tests that look at the state or change it (then call StandInServer.changed()). */
	public Connection connection() {
		return db;
	}

	public List<Map<String, Object>> rows(final String sql, final Object... args) throws SQLException {
		try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
			final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			final ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				final Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					row.put(md.getColumnLabel(i), rs.getObject(i));
				}
				rows.add(row);
			}
			return rows;
		}
	}

	/** The first row, or null. */
	public Map<String, Object> row(final String sql, final Object... args) throws SQLException {
		final List<Map<String, Object>> rows = rows(sql, args);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The first column of the first row as a number (0 when there is none). */
	double number(final String sql, final Object... args) throws SQLException {
		final Map<String, Object> row = row(sql, args);
		final Object v = row == null ? null : row.values().iterator().next();
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}

	/** Runs an update; returns the generated row id of an insert, else the number of rows changed. */
	public long exec(final String sql, final Object... args) throws SQLException {
		try (PreparedStatement ps = prepare(sql, args)) {
			final int count = ps.executeUpdate();
			if (sql.trim().toUpperCase(Locale.ROOT).startsWith("INSERT") && count > 0) {
				try (ResultSet keys = db.createStatement().executeQuery("SELECT last_insert_rowid()")) {
					return keys.next() ? keys.getLong(1) : count;
				}
			}
			return count;
		}
	}

	private PreparedStatement prepare(final String sql, final Object... args) throws SQLException {
		final PreparedStatement ps = db.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			ps.setObject(i + 1, args[i]);
		}
		return ps;
	}

	/**
	 * Runs the SQL of a continuous query with its parameters. Tables with a userId column only give
	 * the rows of the session's user (none when logged out).
	 */
	Result query(final String sql, final List<?> params, final Integer userId) throws SQLException {
		if (!sql.trim().toUpperCase(Locale.ROOT).startsWith("SELECT") || sql.contains(";")) {
			throw new SQLException("Only a single SELECT can be a continuous query");
		}
		final Matcher words = WORD.matcher(sql);
		while (words.find()) {
			if (baseTables.contains(words.group().toLowerCase(Locale.ROOT))) {
				throw new SQLException("No such table: " + words.group());
			}
		}
		final Matcher from = FROM.matcher(sql);
		final boolean personal = from.find() && !rows("SELECT name FROM pragma_table_info(?) WHERE name = 'userId'", from.group(1)).isEmpty();
		final List<Object> args = new ArrayList<Object>(params);
		if (personal) {
			args.add(userId);
		}
		final Result result = new Result();
		try (PreparedStatement ps = prepare(personal ? "SELECT * FROM (" + sql + ") WHERE userId IS ?" : sql, args.toArray());
				ResultSet rs = ps.executeQuery()) {
			final ResultSetMetaData md = rs.getMetaData();
			final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			final Set<Long> ids = new HashSet<Long>();
			boolean uniqueIds = true;
			while (rs.next()) {
				final Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					row.put(md.getColumnLabel(i), rs.getObject(i));
				}
				uniqueIds &= row.get("_id") instanceof Number && ids.add(((Number) row.get("_id")).longValue());
				rows.add(row);
			}
			for (int i = 1; i <= md.getColumnCount(); i++) {
				final String column = md.getColumnLabel(i);
				if (!"_id".equals(column)) {
					result.schema.put(column, typeCode(column, md.getColumnTypeName(i), rows));
				}
			}
			long n = 0;
			for (final Map<String, Object> row : rows) {
				final Object id = row.remove("_id");
				result.rows.put(uniqueIds ? ((Number) id).longValue() : ++n, row);
			}
		}
		final Matcher order = ORDER_BY.matcher(sql.trim());
		if (order.find()) {
			for (final String term : order.group(1).split(",")) {
				final String[] parts = term.trim().split("\\s+");
				if (result.schema.containsKey(parts[0])) {
					result.sort.add(parts.length > 1 && "DESC".equalsIgnoreCase(parts[1]) ? parts[0] + " DESC" : parts[0]);
				}
			}
		}
		return result;
	}

	/** The SQLUtils.ColumnType ordinal of a column: from its values, else from its declared type. */
	private static Integer typeCode(final String column, final String declared, final List<Map<String, Object>> rows) {
		for (final Map<String, Object> row : rows) {
			final Object v = row.get(column);
			if (v instanceof Integer) {
				return 3;
			} else if (v instanceof Long) {
				return 4;
			} else if (v instanceof Number) {
				return 6;
			} else if (v instanceof byte[]) {
				return 7;
			} else if (v != null) {
				return 1;
			}
		}
		final String type = declared == null ? "" : declared.toUpperCase(Locale.ROOT);
		return type.contains("INT") ? 3 : type.matches(".*(REAL|FLOA|DOUB).*") ? 6 : type.contains("BLOB") ? 7 : 1;
	}

	void close() {
		try {
			db.close();
		} catch (final SQLException e) {
			// closing anyway
		}
	}
}
