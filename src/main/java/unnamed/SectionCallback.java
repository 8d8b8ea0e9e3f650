package unnamed;

/**
 * Receives the label of the section button chosen in the split dialog.
 */
interface SectionCallback {
	void accept(String label);
}
