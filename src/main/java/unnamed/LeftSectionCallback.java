package unnamed;

/**
 * Sets the client shown in the left table of the split dialog and reloads both tables.
 */
final class LeftSectionCallback implements SectionCallback {
	private SplitProductsDialog dialog;

	LeftSectionCallback(SplitProductsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void accept(String label) {
		dialog.clientIndexLeft = SplitTableMouseListener.clientIndexOf(label);
		SplitProductsDialog.reloadTables(dialog);
	}
}
