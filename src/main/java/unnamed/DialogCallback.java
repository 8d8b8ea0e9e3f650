/*
 * Record callback that copies a chosen record's id into the owning counter and always closes the
 * dialog, even when given null.
 */
package unnamed;

import javax.swing.JDialog;

final class DialogCallback implements RecordConsumer {
	private Counter2 owner;
	private JDialog dialog;

	DialogCallback(Counter2 owner, JDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void accept(StockRecord record) {
		if (record != null)
			owner.value = record.id;
		dialog.dispose();
	}
}
