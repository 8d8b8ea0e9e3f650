/*
 * Colors each cell from the DiskRecord at the same row of the model's data vector, so a whole row
 * shares one color while the default renderer still supplies the text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class DiskCellRenderer extends DefaultTableCellRenderer{

	private ListTableModel model;

	public DiskCellRenderer(ListTableModel model1){
		model = model1;
	}

	@Override
	public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, 
			final int row, final int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		final DiskRecord record = (DiskRecord)model.data.elementAt(row);
		// Critical is tested before warning, so a record flagged as both shows red. Unmonitored
		// rows stay white whatever their flags, and these colors replace the selection highlight
		// set by the superclass.
		if (record.monitor) {
			if (record.isCritical) {
				setBackground(Color.RED);
				setForeground(Color.BLACK);
			} else if (record.isWarning) {
				setBackground(Color.YELLOW);
				setForeground(Color.BLACK);
			} else {
				setBackground(Color.GREEN);
				setForeground(Color.BLACK);
			}
		} else {
			setBackground(Color.WHITE);
			setForeground(Color.BLACK);
		}

		return this;
	}
	
}
