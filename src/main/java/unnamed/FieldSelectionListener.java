package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

import ro.ixsanix.facturi.gui.AddFacturaPanel;

/**
 * Focus handler for the first product line field of the add-invoice panel, whatever component
 * raised the event: gaining focus selects all its text so typing replaces it, and losing focus
 * clears the selection.
 */
public final class FieldSelectionListener implements FocusListener {
	private AddFacturaPanel panel;

	public FieldSelectionListener(AddFacturaPanel addFacturaPanel) {
		panel = addFacturaPanel;
	}

	@Override
	public final void focusGained(FocusEvent e) {
		JTextField textField = AddFacturaPanel.getProdusFacturaLine1(panel);
		textField.selectAll();
	}

	@Override
	public final void focusLost(FocusEvent e) {
		JTextField textField = AddFacturaPanel.getProdusFacturaLine1(panel);
		textField.select(0, 0);
	}
}
