package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * "Preparare": asks for the preparation note of the next product added; an empty answer clears it.
 */
final class PreparationNoteAction implements ActionListener {

	private OrderPanel2 owner;
	private JPanel panel;

	PreparationNoteAction(final OrderPanel2 owner, final JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	public final void actionPerformed(final ActionEvent e) {
		final String current = owner.preparareString != null ? owner.preparareString : "";
		final String note = JOptionPane.showInputDialog(panel, "Mod de preparare", current);
		// Cancelling keeps the note as it was.
		if (note == null) {
			return;
		}
		owner.preparareString = note.trim();
	}

}
