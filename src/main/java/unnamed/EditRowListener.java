/*
 * Popup-menu action that loads a stored table row back into the panel's edit fields so the user
 * can change it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

final class EditRowListener implements ActionListener {
	private JPopupMenu menu;
	private int row;
	private NirTableMouseListener owner;
	EditRowListener(NirTableMouseListener owner, JPopupMenu menu, int row) {
		this.owner = owner;
		this.menu = menu;
		this.row = row;
	}
    /**
     * The popup is hidden before loading, so the panel's fields are not covered by it.
     */
    public final void actionPerformed(ActionEvent e) {
		menu.setVisible(false);
		EditNirPanel.loadSelectedLine(owner.panel, row);
    }
}
