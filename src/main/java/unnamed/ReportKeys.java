package unnamed;

/**
 * The keys of the report criteria: the same strings as DisplayKeys, under the names some reports use.
 */
public interface ReportKeys extends DisplayKeys {
	public static final java.lang.String START_KEY = startKey;
	public static final java.lang.String STOP_KEY = stopKey;
	public static final java.lang.String USER_KEY = userKey;
}
