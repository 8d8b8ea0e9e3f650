package unnamed;

/**
 * What a customer display command does: clear the screen or write its first or second line.
 */
public enum DisplayAction {
	CLEAR, LINE1, LINE2;

	/**
	 * The action of a display line code: 1 the first line, 2 the second, anything else clears.
	 */
	public static DisplayAction fromCode(String code) {
		if ("1".equals(code)) {
			return LINE1;
		}
		if ("2".equals(code)) {
			return LINE2;
		}
		return CLEAR;
	}
}
