package unnamed;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the cells like RowColorRenderer, with the row background from the color provider, and
 * the last column as a button with the given text (a click on that column deletes the line).
 */
public final class ButtonCellRenderer extends DefaultTableCellRenderer {

	private ReportRowColors colors;
	private SalesTableBase tableModel;
	private JButton button;

	public ButtonCellRenderer(ReportRowColors colors, SalesTableBase tableModel, String buttonText) {
		super();
		this.colors = colors;
		this.tableModel = tableModel;
		this.button = new JButton(buttonText);
	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
		if (column == tableModel.getColumnCount() - 1) {
			button.setBackground(colors.colorAt(row));
			return button;
		}
		// A null value renders as empty text instead of "null".
		if (value == null) value = "";
		setText(String.valueOf(value));
		setBackground(colors.colorAt(row));
		return this;
	}
}
