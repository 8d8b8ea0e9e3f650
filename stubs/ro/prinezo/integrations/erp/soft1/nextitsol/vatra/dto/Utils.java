package ro.prinezo.integrations.erp.soft1.nextitsol.vatra.dto;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for a helper of the maker's Soft1 ERP client library, which can't be had here: reads a
 * whole stream as UTF-8 text, unpacking it first when it is gzip compressed. The stream is closed.
 */
public class Utils {

	public static String buildStringFromInputStreamNpoGZIP(InputStream in) throws IOException {
		byte[] bytes;
		try {
			bytes = in.readAllBytes();
		} finally {
			in.close();
		}
		if (bytes.length > 1 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b) {
			try (InputStream gz = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
				bytes = gz.readAllBytes();
			}
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
