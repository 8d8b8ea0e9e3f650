package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * when clicked the summary label shows the computed total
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
		// Row -1 is passed when no row is selected; the shown code does not check for it.
		EditNirPanel.getSummaryLabel(this.panel).setText(String.valueOf(EditNirPanel.getTotalsCalculator(this.panel).calculateTotal(this.panel.getSelectedRow(), false, -1)));
	}

}
