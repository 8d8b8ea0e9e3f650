package unnamed;

/**
 * Sets the client shown in the right table of the split dialog and reloads both tables.
 */
final class RightSectionCallback implements SectionCallback {
	private SplitProductsDialog dialog;

	RightSectionCallback(SplitProductsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void accept(String label) {
		dialog.clientIndexRight = SplitTableMouseListener.clientIndexOf(label);
		SplitProductsDialog.reloadTables(dialog);
	}
}
