package unnamed;

public final class DetailedErrorResponse extends Response2 {
	public String description;
	public String detail;
	private String errCode;

	/**
	 * o[1] is read whenever o is not empty, so a one-element array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public DetailedErrorResponse(String[] o, boolean gen3) {
		super(gen3);
		if (o.length > 0) {
			errCode = o[0];
			this.description = o[1];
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
