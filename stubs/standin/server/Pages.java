/*
 * Stand-in backend server (stands in for the app's backend, which can't be had): the web pages that
 * the app's web screens load (registration, deposit, promotions, help, ...) and plain images for
 * the image links of its global settings, served over HTTP on this machine.
 */
package standin.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * GET /img/... gives a solid image; any other path a page named after it. A deposit page with a token and an amount credits
 * the account (its form sends the amount); the promotions page links the promotions of the data; the registration page's
 * form opens an account.
 */
final class Pages implements HttpHandler {

	private final StandInServer server;
	private final HttpServer http;
	private final String base;

	Pages(final StandInServer aServer, final InetAddress host) throws IOException {
		server = aServer;
		http = HttpServer.create(new InetSocketAddress(host, 0), 0);
		http.createContext("/", this);
		http.start();
		final String address = host.getHostAddress();
		base = "http://" + (host instanceof Inet6Address ? "[" + address + "]" : address) + ":" + http.getAddress().getPort();
	}

	String base() {
		return base;
	}

	void stop() {
		http.stop(0);
	}

	@Override
	public void handle(final HttpExchange x) throws IOException {
		final String path = x.getRequestURI().getPath();
		final byte[] body;
		final String type;
		if (path.startsWith("/img/")) {
			final BufferedImage image = new BufferedImage(160, 80, BufferedImage.TYPE_INT_RGB);
			final Graphics2D g = image.createGraphics();
			g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xFF) / 255f, 0.5f, 0.6f)));
			g.fillRect(0, 0, 160, 80);
			g.dispose();
			final ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			body = png.toByteArray();
			type = "image/png";
		} else {
			final Map<String, String> query = new HashMap<String, String>();
			if (x.getRequestURI().getRawQuery() != null) {
				for (final String pair : x.getRequestURI().getRawQuery().split("&")) {
					final String[] kv = pair.split("=", 2);
					query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
			}
			final String name = path.length() > 1 ? path.substring(1).replace('-', ' ').replace('/', ' ') : "home";
			String text = "";
			if (query.get("token") != null) {
				synchronized (server) {
					text = account(query.get("token"), query.get("amount"), "/deposit".equals(path));
				}
			} else if ("/promotions".equals(path)) {
				synchronized (server) {
					text = promotions();
				}
			} else if ("/register".equals(path)) {
				synchronized (server) {
					text = register(query);
				}
			}
			body = ("<html><head><title>" + name + "</title></head><body><h1>" + Character.toUpperCase(name.charAt(0))
					+ name.substring(1) + "</h1><p>Stand-in page of this machine's server.</p><p>" + text + "</p></body></html>")
					.getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The account of an sso token; with an amount, a deposit within the weekly and monthly deposit limits. The deposit page
	 * has the form that sends the amount.
	 */
	private String account(final String token, final String amount, final boolean depositForm) {
		try {
			final State db = server.state();
			final Map<String, Object> a = db.row("SELECT a.* FROM ssoToken t JOIN account a ON a.id = t.userId WHERE t.token = ?", token);
			if (a == null) {
				return "Unknown or expired link.";
			}
			String done = "";
			if (amount != null && amount.matches("\\d+(\\.\\d+)?") && Double.parseDouble(amount) > 0) {
				final double value = Double.parseDouble(amount);
				final long now = System.currentTimeMillis() / 1000;
				final double week = db.number("SELECT SUM(credit) FROM transactionLog WHERE userId = ? AND type = 'Deposit' AND date > ?", a.get("id"), now - 7 * 86400);
				final double month = db.number("SELECT SUM(credit) FROM transactionLog WHERE userId = ? AND type = 'Deposit' AND date > ?", a.get("id"), now - 30 * 86400);
				if (over(a.get("wdl"), week + value) || over(a.get("monthlyDepositLimit"), month + value)) {
					done = "This deposit goes over your deposit limits. ";
				} else {
					db.exec("INSERT INTO transactionLog (userId, date, type, credit) VALUES (?, ?, 'Deposit', ?)", a.get("id"), now, value);
					db.exec("UPDATE account SET balance = balance + ? WHERE id = ?", value, a.get("id"));
					server.changed();
					done = String.format(Locale.ROOT, "%.2f EUR deposited. ", value);
				}
			}
			return done + String.format(Locale.ROOT, "Account %s, balance %.2f EUR.", a.get("login"),
					((Number) db.row("SELECT balance FROM account WHERE id = ?", a.get("id")).get("balance")).doubleValue())
					+ (depositForm ? "</p><form action=\"/deposit\"><input type=\"hidden\" name=\"token\" value=\"" + token
							+ "\"> Amount <input name=\"amount\"> EUR <input type=\"submit\" value=\"Deposit\"></form><p>" : "");
		} catch (final SQLException e) {
			return "Error: " + e.getMessage();
		}
	}

	/** A link per promotion of the data: the app's promotion page takes part through it (PromotionWebViewClient). */
	private String promotions() {
		try {
			return String.valueOf(server.state().row("SELECT COALESCE(group_concat('<a href=\"invoke:participateToChallengeId:' || id "
					+ "|| '\">Take part: ' || title || '</a>', '<br>'), 'No promotion at the moment.') AS links FROM promotion").get("links"));
		} catch (final SQLException e) {
			return "Error: " + e.getMessage();
		}
	}

	/**
	 * The registration form; filled in by an adult with an e-mail address not yet known, it opens the account and hands it
	 * to the app with an invoke:userDidRegister:mail:password:birthdate link (the password percent-encoded), as the page
	 * that the app's registration screen loads does.
	 */
	private String register(final Map<String, String> q) {
		final String form = "<form action=\"/register\">E-mail <input name=\"email\"> Password <input name=\"password\" type=\"password\"> "
				+ "Birth date <input name=\"birthdate\" type=\"date\"> First name <input name=\"firstName\"> Last name <input name=\"lastName\"> "
				+ "<input type=\"submit\" value=\"Register\"></form>";
		if (q.get("email") == null) {
			return form;
		}
		final String email = q.get("email").trim();
		final String password = q.containsKey("password") ? q.get("password") : "";
		LocalDate birth = null;
		try {
			birth = LocalDate.parse(String.valueOf(q.get("birthdate")));
		} catch (final RuntimeException e) {
			// told below
		}
		try {
			final State db = server.state();
			final String problem = !email.matches("[^@ :]+@[^@ :]+\\.[a-z]+") ? "Please give a valid e-mail address."
					: password.length() < 6 ? "A password has at least six characters."
					: birth == null ? "Please give your birth date."
					: birth.plusYears(18).isAfter(LocalDate.now()) ? "You must be 18 or older to register."
					: db.row("SELECT id FROM account WHERE login = ? OR email = ?", email, email) != null ? "An account with this e-mail address exists."
					: null;
			if (problem != null) {
				return problem + "</p>" + form + "<p>";
			}
			db.exec("INSERT INTO account (login, password, birthday, email, state, firstName, lastName, usualName, nickName, balance, "
					+ "wblu, wdl, awt, akua, monthlyDepositLimit, documentsStatus, activationDate) VALUES (?, ?, ?, ?, 100, ?, ?, ?, ?, 0, "
					+ "-1, -1, -1, -1, -1, 0, ?)", email, password, birth.toString(), email, q.get("firstName"), q.get("lastName"),
					q.get("lastName"), email.substring(0, email.indexOf('@')), System.currentTimeMillis() / 1000);
			server.changed();
			final String invoke = "invoke:userDidRegister:" + URLEncoder.encode(email, "UTF-8") + ":"
					+ URLEncoder.encode(password, "UTF-8").replace("+", "%20") + ":" + birth.format(DateTimeFormatter.ofPattern("ddMMyyyy"));
			return "Welcome! Your account is open.</p><p><a id=\"done\" href=\"" + invoke + "\">Continue</a></p><script>location.href = '"
					+ invoke + "';</script><p>";
		} catch (final SQLException | IOException e) {
			return "Error: " + e.getMessage();
		}
	}

	private static boolean over(final Object limit, final double total) {
		return limit instanceof Number && ((Number) limit).doubleValue() > 0 && total > ((Number) limit).doubleValue();
	}
}
