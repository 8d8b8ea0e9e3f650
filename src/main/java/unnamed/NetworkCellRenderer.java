/*
 * Colors each cell from the NetworkRecord at the same row of the model's data vector, so a whole
 * row shares one color while the default renderer still supplies the text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class NetworkCellRenderer extends DefaultTableCellRenderer {

	private ListTableModel model;

	public NetworkCellRenderer(ListTableModel model1) {
		model = model1;
	}

	@Override
	public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		final NetworkRecord record = (NetworkRecord)model.data.elementAt(row);
		if (record.monitor) {
			// A monitored record still marked unknown shows yellow whatever isReachable says;
			// NetworkRecord.setReachable clears that mark, after which the row turns green or red.
			// Unmonitored rows stay white.
			if (record.isUnknown) {
				setBackground(Color.YELLOW);
				setForeground(Color.BLACK);
			} else {
				if (record.isReachable) {
					setBackground(Color.GREEN);
					setForeground(Color.BLACK);
				} else {
					setBackground(Color.RED);
					setForeground(Color.BLACK);
				}

			}
		} else {
			setBackground(Color.WHITE);
			setForeground(Color.BLACK);
		}

		return this;
	}
}
