/*
 * Menu-item action that holds a reference to the import menu listener that created it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Built fresh for each popup, like the other import actions.
 */
final class ImportInvoiceXmlListener implements ActionListener {
	private ImportMenuMouseListener owner;
	ImportInvoiceXmlListener(ImportMenuMouseListener owner) {
		this.owner = owner;
	}
	public final void actionPerformed(ActionEvent ae) {
	}
}
