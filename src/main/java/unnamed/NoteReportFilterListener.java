package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.ixsanix.utils.Order;

/**
 * Makes the notes not in the current selection the new selection, marks their rows, then refreshes
 * the label and the table.
 */
public final class NoteReportFilterListener implements ActionListener {

	/**
	 * panoul raportului de note
	 */
	private NoteReportPanel panel;


	/**
	 * @param pt panoul raportului de note
	 */
	public NoteReportFilterListener(NoteReportPanel pt) {
		panel = pt;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		Hashtable h = new Hashtable();
		
		// The loop is bounded by getRowList but reads from getRowVector, so the two must have the
		// same size.
		for ( int i = 0; i < panel.data.size(); i++ ) {
			ReportRow2 row = (ReportRow2) panel.data.elementAt(i);
			int count = row.count;
			row.paid = false;
			
			// notele care nu sunt in selectia curenta devin noua selectie
			if ( NoteReportPanel.getSelectedOrders(panel).get(count) == null ) {

				Order w;
				// The map h holds each note once, even when the note spans several rows.
				if ( h.get(count) == null ) {
					
					w = panel.logic.findOrderById(count);

					// daca gasesc nota, o adaug
					if ( w != null ) {
						// Notes that cannot be found are left out of the selection, but their rows
						// are still marked.
						h.put(count, w);
					}
				}

				row.paid = true;
				
			}
			
		}
		
		NoteReportPanel.setOrders(panel, h);
		
		// si updatez label-ul, si tabelul	
		panel.selectateLabel.setText("" + NoteReportPanel.getSelectedOrders(panel).size());
		panel.tableModel.fireTableDataChanged();
		
	}

}
