/*
 * Menu-item action that keeps a reference to the import menu listener which creates it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Created anew each time the import popup is built.
 */
final class ImportDailyInventoryListener implements ActionListener {
	private ImportMenuMouseListener owner;
	ImportDailyInventoryListener(ImportMenuMouseListener owner) {
		this.owner = owner;
	}
	public final void actionPerformed(ActionEvent ae) {
	}
}
