/*
 * Prints shelf labels for a single document line. The user enters a copy or set count, and the
 * entry is sent to the panel's service printing routine.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.prinezo.utils.noarch.Validators;

final class PrintLabelsListener implements ActionListener {
	private NirTableMouseListener owner;
	private NirEntryFull entry;
	PrintLabelsListener(NirTableMouseListener owner, NirEntryFull entry) {
		this.owner = owner;
		this.entry = entry;
	}
    public final void actionPerformed(ActionEvent e) {
    	
    	// Wraps the one entry in a vector, since the printing routine takes a list of entries.
    	Vector<NirEntryFull> procesate = new Vector<NirEntryFull>();
    	procesate.add(entry);

		// The dialog offers 1 as the default count.
		String nrFacs = JOptionPane.showInputDialog(owner.parent,
				"Numar exemplare (RAFT) sau seturi (LOT)", "1");
		// Only input that passes the integer check is parsed. Anything else prints nothing, with
		// no message shown. For example, "3" prints 3 copies or sets.
		if (Validators.correctInteger(nrFacs)) {
			int copies = Integer.parseInt(nrFacs);
			EditNirPanel.getNirService(owner.panel).printLabelsFor(
					owner.parent, procesate, copies);
		}
		
    }
}
