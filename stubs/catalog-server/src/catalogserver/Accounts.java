package catalogserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The accounts that may open locked categories, read from data/accounts.txt: one account a line,
 * "account password enabled|disabled yyyyMMdd"; "#" starts a comment line.
 */
final class Accounts {

	/** account -> { password, state, expiry } */
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();

	Accounts(File file) throws IOException {
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (f.length == 4 && !f[0].startsWith("#")) {
				accounts.put(f[0], new String[] { f[1], f[2], f[3] });
			}
		}
	}

	/** The expiry date (yyyyMMdd) when the account may log in, else the error text the app knows. */
	String check(String account, String password) {
		String[] a = accounts.get(account);
		if (a == null) {
			return "account is not existed";
		}
		if (!a[1].equals("enabled")) {
			return "account disabled";
		}
		if (!a[0].equals(password)) {
			return "password error";
		}
		return a[2];
	}
}
