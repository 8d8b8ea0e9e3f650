package eu.privovia.export.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Helpers of the export client: file checksums and the names of schemas and channels.
 */
public class Utils {

	/**
	 * The SHA-1 of the file's content as 40 lower case hex digits.
	 */
	public static String getSha1Checksum(File file) throws FileNotFoundException {
		try (InputStream in = new FileInputStream(file)) {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The name as a schema name: lower case, every character other than a letter, a digit or '_'
	 * replaced by '_'. Example: "Ion.Pop@mail.ro" gives "ion_pop_mail_ro".
	 */
	public static String escapeForSchema(String name) {
		return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
	}

	/**
	 * The name of the channel opened for a user on a port, e.g. "server_ion_4501".
	 */
	public static String buildChannelName(String user, Integer port, String prefix) {
		return prefix + escapeForSchema(user) + "_" + port;
	}
}
