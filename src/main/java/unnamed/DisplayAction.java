package unnamed;

/**
 * What a customer display command does: clear the screen or write its first or second line.
 */
public enum DisplayAction {
	CLEAR, LINE1, LINE2;
}
