/*
 * Keeps the first field of the reply as its error code; an empty array leaves it null.
 */
package unnamed;

public final class ErrorResponse extends Response2 {
	private String errCode;

	public ErrorResponse(String[] o, boolean gen3) {
		super(gen3);
		if (o.length > 0) {
			errCode = o[0];
		}
	}

	@Override
	public final String toString() {
		return "[errCode : " + errCode + " ]";
	}
}
