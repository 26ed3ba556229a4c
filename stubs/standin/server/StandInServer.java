/*
 * Stand-in backend server (stands in for the app's backend, which can't be had): a plain-JVM server
 * of the client's MTT protocol (../shared/inventory/protocol.md) on the address of
 * src/main/assets/serverFR.properties, with its state in SQLite (stubs/server-data.sql).
 */
package standin.server;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import standin.server.Mtt.Envelope;
import standin.server.Mtt.Obj;
import standin.server.Mtt.Rec;

/**
 * Listens for the app's client channel: answers each CONNECT with READY, requests with responses,
 * runs continuous queries and pushes their changes, and pushes the global settings and badges.
 * <p>
 * Run: {@code java -cp ... standin.server.StandInServer [serverFR.properties [server-data.sql]]}.
 * Tests: {@code StandInServer.start(DEFAULT_CONFIG, DEFAULT_DATA)} (the app's address), or
 * {@code start(port)} on the loopback address (0 = any free port); {@link #port()}, {@link #state()},
 * {@link #changed()} after changing the state directly, {@link #stop()}.
 */
public final class StandInServer {

	static final Logger LOG = Logger.getLogger(StandInServer.class.getName());
	public static final String DEFAULT_CONFIG = "src/main/assets/serverFR.properties";
	public static final String DEFAULT_DATA = "stubs/server-data.sql";
	/** Heartbeat period sent in READY, in seconds. */
	private static final long HEARTBEAT = 30;
	/**
	 * Seconds between two pushes of the live badge (with the changes of the state since, the live
	 * clocks included: the scoreboard blanks a clock not refreshed within 10 seconds).
	 */
	private static final long TICK = 5;

