package unnamed;

import java.util.concurrent.Callable;

/**
 * The SQL helpers of SqlUtils under the name some callers use, plus nameExpression (the readable
 * name column) and run (an action as one transaction). An instance is a row of the client
 * accounts summary, in the fields of SqlUtils that the summary's table, print and Excel read.
 */
public class AsyncRunner extends SqlUtils {
	/** The readable value of a name column that may be stored encrypted, as SqlUtils.cryptColumn. */
	public static String nameExpression(String column, String table, String alias, String separator) {
		return cryptColumn(column, table, alias, separator);
	}

	/** Runs the action as one transaction and returns its result; null when it failed. */
	public static <T> T run(Callable<T> action) {
		return executeActionWithResult(action);
	}
}
