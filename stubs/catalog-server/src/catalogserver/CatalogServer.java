// A small replacement for the company's content server, used by the tests and the start command;
// it is not the real server. The app's http:// URLs name hosts that do not exist; with the JVM's
// proxy pointed here (useAsProxy) every such request arrives with its absolute URL, and this
// server answers by host and path from the text data in stubs/catalog-server/data.
package catalogserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CatalogServer {

	public static final File DEFAULT_DATA_DIR = new File("stubs/catalog-server/data");

	/** The app's BuildConfig.COM_URL_CODE and COM_FUD_CODE. */
	static final String URL_CODE = "hyplas";
	static final String FUD_CODE = "422";

	/** A picture file name that asks for a size: "512x512-p301.jpg", "320x320xf-p301.jpg". */
	private static final Pattern SIZED = Pattern.compile("(\\d{1,5})x(\\d{1,5})(xf)?-(.*)");
	private static final Pattern ZIP = Pattern.compile("/zip/([^/]+)/([^/]+)\\.zip");
	/** Bytes of a video sent at a time (see serve). */
	private static final int VIDEO_PIECE = 16 * 1024;

	private final File dataDir;
	private final ContentDatabase db;
	private final Accounts accounts;
	private final HttpServer server;
	private final ExecutorService pool;
	private final List<Map<String, String>> registrations = new CopyOnWriteArrayList<Map<String, String>>();
	private volatile String cutMidway;

	private CatalogServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		db = new ContentDatabase(dataDir);
		accounts = new Accounts(new File(dataDir, "accounts.txt"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "catalog-server");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(pool);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
	}

	/** Starts a server on 127.0.0.1 at a free port, serving the data in dataDir. */
	public static CatalogServer start(File dataDir) throws IOException {
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		CatalogServer s = new CatalogServer(dataDir);
		s.server.start();
		return s;
	}

	public static CatalogServer start() throws IOException {
		return start(DEFAULT_DATA_DIR);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
		db.close();
	}

	/**
	 * Files whose path ends with this (null: none) are sent only half way, then the connection
	 * drops, as a line that fails during a download.
	 */
	public void cutMidway(String pathEnd) {
		cutMidway = pathEnd;
	}

	/** The device registrations received so far, each as its form fields. */
	public List<Map<String, String>> registrations() {
		return new ArrayList<Map<String, String>>(registrations);
	}

	/** Sends this JVM's http:// requests (all but loopback) through the server on port. */
	public static void useAsProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
	}

	/** Runs the server alone: CatalogServer [dataDir]; try it with curl -x http://127.0.0.1:port. */
	public static void main(String[] args) throws Exception {
		CatalogServer s = start(args.length > 0 ? new File(args[0]) : DEFAULT_DATA_DIR);
		System.out.println("catalog server on 127.0.0.1:" + s.port());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- routing

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			}
			String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
			Map<String, String> form = form(uri.getRawQuery());
			form.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
			reply = route(ex.getRequestMethod(), host.toLowerCase(), path, form);
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", "server error: " + e);
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		String cut = cutMidway;
		if (cut != null && reply.status == 200 && ex.getRequestURI().getPath().endsWith(cut)) {
			// Sent as chunks, so the client sees the stream end before its last chunk.
			ex.sendResponseHeaders(reply.status, 0);
			ex.getResponseBody().write(reply.body, 0, reply.body.length / 2);
			ex.getResponseBody().flush();
			throw new IOException("cut midway: " + cut);
		}
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = ex.getResponseBody();
		if (reply.type.equals("video/mp4")) {
			// Videos go out in pieces over about four seconds, as on a slow line, so that a download
			// can be watched and cancelled midway.
			for (int off = 0; off < reply.body.length; off += VIDEO_PIECE) {
				out.write(reply.body, off, Math.min(VIDEO_PIECE, reply.body.length - off));
				out.flush();
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					break;
				}
			}
		} else {
			out.write(reply.body);
		}
		out.close();
	}

	private Reply route(String method, String host, String path, Map<String, String> form) throws Exception {
		boolean get = method.equals("GET");
		if (host.equals("catalog-server.example")) {
			if (get && path.startsWith("/sqlite/")) {
				return sqlite(path.substring("/sqlite/".length()));
			} else if (get && path.equals("/api/catalog_zip")) {
				return catalogZipPath(form);
			} else if (method.equals("POST") && path.equals("/api/category_lock")) {
				return categoryLock(form);
			}
		} else if (host.equals("catalog.example")) {
			Matcher m = ZIP.matcher(path);
			String[] catalogue = m.matches() ? catalogue(m.group(2), defaultLanguage()) : null;
			if (get && catalogue != null && m.group(1).equals(FUD_CODE)) {
				return new Reply(200, "application/zip", Media.catalogueZip(dataDir, FUD_CODE, m.group(2), catalogue[0]));
			}
		} else if (host.equals("pushapp.example")) {
			if (method.equals("PUT") && path.equals("/api/device")) {
				registrations.add(new LinkedHashMap<String, String>(form));
				return json(200, "status", "ok");
			}
		} else if (host.equals("inquiry-service.example")) {
			if (path.startsWith("/inquiry/")) {
				return inquiry(method, path.substring("/inquiry/".length()));
			}
		} else if (get) {
			return file(path);
		}
		return notFound();
	}

	// ---------------------------------------------------------------- catalog-server.example

	/** "<COM_URL_CODE>-<Base64 of LANG_CODE>", the Base64 maybe ending in a newline. */
	private Reply sqlite(String name) throws Exception {
		int dash = name.indexOf('-');
		if (dash < 0 || !name.substring(0, dash).equals(URL_CODE)) {
			return notFound();
		}
		String lang;
		try {
			lang = new String(Base64.getMimeDecoder().decode(name.substring(dash + 1).trim()), StandardCharsets.UTF_8).trim();
		} catch (IllegalArgumentException e) {
			return notFound();
		}
		if (!db.languages().contains(lang)) {
			return notFound();
		}
		return new Reply(200, "application/octet-stream", db.buildFile(lang));
	}

	private Reply catalogZipPath(Map<String, String> form) throws Exception {
		String id = value(form, "catalog_id");
		String fud = value(form, "fud_code");
		if (fud.equals(FUD_CODE) && isCompany(value(form, "com_id")) && catalogue(id, defaultLanguage()) != null) {
			return json(200, "path", "zip/" + fud + "/" + id + ".zip");
		}
		return json(404, "error", "not found");
	}

	private Reply categoryLock(Map<String, String> form) throws Exception {
		String lang = defaultLanguage();
		List<String[]> rows = db.query(lang, "SELECT IS_LOCKED FROM CATEGORY WHERE ID = ?", value(form, "category_id"));
		String message;
		if (!isCompany(value(form, "com_id")) || rows.isEmpty() || !"Y".equals(rows.get(0)[0])) {
			message = "login failed";
		} else {
			message = accounts.check(value(form, "account"), value(form, "password"));
		}
		return json(200, "message", message);
	}

	/** { TITLE, CONTENT_URL } of the ecatalog whose CONTENT_URL ends in "/" + id, or null. */
	private String[] catalogue(String id, String lang) throws Exception {
		for (String[] row : db.query(lang, "SELECT TITLE, CONTENT_URL FROM CONTENT WHERE TYPE = 'ecatalog'")) {
			if (!id.isEmpty() && row[1].endsWith("/" + id)) {
				return row;
			}
		}
		return null;
	}

	private boolean isCompany(String comId) throws Exception {
		return !db.query(defaultLanguage(), "SELECT ID FROM COMPANY WHERE ID = ?", comId).isEmpty();
	}

	private String defaultLanguage() {
		List<String> langs = db.languages();
		return langs.contains("en") || langs.isEmpty() ? "en" : langs.get(0);
	}

	// ---------------------------------------------------------------- other hosts

	/** "<lang>-<company id>": a small inquiry form naming the company; POST thanks. */
	private Reply inquiry(String method, String name) throws Exception {
		int dash = name.lastIndexOf('-');
		if (dash < 0 || !db.languages().contains(name.substring(0, dash))) {
			return notFound();
		}
		List<String[]> rows = db.query(name.substring(0, dash), "SELECT COM_NAME FROM COMPANY WHERE ID = ?", name.substring(dash + 1));
		if (rows.isEmpty()) {
			return notFound();
		}
		String company = Media.escape(rows.get(0)[0]);
		if (method.equals("POST")) {
			return html("Inquiry sent", "<p>Thank you. " + company + " will answer soon.</p>");
		}
		return html("Inquiry to " + company,
				"<form method=\"post\">\n"
				+ "<p>Name <input name=\"name\"></p>\n"
				+ "<p>E-mail <input name=\"email\" type=\"email\"></p>\n"
				+ "<p>Message <textarea name=\"message\"></textarea></p>\n"
				+ "<p><input type=\"submit\" value=\"Send\"></p>\n"
				+ "</form>");
	}

	/**
	 * Any other host: pictures ("<W>x<H>[xf]-name", or any .jpg at 1024x768), videos (.mp4) and,
	 * for the web pages the app opens (.html, or a last segment without a dot), a small page.
	 */
	private Reply file(String path) throws IOException {
		String last = path.substring(path.lastIndexOf('/') + 1);
		String lower = last.toLowerCase();
		Matcher m = SIZED.matcher(last);
		if (m.matches()) {
			return new Reply(200, "image/jpeg", Media.picture(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), baseName(m.group(4))));
		} else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			return new Reply(200, "image/jpeg", Media.picture(1024, 768, baseName(last)));
		} else if (lower.endsWith(".mp4")) {
			return new Reply(200, "video/mp4", Media.video(last));
		} else if (lower.endsWith(".html") || lower.endsWith(".htm") || !last.contains(".")) {
			return html(Media.escape(path), "<p>A page of the catalogue server replacement.</p>");
		}
		return notFound();
	}

	// ---------------------------------------------------------------- helpers

	private static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		Reply(int status, String type, String body) {
			this(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Reply notFound() {
		return new Reply(404, "text/plain", "not found");
	}

	private static Reply html(String title, String body) {
		return new Reply(200, "text/html", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head>\n<body>\n<h1>" + title + "</h1>\n" + body + "\n</body></html>\n");
	}

	/** {"key":"value"} */
	private static Reply json(int status, String key, String value) {
		StringBuilder sb = new StringBuilder();
		for (char ch : value.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return new Reply(status, "application/json", "{\"" + key + "\":\"" + sb + "\"}");
	}

	private static String value(Map<String, String> form, String key) {
		String v = form.get(key);
		return v == null ? "" : v;
	}

	private static String baseName(String file) {
		int dot = file.lastIndexOf('.');
		return dot > 0 ? file.substring(0, dot) : file;
	}

	/** The fields of a query string or form body, decoded. */
	private static Map<String, String> form(String encoded) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String val = eq < 0 ? "" : pair.substring(eq + 1);
				if (!key.isEmpty()) {
					map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(val, "UTF-8"));
				}
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
