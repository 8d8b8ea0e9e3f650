/*
 * Menu-item action that keeps a reference to the import menu listener which creates it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A new instance is made for each popup.
 */
final class ImportStockXmlListener implements ActionListener {
	private ImportMenuMouseListener owner;
	ImportStockXmlListener(ImportMenuMouseListener owner) {
		this.owner = owner;
	}
	public final void actionPerformed(ActionEvent ae) {
	}
}
