/*
 * Key listener for the client list's search field. Escape clears the field and refreshes the
 * table, Enter clicks the search button, and other keys are ignored.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

import ro.ixsanix.promo.gui.PromotiiClientiList;

public final class SearchFieldKeyListener implements KeyListener {
	private JTextField searchField;
	private PromotiiClientiList clientList;

	public SearchFieldKeyListener(PromotiiClientiList clientList, JTextField searchField) {
		this.clientList = clientList;
		this.searchField = searchField;
	}

	@Override
	public final void keyTyped(KeyEvent e) {
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_ESCAPE:
			searchField.setText("");
			PromotiiClientiList.refreshTable(clientList);
			break;
		case KeyEvent.VK_ENTER:
			// doClick fires the search button's own listeners, so Enter runs the same search as a
			// mouse click.
			PromotiiClientiList.getSearch(clientList).doClick();
			break;
		}
	}

	@Override
	public final void keyReleased(KeyEvent e) {

	}
}
