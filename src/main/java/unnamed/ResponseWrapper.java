package unnamed;

/**
 * Outcome of a file import into the NIR form: how many lines were read and how many failed (the
 * failures are written to the log).
 */
public class ResponseWrapper {
	public int processed;
	public int errors;
}
