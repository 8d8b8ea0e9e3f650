package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream into text.
 */
public final class StreamUtils {

    /**
     * Reads until end of stream, the same way as {@link HistoryRow#readStream(InputStream)}.
     */
    public static String readStream(InputStream stream) throws IOException {
        return HistoryRow.readStream(stream);
    }
}
