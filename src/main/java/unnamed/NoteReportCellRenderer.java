package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;

/**
 * Paints marked (paid) rows yellow and all other rows white, with black text throughout.
 */
public final class NoteReportCellRenderer extends DefaultTableCellRenderer {

	/**
	 * panoul raportului de note
	 */
	final NoteReportPanel panel;

	/**
	 * @param pan panoul raportului de note
	 */
	public NoteReportCellRenderer(NoteReportPanel pan) {
		super();
		panel = pan;
	}

	
	/**
	 * Randurile marcate sunt afisate pe fundal galben, restul pe fundal alb.
	 */
	@Override
	public final Component getTableCellRendererComponent(JTable table, Object vall, boolean isSelected,
					boolean hasFocus, int row, int column) {
		

			super.getTableCellRendererComponent(table, vall, isSelected, hasFocus, row, column);
			
			// Looks the row up by view index in the panel rows, which assumes the table is neither
			// sorted nor filtered.
			ReportRow2 wRow = (ReportRow2) panel.data.elementAt(row);
			if (wRow.paid) {
				setBackground(Color.YELLOW);
				setForeground(Color.BLACK);

			}
			else {
				
				setBackground(Color.WHITE);
				setForeground(Color.BLACK);
				
			}
			
			// instalam un tool tip text 
			
			if (wRow.notes != null && !wRow.notes.equals("OK")) {
				
				setToolTipText(wRow.notes);
			}
			
			// apoi intoarcem rezultatul
			return this;

	}
	
	
	
	
}
