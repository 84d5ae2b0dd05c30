package catalogserver;

import org.sqlite.JDBC;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The content database, built with sqlite-jdbc from data/sql: schema.sql, then <language>.sql.
 * The languages are the files beside schema.sql.
 */
final class ContentDatabase {

	private final File sqlDir;
	/** One in-memory copy per language, for the server's own look-ups. */
	private final Map<String, Connection> lookups = new HashMap<String, Connection>();

	ContentDatabase(File dataDir) {
		sqlDir = new File(dataDir, "sql");
	}

	/** The language codes, e.g. "en" and "zh-TW". */
	List<String> languages() {
		List<String> codes = new ArrayList<String>();
		String[] names = sqlDir.list();
		if (names != null) {
			for (String name : names) {
				if (name.endsWith(".sql") && !name.equals("schema.sql")) {
					codes.add(name.substring(0, name.length() - 4));
				}
			}
		}
		return codes;
	}

	/** A freshly built SQLite file for the language, as bytes (user_version 0). */
	byte[] buildFile(String lang) throws IOException, SQLException {
		File file = File.createTempFile("content-" + lang + "-", ".sqlite");
		try {
			Connection c = open(file.getPath());
			try {
				fill(c, lang);
			} finally {
				c.close();
			}
			return Files.readAllBytes(file.toPath());
		} finally {
			file.delete();
		}
	}

	/** Rows of a query on the language's database, each column as a string. */
	synchronized List<String[]> query(String lang, String sql, String... args) throws SQLException, IOException {
		Connection c = lookups.get(lang);
		if (c == null) {
			c = open(":memory:");
			fill(c, lang);
			lookups.put(lang, c);
		}
		PreparedStatement st = c.prepareStatement(sql);
		try {
			for (int i = 0; i < args.length; i++) {
				st.setString(i + 1, args[i]);
			}
			ResultSet rs = st.executeQuery();
			List<String[]> rows = new ArrayList<String[]>();
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				String[] row = new String[n];
				for (int i = 0; i < n; i++) {
					row[i] = rs.getString(i + 1);
				}
				rows.add(row);
			}
			return rows;
		} finally {
			st.close();
		}
	}

	synchronized void close() {
		for (Connection c : lookups.values()) {
			try {
				c.close();
			} catch (SQLException e) {
				// closing anyway
			}
		}
		lookups.clear();
	}

	// The driver is used directly rather than through DriverManager, so it works whatever class
	// loader the tests load this class with.
	private static Connection open(String path) throws SQLException {
		return new JDBC().connect("jdbc:sqlite:" + path, new Properties());
	}

	private void fill(Connection c, String lang) throws SQLException, IOException {
		c.setAutoCommit(false);
		Statement st = c.createStatement();
		try {
			for (String file : new String[] { "schema.sql", lang + ".sql" }) {
				String text = new String(Files.readAllBytes(new File(sqlDir, file).toPath()), StandardCharsets.UTF_8);
				for (String sql : statements(text)) {
					st.executeUpdate(sql);
				}
			}
		} finally {
			st.close();
		}
		c.commit();
		c.setAutoCommit(true);
	}

	/** Splits a script at the semicolons outside quotes, dropping "--" comment lines. */
	static List<String> statements(String script) {
		StringBuilder text = new StringBuilder();
		for (String line : script.split("\n")) {
			if (!line.trim().startsWith("--")) {
				text.append(line).append('\n');
			}
		}
		List<String> list = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '\'') {
				quoted = !quoted;
			}
			if (ch == ';' && !quoted) {
				if (sb.toString().trim().length() > 0) {
					list.add(sb.toString().trim());
				}
				sb.setLength(0);
			} else {
				sb.append(ch);
			}
		}
		if (sb.toString().trim().length() > 0) {
			list.add(sb.toString().trim());
		}
		return list;
	}
}
