package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * when the company changes, the NIR number field shows its next NIR number
 * 
 *
 */
public final class NirTotalUpdateAction implements ActionListener {
	
	private EditNirPanel panel;
	
	public NirTotalUpdateAction(final EditNirPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(final ActionEvent ae) {
		// Gaps are not reused, and the last -1 excludes no NIR from the numbering.
		EditNirPanel.getNoteField(this.panel).setText(String.valueOf(EditNirPanel.getNirService(this.panel).nextNirNumberSafe(this.panel.selectedCompanyId(), false, -1)));
	}

}
