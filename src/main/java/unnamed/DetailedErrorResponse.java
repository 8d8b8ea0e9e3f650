package unnamed;

public final class DetailedErrorResponse extends Response2 {
	public String description;
	public String detail;
	private String errCode;

	/**
	 * o[1] is read only when o has at least two elements; otherwise the
	 * description stays null.
	 */
	public DetailedErrorResponse(String[] o, boolean gen3) {
		super(gen3);
		if (o.length > 0) {
			errCode = o[0];
			this.description = o.length > 1 ? o[1] : null;
			if (o.length >= 3) {
				detail = o[2];
			} else {
				System.out.println("No explanation for err code "
						+ this.description);
			}
		}
	}

	@Override
	public final String toString() {
		return "[errCode : " + errCode + " ]";
	}

}
