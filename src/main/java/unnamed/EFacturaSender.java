package unnamed;

import java.io.IOException;
import java.util.Map;

import ro.prinezo.utils.noarch.Logger;

/**
 * Sends objects as JSON to a web service and reads plain GET answers; the HTTP work is done by
 * the helpers of {@link HistoryRow}.
 */
public final class EFacturaSender {

    private EFacturaSender() {
    }

    /**
     * Posts the object as JSON; the answer (or the error body) is appended to output.
     *
     * @return true only when the service answers 200
     */
    public static boolean send(Object data, String url, String dateFormat, Map<String, String> requestProperties,
            StringBuffer output) throws IOException {
        return HistoryRow.postJson(data, url, dateFormat, requestProperties, output, null);
    }

    /**
     * Posts the object as JSON with a connect timeout in milliseconds; any I/O failure is logged
     * and counts as a failed send.
     */
    public static boolean send(Object data, String url, String dateFormat, Map<String, String> requestProperties,
            StringBuffer output, Long timeout) {
        try {
            return HistoryRow.postJson(data, url, dateFormat, requestProperties, output, timeout);
        } catch (IOException e) {
            Logger.logException("EFacturaSender", e);
            return false;
        }
    }

    /**
     * Plain GET of the url; null on any failure.
     */
    public static String send(String url) {
        return HistoryRow.fetch(url);
    }
}
