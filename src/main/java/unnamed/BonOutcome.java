package unnamed;

/**
 * Describes the outcome of a bon while being sent to a CASA archive.
 *
 */

public enum BonOutcome {
	
	/**
	 * The codes follow declaration order, 1 to 6.
	 */
	BON_SELLED_NORMALLY(1),
	BON_IN_QUEUE_WHEN_DRIVER_STARTED(2),
	BON_CLOSED_COMMAND_F(3),
	BON_SKIPPED_BECAUSE_CMDLINE_PARAM(4),
	BON_FAILED(5),
	BON_CANCELED_BY_USER(6);
	
	/** Numeric code of this outcome. */
	public int code;

	BonOutcome(int code) {
		this.code = code;
	}
	
}
