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
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** GET /img/... gives a solid image; any other path a page named after it. A deposit page with a token and an amount credits the account. */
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
					text = account(query.get("token"), query.get("amount"));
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

	/** The account of an sso token; with an amount, a deposit within the weekly and monthly deposit limits. */
	private String account(final String token, final String amount) {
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
					((Number) db.row("SELECT balance FROM account WHERE id = ?", a.get("id")).get("balance")).doubleValue());
		} catch (final SQLException e) {
			return "Error: " + e.getMessage();
		}
	}

	private static boolean over(final Object limit, final double total) {
		return limit instanceof Number && ((Number) limit).doubleValue() > 0 && total > ((Number) limit).doubleValue();
	}
}