	private final ServerSocket server;
	private final State state;
	private final Pages pages;
	private final Requests requests;
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	final List<Conn> connections = new CopyOnWriteArrayList<Conn>();
	private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(final Runnable r) {
			final Thread t = new Thread(r, "stand-in server ticker");
			t.setDaemon(true);
			return t;
		}
	});

	/** What the server keeps of a client channel across its connections. */
	static final class Session {
		final String id;
		/** Next guaranteed sequence expected from the client. */
		long expected = 1;
		Integer userId;
		/** Account whose secret question was asked (forgotten password). */
		Integer recoveryUserId;
		long loginTime;

		Session(final String anId) {
			id = anId;
		}
	}

	/** A continuous query started on a connection, and the rows the client holds. */
	static final class Subscription {
		final int id;
		final String sql;
		final List<?> params;
		String bucketId;
		int revision;
		Map<Long, Map<String, Object>> rows;

		Subscription(final int anId, final String aSql, final List<?> theParams) {
			id = anId;
			sql = aSql;
			params = theParams;
		}
	}

	private StandInServer(final InetAddress host, final int port, final String dataFile) throws IOException, SQLException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(host, port));
		pages = new Pages(this, host);
		state = new State(dataFile, pages.base());
		requests = new Requests(state);
		final Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				accept();
			}
		}, "stand-in server");
		acceptor.setDaemon(true);
		acceptor.start();
		ticker.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				tick();
			}
		}, TICK, TICK, TimeUnit.SECONDS);
		LOG.info("Stand-in server listening on " + server.getLocalSocketAddress() + ", pages on " + pages.base());
	}

	public static void main(final String[] args) throws Exception {
		start(args.length > 0 ? args[0] : DEFAULT_CONFIG, args.length > 1 ? args[1] : DEFAULT_DATA);
		Thread.currentThread().join();
	}

	/** Starts a server at the server_url of a server properties file (the app's asset by default). */
	public static StandInServer start(final String propertiesFile, final String dataFile) throws IOException, SQLException {
		final URI url = serverUrl(propertiesFile);
		return start(InetAddress.getByName(url.getHost()), url.getPort(), dataFile);
	}

	/** The server_url of a server properties file (first part, as FenreroFacade reads it). */
	public static URI serverUrl(final String propertiesFile) throws IOException {
		final Properties properties = new Properties();
		try (InputStream in = new FileInputStream(propertiesFile)) {
			properties.load(in);
		}
		final String[] part = properties.getProperty("server_url").trim().split("\\s+")[0].split("=");
		return URI.create(part[part.length - 1]);
	}

	/** Starts a server on this machine's loopback address with the default data file. */
	public static StandInServer start(final int port) throws IOException, SQLException {
		return start(InetAddress.getLoopbackAddress(), port, DEFAULT_DATA);
	}

	public static StandInServer start(final InetAddress host, final int port, final String dataFile) throws IOException, SQLException {
		return new StandInServer(host, port, dataFile);
	}

	public int port() {
		return server.getLocalPort();
	}

	public State state() {
		return state;
	}

	/** Pushes the changes of the state to every client (continuous queries and badges). */
	public synchronized void changed() {
		for (final Conn c : connections) {
			if (c.session != null) {
				update(c);
			}
		}
	}

	private synchronized void tick() {
		for (final Conn c : connections) {
			if (c.session != null) {
				c.liveBadge = null;
				update(c);
			}
		}
	}

	public void stop() {
		ticker.shutdownNow();
		try {
			server.close();
		} catch (final IOException e) {
			LOG.log(Level.FINE, "close", e);
		}
		for (final Conn c : connections) {
			c.close();
		}
		pages.stop();
		synchronized (this) {
			state.close();
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				final Conn c = new Conn(server.accept());
				connections.add(c);
				final Thread t = new Thread(c, "stand-in connection " + c.socket.getRemoteSocketAddress());
				t.setDaemon(true);
				t.start();
			} catch (final IOException e) {
				if (!server.isClosed()) {
					LOG.log(Level.WARNING, "accept failed", e);
				}
			}
		}
	}

	/** One socket of a client channel. */
	final class Conn implements Runnable {
		final Socket socket;
		private final OutputStream out;
		Session session;
		final Map<Integer, Subscription> subscriptions = new LinkedHashMap<Integer, Subscription>();
		/** What was last pushed: global settings and badges (null = push again). */
		Map<String, Object> settings;
		Integer liveBadge;
		Integer mailBoxBadge;

		Conn(final Socket aSocket) throws IOException {
			socket = aSocket;
			out = aSocket.getOutputStream();
		}

		@Override
		public void run() {
			try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
				for (Envelope e = Mtt.readFrame(in); e != null; e = Mtt.readFrame(in)) {
					synchronized (StandInServer.this) {
						received(this, e);
					}
				}
			} catch (final IOException | RuntimeException e) {
				if (!socket.isClosed()) {
					LOG.log(Level.INFO, "connection dropped", e);
				}
			} finally {
				close();
			}
		}

		void send(final String envelopeType, final Object root) {
			final byte[] frame = Mtt.frame(envelopeType, root);
			synchronized (out) {
				try {
					out.write(frame);
					out.flush();
				} catch (final IOException e) {
					LOG.log(Level.INFO, "write failed", e);
					close();
				}
			}
		}

		/** A MESSAGE, not guaranteed: slots sequence 0, ack 0, FALSE, ttl 0, inner object. */
		void push(final String type, final Object content) {
			LOG.fine("push " + type + " " + content);
			send("MESSAGE", new Rec(0L, 0L, Boolean.FALSE, 0L, Mtt.object(type, Mtt.encode(content))));
		}

		void close() {
			connections.remove(this);
			try {
				socket.close();
			} catch (final IOException e) {
				LOG.log(Level.FINE, "close", e);
			}
		}
	}

	private void received(final Conn c, final Envelope e) throws IOException {
		if ("STATUS".equals(e.type)) {
			connect(c, (Rec) e.root);
		} else if ("MESSAGE".equals(e.type) && c.session != null) {
			final Rec r = (Rec) e.root;
			if (Boolean.TRUE.equals(r.e[2])) {
				final long sequence = (Long) r.e[0];
				if (sequence < c.session.expected) {
					return;
				}
				c.session.expected = sequence + 1;
			}
			if (r.e[4] instanceof byte[]) {
				final Envelope inner = Mtt.readObject((byte[]) r.e[4]);
				message(c, inner.type, Mtt.decode(inner.root));
			}
		} else if (!"HEARTBEAT".equals(e.type)) {
			LOG.warning("Unexpected " + e.type + " envelope dropped");
		}
	}

	/** CONNECT (STATUS: data, previous session id, read ack, user infos) answered with READY (REJECT 10 for a mandatory update). */
	private void connect(final Conn c, final Rec status) {
		final String previous = status.e[1] == null ? "" : (String) status.e[1];
		final String mandatoryUpdate = setting("mandatoryUpdate");
		if (mandatoryUpdate != null) {
			c.send("REJECT", new Rec(mandatoryUpdate, 10));
			return;
		}
		Session session = sessions.get(previous);
		final boolean reset = session == null && !previous.isEmpty();
		if (session == null) {
			session = new Session(previous.isEmpty() ? UUID.randomUUID().toString() : previous);
			sessions.put(session.id, session);
		}
		c.session = session;
		for (final String line : String.valueOf(status.e[3]).split("\n")) {
			if (line.startsWith("appName=")) {
				execute("INSERT OR IGNORE INTO app VALUES (?)", line.substring(8).trim());
			}
		}
		LOG.info("CONNECT " + (previous.isEmpty() ? "new session " : "session ") + session.id);
		c.send("READY", new Rec(reset ? 1L : session.expected, 1, reset, HEARTBEAT, HEARTBEAT * 2000, setting("updateInfo"), session.id));
		c.settings = null;
		update(c);
	}

	private String setting(final String name) {
		try {
			final Map<String, Object> row = state.row("SELECT value FROM setting WHERE name = ?", name);
			return row == null ? null : (String) row.get("value");
		} catch (final SQLException e) {
			LOG.log(Level.WARNING, name, e);
			return null;
		}
	}

	private void message(final Conn c, final String type, final Object content) {
		LOG.fine("received " + type + " " + content);
		if ("request".equals(type)) {
			final Obj envelope = (Obj) content;
			final Requests.Answer answer = requests.answer(c.session, envelope.s("type"), envelope.p.get("content"));
			c.push("response", new Obj("ResponseEnvelope").put("identifier", envelope.i("identifier")).put("code", answer.code)
					.put("content", answer.content).put("error", answer.error));
			changed();
		} else if ("query.start".equals(type)) {
			start(c, (Obj) content);
		} else if ("query.stop".equals(type)) {
			c.subscriptions.remove(content);
		} else if ("I18NConfiguration".equals(type)) {
			learnTimeZone(((Obj) content).s("timeZoneId"));
			c.settings = null;
			changed();
		} else if ("MailBoxBookmarkMessage".equals(type)) {
			execute("UPDATE message SET isNew = 0 WHERE mmId = ? AND userId IS ?", ((Obj) content).i("msgId"), c.session.userId);
			changed();
		} else if ("pushToken".equals(type)) {
			execute("INSERT OR REPLACE INTO pushToken VALUES (?, ?)", content, c.session.userId);
		} else {
			LOG.warning("No handler for message " + type + ": dropped");
		}
	}

	/** The global settings, as the client's GlobalSettings reads them (exact types). */
	private Map<String, Object> settings() throws SQLException {
		final Map<String, Object> settings = new LinkedHashMap<String, Object>();
		for (final Map<String, Object> s : state.rows("SELECT name, type, value FROM setting WHERE name NOT IN ('updateInfo', 'mandatoryUpdate')")) {
			final String value = ((String) s.get("value")).replace("{web}", pages.base());
			final String type = (String) s.get("type");
			settings.put((String) s.get("name"), "int".equals(type) ? Integer.valueOf(value)
					: "float".equals(type) ? Float.valueOf(value) : "bool".equals(type) ? Boolean.valueOf(value) : value);
		}
		return settings;
	}

	/** Time zones of the clients: the rows of CalendarMatches exist for each one. */
	private void learnTimeZone(final Object zone) {
		if (zone instanceof String && java.util.Arrays.asList(TimeZone.getAvailableIDs()).contains(zone)) {
			execute("INSERT OR IGNORE INTO timeZone VALUES (?)", zone);
		}
	}

	/** query.start: a full snapshot (CREATE_TABLE then INSERTs) of the query's rows. */
	private void start(final Conn c, final Obj query) {
		final int id = query.i("identifier");
		final Subscription previous = c.subscriptions.get(id);
		final Subscription s = new Subscription(id, query.s("queryString"), query.list("positionalParameters"));
		for (final Object p : s.params) {
			learnTimeZone(p);
		}
		final String bucketId = query.s("bucketId");
		s.bucketId = previous != null ? previous.bucketId : bucketId != null && !bucketId.isEmpty() ? bucketId : UUID.randomUUID().toString();
		s.revision = Math.max(previous != null ? previous.revision : -1, query.i("revision") != null ? query.i("revision") : -1) + 1;
		final State.Result result = run(c, s);
		if (result == null) {
			return;
		}
		c.subscriptions.put(id, s);
		s.rows = result.rows;
		final Map<String, Object> table = new LinkedHashMap<String, Object>();
		table.put("_schema", result.schema);
		table.put("_sort", result.sort.isEmpty() ? null : result.sort);
		table.put("_persistent", Boolean.TRUE);
		final List<Obj> modifications = new ArrayList<Obj>();
		modifications.add(modification(0, 0L, table));
		for (final Map.Entry<Long, Map<String, Object>> row : result.rows.entrySet()) {
			modifications.add(modification(1, row.getKey(), row.getValue()));
		}
		changes(c, s, modifications);
		if (s.sql.contains("FROM MailBox")) {
			// the app registers its mailBoxBadge processor as it starts this query: the unread count again
			c.mailBoxBadge = null;
			update(c);
		}
	}

	/** Runs the query of a subscription; on failure sends "exception" and forgets it. */
	private State.Result run(final Conn c, final Subscription s) {
		try {
			return state.query(s.sql, s.params, c.session.userId);
		} catch (final SQLException | RuntimeException e) {
			LOG.warning("Query " + s.id + " failed: " + e.getMessage());
			c.subscriptions.remove(s.id);
			c.push("exception", new Obj("ExceptionContainer").put("code", 500).put("content",
					new Obj("ContinuousQueryError").put("identifier", s.id).put("code", 500).put("message", String.valueOf(e.getMessage()))));
			return null;
		}
	}

	private static Obj modification(final int type, final long identifier, final Map<String, Object> properties) {
		return new Obj("Modification").put("type", type).put("identifier", identifier).put("properties", properties);
	}

	private static void changes(final Conn c, final Subscription s, final List<Obj> modifications) {
		c.push("changes", new Obj("ContinuousResponse").put("identifier", s.id).put("bucketId", s.bucketId)
				.put("changeSet", new Obj("ChangeSet").put("revision", s.revision).put("modifications", modifications)));
	}

	/** Re-runs the connection's queries and sends what changed; pushes the settings and badges that changed. */
	private void update(final Conn c) {
		for (final Subscription s : new ArrayList<Subscription>(c.subscriptions.values())) {
			final State.Result result = run(c, s);
			if (result == null) {
				continue;
			}
			final List<Obj> modifications = new ArrayList<Obj>();
			for (final Long id : s.rows.keySet()) {
				if (!result.rows.containsKey(id)) {
					modifications.add(modification(3, id, null));
				}
			}
			for (final Map.Entry<Long, Map<String, Object>> row : result.rows.entrySet()) {
				final Map<String, Object> before = s.rows.get(row.getKey());
				final Map<String, Object> changed = new LinkedHashMap<String, Object>();
				for (final Map.Entry<String, Object> value : row.getValue().entrySet()) {
					if (before == null || !java.util.Objects.equals(before.get(value.getKey()), value.getValue())) {
						changed.put(value.getKey(), value.getValue());
					}
				}
				if (!changed.isEmpty()) {
					modifications.add(modification(before == null ? 1 : 2, row.getKey(), changed));
				}
			}
			if (!modifications.isEmpty()) {
				s.revision++;
				s.rows = result.rows;
				changes(c, s, modifications);
			}
		}
		try {
			final Map<String, Object> settings = settings();
			if (!settings.equals(c.settings)) {
				c.settings = settings;
				c.push("globalSettings", new Obj("GlobalSettings").put("settings", settings));
			}
			final int live = (int) state.number("SELECT COUNT(*) FROM match WHERE status = 1");
			if (c.liveBadge == null || c.liveBadge != live) {
				c.liveBadge = live;
				c.push("liveBadge", live);
			}
			final Integer user = c.session == null ? null : c.session.userId;
			final Integer unread = user == null ? null
					: (int) state.number("SELECT COUNT(*) FROM message WHERE userId = ? AND isNew = 1", user);
			if (unread != null && !unread.equals(c.mailBoxBadge)) {
				c.push("mailBoxBadge", new Obj("MailBoxMessage").put("countUnreadMsg", unread).put("userIsLoggedIn", 1));
			}
			c.mailBoxBadge = unread;
		} catch (final SQLException e) {
			LOG.log(Level.WARNING, "settings and badges", e);
		}
	}

	private void execute(final String sql, final Object... args) {
		try {
			state.exec(sql, args);
		} catch (final SQLException e) {
			LOG.log(Level.WARNING, sql, e);
		}
	}
}
