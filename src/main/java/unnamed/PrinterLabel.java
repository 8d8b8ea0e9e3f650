package unnamed;

/**
 * A label printer setting (item_labels row): key is its id, label its name. The printers panel
 * shows one assignable row per label.
 */
public final class PrinterLabel {
	public int key;
	public String label;

	public PrinterLabel(int key, String label) {
		this.key = key;
		this.label = label;
	}

	@Override
	public final String toString() {
		return label;
	}
}
